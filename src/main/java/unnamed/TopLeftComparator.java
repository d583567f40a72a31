package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

/**
 * Orders by top, then leading edge, then bottom, then trailing edge. In rtl mode the left and
 * right comparisons are inverted. Two Rects are reused on every call, so one instance must not
 * serve two sorts at once.
 */
public class TopLeftComparator<T> implements Comparator<T> {
    public final boolean rtl;
    public final Rect tmpRectA = new Rect();
    public final Rect tmpRectB = new Rect();
    public final RectProvider<T> rectExtractor;

    public TopLeftComparator(boolean rtl, RectProvider<T> provider) {
        super();
        this.rtl = rtl;
        rectExtractor = provider;
    }

    /**
     * @param lhs Left view
     * @param rhs Right view
     * @return a collation of lhs and rhs by their TOP-LEFT view sorting
     */
    @Override
    public int compare(T lhs, T rhs) {
        final Rect lhsRect = tmpRectA;
        final Rect rhsRect = tmpRectB;
        ((RectProviderImpl) rectExtractor).getBounds(lhs, lhsRect);
        ((RectProviderImpl) rectExtractor).getBounds(rhs, rhsRect);

        // First by top
        if (lhsRect.top < rhsRect.top) {
            return -1;
        } else if (lhsRect.top > rhsRect.top) {
            return 1;
        }

        // Then left (+ direction)
        if (lhsRect.left < rhsRect.left) {
            return rtl ? 1 : -1;
        } else if (lhsRect.left > rhsRect.left) {
            return rtl ? -1 : 1;
        }

        // Then by bottom
        if (lhsRect.bottom < rhsRect.bottom) {
            return -1;
        } else if (lhsRect.bottom > rhsRect.bottom) {
            return 1;
        }

        // Then right (- direction)
        if (lhsRect.right < rhsRect.right) {
            return rtl ? 1 : -1;
        } else if (lhsRect.right > rhsRect.right) {
            return rtl ? -1 : 1;
        }

        return 0;
    }
}
