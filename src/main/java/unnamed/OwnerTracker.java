/*
 * Holds, in one static instance, the state that a hand-over of data between tabs reads and sets.
 */
package unnamed;

/**
 * What the controller needs to hand the data to another tab: the last message it handled and
 * whether a tab change waits for the running request group.
 */
public class OwnerTracker {
    public static OwnerTracker instance;

    public int lastMessage;
    public boolean ownerChangePending;
}
