/*
 * Lifecycle owner that also gives access to a SavedStateRegistry.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * 提供了{@link SavedStateRegistry}的拥有者。
 */
public interface SavedStateRegistryOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
