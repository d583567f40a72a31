/*
 * Robolectric tests of the screens that run without a live session: the device picker, the main
 * screen, the about screen and the settings list. setUp clears the app's static state through
 * Session.reset and grants the Bluetooth permissions, so each test begins as on a fresh start. The
 * helpers build shadow devices, give a list a size and read one row's text. Tests drive the
 * screens with clicks, broadcasts and activity results, then idle the main looper so posted work
 * has run before the asserts.
 */
package com.renromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Main.AboutActivity;
import com.renromex.Main.DeviceListActivity;
import com.renromex.Main.MainActivity;
import com.renromex.Main.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import unnamed.AppState;
import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // The static singletons would otherwise keep what an earlier test left in them, such as a
        // picked address in AppState.connectionInfo.
        Session.reset();
        // Granted up front so the screens' permission checks pass before they touch the adapter or
        // a device.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * BluetoothDevice has no public constructor, so the shadow makes one. The name is set on the
     * shadow so getName returns it, and rows show it as "OBDII\n00:11:22:33:44:55".
     */
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        Shadows.shadowOf(device).setName(name);
        return device;
    }

    /**
     * Measured and laid out in a 480 by 800 box so the list has real bounds before its rows are
     * built or clicked.
     */
    private static ListView list(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Passing null as the convertView always builds a new row. The cast holds only because these
     * adapters' rows are single TextViews.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void deviceListKeepsThePickedPairedAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(device("00:11:22:33:44:55", "OBDII")));
        DeviceListActivity activity = Robolectric.setupActivity(DeviceListActivity.class);

        ListView paired = list(activity, R.id.paired_devices);
        assertEquals("OBDII\n00:11:22:33:44:55", row(paired, 0));
        // The click goes to the row view itself, not to the ListView, so the asserts below pass
        // only if the adapter gives each row its own click listener.
        paired.getAdapter().getView(0, null, paired).performClick();

        assertEquals("00:11:22:33:44:55", AppState.getInstance().connectionInfo.address);
        assertEquals("OBDII", activity.getSharedPreferences("BT_CONNECTION_INFO", 0).getString("NAME", ""));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceListScansAndShowsNoneFoundOrTheFoundDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        DeviceListActivity activity = Robolectric.setupActivity(DeviceListActivity.class);
        // With no bonded devices the paired list still has one row, the none_paired text.
        assertEquals(activity.getString(R.string.none_paired), row(list(activity, R.id.paired_devices), 0));

        activity.findViewById(R.id.button_scan).performClick();
        assertTrue(adapter.isDiscovering());
        // The broadcast is delivered on the main looper, so the receiver sees it only after
        // idleMainLooper. A finished scan with nothing found leaves one none_found row.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.none_found), row(list(activity, R.id.new_devices), 0));

        activity.findViewById(R.id.button_scan).performClick();
        // After a second scan a found device becomes row 0, so the none_found row from the first
        // scan is not kept ahead of it.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:AA:BB:CC:DD:EE", "ELM327")));
        ShadowLooper.idleMainLooper();
        assertEquals("ELM327\n00:AA:BB:CC:DD:EE", row(list(activity, R.id.new_devices), 0));
    }

    @Test
    public void deviceListWithBluetoothOffOpensAndClosesWithoutLists() {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With the adapter off, setup leaves the paired list without an adapter. Pausing, stopping
        // and destroying the activity afterwards checks that shutdown works when the lists were
        // never filled.
        ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class).setup();
        assertNull(((ListView) controller.get().findViewById(R.id.paired_devices)).getAdapter());
        controller.pause().stop().destroy();
    }

    @Test
    public void deviceListScansOnceScanHasTurnedBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(false);
        ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class).setup();
        controller.get().findViewById(R.id.button_scan).performClick();
        Intent request = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        // The adapter is switched on before RESULT_OK is delivered, as after the system prompt.
        // receiveResult routes that result, with the original request, to the activity's result
        // handling.
        Shadows.shadowOf(adapter).setEnabled(true);
        Shadows.shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // The same button that first asked for Bluetooth now starts discovery, which shows that
        // the result was handled.
        controller.get().findViewById(R.id.button_scan).performClick();
        assertTrue(adapter.isDiscovering());
        controller.pause().stop().destroy();
    }

    @Test
    public void malformedAdapterAddressIsNeverSelected() {
        // The stored address has five octets instead of six. MainActivity must leave Connect
        // disabled and set no remoteDevice from it.
        RuntimeEnvironment.getApplication().getSharedPreferences("BT_CONNECTION_INFO", 0).edit()
                .putString("ADDRESS", "00:11:22:33:44").putString("NAME", "OBDII").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertFalse(activity.findViewById(R.id.buttonConnect).isEnabled());
        assertNull(AppState.getInstance().remoteDevice);
    }

    @Test
    public void aboutShowsTheVersionTheCopyrightAndTheLicence() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        LinearLayout header = activity.findViewById(R.id.layoutHeader);
        String[] copyright = activity.getResources().getStringArray(R.array.about_copyright);
        assertEquals(1 + copyright.length, header.getChildCount());
        assertEquals("Version 1.0", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals(copyright[0], ((TextView) header.getChildAt(1)).getText().toString());
        String licence = ((TextView) activity.findViewById(R.id.textAbout)).getText().toString();
        assertTrue(licence.startsWith("License terms"));
    }

    @Test
    public void settingsListSwitchesTheModeAndSavesTheWifiPort() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        ListView list = list(activity, R.id.listSettings);
        assertEquals(4, list.getAdapter().getCount());
        // Bluetooth is the mode on a fresh start.
        assertTrue(UiUtils.isBluetoothMode(activity));

        // performItemClick with a null view still reaches the list's item listener. Position 0
        // toggles the mode, here from Bluetooth to Wi-Fi.
        list.performItemClick(null, 0, 0);
        assertFalse(UiUtils.isBluetoothMode(activity));

        list.performItemClick(null, 3, 3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's own view is the EditText itself, not a layout around it.
        EditText edit = (EditText) Shadows.shadowOf(dialog).getView();
        // An empty port is refused with the please_fill_the_data toast, and the stored port stays
        // at "35000".
        edit.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.please_fill_the_data), ShadowToast.getTextOfLatestToast());
        assertEquals("35000", UiUtils.getWifiPort(activity));

        // Each tap on position 3 opens a new dialog, so the latest dialog is fetched again before
        // typing "35001".
        list.performItemClick(null, 3, 3);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) Shadows.shadowOf(dialog).getView()).setText("35001");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("35001", UiUtils.getWifiPort(activity));
    }
}
