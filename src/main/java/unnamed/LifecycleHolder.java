package unnamed;

import androidx.lifecycle.Lifecycle;

/**
 * Exposes a Lifecycle; BackPressedOwner extends this interface.
 */
public interface LifecycleHolder {
    Lifecycle getLifecycle();
}
