/*
 * Tests the actuator test commands tab over a session. showCommands starts the host with the ECU
 * info tab, waits for the state machine to reach None, then shows TestCommandsActivity and waits
 * for ECU_Actuator_Commands. The tests add a Command straight into the tab's CommandsAdapter, tap
 * its row and read the hex requests the standIn received. The log tab test runs on its own,
 * without a session.
 */
package com.renromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Main.MainTabActivity;
import com.renromex.Main.TestCommandsActivity;
import com.renromex.Views.ECUInfoTab;
import com.renromex.Views.LogTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import unnamed.Command;
import unnamed.CommandsAdapter;
import unnamed.StateMachine;
import unnamed.HexCommand;

@RunWith(RobolectricTestRunner.class)
public class TestCommandsTest {
    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /**
     * The four items carry distinct values, so the standIn's request order shows which of them was
     * sent when. In ONOFF mode 300102 is the one sent more than once.
     */
    private static Command command(String mode) {
        Command command = new Command();
        command.name = "Fuel pump";
        command.mode = mode;
        command.startItems.add(new HexCommand("300101"));
        command.startItem = new HexCommand("300102");
        command.stopItem = new HexCommand("300103");
        command.stopItems.add(new HexCommand("300104"));
        command.completionMessages.add("Test finished");
        return command;
    }

    /**
     * The host comes back through the one-element array because the method returns the tab.
     * Callers that do not need the host pass a new array.
     */
    private TestCommandsActivity showCommands(MainTabActivity[] host) throws Exception {
        host[0] = session.start(ECUInfoTab.class);
        assertTrue(Session.runUntil(() -> session.state() == StateMachine.State.None));
        TestCommandsActivity tab = session.showTab(TestCommandsActivity.class);
        assertTrue(Session.runUntil(() -> session.state() == StateMachine.State.ECU_Actuator_Commands));
        return tab;
    }

    /**
     * Cuts the request list at the first start item. If that item was never sent, indexOf gives -1
     * and subList throws.
     */
    private static List<String> after(List<String> requests, String first) {
        return requests.subList(requests.indexOf(first), requests.size());
    }

    @Test
    public void withoutACommandFileTheEmptyViewShows() throws Exception {
        TestCommandsActivity tab = showCommands(new MainTabActivity[1]);
        // Ten rounds give the tab time to load. With no command file the adapter stays empty, its
        // empty view is the empty label, and the full-version notice is gone.
        Session.pass(10);
        ListView list = tab.findViewById(R.id.list_activity_test_commands);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(list.getEmptyView(), tab.findViewById(R.id.label_activity_test_commands_empty));
        assertEquals(View.GONE, tab.findViewById(R.id.actuator_available_in_full_version).getVisibility());
    }

    @Test
    public void autoCommandRunsItsStartAndStopItemsWhileTheOtherTabsWait() throws Exception {
        MainTabActivity[] host = new MainTabActivity[1];
        TestCommandsActivity tab = showCommands(host);
        ListView list = tab.findViewById(R.id.list_activity_test_commands);
        CommandsAdapter adapter = (CommandsAdapter) list.getAdapter();
        // The command is added to the adapter's own list, and notifyDataSetChanged makes the list
        // show it.
        adapter.commands.add(command("AUTO"));
        adapter.notifyDataSetChanged();

        adapter.getView(0, null, list).performClick();
        assertEquals(0, adapter.selectedPosition);
        // message 46, sent at the start, disables the other tabs before the replies come
        View other = host[0].getTabWidget().getChildTabViewAt(0);
        // The main looper runs one task at a time, at most 20, so the other tab is seen disabled
        // before the replies come and enable it again. Idling the whole queue could step past that
        // moment.
        for (int i = 0; i < 20 && other.isEnabled(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(other.isEnabled());

        assertTrue(Session.runUntil(other::isEnabled));
        // From the first start item on, each item was sent exactly once and in this order.
        assertEquals(Arrays.asList("300101", "300102", "300103", "300104"), after(session.standIn.requests, "300101"));
        // -1 means no row is selected once the command has finished.
        assertEquals(-1, adapter.selectedPosition);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The completion message is shown in a dialog at the end.
        assertEquals("Test finished", Shadows.shadowOf(done).getMessage().toString());
    }

    @Test
    public void onOffCommandRepeatsUntilTappedAgainAfterItsConfirmation() throws Exception {
        TestCommandsActivity tab = showCommands(new MainTabActivity[1]);
        ListView list = tab.findViewById(R.id.list_activity_test_commands);
        CommandsAdapter adapter = (CommandsAdapter) list.getAdapter();
        Command command = command("ONOFF");
        // With a confirm message the tap only opens a dialog, and the command runs once its
        // positive button is pressed.
        command.confirmMessages.add("Start the engine?");
        adapter.commands.add(command);

        adapter.getView(0, null, list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A count of 2 or more means the repeating phase has run at least twice.
        assertTrue(Session.runUntil(() -> command.count >= 2));

        adapter.getView(0, null, list).performClick();
        assertTrue(Session.runUntil(() -> adapter.selectedPosition == -1));
        List<String> run = after(session.standIn.requests, "300101");
        // A second tap ends the repeat: the stop item and then the stop items are the last two
        // requests.
        assertEquals(Arrays.asList("300103", "300104"), run.subList(run.size() - 2, run.size()));
        // 300102 appears at two different indices, so it was sent more than once.
        assertTrue(run.lastIndexOf("300102") > run.indexOf("300102"));
    }

    @Test
    public void logTabStartsAndClears() {
        LogTab tab = Robolectric.setupActivity(LogTab.class);
        ListView list = tab.findViewById(R.id.listInfo);
        // Clearing must leave the log list empty, even in a tab started without a session.
        tab.findViewById(R.id.buttonClear).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }
}
