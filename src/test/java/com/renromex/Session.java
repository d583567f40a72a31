/*
 * Sets up a Wi-Fi diagnostic session against Elm327StandIn for the tests. The constructor resets
 * the app's statics, opens the standIn's server socket and writes its loopback address and real
 * port into the "communication" prefs, with Bluetooth off. start drives MainTabActivity through
 * its lifecycle, optionally building a first tab between create and start. showTab and closeTab
 * keep one current tab controller, in place of the tab host's own handling. runUntil and pass
 * advance the main looper's clock while the connection and standIn threads run in real time. close
 * ends the tab, the host, the connection and then the server.
 */
package com.renromex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.ScanMyOpelLite.Main.R;

import com.renromex.Main.MainTabActivity;
import com.renromex.Views.AbstractActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import elm327.Elm327StandIn;
import unnamed.DataOwnerInfo;
import unnamed.AppLog;
import unnamed.AppState;
import unnamed.ObdCommand;
import unnamed.ConnectionStateController;
import unnamed.DataStore;
import unnamed.DiagnosticProcedure;
import unnamed.OwnerTracker;
import unnamed.StateMachine;
import unnamed.VehicleDatabase;
import unnamed.VehicleEntry;

/**
 * A diagnostic session of the app against the ELM327 stand-in, for the tests: the app's shared
 * state is new, the stand-in listens on a loopback port and the Wi-Fi settings point at it.
 */
public class Session {
    /**
     * Public so tests can choose the standIn's replies and read the requests it received.
     */
    public final Elm327StandIn standIn = new Elm327StandIn();
    public final ServerSocket server;
    /**
     * Public so tests can reach the host's tab widget. It stays null until start.
     */
    public ActivityController<MainTabActivity> controller;
    /**
     * Only the newest tab is held here, and closeTab ends only that one.
     */
    private ActivityController<? extends Activity> tab;

    public Session() throws IOException {
        // reset must run first: vehicle below searches VehicleDatabase.instance, which reset
        // replaces.
        reset();
        // The port goes into the prefs as read back with getLocalPort, not as the 0 passed to
        // listen.
        server = standIn.listen(0);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        prefs().edit().putBoolean("bluetooth", false).putString("wiFiIp", "127.0.0.1")
                .putString("wiFiPort", String.valueOf(server.getLocalPort())).commit();
        vehicle("Engine", "Astra-G 2.0 DTI");
    }

    /**
     * The app's state as on a new start.
     */
    public static void reset() {
        // These six singletons are nulled, while the two below get new objects, so later code
        // finds a fresh database and store rather than null.
        AppState.instance = null;
        AppLog.instance = null;
        DataOwnerInfo.instance = null;
        StateMachine.instance = null;
        OwnerTracker.instance = null;
        ConnectionStateController.instance = null;
        VehicleDatabase.instance = new VehicleDatabase();
        DataStore.instance = new DataStore();
        // Set back to 0 so errors counted in one test do not carry into the next.
        ObdCommand.errorCount = 0;
        AbstractActivity.firstRun = true;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("communication", 0);
    }

    /**
     * Selects the database row with this family and label.
     */
    public static VehicleEntry vehicle(String family, String label) {
        // A linear search in which the first row matching both family and label wins and becomes
        // DiagnosticProcedure.vehicle. With no match the label is thrown, so a misspelt name fails
        // the test at once.
        for (VehicleEntry entry : VehicleDatabase.instance.entries) {
            if (entry.family.equals(family) && entry.label.equals(label)) {
                DiagnosticProcedure.vehicle = entry;
                return entry;
            }
        }
        throw new IllegalArgumentException(label);
    }

    public MainTabActivity start() {
        return start(null);
    }

    /**
     * Starts the session screen; its first tab, if given, starts during its creation, as the tab
     * host does.
     */
    public MainTabActivity start(Class<? extends Activity> firstTab) {
        // Only create runs here. The first tab is built before start, postCreate and resume,
        // matching the order in which the host creates it.
        controller = Robolectric.buildActivity(MainTabActivity.class).create();
        if (firstTab != null) {
            showTab(firstTab);
        }
        controller.start().postCreate(null).resume().visible();
        // Robolectric's tab host puts the tab indicators on itself: they go to the tab widget
        // here, as the real one does.
        TabHost host = controller.get().getTabHost();
        // The order of these labels fixes the tab widget's child indices: getChildTabViewAt(0) is
        // the ECU info tab and 1 is the trouble codes tab, as the other tests expect. Each spec is
        // found by its label string used as the tag.
        for (int label : new int[] {R.string.ecuinfotab, R.string.tctab, R.string.livedatatab, R.string.livedatagraphtab, R.string.title_activity_test_commands}) {
            View indicator = Shadows.shadowOf(Shadows.shadowOf(host).getSpecByTag(controller.get().getString(label))).getIndicatorAsView();
            ((ViewGroup) indicator.getParent()).removeView(indicator);
            host.getTabWidget().addView(indicator);
        }
        return controller.get();
    }

    /**
     * Lets the app run, its clock going on, until the condition holds; false after ten seconds.
     */
    public static boolean runUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds move the looper clock by 50 ms each, 25 s in total. The 20 ms sleeps add up
        // to the ten real seconds, the time the connection and standIn threads get. The call after
        // the loop gives one last check.
        for (int i = 0; i < 500; i++) {
            if (condition.call()) {
                return true;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.call();
    }

    /**
     * Lets the app run for the given number of steps of runUntil.
     */
    public static void pass(int steps) throws Exception {
        // A one-element array, because a lambda cannot change a captured local. The condition
        // first holds on call steps+1, so pass(10) runs exactly 10 rounds: 500 ms of looper time
        // and about 200 ms of sleep.
        int[] count = {0};
        runUntil(() -> ++count[0] > steps);
    }

    public StateMachine.State state() {
        return StateMachine.getInstance().currentState;
    }

    public Activity tab() {
        return tab.get();
    }

    /**
     * Ends the shown tab, as when the session screen goes.
     */
    public void closeTab() {
        // Skipped when no tab was shown or the tab has already been destroyed, so close can follow
        // an explicit closeTab.
        if (tab != null && !tab.get().isDestroyed()) {
            tab.pause().stop().destroy();
        }
    }

    /**
     * Shows the tab, as MainTabActivity's tab host does: the shown one pauses, the new one
     * starts.
     */
    public <T extends Activity> T showTab(Class<T> type) {
        // The old tab is only paused and its controller is replaced, so it is never stopped or
        // destroyed here.
        if (tab != null) {
            tab.pause();
        }
        ActivityController<T> next = Robolectric.buildActivity(type).setup();
        tab = next;
        return next.get();
    }

    public void close() throws IOException {
        closeTab();
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // The connection is null if it failed or the session already dropped it. Otherwise it is
        // stopped before the server closes under it.
        if (AppState.getInstance().connection != null) {
            AppState.getInstance().connection.stop();
        }
        server.close();
    }
}
