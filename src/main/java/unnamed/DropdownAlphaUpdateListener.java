/*
 * Fades DropdownController's icon by copying each animated value into the icon's alpha, where 0 is
 * transparent and 1 is opaque. The animator must run between those bounds.
 */
package unnamed;

import android.animation.ValueAnimator;

public class DropdownAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DropdownController owner;

    public DropdownAlphaUpdateListener(DropdownController controller) {
        owner = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires a float-valued animator; an int-valued one throws ClassCastException
        // here.
        float v = (float) valueAnimator.getAnimatedValue();
        owner.iconView.setAlpha(v);
    }
}
