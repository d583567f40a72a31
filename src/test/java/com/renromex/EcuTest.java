/*
 * Tests ECU identification on a JVM under Robolectric. Each identification test builds a Session,
 * which drives the app against its standIn and records the requests sent to it, selects a vehicle,
 * opens the ECU information tab and checks the rows and the title line; close() sits in a finally
 * block so the session ends even when an assertion fails. A further test runs every row of
 * VehicleDatabase through ProtocolSelector, checking that each row gets a distinct definition that
 * can be prepared twice without duplicating its parameters, and that unlisted ECUs get the Generic
 * definition or none.
 */
package com.renromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Main.MainTabActivity;
import com.renromex.Views.ECUInfoTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.DiagnosticProcedure;
import unnamed.Edition;
import unnamed.ProtocolSelector;
import unnamed.StateMachine;
import unnamed.VehicleDatabase;
import unnamed.VehicleEntry;
import unnamed.VehicleEntry.EcuType;
import unnamed.VehicleEntry.Link;

@RunWith(RobolectricTestRunner.class)
public class EcuTest {

    /**
     * Renders each adapter row with getView and joins name and value as "name: value", so the
     * comparison checks row order as well as content.
     */
    private static List<String> rows(ECUInfoTab tab) {
        ListView list = tab.findViewById(R.id.listInfo);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.txtName)).getText() + ": " + ((TextView) row.findViewById(R.id.txtValue)).getText());
        }
        return rows;
    }

    /**
     * Session.vehicle picks the database row by family and label before the activity starts.
     */
    private static void identify(String family, String label, String definition) throws Exception {
        Session session = new Session();
        try {
            Session.vehicle(family, label);
            MainTabActivity activity = session.start(ECUInfoTab.class);
            ECUInfoTab tab = (ECUInfoTab) session.tab();
            // Wraps the wait in assertTrue, so a list that stays empty fails the test.
            assertTrue(Session.runUntil(() -> ((ListView) tab.findViewById(R.id.listInfo)).getAdapter().getCount() > 0));
            assertEquals(List.of("Hardware number: HW-0815", "Software number: SW-4711", "System name: KWP ECU"), rows(tab));
            // Expected title: a leading space, then label, definition name and system name joined
            // by " - ", for example " Agila - SRS Agila - KWP ECU".
            assertEquals(" " + label + " - " + definition + " - KWP ECU", ((TextView) activity.findViewById(R.id.textInfo)).getText().toString());
        } finally {
            session.close();
        }
    }

    @Test
    public void identificationShownForAnEngineEcu() throws Exception {
        identify("Engine", "Vectra-C 2.2 DTI", "EDC15M");
    }

    @Test
    public void identificationShownForAnAirbagModule() throws Exception {
        identify("Airbag", "Agila", "SRS Agila");
    }

    @Test
    public void identificationShownForABodyModule() throws Exception {
        identify("Body", "Astra-H", "BCM with ATWS");
    }

    @Test
    public void identificationShownForTheSteering() throws Exception {
        identify("Power steering", "Astra-H", "EPS");
    }

    @Test
    public void ecuWithoutIdentificationEndsTheSession() throws Exception {
        Session session = new Session();
        try {
            // With no system name in the standIn's answer, identification is expected to fail: a
            // toast, the connection dropped, the "82" request sent and the "1800FF00" request
            // never sent.
            session.standIn.systemName = null;
            MainTabActivity activity = session.start();
            assertTrue(Session.runUntil(() -> activity.getString(R.string.id_parsing_failed).equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(Session.runUntil(() -> AppState.getInstance().connection == null));
            assertTrue(session.standIn.requests.contains("82"));
            // Passing "read" instead of a boolean makes a failure report say what was unexpectedly
            // requested.
            assertNull(session.standIn.requests.contains("1800FF00") ? "read" : null);
        } finally {
            session.close();
        }
    }

    @Test
    public void everyVehicleRowGetsItsOwnDefinitionAndUnlistedEcusTheGenericOne() {
        // Clears shared static state, since this test builds no Session.
        Session.reset();
        List<String> names = new ArrayList<>();
        for (VehicleEntry entry : VehicleDatabase.instance.entries) {
            DiagnosticProcedure.vehicle = entry;
            DiagnosticProcedure definition = new ProtocolSelector().defineEcu();
            // entry.label is the failure message, naming the row whose definition came out as
            // Generic.
            assertNotEquals(entry.label, "Generic", definition.getName());
            assertTrue(definition.prepare());
            // a procedure started again lists each parameter once
            int parameters = definition.settings.parameters.size();
            assertTrue(definition.prepare());
            // The second prepare must leave exactly as many parameters as the first, or the test
            // names the row.
            assertEquals(entry.label, parameters, definition.settings.parameters.size());
            names.add(definition.getClass().getSimpleName());
        }
        // Equal counts mean no two rows were given the same definition class.
        assertEquals(names.size(), names.stream().distinct().count());

        // An Engine ECU of type Ecu14 outside the database falls back to the Generic definition,
        // while the Comfort link gets no definition at all.
        DiagnosticProcedure.vehicle = new VehicleEntry(2005, unnamed.CarModel.Astra_H, "Engine", "Astra-H", Edition.Engine, Link.Engine, EcuType.Ecu14);
        assertEquals("Generic", new ProtocolSelector().defineEcu().getName());
        DiagnosticProcedure.vehicle = new VehicleEntry(2005, unnamed.CarModel.Astra_H, "Comfort", "Astra-H", Edition.Body, Link.Comfort, EcuType.Ecu14);
        assertNull(new ProtocolSelector().defineEcu());
    }
}
