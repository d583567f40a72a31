/*
 * Exposes whether the running Android SDK level is 27 or higher.
 */
package unnamed;

import android.os.Build;

public interface SdkVersionCheck {
    final boolean isApi27OrLater = (Build.VERSION.SDK_INT >= 27);
}
