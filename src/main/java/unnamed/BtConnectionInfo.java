/*
 * Address and name of the chosen adapter. Both start empty, so no adapter counts as chosen until a
 * valid address is stored.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

/**
 * The Bluetooth adapter chosen in the device list, saved in the "BT_CONNECTION_INFO" preferences.
 */
public class BtConnectionInfo {
    public String address = "";
    public String name = "";

    /**
     * True only for a well-formed address such as "00:11:22:33:44:55", so that
     * BluetoothAdapter.getRemoteDevice can be called with it.
     */
    public boolean isSelected() {
        // checkBluetoothAddress accepts only upper-case hex pairs separated by colons, so a
        // lower-case address counts as not selected.
        return address != null && BluetoothAdapter.checkBluetoothAddress(address);
    }
}
