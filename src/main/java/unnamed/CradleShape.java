/*
 * Appends an edge along y = 0 to a ShapePath and cuts a rounded cradle below the line. The cradle
 * is one large circular arc centred at the progress position, joined to the straight edge by two
 * small fillet arcs whose size comes from padding. The shape fields are public and are read on
 * every pushValue call, so a change applies from the next call on. The constructor passes the
 * vertical offset through its validating setter.
 */
package unnamed;

import com.google.android.material.math.MathUtils;
import com.google.android.material.shape.ShapePath;

public class CradleShape extends ValueSink implements Cloneable {

    public float cradleWidth;
    public float cradleVerticalOffset;
    public float radius;
    public float padding;
    public float horizontalOffset;

    public CradleShape(float radius, float padding, float cradleVerticalOffset) {
        this.radius = radius;
        this.padding = padding;
        setCradleVerticalOffset(cradleVerticalOffset);
        this.horizontalOffset = 0.0F;
    }

    @Override
    public void pushValue(float value, float progress, float factor, ShapePath receiver) {
        if (this.cradleWidth == 0.0F) {
            receiver.lineTo(value, 0.0F);
        } else {
            // The circle radius is half of cradleWidth plus both radii; for example, cradleWidth
            // 56 with radius 4 gives (56 + 8) / 2 = 32.
            float cutoutCircleRadius = (this.cradleWidth + this.radius * 2.0F) / 2.0F;
            float inversePadding = factor * this.padding;
            progress += this.horizontalOffset;
            // At factor 0 the circle centre sits a full radius down, so the fraction is 1 and the
            // edge stays straight; at factor 1 the offset equals cradleVerticalOffset.
            float verticalOffset = MathUtils.lerp(cutoutCircleRadius, this.cradleVerticalOffset, factor);
            float fractionOfRadius = verticalOffset / cutoutCircleRadius;
            if (fractionOfRadius >= 1.0F) {
                receiver.lineTo(value, 0.0F);
            } else {
                float outerRadius = cutoutCircleRadius + inversePadding;
                float outerOffset = verticalOffset + inversePadding;
                // Half the chord where the padded circle meets the fillets; with radius 32,
                // padding 8, factor 1 and offset 0 this is sqrt(40*40 - 8*8), about 39.2.
                float cutoutArcOffset = (float)Math.sqrt((double)(outerRadius * outerRadius - outerOffset * outerOffset));
                float entranceX = progress - cutoutArcOffset;
                float exitX = progress + cutoutArcOffset;
                float degreesAroundExitCircle = (float)Math.toDegrees(Math.atan((double)(cutoutArcOffset / outerOffset)));
                float entranceAngle = 90.0F - degreesAroundExitCircle;
                receiver.lineTo(entranceX, 0.0F);
                float inversePadding2 = inversePadding * 2.0F;
                receiver.addArc(entranceX - inversePadding, 0.0F, entranceX + inversePadding, inversePadding2, 270.0F, degreesAroundExitCircle);
                receiver.addArc(progress - cutoutCircleRadius, -cutoutCircleRadius - verticalOffset, progress + cutoutCircleRadius, cutoutCircleRadius - verticalOffset, 180.0F - entranceAngle, entranceAngle * 2.0F - 180.0F);
                receiver.addArc(exitX - inversePadding, 0.0F, exitX + inversePadding, inversePadding2, 270.0F - degreesAroundExitCircle, degreesAroundExitCircle);
                receiver.lineTo(value, 0.0F);
            }
        }
    }

    public void setCradleVerticalOffset(float cradleVerticalOffset) {
        if (cradleVerticalOffset < 0.0F) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        } else {
            this.cradleVerticalOffset = cradleVerticalOffset;
        }
    }
}
