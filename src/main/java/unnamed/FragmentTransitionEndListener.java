/*
 * Cleans up after a fragment view's animation: when the animator ends, it ends the container's
 * pending transition on the view and removes itself from the animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentTransitionEndListener extends AnimatorListenerAdapter {
    final public ViewGroup container;
    final public View view;
    final public Fragment fragment;

    public FragmentTransitionEndListener(ViewGroup container, View view, Fragment fragment)
    {
        this.container = container;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        container.endViewTransition(view);
        anim.removeListener(this);
        final View fragmentView = fragment.getView();
        // The view of a fragment that is hidden by then is set to GONE; a fragment with no view is
        // skipped.
        if (fragmentView != null && fragment.isHidden()) {
            fragmentView.setVisibility(View.GONE);
        }
    }
}
