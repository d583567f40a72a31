/*
 * Keeps a list of animators paired with int arrays and tracks which one is running; each tracked
 * animator gets the shared endListener, which clears running when that same animator ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorTracker {
	public final ArrayList<TrackedAnimator> entries = new ArrayList<>();
	public AnimatorTracker.TrackedAnimator current = null;
	public ValueAnimator running = null;

	public final Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
		public void onAnimationEnd(Animator animation) {
			// The identity check leaves running alone when an older animator finishes after a
			// newer one took its place.
			if (running == animation) {
				running = null;
			}

		}
	};

	public void track(int[] transform, ValueAnimator animator) {
		TrackedAnimator ea = new AnimatorTracker.TrackedAnimator(transform, animator);
		animator.addListener(endListener);
		entries.add(ea);
	}

	public static class TrackedAnimator {
		public final int[] values;
		public final ValueAnimator animator;

		public TrackedAnimator(int[] values, ValueAnimator animator) {
			this.values = values;
			this.animator = animator;
		}
	}
}
