/*
 * A LayoutTransition that always reports that a layout change is in progress.
 */
package unnamed;

import android.animation.LayoutTransition;

public final class ChangingLayoutTransition extends LayoutTransition {
    @Override // android.animation.LayoutTransition
    public boolean isChangingLayout() {
        return true;
    }
}
