/*
 * Handles the end, pause and resume of a view transform animation. A cancel sets a flag so that
 * onAnimationEnd skips writing the final transform tags, while a pause stores the paused matrix on
 * the view's transform tag. onAnimationEnd clears the view's animation matrix whether or not the
 * animation was cancelled, and every tag write reuses the same transformMatrix instance.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Matrix;
import android.view.View;

import androidx.transition.ChangeTransform;

/**
 * An implementation of {@link AnimatorListenerAdapter} that listens for cancelation before
 * resetting the view's transformation properties.
 */
public class TransformAnimatorListener extends AnimatorListenerAdapter {

    public final ChangeTransform changeTransform;
    public final boolean includeMatrix;
    public final Matrix startMatrix;
    public final View view;
    public final ChangeTransform.e endAction;
    public final ChangeTransform.d pauseState;
    public Matrix transformMatrix = new Matrix();

    /**
     * Set only by onAnimationCancel; once true, onAnimationEnd leaves the view's tags untouched.
     */
    public boolean canceled;

    public TransformAnimatorListener(
            ChangeTransform changeTransform,
            boolean includeMatrix,
            Matrix startMatrix,
            View view,
            ChangeTransform.e endAction,
            ChangeTransform.d pauseState) {
        super();
        this.changeTransform = changeTransform;
        this.includeMatrix = includeMatrix;
        this.startMatrix = startMatrix;
        this.view = view;
        this.endAction = endAction;
        this.pauseState = pauseState;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!canceled) {
            // When both flags are set, the start matrix is copied into transformMatrix and tagged
            // on the view; otherwise the transform and parent-matrix tags are both cleared.
            if (includeMatrix && changeTransform.z) {
                transformMatrix.set(startMatrix);

                view.setTag(TransitionIds.transition_transform,
                    transformMatrix);

                endAction.a(view);
            } else {
                view.setTag(TransitionIds.transition_transform, null);
                view.setTag(TransitionIds.parent_matrix, null);
            }
        }
        // Runs for finished and cancelled animations alike, so the animation matrix is reset in
        // both cases.
        TransitionViewUtils.impl.setAnimationMatrix(view, null);
        endAction.a(view);
    }

    @Override
    public void onAnimationPause(Animator animation) {
        Matrix currentMatrix = pauseState.a;
        transformMatrix.set(currentMatrix);
        view.setTag(TransitionIds.transition_transform, transformMatrix);
        endAction.a(view);
    }

    @Override
    public void onAnimationResume(Animator animation) {
        ChangeTransform.J(view);
    }
}
