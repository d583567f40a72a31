package unnamed;

/** Treats an individual corner by making it into an an arc. */
public class RoundedCornerTreatment extends CornerTreatment {

  @Override
  public void getCornerPath(
      ShapePath shapePath, float angle, float interpolation, float radius) {
    shapePath.f(0.0f, radius * interpolation, 180.0f, 180.0f - angle);

    // End point of the arc. For angle 90, x = radius * interpolation and y = 0.
    double x = Math.sin(Math.toRadians(angle)) * radius * interpolation;
    double y = Math.sin(Math.toRadians(90.0f - angle)) * radius * interpolation;

    shapePath.d((float) x, (float) y);
  }
}
