/*
 * Attaches a badge drawable to an anchor view and removes it again, picking the drawing surface by
 * API level. Below API 18 the badge becomes the foreground of the custom parent frame; otherwise
 * it goes into the anchor view's overlay. Both methods test isLegacyApi the same way, so a badge
 * is always removed from the surface it was added to.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.badge.BadgeDrawable;

public class BadgeUtils {
    /**
     * Evaluated once when the class loads; true only below API 18, where View.getOverlay is not
     * available.
     */
    public static final boolean isLegacyApi = Build.VERSION.SDK_INT < 18;

    public static void removeBadge(BadgeDrawable badgeDrawable, View anchorView, FrameLayout customBadgeParent) {
        // A null badge was never attached, so there is nothing to take off.
        if (badgeDrawable == null) {
            return;
        }
        if (isLegacyApi) {
            // Clearing the foreground removes whatever drawable the parent holds there, not only
            // this badge.
            customBadgeParent.setForeground(null);
        } else {
            anchorView.getOverlay().remove(badgeDrawable);
        }
    }

    public static void attachBadge(BadgeDrawable badgeDrawable, View anchorView, FrameLayout customBadgeParent) {
        Rect rect = new Rect();
        (isLegacyApi ? customBadgeParent : anchorView).getDrawingRect(rect);
        badgeDrawable.setBounds(rect);
        badgeDrawable.updateBadgeCoordinates(anchorView, customBadgeParent);
        // Drawn on the same surface that removeBadge takes it from.
        if (isLegacyApi) {
            customBadgeParent.setForeground(badgeDrawable);
        } else {
            anchorView.getOverlay().add(badgeDrawable);
        }
        // Requests a redraw so the badge shows without waiting for another invalidation.
        badgeDrawable.invalidateSelf();
    }
}
