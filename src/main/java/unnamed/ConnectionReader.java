package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads bytes from the socket stream, splits them at the '>' prompt and posts each reply to the
 * controller's handler: what 11 if the parser marked it complete, otherwise what 10.
 */
public class ConnectionReader extends Thread {
    public InputStream inputStream;
    public OutputStream outputStream;
    public BluetoothController.BluetoothSocketWrapper connection;
    public BluetoothController controller;
    /**
     * Static, so it is shared by every reader: closeStreams on any instance ends the loop in all
     * of them.
     */
    public static boolean running = false;
    public boolean received = false;
    public boolean messageComplete = false;

    public ConnectionReader(BluetoothController parent, BluetoothController.BluetoothSocketWrapper socket) {
        this.controller = parent;
        this.connection = socket;
        running = true;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // Get the input and output streams, using temp objects
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            // The streams stay null, and with running false run never enters its loop.
            running = false;
        } catch (NullPointerException e) {
            running = false;
            this.closeStreams();
        }

        inputStream = tmpIn;
        outputStream = tmpOut;
    }

    public void closeStreams() {
        try {
            running = false;
            if (outputStream != null) {
                outputStream.close();
            }
            try {
                connection.close();
            } catch (NullPointerException e) {
                connection = null;
            }
        } catch (IOException ignore) {
        }
    }


    public void run() {
        try {
            byte b;
            List<Byte> message = new ArrayList<Byte>();
            ResponseParser checker = new ResponseParser("");

            // Keep listening to the InputStream while connected
            while (running) {
                // Read from the InputStream. The end of the stream while still running means the
                // connection was lost.
                int read = inputStream.read();
                if (read == -1 && running) {
                    throw new IOException("end of stream");
                }
                b = (byte) read;
                message.add(b);
                // A 0xFF byte, or the end of the stream after closeStreams
                if (b == -1) {
                    continue;
                }


                controller.reading = false;
                // Once received is set, a carriage return may already complete the message.
                if (received) {

                    if (13 == b && received) {
                        // Appends '>' (62) so the parser sees a prompt-terminated buffer before
                        // the real prompt has arrived.
                        message.add((byte) 62);
                        byte[] byteArray = new byte[message.size()];
                        int i = 0;
                        for (byte byteChar : message) {
                            byteArray[i++] = byteChar;
                        }
                        checker.parse(byteArray);
                        // The added '>' was only for the parser; the reply posted on the real
                        // prompt keeps every byte received.
                        message.remove(message.size() - 1);

                        if (checker.isComplete() && checker.complete) {
                            messageComplete = true;
                            continue;
                        }
                    }
                }
                // The prompt character '>' ends a message
                if ((char) b == '>') {
                    byte[] byteArray = new byte[message.size()];
                    int i = 0;
                    for (byte byteChar : message) {
                        byteArray[i++] = byteChar;
                    }

                    if (controller.appState.loggingEnabled) {
                        controller.logger.writeBytes(byteArray);
                    }

                    // Pass the obtained bytes to the handler
                    if (messageComplete) {

                        // Reset before posting so the flag applies to one reply only.
                        messageComplete = false;
                        controller.handler.obtainMessage(11, byteArray)
                                .sendToTarget();
                        controller.waiting = false;
                    } else {
                        // Pass the obtained bytes to the handler
                        controller.handler.obtainMessage(10, byteArray)
                                .sendToTarget();
                        controller.waiting = false;
                    }

                    // The handler keeps byteArray, a fresh array, so clearing the list does not
                    // touch what was posted.
                    message.clear();
                }

            }
        } catch (IOException e) {
            // A lost stream sets state 0 and posts what 8 with a toast. A null field instead posts
            // what 7.
            controller.setState(0);
            // Report the failure to the handler
            Message msg = controller.handler.obtainMessage(8);

            Bundle bundle = new Bundle();
            bundle.putString(
                    "TOAST", GlobalVariableAssist.appContext
                            .getString(R.string.device_connection_was_lost)
            );
            msg.setData(bundle);
            controller.handler.sendMessage(msg);
        } catch (NullPointerException ignored) {
            try {
                controller.setState(0);

                // Report the failure to the handler
                Message msg = controller.handler.obtainMessage(7);
                Bundle bundle = new Bundle();
                bundle.putString(
                        "TOAST", GlobalVariableAssist.appContext
                                .getString(R.string.unable_to_connect_device)
                );

                msg.setData(bundle);
                controller.handler.sendMessage(msg);
            } catch (NullPointerException e) {
                // Reached when the handler or context is also null, so no message can be posted.
                controller.stop();
            }
        }
    }
}
