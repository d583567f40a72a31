/*
 * Opens the TCP connection to the adapter on its own thread and, when connect() succeeds, hands
 * the connected socket to a new ReadThread and WriteThread registered on the owning WifiService.
 * Every change to the owner's thread fields happens inside synchronized (owner), the same monitor
 * WifiService's synchronized methods take, so start(), stop() and write() cannot interleave with
 * the hand-over. On success it posts message 6 carrying the owner's address under "device_name"
 * and sets state 3; on failure it closes the socket, sets state 0 and posts message 7 with a toast
 * text. A NullPointerException on either path stops the service.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class WifiConnectThread extends Thread {
    public SocketAddress address;
    /**
     * Created up front so cancel() can close it even before run() starts connecting.
     */
    public Socket socket = new Socket();
    public final WifiService owner;

    public WifiConnectThread(WifiService a_owner, String host, int port) {
        owner = a_owner;
        // InetSocketAddress tries to resolve host here, on the thread that builds this object, and
        // throws IllegalArgumentException for a port outside 0 to 65535.
        address = new InetSocketAddress(host, port);
    }

    /**
     * Closing the socket from another thread makes a blocking connect() in run() throw an
     * IOException, sending run() down the failure path.
     */
    public void cancel() {
        try {
            socket.close();
        } catch (IOException e) {

        }catch (NullPointerException npe) {
            socket = null;
        }
    }

    @Override
    public void run() {
        boolean success = false;
        setName("ConnectThread");

        try {
            // Waits at most 10000 ms (10 seconds); a timeout throws an IOException and counts as
            // failure.
            socket.connect(address, 10000);

            // Only reached when connect() returned without throwing.
            success = true;
        } catch (IOException e) {
            owner.log("IOException: Fallback failed. Cancelling.\n");
        }

        if (success) {
            // Cleared first so the block below does not cancel this thread and close the socket
            // the new threads are given.
            synchronized (owner) {
                owner.connectThread = null;
            }

            // Do work to manage the connection (in a separate thread)
            synchronized (owner) {
                if (owner.connectThread != null) {
                    owner.connectThread.cancel();
                    owner.connectThread = null;
                }

                // Cancel any thread currently running a connection
                if (owner.readThread != null) {
                    owner.readThread.cancel();
                    owner.readThread = null;
                }

                if (owner.writeThread != null) {
                    owner.writeThread.cancel();
                    owner.writeThread = null;
                }

                // Start the thread to manage the connection and perform transmissions
                owner.readThread = new ReadThread(owner, socket);
                owner.readThread.start();
                owner.writeThread = new WriteThread(owner, socket);
                owner.writeThread.start();

                // Send the name of the connected device to the handler

                try {
                    Message msg = owner.handler.obtainMessage(6);
                    Bundle bundle = new Bundle();
                    // The value stored under "device_name" is the owner's address string.
                    bundle.putString("device_name", owner.address);
                    msg.setData(bundle);
                    owner.handler.sendMessage(msg);
                    owner.setState(3);
                }catch (NullPointerException npe){
                    // The monitor is already held here and Java monitors are reentrant, so stop()
                    // runs without blocking; it cancels the threads just started and sets state 0.
                    owner.stop();
                }
            }
        } else {
            // On failure the socket is closed before the state changes and the toast is sent.
            try {
                socket.close();
            } catch (IOException e2) {
                owner.log("IOException: unable to close() socket during connection failure\n");
            }

            try {
                // State 0 is set before the failure message goes out.
                owner.setState(0);
                Message message = owner.handler.obtainMessage(7);
                Bundle bundle = new Bundle();
                // The toast text comes from the application context held in GlobalVariableAssist,
                // not from the owner.
                bundle.putString("TOAST", GlobalVariableAssist.appContext.getString(R.string.unable_to_connect_device));
                message.setData(bundle);
                owner.handler.sendMessage(message);
            }catch (NullPointerException npe){
                // Same recovery as on success: a null stops the service.
                owner.stop();
            }
        }
    }
}
