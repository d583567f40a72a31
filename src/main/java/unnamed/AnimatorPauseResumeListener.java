/*
 * Two callbacks, each handed the Animator whose pause or resume is being reported.
 */
package unnamed;

import android.animation.Animator;

public interface AnimatorPauseResumeListener
{
    public void onAnimationPause(Animator animator);
    public void onAnimationResume(Animator animator);
}
