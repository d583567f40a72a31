/*
 * Builds a replacement socket from the failed socket's device and wraps it like a native socket.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

/**
 * The second try of ConnectThread: an RFCOMM socket on channel 1 of the same device, made through
 * the hidden createRfcommSocket method that some adapters need.
 */
public class FallbackSocketWrapper extends BluetoothController.NativeSocketWrapper {
    public FallbackSocketWrapper(BluetoothSocket failed) throws BluetoothController.FallbackException {
        // The socket must exist before the super constructor runs, which is why a static helper
        // builds it.
        super(createSocket(failed));
    }

    private static BluetoothSocket createSocket(BluetoothSocket failed) throws BluetoothController.FallbackException {
        try {
            BluetoothDevice device = failed.getRemoteDevice();
            // Uses reflection because createRfcommSocket(int) is not public API. Any failure, such
            // as a missing method or denied access, becomes FallbackException.
            return (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", int.class).invoke(device, 1);
        } catch (Exception e) {
            throw new BluetoothController.FallbackException(e);
        }
    }
}
