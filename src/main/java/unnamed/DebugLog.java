/*
 * The static instance is null until the first session assigns it.
 */
package unnamed;

/**
 * The session's debug log, replaced by MainTabActivity at every session start.
 */
public class DebugLog {
    public static DebugLog instance;
}
