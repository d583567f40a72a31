/*
 * Owns the connect, read and write threads and runs start, stop, flush and write under the
 * instance's monitor, which WifiConnectThread also takes when it installs the read and write
 * threads. start() sets state 2 and launches a connect thread; stop() cancels whichever threads
 * exist and sets state 0. write() and flush() act only on WriteThread's queue and do nothing
 * before a connection is up.
 */
package unnamed;

import android.app.Activity;

/**
 * The Wi-Fi (TCP) connection to the adapter: WifiConnectThread connects, then ReadThread posts the
 * adapter's replies to handler and WriteThread sends the requests.
 */
public class WifiService extends AdapterConnection {
    /**
     * The adapter's address.
     */
    public final String address;
    public final int port;
    public WifiConnectThread connectThread;
    public ReadThread readThread;
    public WriteThread writeThread;

    /**
     * A port that is no number gives port 0, whose connection fails.
     */
    public WifiService(Activity activity, String address, String port) {
        this.address = address;
        int number = 0;
        try {
            // Surrounding spaces are trimmed, so " 35000 " parses as 35000, while "abc" is logged
            // and leaves the port at 0.
            number = Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            log("Invalid port: " + port);
        }
        this.port = number;
    }

    @Override
    public synchronized void start() {
        setState(2);
        connectThread = new WifiConnectThread(this, address, port);
        connectThread.start();
    }

    @Override
    public synchronized void stop() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (readThread != null) {
            readThread.cancel();
            readThread = null;
        }
        if (writeThread != null) {
            writeThread.cancel();
            writeThread = null;
        }
        // State 0 is set even when no thread was running.
        setState(0);
    }

    @Override
    public synchronized void flush() {
        if (writeThread != null) {
            // Drops requests not yet taken; a request WriteThread already took from the queue is
            // still written.
            writeThread.queue.clear();
        }
    }

    /**
     * Queues the bytes for WriteThread, so that no network write happens on the main thread.
     */
    @Override
    public synchronized boolean write(byte[] bytes) {
        // offer on an unbounded LinkedBlockingQueue only fails when the queue is full, so false in
        // practice means no connection.
        return writeThread != null && writeThread.queue.offer(bytes);
    }
}
