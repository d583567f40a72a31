/*
 * End-to-end session tests. Each test gets a new Session in setUp, and tearDown closes it. They
 * start MainTabActivity against Elm327StandIn over Wi-Fi, or through a shadow Bluetooth socket's
 * streams. They then poll with runUntil for the info line, the state machine's state, toasts or
 * the connection, and check the requests the standIn recorded.
 */
package com.renromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Main.MainTabActivity;
import com.renromex.Views.ECUInfoTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppState;
import unnamed.BluetoothController;
import unnamed.StateMachine;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private void assertAdapterInitialisedAndEcuAsked() {
        // containsAll ignores order and repeats, so this only checks that each initialisation and
        // ECU request was sent at least once.
        assertTrue(session.standIn.requests.containsAll(Arrays.asList("ATE0", "ATL0", "ATAL", "ATSP5", "ATH1", "ATSTFF", "ATAT0", "ATSTC8", "ATSH8111F1", "3E", "1A80", "1A81")));
    }

    @Test
    public void wifiSessionInitialisesTheAdapterAndIdentifiesTheEcu() throws Exception {
        MainTabActivity activity = session.start();
        for (int label : new int[] {R.string.ecuinfotab, R.string.tctab, R.string.livedatatab, R.string.livedatagraphtab, R.string.title_activity_test_commands}) {
            assertNotNull(Shadows.shadowOf(activity.getTabHost()).getSpecByTag(activity.getString(label)));
        }
        TextView info = activity.findViewById(R.id.textInfo);
        Set<String> stages = new HashSet<>();
        // A one-element array so the lambda can count.
        int[] after = {0};
        // runs on for half a second once the info line shows, for the last stage's text
        assertTrue(Session.runUntil(() -> {
            // The latest dialog is sampled once per polling round, so a stage's message is
            // recorded only if it is still shown at a sample.
            if (ShadowDialog.getLatestDialog() instanceof ProgressDialog) {
                stages.add(String.valueOf(Shadows.shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
            }
            // Because of the && short-circuit, the counter moves only once the info line has text.
            // Ten further rounds, 500 ms of looper time, then let the last stage's message be
            // sampled.
            return info.getText().length() > 0 && ++after[0] > 10;
        }));
        // A stage's text shows 100 ms after the stage begins, and a later stage within that time
        // replaces it: with this fast adapter the dialog shows only some of the stages.
        List<String> known = Arrays.asList(activity.getString(R.string.pwwc), activity.getString(R.string.reading_ecu_data),
                activity.getString(R.string.connecting_to) + "WiFi", "Connected to 127.0.0.1",
                activity.getString(R.string.testing_interface), activity.getString(R.string.connecting_to_ecu));
        // At least the first two known messages must have been seen, and every message seen must
        // be one of the known six. On failure the seen set is printed.
        assertTrue(stages.toString(), stages.containsAll(known.subList(0, 2)) && known.containsAll(stages));
        // The expected text begins with a space.
        assertEquals(" Astra-G 2.0 DTI - EDC15M - KWP ECU", info.getText().toString());
        assertAdapterInitialisedAndEcuAsked();
        // The last wait requires the dialog to be closed after the session is set up.
        assertTrue(Session.runUntil(() -> !ShadowProgressDialogs.latestShowing()));
    }

    @Test
    public void bluetoothSessionRunsThroughTheSocketStreams() throws Exception {
        // Switching to Bluetooth, with a device and name set as if picked, makes the session open
        // a BluetoothController instead of a Wi-Fi connection.
        Session.prefs().edit().putBoolean("bluetooth", true).commit();
        AppState.getInstance().remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        AppState.getInstance().connectionInfo.name = "OBDII";
        session.start();
        // The wait lasts until connectedThread exists, because the socket is reached through it.
        assertTrue(Session.runUntil(() -> AppState.getInstance().connection instanceof BluetoothController
                && ((BluetoothController) AppState.getInstance().connection).connectedThread != null));
        // The shadow socket's output sink receives what the app writes, and its input feeder
        // supplies what the app reads. serve connects both ends to the standIn.
        BluetoothSocket socket = ((BluetoothController.NativeSocketWrapper) ((BluetoothController) AppState.getInstance().connection).connectedThread.connection).socket;
        ShadowBluetoothSocket shadow = Shadows.shadowOf(socket);
        Thread adapter = new Thread(() -> {
            try {
                session.standIn.serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            } catch (Exception e) {
                // the session closed the socket
            }
        });
        // A daemon thread, so a serve still blocked on the streams cannot keep the JVM running.
        adapter.setDaemon(true);
        adapter.start();
        assertTrue(Session.runUntil(() -> session.state() == StateMachine.State.None));
        assertAdapterInitialisedAndEcuAsked();

        // the adapter's stream ends: the connection is lost and the session begins to close
        shadow.getInputStreamFeeder().close();
        // Ending the app's input stream counts as a lost connection, and the state machine moves
        // to Stopping.
        assertTrue(Session.runUntil(() -> session.state() == StateMachine.State.Stopping));
    }

    @Test
    public void adapterWithoutValidRepliesIsReported() throws Exception {
        // With elm327 off, the test expects the adapter test to fail with the
        // adapter_testing_failed toast and the connection to be dropped to null.
        session.standIn.elm327 = false;
        MainTabActivity activity = session.start();
        assertTrue(Session.runUntil(() -> activity.getString(R.string.adapter_testing_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Session.runUntil(() -> AppState.getInstance().connection == null));
    }

    @Test
    public void failedConnectionClosesTheScreen() throws Exception {
        // The server closes before start, so the Wi-Fi connection cannot be made. The host
        // finishes with the connection_failed toast.
        session.server.close();
        MainTabActivity activity = session.start();
        assertTrue(Session.runUntil(activity::isFinishing));
        assertEquals(activity.getString(R.string.connection_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backEndsTheEcuSessionAndClosesTheConnection() throws Exception {
        // The ECU info tab is built during host creation, and back is pressed only after the state
        // machine reaches None.
        session.start(ECUInfoTab.class);
        ECUInfoTab tab = (ECUInfoTab) session.tab();
        assertTrue(Session.runUntil(() -> session.state() == StateMachine.State.None));
        tab.onBackPressed();
        assertTrue(Session.runUntil(tab::isFinishing));
        // The request sent on back is the last one the standIn receives, and the connection is
        // then cleared.
        assertEquals("82", session.standIn.requests.get(session.standIn.requests.size() - 1));
        assertNull(AppState.getInstance().connection);
    }
}
