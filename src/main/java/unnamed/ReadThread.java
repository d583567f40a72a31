/*
 * Runs one blocking read loop per socket, gathering bytes up to the adapter's '>' prompt and
 * posting each reply to the service's handler. cancel() is called from another thread. The
 * volatile running flag tells the exception path whether the close was asked for. Only an
 * unexpected end or read error sets the service state to 0 and posts message 8 with the toast
 * text.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Reads the adapter's replies from the TCP socket and posts each one, up to and with its '>'
 * prompt, to the controller as message 10. A lost connection posts message 8.
 */
public class ReadThread extends Thread {
    public final WifiService service;
    public final Socket socket;
    private volatile boolean running = true;

    public ReadThread(WifiService service, Socket socket) {
        this.service = service;
        this.socket = socket;
    }

    @Override
    public void run() {
        setName("ReadThread");
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        try {
            InputStream input = socket.getInputStream();
            int b;
            // Reads one byte at a time so the prompt is seen as soon as it arrives. Bytes after
            // the last prompt are never posted.
            while ((b = input.read()) != -1) {
                message.write(b);
                if (b == '>') {
                    service.handler.obtainMessage(10, message.toByteArray()).sendToTarget();
                    // toByteArray returns a copy, so resetting the buffer does not change the
                    // array already posted.
                    message.reset();
                }
            }
            // A plain end of stream takes the same path as a read error, so the loss is reported
            // either way.
            throw new IOException("end of stream");
        } catch (IOException e) {
            // After cancel(), closing the socket makes read() throw, and that case returns
            // quietly.
            if (!running) {
                return;
            }
            service.setState(0);
            Message msg = service.handler.obtainMessage(8);
            Bundle bundle = new Bundle();
            bundle.putString("TOAST", GlobalVariableAssist.appContext.getString(R.string.device_connection_was_lost));
            msg.setData(bundle);
            service.handler.sendMessage(msg);
        }
    }

    /**
     * Closes the socket, which ends the read without reporting a lost connection.
     */
    public void cancel() {
        running = false;
        try {
            socket.close();
        } catch (IOException e) {
            service.log("IOException: close() of socket failed");
        }
    }
}
