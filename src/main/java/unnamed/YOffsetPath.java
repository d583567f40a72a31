/*
 * Passes values to a wrapped ValueSink with y reduced by a fixed offset, so y 50 with offset 10
 * arrives as 40. Readiness is the wrapped sink's own.
 */
package unnamed;

import com.google.android.material.shape.ShapePath;

public final class YOffsetPath extends ValueSink {
    public final float yOffset;
    public final ValueSink delegate;

    public YOffsetPath(ValueSink delegate, float yOffset) {
        this.delegate = delegate;
        this.yOffset = yOffset;
    }

    @Override
    public boolean isReady() {
        return this.delegate.isReady();
    }

    @Override
    public void pushValue(float x, float y, float value, ShapePath path) {
        this.delegate.pushValue(x, y - this.yOffset, value, path);
    }
}
