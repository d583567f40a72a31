/*
 * Forwards each frame of a ValueAnimator to the behavior's K method together with the stored
 * parent and app bar, passing the animated value as an Integer.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout.BaseBehavior behavior;
    public final CoordinatorLayout parent;
    public final AppBarLayout appBar;

    public AppBarOffsetListener(AppBarLayout.BaseBehavior behavior, CoordinatorLayout parent, AppBarLayout appBar) {
        super();
        this.behavior = behavior;
        this.parent = parent;
        this.appBar = appBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int-valued animator; any other value type fails with
        // ClassCastException.
        behavior.K(parent, appBar, (Integer) animation.getAnimatedValue());
    }
}
