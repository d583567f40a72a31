/*
 * Draws the corner as a straight segment. It starts at (0, radius·interpolation) and runs to the
 * point at that same distance from the origin, at the given angle.
 */
package unnamed;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

/** Treats an individual corner by making it into an an arc. */
public class RoundedCornerTreatment extends CornerTreatment {

  @Override
  public void getCornerPath(
      ShapePath shapePath, float angle, float interpolation, float radius) {
    shapePath.reset(0.0f, radius * interpolation, 180.0f, 180.0f - angle);

    double x = Math.sin(Math.toRadians(angle)) * radius * interpolation;
    // sin(90° − angle) equals cos(angle). With angle 90 and radius·interpolation 10, the line runs
    // from (0, 10) to (10, 0).
    double y = Math.sin(Math.toRadians(90.0f - angle)) * radius * interpolation;

    shapePath.lineTo((float) x, (float) y);
  }
}
