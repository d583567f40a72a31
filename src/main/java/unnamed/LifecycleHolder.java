package unnamed;

/**
 * Exposes a ComponentLifecycle; BackPressedOwner extends this interface.
 */
public interface LifecycleHolder {
    ComponentLifecycle getLifecycle();
}
