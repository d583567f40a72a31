/*
 * Builds a fresh StateHandler for the controller and calls its handleMessage directly with message
 * 12 instead of posting it. The stage change therefore runs on whatever thread runs this task.
 */
package unnamed;

import android.os.Message;

/**
 * Tells the controller that the current request group is done (message 12), which starts its
 * next stage. The message is handled at once, so that at the session start it comes before the
 * connection's own messages.
 */
public class ProcessingTask implements Runnable {
    private final ConnectionStateController controller;

    public ProcessingTask(ConnectionStateController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        new ConnectionStateController.StateHandler(controller).handleMessage(Message.obtain(null, 12));
    }
}
