/*
 * start launches a ConnectThread to open the link. Once connected, a ConnectionReader holds the
 * streams, and write() uses its output stream directly. start, stop and the reference copy in
 * write all lock this controller. write copies the reader under the lock and writes outside it, so
 * a slow write cannot block stop. After each successful write the reading and waiting flags are
 * raised; flush() lowers them.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The Bluetooth connection to the adapter: ConnectThread opens the RFCOMM socket, then
 * ConnectionReader posts the adapter's replies to handler. Writes go out on the caller's thread.
 */
public class BluetoothController extends AdapterConnection {
    public final AppState appState = AppState.getInstance();
    /**
     * The adapter traffic log; it writes only while logging is on.
     */
    public final FileLogger logger;
    public ConnectThread connectThread;
    public ConnectionReader connectedThread;
    /**
     * Set when a request goes out; reading is cleared at the first byte of the reply, waiting at
     * its prompt.
     */
    public volatile boolean reading;
    public volatile boolean waiting;

    public BluetoothController(Activity activity) {
        // Each controller opens its own traffic log with the Bluetooth prefix, using the activity
        // as context.
        logger = new FileLogger(activity, AppConstants.loggingBtiPrefix);
    }

    /**
     * Connects to AppState's remote device.
     */
    @Override
    public synchronized void start() {
        // State 2 is reported before the thread starts, so it always precedes anything the thread
        // reports.
        setState(2);
        // remoteDevice is read from the singleton at call time, so it must be set before start.
        connectThread = new ConnectThread(this, AppState.getInstance().remoteDevice);
        connectThread.start();
    }

    @Override
    public synchronized void stop() {
        // Either thread may be absent: before start, after a failed connect or after an earlier
        // stop. Nulling both lets a second stop just report state 0 again.
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.closeStreams();
            connectedThread = null;
        }
        // Reported even when nothing was open.
        setState(0);
    }

    @Override
    public void flush() {
        // Only lowers the flags; bytes already sent stay sent.
        reading = false;
        waiting = false;
    }

    @Override
    public boolean write(byte[] bytes) {
        ConnectionReader reader;
        // The reference is copied under the lock so that stop cannot null the field between the
        // check and the write.
        synchronized (this) {
            reader = connectedThread;
        }
        // No reader means the link is not open yet or was already stopped.
        if (reader == null || reader.outputStream == null) {
            return false;
        }
        try {
            reader.outputStream.write(bytes);
            reader.outputStream.flush();
            // The flags are raised only after the flush succeeds, so a failed write leaves them
            // unchanged.
            reading = true;
            waiting = true;
            return true;
        } catch (IOException e) {
            // The failure is only logged. The caller gets false, and the connection state is not
            // changed here.
            log("IOException: write failed");
            return false;
        }
    }

    /**
     * Lets the native socket and the reflected fallback socket be handled the same way.
     */
    public interface BluetoothSocketWrapper {
        void connect() throws IOException;

        void close() throws IOException;

        InputStream getInputStream() throws IOException;

        OutputStream getOutputStream() throws IOException;
    }

    /**
     * Passes each call straight to the wrapped socket.
     */
    public static class NativeSocketWrapper implements BluetoothSocketWrapper {
        public BluetoothSocket socket;

        public NativeSocketWrapper(BluetoothSocket socket) {
            this.socket = socket;
        }

        @Override
        public void connect() throws IOException {
            socket.connect();
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }
    }

    /**
     * The fallback socket could not be made.
     */
    public static class FallbackException extends Exception {
        private static final long serialVersionUID = 1L;

        public FallbackException(Throwable cause) {
            super(cause);
        }
    }
}
