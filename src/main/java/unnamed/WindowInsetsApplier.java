/*
 * Window insets listener that has its InsetHost update the status guard and return a top inset. If
 * that value differs from the current top inset, insets with the new top and the same left, right
 * and bottom go to ViewUtils.onApplyWindowInsets; otherwise the original insets do.
 */
package unnamed;

import android.view.View;

/**
 * 当宿主修正后的顶部插图与原值不同时，先替换插图再交给视图处理。
 */
public class WindowInsetsApplier implements WindowInsetsListener {
    public final InsetHost insetsHelper;

    public WindowInsetsApplier(InsetHost insetsHelper) {
        this.insetsHelper = insetsHelper;
    }

    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsWrapper insets) {
        // Both variables hold top inset sizes, not inset types.
        int originalInsetsType = insets.getSystemWindowInsetTop();
        int correctedInsetsType = insetsHelper.updateStatusGuard(insets, null);

        return ViewUtils.onApplyWindowInsets(v,
                           originalInsetsType != correctedInsetsType
                           ? insets.replaceSystemWindowInsets(
              insets.getSystemWindowInsetLeft(), correctedInsetsType,
              insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()
          )
                           : insets);
    }
}
