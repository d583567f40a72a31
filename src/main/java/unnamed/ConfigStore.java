/*
 * Constructing one resets the shared ObdCommand error counter to zero.
 */
package unnamed;

/**
 * The command settings of one session, made anew by MainTabActivity at every session start; a
 * new session has counted no adapter errors yet.
 */
public class ConfigStore {
    public ConfigStore() {
        ObdCommand.errorCount = 0;
    }
}
