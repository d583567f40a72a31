/*
 * Reads and writes a view's transition alpha, falling back to plain alpha where that method is
 * missing at runtime.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

public class TransitionAlphaHelper {

    // cleared once the platform turns out not to support transition alpha
    public static boolean sHasTransitionAlpha = true;

    /**
     * onStart and onEnd do nothing in this class.
     */
    public void onStart(View view) {

    }

    public void onEnd(View view) {

    }

    @SuppressLint("NewApi")
    public float getAlpha(View view) {
        if (sHasTransitionAlpha) {
            try {
                // A NoSuchMethodError here clears the static flag for every instance, so later
                // calls go straight to plain alpha without trying again.
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                sHasTransitionAlpha = false;
            }
        }
        return view.getAlpha();
    }

    @SuppressLint("NewApi")
    public void setAlpha(View view, float alpha) {
        if (sHasTransitionAlpha) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                sHasTransitionAlpha = false;
            }
        }
        view.setAlpha(alpha);
    }
}
