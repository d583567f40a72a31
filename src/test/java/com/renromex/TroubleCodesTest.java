/*
 * Tests the trouble codes tab over a session. setUp gives the standIn two trouble code entries
 * before the session starts. showCodes starts the host with the ECU info tab, waits for None, then
 * shows TCTab and waits for ECU_TC_Read with two rows listed. The tests check the row texts, the
 * tab highlight, the repeated read, the erase path for two vehicles and that reading stops when
 * the tab is left. The last test feeds raw replies straight into GenericProtocol.parseDtcCodes.
 */
package com.renromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Views.ECUInfoTab;
import com.renromex.Views.TCTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import unnamed.BaseProtocol;
import unnamed.ErrorCode;
import unnamed.GenericProtocol;
import unnamed.StateMachine;

@RunWith(RobolectricTestRunner.class)
public class TroubleCodesTest {
    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
        // The rows asserted in the first test are what the app makes of these two entries.
        session.standIn.troubleCodes.add(new int[] {0x01, 0x23, 0x65});
        session.standIn.troubleCodes.add(new int[] {0x41, 0x05, 0x20});
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private TCTab showCodes() throws Exception {
        session.start(ECUInfoTab.class);
        assertTrue(Session.runUntil(() -> session.state() == StateMachine.State.None));
        TCTab tab = session.showTab(TCTab.class);
        assertTrue(Session.runUntil(() -> session.state() == StateMachine.State.ECU_TC_Read && list(tab).getAdapter().getCount() == 2));
        return tab;
    }

    private static ListView list(TCTab tab) {
        return tab.findViewById(R.id.listErrors);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void codesAreListedAndEraseClearsThemForTheEngine() throws Exception {
        TCTab tab = showCodes();
        // the tab shown is highlighted in yellow, the others not
        TextView shown = session.controller.get().getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title);
        TextView other = session.controller.get().getTabWidget().getChildTabViewAt(0).findViewById(android.R.id.title);
        assertEquals(tab.getResources().getColor(R.color.yellow), shown.getCurrentTextColor());
        assertEquals(android.graphics.Color.WHITE, other.getCurrentTextColor());
        ListView list = list(tab);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1.", text(first, R.id.txtIndex));
        assertEquals("P0123-05", text(first, R.id.txtCode));
        assertEquals("Unknown trouble code", text(first, R.id.txtDefinition));
        // getCreatedFromResId shows which drawable resource the state icon was loaded from.
        assertEquals(R.drawable.s_present, Shadows.shadowOf(((ImageView) first.findViewById(R.id.imageState)).getDrawable()).getCreatedFromResId());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("2.", text(second, R.id.txtIndex));
        // The second row has no txtCode view, so its row layout differs from the first row's.
        assertNull(second.findViewById(R.id.txtCode));

        int reads = session.standIn.requests.size();
        // The waiting starts from a snapshot of the request count, so only a 1800FF00 sent after
        // it counts: the tab repeats that read by itself.
        assertTrue(Session.runUntil(() -> session.standIn.requests.lastIndexOf("1800FF00") >= reads));

        tab.findViewById(R.id.buttonErase).performClick();
        assertTrue(Session.runUntil(() -> session.standIn.requests.contains("14FF00")));
        // After the erase the list shrinks to one row, again without a txtCode view.
        assertTrue(Session.runUntil(() -> list.getAdapter().getCount() == 1 && list.getAdapter().getView(0, null, list).findViewById(R.id.txtCode) == null));
        // The request right after 14FF00 is 1800FF00, so a read follows the erase directly.
        assertEquals("1800FF00", session.standIn.requests.get(session.standIn.requests.indexOf("14FF00") + 1));
    }

    @Test
    public void eraseIsRefusedForAnotherEdition() throws Exception {
        // Picking this vehicle before showCodes changes the row that DiagnosticProcedure.vehicle
        // holds when the session starts.
        Session.vehicle("Airbag", "Agila");
        TCTab tab = showCodes();
        tab.findViewById(R.id.buttonErase).performClick();
        assertEquals(tab.getString(R.string.available_in_full_version), ShadowToast.getTextOfLatestToast());
        int reads = session.standIn.requests.size();
        // Reading goes on, with the request count growing by more than two, yet 14FF00 is never
        // sent.
        assertTrue(Session.runUntil(() -> session.standIn.requests.size() > reads + 2));
        assertFalse(session.standIn.requests.contains("14FF00"));
    }

    @Test
    public void leavingTheTabStopsTheReading() throws Exception {
        showCodes();
        session.showTab(ECUInfoTab.class);
        // The first 20 rounds let requests already under way finish. During the next 20 the count
        // must not change.
        Session.pass(20);
        int reads = session.standIn.requests.size();
        Session.pass(20);
        assertEquals(reads, session.standIn.requests.size());
    }

    @Test
    public void parseDtcCodesReadsTheStatusAndIgnoresNegativeOrMalformedReplies() {
        BaseProtocol procedure = new GenericProtocol();
        // startWith sets up the protocol's items, and matches hands the first item a raw reply
        // that ends with the adapter's "\r\r>".
        procedure.startWith(procedure.getInitialItems());
        procedure.items.get(0).matches("88 F1 11 58 02 01 23 65 41 05 40 F3\r\r>".getBytes());
        assertTrue(procedure.parseDtcCodes());
        assertEquals(2, procedure.session.troubleCodes.size());
        assertEquals(ErrorCode.Status.Present, procedure.session.troubleCodes.get(0).status);
        assertEquals("C0105-00", procedure.session.troubleCodes.get(1).code);
        assertEquals(ErrorCode.Status.Intermittent, procedure.session.troubleCodes.get(1).status);

        procedure.items.get(0).matches("83 F1 11 7F 18 12 1E\r\r>".getBytes());
        // The reply the test name calls negative, and NO DATA after it, still return true but
        // leave zero codes. The two codes from the first reply are not kept, so each parse starts
        // from an empty list.
        assertTrue(procedure.parseDtcCodes());
        assertEquals(0, procedure.session.troubleCodes.size());

        procedure.items.get(0).matches("NO DATA\r\r>".getBytes());
        assertTrue(procedure.parseDtcCodes());
        assertEquals(0, procedure.session.troubleCodes.size());

        // A protocol that was never given items returns false.
        assertFalse(new GenericProtocol().parseDtcCodes());
    }
}
