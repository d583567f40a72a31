/*
 * Keeps the row order in one place. The constants are indexes into titles and the cases of
 * getValue, so all three must stay in step. Values are read from the preferences and AppState on
 * each call and never cached. The single instance is created on first use.
 */
package unnamed;

import android.content.Context;

import com.ScanMyOpelLite.Main.R;

/**
 * The rows of the settings list: the settings the app keeps, each with its current value.
 */
public class SettingsItem {
    public static final int MODE = 0;
    public static final int ADAPTER = 1;
    public static final int WIFI_IP = 2;
    public static final int WIFI_PORT = 3;

    private static SettingsItem instance;

    public final int[] titles = {R.string.connection_mode, R.string.bluetooth_adapter, R.string.ip_address, R.string.port};

    public static SettingsItem getInstance() {
        if (instance == null) {
            instance = new SettingsItem();
        }
        return instance;
    }

    public String getValue(Context context, int row) {
        switch (row) {
            case MODE:
                return context.getString(UiUtils.isBluetoothMode(context) ? R.string.bluetooth : R.string.wifi);
            case ADAPTER:
                return AppState.getInstance().connectionInfo.name;
            case WIFI_IP:
                return UiUtils.getWifiIp(context);
            // Any row past WIFI_IP, WIFI_PORT included, shows the port.
            default:
                return UiUtils.getWifiPort(context);
        }
    }
}
