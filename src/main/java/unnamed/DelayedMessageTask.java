/*
 * Runnable meant to be posted with a delay. It reads pendingWhat when it runs, not when it is
 * posted, so a change made in between wins.
 */
package unnamed;

/**
 * Sends the controller's pendingWhat once the delay has passed: a user cancel (14) to the
 * screen, anything else to the controller.
 */
public class DelayedMessageTask implements Runnable {
    private final ConnectionStateController owner;

    public DelayedMessageTask(ConnectionStateController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only code 14 bypasses the controller.
        if (owner.pendingWhat == 14) {
            owner.uiHandler.obtainMessage(14).sendToTarget();
        } else {
            owner.sendMessage(owner.pendingWhat);
        }
    }
}
