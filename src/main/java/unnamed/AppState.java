/*
 * Built on the first getInstance call, which is also when the default Bluetooth adapter is
 * fetched. Every field is public and unsynchronized, so each screen reads whatever the last
 * assignment left. Nothing here resets the fields.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * State shared by the screens and the connection: the Bluetooth adapter and the chosen device,
 * the vehicle selection, the logging switch and the open adapter connection.
 */
public class AppState {
    public static AppState instance;

    /**
     * Null on a device without Bluetooth.
     */
    public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * The chosen adapter's address and name.
     */
    public final BtConnectionInfo connectionInfo = new BtConnectionInfo();
    /**
     * The device that BluetoothController connects to.
     */
    public BluetoothDevice remoteDevice;
    /**
     * True once this app has turned Bluetooth on, so that it turns it off again on exit.
     */
    public boolean btEnabled;
    /**
     * The logging switch that the file loggers depend on.
     */
    public boolean loggingEnabled;

    /**
     * The vehicle selection, kept both as texts and as the list positions they were picked from;
     * the two must be updated together.
     */
    public String year;
    public String model;
    public String family;
    public int yearIndex;
    public int modelIndex;
    public int familyIndex;

    public DebugLogger debugLogger;
    /**
     * Null until a connection is made; shared by every screen.
     */
    public AdapterConnection connection;

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
