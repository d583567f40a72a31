package unnamed;

/**
 * Tells the controller that the current request group is done (message 12), which starts its
 * next stage.
 */
public class ProcessingTask implements Runnable {
    private final ConnectionStateController controller;

    public ProcessingTask(ConnectionStateController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.sendMessage(12);
    }
}
