/*
 * Contract for the show and hide animations of an extended floating action button: start, cancel,
 * build the AnimatorSet, report state and progress, and register change callbacks.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public interface ExtendedFabAnimationStrategy {
   void startShow();

   void startHide();

   int getCurrentState();

   void cancelAnimation();

   AnimatorSet createAnimator();

   void addListener(ExtendedFloatingActionButton.OnChangedCallback callback);

   boolean isRunning();

   void onAnimationStart(Animator animator);
}
