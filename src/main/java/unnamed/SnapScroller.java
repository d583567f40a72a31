/*
 * Smooth scroller that, once the target view is laid out, snaps it to the start or end of the
 * padded RecyclerView area depending on fling direction, then animates there with a decelerating
 * curve. The velocity field picks the snap side on each axis. The distance is turned into a
 * duration using a speed based on screen density, which is computed once and cached.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnapScroller extends LinearSmoothScroller {

    private static final float MILLISECONDS_PER_INCH = 25.0F;

    /**
     * Set by the caller before scrolling; null, or a zero component, means no side preference on
     * that axis.
     */
    public PointF velocity;
    public float millisPerPixel;
    public final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public boolean hasCalculatedSpeed = false;
    public int snapOffsetX = 0;
    public int snapOffsetY = 0;
    public final DisplayMetrics displayMetrics;

    public SnapScroller(Context context) {
        super(context);
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        int horizontalSnap = 0;
        int verticalSnap = 0;
        int dx = 0;
        int dy = 0;
        RecyclerView.LayoutManager lm = getLayoutManager();
        // Positive velocity snaps to the end (1) and negative to the start (-1), matching
        // SmoothScroller's SNAP_ constants.
        if(velocity != null && velocity.x != 0.0f) {
            horizontalSnap = velocity.x > 0.0f ? 1 : -1;
        }

        if (lm != null && lm.canScrollHorizontally() ) {
            android.view.ViewGroup.LayoutParams params = targetView.getLayoutParams();
            // The bounds are widened by the item margins; the cast requires the view's params to
            // be RecyclerView.LayoutParams.
            dx = this.calculateDtForSnap(lm.getDecoratedLeft(targetView) - ((RecyclerView.LayoutParams)params).leftMargin,
                    lm.getDecoratedRight(targetView) + ((RecyclerView.LayoutParams)params).rightMargin,
                    lm.getPaddingLeft(), lm.getWidth() - lm.getPaddingRight(), horizontalSnap);
        }

        if(velocity != null && velocity.y != 0.0f) {
            verticalSnap = velocity.y > 0.0f ? 1 : -1;
        }

        if (lm != null && lm.canScrollVertically() ) {
            android.view.ViewGroup.LayoutParams params = targetView.getLayoutParams();
            dy = this.calculateDtForSnap(lm.getDecoratedTop(targetView) - ((RecyclerView.LayoutParams)params).topMargin,
                    lm.getDecoratedBottom(targetView) + ((RecyclerView.LayoutParams)params).bottomMargin,
                    lm.getPaddingTop(), lm.getHeight() - lm.getPaddingBottom(), verticalSnap);
        }

        int distance = (int)Math.sqrt((double)(dx * dx + dy * dy));
        int time = this.calculateTimeForDeceleration(distance);
        if(time > 0) {
            // The deltas are negated because calculateDtForSnap gives how far the view must move,
            // while the action scrolls the content the other way. A zero distance gives time 0,
            // and then the update is skipped.
            action.update(-dx, -dy, time, this.decelerateInterpolator);
        }
    }

    /**
     * Example with start -30, end 70 and box 0..300: preference 0 returns 30 to bring the leading
     * edge into view, -1 also returns 30, and 1 returns 230.
     */
    public int calculateDtForSnap(int start, int end, int boxStart, int boxEnd, int snapPreference) {
        switch(snapPreference) {
            case -1:
                return boxStart - start;
            case 0:
                int dtStart = boxStart - start;
                if(dtStart > 0) {
                    return dtStart;
                }
                int dtEnd = boxEnd - end;
                return dtEnd < 0 ? dtEnd : 0;
            case 1:
                return boxEnd - end;
            default:
                throw new IllegalArgumentException("snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_");
        }
    }

    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return MILLISECONDS_PER_INCH / (float)displayMetrics.densityDpi;
    }

    /**
     * Speed is 25 ms per inch: at 160 dpi that is 0.15625 ms per pixel, so 1000 px takes
     * ceil(156.25) = 157 ms, and the deceleration time is ceil(157 / 0.3356) = 468 ms.
     */
    public int calculateTimeForDeceleration(int dx) {
        // stretch the linear scroll time to fit the decelerating curve
        return (int)Math.ceil((double)(calculateTimeForScrolling(dx) / 0.3356));
    }

    public int calculateTimeForScrolling(int dx) {
        float absDx = (float)Math.abs(dx);
        if(!this.hasCalculatedSpeed) {
            this.millisPerPixel = this.calculateSpeedPerPixel(this.displayMetrics);
            this.hasCalculatedSpeed = true;
        }

        return (int)Math.ceil((double)(absDx * this.millisPerPixel));
    }
}
