/*
 * Tests live data on a JVM under Robolectric. The first test decodes single records straight
 * through a DiagnosticProcedure against an Elm327StandIn, with no activity. The others use a fresh
 * Session from setUp, closed in tearDown, call identify() first so the ECU is identified before a
 * live data tab opens, and then check the live data list, its polling while shown and the graph
 * tab's picker, graphs and swipe removal.
 */
package com.renromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Views.ECUInfoTab;
import com.renromex.Views.LiveDataGraphTab;
import com.renromex.Views.LiveDataTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import elm327.Elm327StandIn;
import unnamed.DiagnosticProcedure;
import unnamed.GraphViewHolder;
import unnamed.ProtocolSelector;
import unnamed.StateMachine;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {
    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private void identify() throws Exception {
        session.start(ECUInfoTab.class);
        // The state machine returning to None after the ECU information tab starts is taken as
        // identification being finished.
        assertTrue(Session.runUntil(() -> session.state() == StateMachine.State.None));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordIsDecodedByTheDefinition() {
        Elm327StandIn ecu = new Elm327StandIn();
        ecu.answer("ATE0");
        ecu.answer("ATH1");
        // recordLength sets how many bytes the standIn's 2101 record holds: 20 here, 100 further
        // down.
        ecu.recordLength = 20;
        DiagnosticProcedure definition = new ProtocolSelector().defineEcu();
        assertTrue(definition.prepare());
        definition.startWith(definition.getSecondaryItems());
        // The first item must accept the standIn's reply before configure() decodes it.
        assertTrue(definition.items.get(0).matches(ecu.answer("2101").getBytes()));
        assertTrue(definition.configure());

        // slots 19 and 20 are the record's bytes 16 and 17, high byte first
        double voltage = 0.02037 * (ecu.lastRecord[16] << 8 | ecu.lastRecord[17]);
        // Formatted with the default locale, as the app is expected to format it; for example
        // bytes 2 and 100 give 612, and 0.02037 × 612 = 12.466 shows as "12.5".
        assertEquals(String.format(Locale.getDefault(), "%.1f", voltage), definition.settings.parameters.get(0).toString());
        assertEquals("System Voltage", definition.settings.parameters.get(0).getGroupLabel());
        // the mass air flow starts at slot 23, past this 20-byte record
        assertEquals("N/A", definition.settings.parameters.get(3).toString());

        ecu.recordLength = 100;
        definition.startWith(definition.getSecondaryItems());
        // This time the match result is not asserted; only the decoded idle switch is checked.
        definition.items.get(0).matches(ecu.answer("2101").getBytes());
        definition.configure();
        // the idle switch is bit 0 of slot 63
        String idle = (ecu.lastRecord[60] & 1) != 0 ? "Active" : "Inactive";
        // Slot numbers run three ahead of record indexes: slots 19, 20 and 63 are indexes 16, 17
        // and 60.
        assertEquals(idle, definition.settings.parameters.get(2).toString());
    }

    @Test
    public void liveDataTabShowsTheChangingValuesWhileShown() throws Exception {
        identify();
        LiveDataTab tab = session.showTab(LiveDataTab.class);
        ListView list = tab.findViewById(R.id.listLiveData);
        // Six rows: five parameters plus the notice row.
        assertTrue(Session.runUntil(() -> list.getAdapter().getCount() == 6));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("System Voltage", text(row, R.id.txtName));
        assertEquals("V", text(row, R.id.txtUnit));
        String value = text(row, R.id.txtValue);
        // Waits for row 0's value to change, which shows the tab keeps polling while visible.
        assertTrue(Session.runUntil(() -> !text(list.getAdapter().getView(0, null, list), R.id.txtValue).equals(value)));
        // the last row is the lite edition's notice, a row of its own kind that the list recycles
        // for no parameter
        assertEquals(tab.getString(R.string.available_in_full_version), ((TextView) ((android.view.ViewGroup) list.getAdapter().getView(5, null, list)).getChildAt(0)).getText().toString());
        assertNotEquals(list.getAdapter().getItemViewType(0), list.getAdapter().getItemViewType(5));
        assertEquals(2, list.getAdapter().getViewTypeCount());

        session.showTab(ECUInfoTab.class);
        // The first pass lets requests already under way finish; the second must add no request
        // while the tab is hidden.
        Session.pass(20);
        int reads = session.standIn.requests.size();
        Session.pass(20);
        assertEquals(reads, session.standIn.requests.size());
    }

    @Test
    public void graphIsAddedGrowsAndGoesOnASwipe() throws Exception {
        identify();
        LiveDataGraphTab tab = session.showTab(LiveDataGraphTab.class);
        // Five graphable parameters; the notice row is not one of them.
        assertTrue(Session.runUntil(() -> tab.arrParameter.size() == 5));

        tab.findViewById(R.id.add_parameter_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.getListView().getAdapter().getCount());
        assertEquals("System Voltage", dialog.getListView().getAdapter().getItem(0));
        // Picks the first entry, "System Voltage", which adds one graph.
        dialog.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        RecyclerView recycler = tab.findViewById(R.id.my_recycler_view);
        assertTrue(Session.runUntil(() -> recycler.findViewHolderForAdapterPosition(0) != null));
        GraphViewHolder holder = (GraphViewHolder) recycler.findViewHolderForAdapterPosition(0);
        // The series having reached x = 1 shows the graph has received more than one point.
        assertTrue(Session.runUntil(() -> holder.series.getHighestValueX() >= 1.0));
        assertTrue(holder.graph.getTitle().startsWith("System Voltage: "));

        // A left swipe removes the graph and returns its parameter to the picker, which again
        // lists five.
        tab.mItemTouchCallback.onSwiped(holder, ItemTouchHelper.LEFT);
        assertEquals(0, tab.mDataset.size());
        tab.findViewById(R.id.add_parameter_button).performClick();
        assertEquals(5, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());

        // when the tab goes, its rows stop listening for the refresh
        session.closeTab();
        // "GRAPGH_UPDATE" is the action the graph rows register for; after closing the tab no
        // receiver may remain for it.
        assertTrue(Shadows.shadowOf(tab.getApplication()).getReceiversForIntent(new Intent("GRAPGH_UPDATE")).isEmpty());
    }

    @Test
    public void graphPickerSaysWhenNothingIsLeft() throws Exception {
        identify();
        LiveDataGraphTab tab = session.showTab(LiveDataGraphTab.class);
        assertTrue(Session.runUntil(() -> tab.arrParameter.size() == 5));
        // Each pass takes the first parameter still offered, so five passes use them all.
        for (int i = 0; i < 5; i++) {
            tab.findViewById(R.id.add_parameter_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        }
        tab.findViewById(R.id.add_parameter_button).performClick();
        // With nothing left, the sixth click shows the no_graphs toast instead of a picker and
        // leaves the graphs in place.
        assertEquals(tab.getString(R.string.no_graphs), ShadowToast.getTextOfLatestToast());
        assertNotEquals(0, tab.mDataset.size());
    }
}
