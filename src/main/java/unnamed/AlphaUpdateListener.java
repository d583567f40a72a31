/*
 * Copies each animation frame's value onto the host's target view as its alpha; the animator must
 * produce Float values or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final FabAnimatorHolder host;

   public AlphaUpdateListener(FabAnimatorHolder host) {
      this.host = host;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      float alpha = (Float)animator.getAnimatedValue();
      this.host.target.setAlpha(alpha);
   }
}
