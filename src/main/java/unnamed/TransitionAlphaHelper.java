package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

public class TransitionAlphaHelper extends ViewUtilsBase {

    // cleared once the platform turns out not to support transition alpha
    public static boolean sHasTransitionAlpha = true;

    /**
     * There is nothing to set up or undo here, at start or end.
     */
    @Override
    public void onStart(View view) {

    }

    @Override
    public void onEnd(View view) {

    }

    @SuppressLint("NewApi")
    @Override
    public float getAlpha(View view) {
        // The flag is static, so after one NoSuchMethodError every instance uses plain alpha and
        // never retries.
        if (sHasTransitionAlpha) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                sHasTransitionAlpha = false;
            }
        }
        return view.getAlpha();
    }

    @SuppressLint("NewApi")
    @Override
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
