/*
 * Copies one value from each window-insets pass into the bottom sheet behavior's field j, calls
 * T(false) on the behavior, and returns the insets unchanged.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetInsetsListener implements InsetsListener {
    public final BottomSheetBehavior behavior;

    public BottomSheetInsetsListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewState initialState) {
        this.behavior.j = insets.a.e().d;
        this.behavior.T(false);
        return insets;
    }
}
