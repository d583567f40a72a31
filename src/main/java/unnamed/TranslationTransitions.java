/*
 * Animates a view's translation for a transition and lets an interrupted run hand its position to
 * the next one. createTranslationAnimator picks the start translation, using a position saved on
 * the tag view if present, and returns an animator with a TranslationListener on both the animator
 * and the transition. On cancel the listener saves the view's location under the tag; on pause and
 * on transition end it shows the pre-transition translation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

import androidx.transition.R;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class TranslationTransitions {
	public static Animator createTranslationAnimator(View view, TransitionValues values, int viewPosX, int viewPosY, float terminalX, float terminalY, float endX, float endY, TimeInterpolator interpolator, Transition transition) {
		float terminalTranslationX = view.getTranslationX();
		float terminalTranslationY = view.getTranslationY();
		int[] position = (int[])values.view.getTag(R.id.transition_position);
		if (position != null) {
			// Example: saved position 150, viewPosX 100 and current translation 10 give a start
			// translation of 60.
			terminalX = position[0] - viewPosX + terminalTranslationX;
			terminalY = position[1] - viewPosY + terminalTranslationY;
		}

		// Same numbers: 100 + round(60 - 10) = 150, the rounded location at the start translation.
		int roundedX = viewPosX + Math.round(terminalX - terminalTranslationX);
		int roundedY = viewPosY + Math.round(terminalY - terminalTranslationY);
		view.setTranslationX(terminalX);
		view.setTranslationY(terminalY);
		// Start equals end, so no animator is needed; the view was already moved there above.
		if (terminalX == endX && terminalY == endY) {
			return null;
		} else {
			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
					PropertyValuesHolder.ofFloat(View.TRANSLATION_X, terminalX, endX),
					PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, terminalY, endY));
			// The listener receives the translation from before this call as its target to
			// restore.
			TranslationListener listener = new TranslationListener(view, values.view, roundedX, roundedY, terminalTranslationX, terminalTranslationY);
			transition.addListener(listener);
			anim.addListener(listener);
			anim.addPauseListener(listener);
			anim.setInterpolator(interpolator);
			return anim;
		}

	}

	public static class TranslationListener extends AnimatorListenerAdapter implements Transition.TransitionListener {
		public final View view;
		public final View tagView;
		public final int offsetX;
		public final int offsetY;
		public final float targetX;
		public final float targetY;
		public float pausedX;
		public float pausedY;
		public int[] tagPosition;

		public TranslationListener(View view, View tagView, int viewPosX, int viewPosY, float terminalX, float terminalY) {
			this.view = view;
			this.tagView = tagView;
			// The view already has the start translation here, so with the numbers above the
			// offset is 150 - 60 = 90.
			this.offsetX = viewPosX - Math.round(view.getTranslationX());
			this.offsetY = viewPosY - Math.round(view.getTranslationY());
			this.targetX = terminalX;
			this.targetY = terminalY;
			int key = R.id.transition_position;
			this.tagPosition = (int[])tagView.getTag(key);
			// Clears the tag so the saved position is used once; the array is reused on cancel.
			if (this.tagPosition != null) {
				tagView.setTag(key, null);
			}

		}

		public void onTransitionStart(Transition transition) {
		}

		public void onTransitionCancel(Transition transition) {
		}

		public void onTransitionPause(Transition transition) {
		}

		public void onTransitionResume(Transition transition) {
		}

		/**
		 * Puts back the stored targetX and targetY before removing this listener from the
		 * transition.
		 */
		public void onTransitionEnd(Transition transition) {
			this.view.setTranslationX(this.targetX);
			this.view.setTranslationY(this.targetY);
			transition.removeListener(this);
		}

		public void onAnimationCancel(Animator animation) {
			if (this.tagPosition == null) {
				this.tagPosition = new int[2];
			}

			// Saves offset plus current translation, e.g. 90 + 60 = 150 if cancelled at the start,
			// for the next createTranslationAnimator.
			this.tagPosition[0] = Math.round((float)this.offsetX + this.view.getTranslationX());
			this.tagPosition[1] = Math.round((float)this.offsetY + this.view.getTranslationY());
			this.tagView.setTag(R.id.transition_position, this.tagPosition);
		}

		public void onAnimationPause(Animator animator) {
			// Keeps the in-progress translation for resume while the view shows its target during
			// the pause.
			this.pausedX = this.view.getTranslationX();
			this.pausedY = this.view.getTranslationY();
			this.view.setTranslationX(this.targetX);
			this.view.setTranslationY(this.targetY);
		}

		public void onAnimationResume(Animator animator) {
			this.view.setTranslationX(this.pausedX);
			this.view.setTranslationY(this.pausedY);
		}
	}
}
