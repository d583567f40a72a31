/*
 * Animatable Property that reads and writes an ImageView's image matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public class ImageMatrixProperty extends Property {
   public final Matrix matrix = new Matrix();

   public ImageMatrixProperty() {
      super(Matrix.class, "imageMatrixProperty");
   }

   @Override
   public Object get(Object object) {
      ImageView view = (ImageView) object;
      // get copies into the one Matrix owned by this property, so each call overwrites the object
      // returned by the previous call.
      this.matrix.set(view.getImageMatrix());
      return this.matrix;
   }

   @Override
   public void set(Object object, Object value) {
      ((ImageView) object).setImageMatrix((Matrix) value);
   }
}
