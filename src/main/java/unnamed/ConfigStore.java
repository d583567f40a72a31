package unnamed;

/**
 * Per-session command settings, replaced by MainTabActivity at every session start.
 */
public class ConfigStore {
}
