package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Something whose tint color, tint list and tint mode can be set.
 */
public interface Tintable {

    /**
     * Sets one tint color, as opposed to a state-dependent list.
     */
    void setTint(int tint);

    void setTintList(ColorStateList tintList);

    void setTintMode(PorterDuff.Mode tintMode);
}
