/*
 * Installs a static renderer on RoundRectDrawable that draws each shape with Canvas.drawRoundRect,
 * using the same corner radius for both axes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundedShapeHelper extends CardViewImpl {
    @Override
    public void initializeStatics() {
        RoundRectDrawable.renderer = new RoundRectDrawable.Renderer() {
            @Override
            public void draw(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        };
    }
}
