/*
 * Base of the two adapter links. Subclasses open the link in start, close it in stop, and send
 * bytes in write. Every state change goes to the connection-state controller singleton as message
 * 9 through the one handler that each connection builds when it is constructed.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

/**
 * The open link to the ELM327 adapter, over Bluetooth (BluetoothController) or Wi-Fi
 * (WifiService). Its threads report to the ConnectionStateController through handler.
 */
public abstract class AdapterConnection {
    /**
     * The controller's handler; a connection is made on the main thread.
     */
    public final Handler handler = new ConnectionStateController.StateHandler(ConnectionStateController.getInstance());

    public abstract void start();

    public abstract void stop();

    /**
     * Drops what is waiting to be written and the waiting flags.
     */
    public abstract void flush();

    /**
     * Sends the bytes to the adapter. False when there is no open connection.
     */
    public abstract boolean write(byte[] bytes);

    /**
     * Reports the connection state to the controller (message 9): 0 none, 2 connecting, 3
     * connected.
     */
    public synchronized void setState(int state) {
        // arg1 carries the state, and arg2 is always -1. The call only queues a message, so the
        // controller sees the change later on its handler's thread.
        handler.obtainMessage(9, state, -1).sendToTarget();
    }

    public void log(String text) {
        // The tag is the runtime subclass's simple name, so Bluetooth and Wi-Fi lines can be told
        // apart in logcat.
        Log.d(getClass().getSimpleName(), text);
    }
}
