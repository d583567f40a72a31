/*
 * Builds the circular-reveal widget's cache when an animation starts and destroys it when that
 * animation ends, so the cache lasts exactly as long as the animation it is attached to.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class CircularRevealListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget owner;

    public CircularRevealListener(CircularRevealWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.buildCircularRevealCache();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.destroyCircularRevealCache();
    }
}
