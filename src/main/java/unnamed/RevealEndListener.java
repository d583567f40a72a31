/*
 * When a circular reveal animation ends, sets the widget's reveal radius to Float.MAX_VALUE, so
 * the reveal circle covers the whole view and no part stays clipped.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealEndListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget revealView;

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reads the info object, changes only its radius and writes it back, so the reveal's other
        // fields keep their current values.
        CircularRevealWidget.RevealInfo revealInfo = this.revealView.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        this.revealView.setRevealInfo(revealInfo);
    }

    public RevealEndListener(FabTransformationBehavior behavior, CircularRevealWidget revealView) {
        super();
        this.revealView = revealView;
    }
}
