/*
 * Wraps a context in the theme overlay named by materialThemeOverlay, then re-applies the view's
 * own android:theme or app theme on top so that an explicit view theme still wins. Returns the
 * input context unchanged when there is no overlay or the overlay is already applied.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlayHelper {

    public static final int[] themeAttrs = new int[] {
            android.R.attr.theme, R.attr.theme

    };

    public static final int[] overlayAttrs = new int[] {
            R.attr.materialThemeOverlay
    };

    public static Context createThemedContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray linkAttr = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
        int themeOverlay = linkAttr.getResourceId(0, 0);
        linkAttr.recycle();

        // Skips wrapping when the context already carries this overlay, which avoids nesting two
        // wrappers of the same theme.
        boolean alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == themeOverlay;
        if (themeOverlay != 0 && !alreadyWrapped) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeOverlay);
            linkAttr = context.obtainStyledAttributes(attributeSet, themeAttrs);
            int androidTheme = linkAttr.getResourceId(0, 0);
            int theme = linkAttr.getResourceId(1, 0);
            linkAttr.recycle();
            // android:theme takes precedence; the second entry is used only when the first is
            // absent.
            if (androidTheme == 0) {
                androidTheme = theme;
            }

            if (androidTheme != 0) {
                themedContext.getTheme().applyStyle(androidTheme, true);
            }

            return themedContext;
        } else {
            return context;
        }
    }
}
