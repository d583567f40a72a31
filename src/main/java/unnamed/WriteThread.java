/*
 * Takes requests one at a time from queue, blocking while it is empty, and writes and flushes each
 * to the socket's output stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes the queued requests to the TCP socket, in order.
 */
public class WriteThread extends Thread {
    public final WifiService service;
    public final Socket socket;
    public final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();

    public WriteThread(WifiService service, Socket socket) {
        this.service = service;
        this.socket = socket;
    }

    @Override
    public void run() {
        setName("WriteThread");
        try {
            OutputStream output = socket.getOutputStream();
            while (!isInterrupted()) {
                // take() throws InterruptedException when cancel() interrupts the blocked thread,
                // which ends the loop.
                output.write(queue.take());
                output.flush();
            }
        } catch (IOException e) {
            // A write error ends the thread; requests still queued are never sent.
            service.log("IOException: write failed");
        } catch (InterruptedException e) {
            // cancelled
        }
    }

    public void cancel() {
        interrupt();
    }
}
