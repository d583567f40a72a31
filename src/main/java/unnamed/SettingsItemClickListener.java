/*
 * Acts on a tap by row position, using the SettingsItem constants. Mode and Wi-Fi changes go to
 * the "communication" preferences, and then the list is told to redraw. The adapter row instead
 * starts an activity for a result. Request code 2 asks to enable Bluetooth and code 4 opens the
 * device list; the host activity's result handling receives both.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Main.DeviceListActivity;

/**
 * A tap on a setting does what the connection settings screen does for it: the mode switches
 * between Bluetooth and Wi-Fi, the adapter row asks for Bluetooth or opens the device list, and
 * the Wi-Fi rows ask for a new value.
 */
public class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    private final Activity activity;

    public SettingsItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case SettingsItem.MODE:
                // SharedPreferences apply() updates the in-memory value at once, so the redraw on
                // the next line already shows the new mode.
                UiUtils.setBluetoothMode(activity, !UiUtils.isBluetoothMode(activity));
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                break;
            case SettingsItem.ADAPTER:
                BluetoothAdapter adapter = AppState.getInstance().bluetoothAdapter;
                // A device without Bluetooth has a null adapter and goes straight to the device
                // list.
                if (adapter != null && !adapter.isEnabled()) {
                    activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
                } else {
                    activity.startActivityForResult(new Intent(activity, DeviceListActivity.class), 4);
                }
                break;
            default:
                // Both Wi-Fi rows share one dialog. The key picks which preference is written and
                // matches the keys UiUtils reads.
                final String key = position == SettingsItem.WIFI_IP ? "wiFiIp" : "wiFiPort";
                final EditText editText = new EditText(activity);
                // The field starts with the current value, or the default when none was saved.
                editText.setText(SettingsItem.getInstance().getValue(activity, position));
                new AlertDialog.Builder(activity)
                        .setTitle(SettingsItem.getInstance().titles[position])
                        .setView(editText)
                        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String data = editText.getText().toString().trim();
                                // Blank input is refused with a toast and nothing is saved. The
                                // dialog still closes.
                                if (data.isEmpty()) {
                                    UiUtils.showToast(activity, R.string.please_fill_the_data);
                                } else {
                                    activity.getSharedPreferences("communication", Context.MODE_PRIVATE).edit().putString(key, data).apply();
                                    ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
        }
    }
}
