/*
 * Tests the start screen on a JVM under Robolectric: the cascading year, model and family spinners
 * and the vehicle they set, saving and restoring that choice through the exit dialog, the wake
 * lock, the drawer's logging switch, the connect button in Bluetooth and Wi-Fi modes, and the
 * Wi-Fi address setting. setUp clears Session's static state and the selected vehicle so each test
 * starts from the first spinner entries. start() builds a fresh MainActivity and drains the main
 * looper so the spinner callbacks have run before any assertion, and several tests call it again
 * to check that a setting survives into a new activity.
 */
package com.renromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Main.ActivitySettings;
import com.renromex.Main.MainActivity;
import com.renromex.Main.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.CarModel;
import unnamed.DiagnosticProcedure;
import unnamed.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Session.reset();
        DiagnosticProcedure.vehicle = null;
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume; the looper is then drained
        // so posted selection callbacks run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static List<String> items(MainActivity activity, int spinner) {
        Spinner view = activity.findViewById(spinner);
        List<String> items = new ArrayList<>();
        // A spinner with no adapter yet yields an empty list instead of failing.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            items.add(view.getAdapter().getItem(i).toString());
        }
        return items;
    }

    private static void select(MainActivity activity, int spinner, String item) {
        Spinner view = activity.findViewById(spinner);
        // Selects by label; draining the looper lets the selection callback refill the next
        // spinner before it is read.
        view.setSelection(items(activity, spinner).indexOf(item));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void spinnersCascadeFromYearToModelToFamily() {
        MainActivity activity = start();
        List<String> years = items(activity, R.id.spinnerYear);
        // The years are ordered with 1996 first, and at start the cascade fills model and family
        // from that first year.
        assertEquals("(T) 1996", years.get(0));
        assertTrue(years.contains("(1) 2001"));
        assertTrue(years.contains("(4) 2004"));
        assertEquals(List.of("Omega-B"), items(activity, R.id.spinnerModel));
        assertEquals(List.of("Engine"), items(activity, R.id.spinnerFamily));
        // The vehicle is already set by the start-up cascade, with no selection made by the test.
        assertEquals(CarModel.Omega_B, DiagnosticProcedure.vehicle.model);

        select(activity, R.id.spinnerYear, "(1) 2001");
        // The year 2001 offers three models in this order.
        assertEquals(List.of("Agila", "Astra-G", "Frontera-B"), items(activity, R.id.spinnerModel));
        select(activity, R.id.spinnerModel, "Agila");
        assertEquals(List.of("Airbag"), items(activity, R.id.spinnerFamily));
        assertEquals("Agila", DiagnosticProcedure.vehicle.label);

        select(activity, R.id.spinnerYear, "(W) 1998");
        select(activity, R.id.spinnerModel, "Vectra-B");
        // Vectra-B in 1998 has two families, and picking the second one updates the selected
        // vehicle.
        assertEquals(List.of("Engine", "Injection pump"), items(activity, R.id.spinnerFamily));
        select(activity, R.id.spinnerFamily, "Injection pump");
        assertEquals("Injection pump", DiagnosticProcedure.vehicle.family);
    }

    @Test
    public void exitDialogSavesTheSelectionThatTheNextStartRestores() {
        MainActivity activity = start();
        select(activity, R.id.spinnerYear, "(X) 1999");
        select(activity, R.id.spinnerModel, "Astra-G");
        select(activity, R.id.spinnerFamily, "Airbag");
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the exit dialog saves the selection and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // Cleared so the next start must restore the selection from stored preferences rather than
        // from the static field.
        DiagnosticProcedure.vehicle = null;
        MainActivity next = start();
        assertEquals("(X) 1999", ((Spinner) next.findViewById(R.id.spinnerYear)).getSelectedItem());
        assertEquals("Astra-G", ((Spinner) next.findViewById(R.id.spinnerModel)).getSelectedItem());
        // Robolectric fires each spinner's selection twice at the start, and the second cascade
        // lists the families anew from their first entry; the saved one is kept for the next start.
        assertEquals(List.of("Engine", "Airbag"), items(next, R.id.spinnerFamily));
        // The stored family index is 1, which is Airbag's position in ["Engine", "Airbag"].
        assertEquals(1, next.getSharedPreferences("USER_SELECTION_INFO", 0).getInt("iECU_FAMILY", 0));
    }

    @Test
    public void screenStaysOnUntilTheStartScreenGoes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        // The wake lock is held as soon as setup() has run.
        assertTrue(first.isHeld());
        controller.recreate();
        // recreate() destroys the first instance, whose lock must then be released; the new
        // instance takes its own lock, which destroy() releases in turn.
        assertFalse(first.isHeld());
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void drawerShowsTheVersionAndItsSwitchWritesTheLogFile() throws Exception {
        MainActivity activity = start();
        TextView version = activity.findViewById(R.id.tvSliderVersion);
        assertEquals("Version 1.0", version.getText().toString());
        SwitchCompat logging = activity.findViewById(R.id.scLogging);
        assertFalse(logging.isChecked());

        logging.setChecked(true);
        // The default false means true can only come from the switch having written the
        // preference.
        assertTrue(activity.getSharedPreferences("logging", 0).getBoolean("logging", false));
        MainActivity.mLog.fileLogger.log("a line of the log");
        File[] files = new File(activity.getExternalFilesDir(null), "logs").listFiles();
        // Exactly one file appears in the "logs" folder under the app's external files directory.
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("a line of the log"));

        // A new activity reads the saved switch state and shows it checked.
        assertTrue(((SwitchCompat) start().findViewById(R.id.scLogging)).isChecked());
        logging.setChecked(false);
        // The default here is true, so only a stored false passes.
        assertFalse(activity.getSharedPreferences("logging", 0).getBoolean("logging", true));
        assertFalse(((SwitchCompat) start().findViewById(R.id.scLogging)).isChecked());
    }

    @Test
    public void connectNeedsAnAdapterInBluetoothModeAndStartsTheSession() {
        MainActivity activity = start();
        // With no adapter saved, connect starts disabled and a select_adapter toast is shown.
        assertFalse(activity.findViewById(R.id.buttonConnect).isEnabled());
        assertEquals(activity.getString(R.string.select_adapter), ShadowToast.getTextOfLatestToast());

        RuntimeEnvironment.getApplication().getSharedPreferences("BT_CONNECTION_INFO", 0).edit()
                .putString("ADDRESS", "00:11:22:33:44:55").commit();
        // With an adapter saved but Bluetooth switched off, connect asks the user to enable
        // Bluetooth instead of starting a session.
        Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity = start();
        activity.findViewById(R.id.buttonConnect).performClick();
        assertEquals(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE, Shadows.shadowOf(activity).getNextStartedActivity().getAction());

        UiUtils.setBluetoothMode(activity, false);
        activity = start();
        Button connect = activity.findViewById(R.id.buttonConnect);
        // In Wi-Fi mode connect is enabled and a click opens MainTabActivity directly.
        assertTrue(connect.isEnabled());
        connect.performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void settingsFromTheMenuSaveTheWifiAddressAndRefuseAnEmptyOne() {
        MainActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the menu item started, as the system would launch it.
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
        settings.findViewById(R.id.rbWiFi).performClick();
        assertFalse(UiUtils.isBluetoothMode(settings));
        // Choosing Wi-Fi switches the stored mode and shows the Wi-Fi settings block.
        assertTrue(settings.findViewById(R.id.llWiFiSettings).isShown());

        enterWifiIp(settings, "");
        // An empty address is refused with the please_fill_the_data toast.
        assertEquals(settings.getString(R.string.please_fill_the_data), ShadowToast.getTextOfLatestToast());
        enterWifiIp(settings, " 10.0.0.7 ");
        // Surrounding spaces are trimmed before the address is shown and stored.
        assertEquals("10.0.0.7", ((TextView) settings.findViewById(R.id.tvWiFiIp)).getText().toString());

        assertEquals("10.0.0.7", UiUtils.getWifiIp(RuntimeEnvironment.getApplication()));
        // Once a Wi-Fi address is stored, a new start screen enables connect.
        assertTrue(start().findViewById(R.id.buttonConnect).isEnabled());
    }

    private static void enterWifiIp(ActivitySettings settings, String text) {
        // Clicking the address row opens an androidx AlertDialog; its first EditText takes the
        // text and the positive button confirms.
        settings.findViewById(R.id.llWiFiIp).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        findEdit(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree holds none.
     */
    private static android.widget.EditText findEdit(android.view.View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = findEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
