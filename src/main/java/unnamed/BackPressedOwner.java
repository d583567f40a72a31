/*
 * Adds access to an OnBackPressedDispatcher on top of LifecycleHolder's Lifecycle.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public interface BackPressedOwner extends LifecycleHolder {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
