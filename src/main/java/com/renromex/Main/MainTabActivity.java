/*
 * Builds the main screen as a tab host with five tabs, each running its own activity, and links it
 * to a ConnectionStateController that does the background work. onCreate sets up logging, the
 * ProcessingHandler and the tab indicators, and registers a TabHandler with DataOwnerInfo.
 * onPostCreate then marks the handler active, schedules a ProcessingTask and moves the adapter
 * state machine to Adapter_Test. From then on, numeric message codes drive the screen:
 * handleMessage shows errors, runs or closes the wait dialog and finishes the activity, while
 * TabHandler highlights, enables or disables tabs.
 */
package com.renromex.Main;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;
import com.renromex.Views.AbstractActivity;
import com.renromex.Views.ECUInfoTab;
import com.renromex.Views.LiveDataGraphTab;
import com.renromex.Views.LiveDataTab;
import com.renromex.Views.TCTab;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.DataOwnerInfo;
import unnamed.AppLog;
import unnamed.AppState;
import unnamed.ObdCommand;
import unnamed.ConfigStore;
import unnamed.ConnectionStateController;
import unnamed.DebugLog;
import unnamed.ProcessingHandler;
import unnamed.ProcessingTask;
import unnamed.StateMachine;
import unnamed.UiUtils;
import unnamed.WaitDialog;

public class MainTabActivity extends TabActivity {
    public ProcessingHandler mFromProcessing;
    /**
     * Initializing this field also sets the static ConnectionStateController.instance, so that
     * static points at the controller of the most recently created activity.
     */
    private final ConnectionStateController mProcessing = ConnectionStateController.instance = new ConnectionStateController();
    /**
     * This list and arrTabStateTexts are filled together, one entry per tab in the order the tabs
     * are added, so index i in both belongs to the i-th tab.
     */
    private final ArrayList<ImageView> arrTabStateImages = new ArrayList<>();
    private final ArrayList<TextView> arrTabStateTexts = new ArrayList<>();
    private final String LOG_TAG = "myLogs: " + this.getClass().getSimpleName();
    private WaitDialog dlgWait = null;
    private final DataOwnerInfo dataOwnerInfo = DataOwnerInfo.getInstance();
    private String m_txtWait;
    private TextView textInfo;
    private AppLog mLog = null;

    /**
     * Inflates a custom indicator with its label and appends its title and icon views to the two
     * state lists; the order of calls decides each tab's index there.
     */
    private View createIndicatorView(ViewGroup parentViewGroup, String tabLabel) {
        // Crea una vista para que se use como indicador de pestaña
        View tabIndicator = getLayoutInflater().inflate(R.layout.layout_tab_indicator, parentViewGroup, false);
        TextView tvLabel = tabIndicator.findViewById(android.R.id.title);
        tvLabel.setText(tabLabel);
        arrTabStateTexts.add(tabIndicator.findViewById(android.R.id.title));
        arrTabStateImages.add(tabIndicator.findViewById(android.R.id.icon));
        return tabIndicator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logMessage("Begin App : MainTabActivity", "onCreate");
        AbstractActivity.firstRun = true;
        super.onCreate(savedInstanceState);
        AppLog.trace(getLocalClassName());

        mLog = AppLog.getInstance();
        mLog.init(this.getApplicationContext());

        if (mLog != null) {
            if (mLog.fileLogger != null) {
                mLog.fileLogger.prefix = "MainTabActivity";
            }
            mLog.begin("Create");
        }

        AppLog.trace(getLocalClassName());

        // The handler starts inactive; onPostCreate turns it on, onDestroy turns it off, and
        // closeDialog checks the flag.
        mFromProcessing = new ProcessingHandler(this);
        mFromProcessing.active = false;

        setContentView(R.layout.main_tab_activity);
        AppLog.trace(getLocalClassName());
        try {
            // Falls back to the literal text if the global context lookup throws.
            m_txtWait = GlobalVariableAssist.appContext.getString(R.string.pw);
        } catch (Exception e) {
            m_txtWait = "Please wait...";
        }

        AppLog.trace(getLocalClassName());

        DebugLog.instance = new DebugLog();
        ObdCommand.configStore = new ConfigStore();

        AppLog.trace(getLocalClassName());
        setTitleColor(getResources().getColor(R.color.yellow));

        // The controller reports back to this screen through this handler.
        mProcessing.uiHandler = mFromProcessing;
        // A weak reference, so DataOwnerInfo holding this handler does not keep a destroyed
        // activity alive.
        dataOwnerInfo.tabHandler = new TabHandler(this);

        AppLog.trace(getLocalClassName());
        textInfo = findViewById(R.id.textInfo);

        AppLog.trace(getLocalClassName());
        // Obtener TabHost
        TabHost thMain = getTabHost();
        TabHost.TabSpec tabSpecification;

        AppLog.trace(getLocalClassName());
        // Pestaña ECUInfo
        String strTabName = getResources().getString(R.string.ecuinfotab);
        tabSpecification = thMain.newTabSpec(strTabName);
        tabSpecification.setIndicator(createIndicatorView(thMain.getTabWidget(), strTabName));
        tabSpecification.setContent(new Intent(this, ECUInfoTab.class));
        thMain.addTab(tabSpecification);

        AppLog.trace(getLocalClassName());
        // Pestaña TC
        strTabName = getResources().getString(R.string.tctab);
        tabSpecification = thMain.newTabSpec(strTabName);
        tabSpecification.setIndicator(createIndicatorView(thMain.getTabWidget(), strTabName));
        tabSpecification.setContent(new Intent(this, TCTab.class));
        thMain.addTab(tabSpecification);

        AppLog.trace(getLocalClassName());
        // Pestaña Live Data
        strTabName = getResources().getString(R.string.livedatatab);
        tabSpecification = thMain.newTabSpec(strTabName);
        tabSpecification.setIndicator(createIndicatorView(thMain.getTabWidget(), strTabName));
        tabSpecification.setContent(new Intent(this, LiveDataTab.class));
        thMain.addTab(tabSpecification);

        AppLog.trace(getLocalClassName());
        // Pestaña Live Data Graph
        strTabName = getResources().getString(R.string.livedatagraphtab);
        tabSpecification = thMain.newTabSpec(strTabName);
        tabSpecification.setIndicator(createIndicatorView(thMain.getTabWidget(), strTabName));
        tabSpecification.setContent(new Intent(this, LiveDataGraphTab.class));
        thMain.addTab(tabSpecification);

        AppLog.trace(getLocalClassName());
        // Pestaña Test Commands
        strTabName = getResources().getString(R.string.title_activity_test_commands);
        tabSpecification = thMain.newTabSpec(strTabName);
        tabSpecification.setIndicator(createIndicatorView(thMain.getTabWidget(), strTabName));
        tabSpecification.setContent(new Intent(this, TestCommandsActivity.class));
        thMain.addTab(tabSpecification);

        AppLog.trace(getLocalClassName());
        AppLog.trace(getLocalClassName());
        mLog.end("Create");
    }

    private void disableTabs() {
        // Deshabilitar Tabs
        getTabWidget().getChildTabViewAt(0).setEnabled(false);
        getTabWidget().getChildTabViewAt(1).setEnabled(false);
        getTabWidget().getChildTabViewAt(3).setEnabled(false);
    }

    private void enableTabs() {
        // Habilitar Tabs
        getTabWidget().getChildTabViewAt(0).setEnabled(true);
        getTabWidget().getChildTabViewAt(1).setEnabled(true);
        getTabWidget().getChildTabViewAt(3).setEnabled(true);
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        AppLog.trace(getLocalClassName());
        super.onPostCreate(savedInstanceState);

        // Set before processing starts, so that dialog-close messages from the controller are not
        // ignored.
        mFromProcessing.active = true;

        // Arrancar el procesamiento con la prueba del adaptador
        try {
            mProcessing.activity = this;
            // The task runs after startDelay on this thread's looper, so the message, wait text,
            // timeout and state change below are all in place before it runs. Any exception is
            // only printed, which leaves the screen without processing.
            new Handler().postDelayed(new ProcessingTask(mProcessing), mProcessing.startDelay);
            mProcessing.sendMessage(5);
            mProcessing.showWaitMessage(GlobalVariableAssist.appContext.getString(R.string.pwwc));
            mProcessing.currentTimeout = mProcessing.defaultTimeout;
            StateMachine stateMachine = mProcessing.adapterState;
            // Keeps the earlier state as previousState before switching to Adapter_Test.
            stateMachine.previousState = stateMachine.currentState;
            stateMachine.currentState = StateMachine.State.Adapter_Test;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.trace(getLocalClassName());
    }

    private void dropTabSelection() {
        AppLog.trace(getLocalClassName());
        //Quitar background amarillo de todos los tabs
        for (ImageView tabStateImageView : arrTabStateImages) {
            tabStateImageView.setBackgroundColor(getResources().getColor(R.color.action_bar_background));
        }
        //Quitar color de los textos de todos los tabs
        for (TextView tabStateTextView : arrTabStateTexts) {
            tabStateTextView.setTextColor(Color.WHITE);
        }
        AppLog.trace(getLocalClassName());
    }

    private void changeTabSelection() {
        AppLog.trace(getLocalClassName());
        // The enum's ordinal is used as the tab index, so the enum order must match the tab order;
        // for example, ordinal 2 highlights the live data tab. An ordinal of 5 or more would go
        // past the five-entry lists.
        int tabIndex = dataOwnerInfo.currentType.ordinal();
        dropTabSelection();
        //Dar background y color amarillo al tab actual
        arrTabStateImages.get(tabIndex).setBackgroundColor(getResources().getColor(R.color.yellow));
        arrTabStateTexts.get(tabIndex).setTextColor(getResources().getColor(R.color.yellow));
        AppLog.trace(getLocalClassName());
    }

    private void runDialog() {
        AppLog.trace(getLocalClassName());

        // A new dialog is made each time, and the field keeps only the latest one.
        dlgWait = new WaitDialog(this, mFromProcessing, m_txtWait);
        dlgWait.execute();
    }

    private void showDialogText(String strText) {
        // Before message 16 has opened a dialog, text updates are dropped.
        if (dlgWait == null) {
            return;
        }
        dlgWait.handler.obtainMessage(18, strText).sendToTarget();
    }

    private void showDialogTitle(String strText) {
        if (dlgWait == null) {
            return;
        }
        dlgWait.handler.obtainMessage(19, strText).sendToTarget();
    }

    private void closeDialog() {
        // Sends 15 then 17 to the dialog, but only while the activity's handler is active, so
        // nothing is sent after onDestroy.
        if ((dlgWait != null) && (mFromProcessing.active == true)) {
            dlgWait.handler.obtainMessage(15).sendToTarget();
            dlgWait.handler.obtainMessage(17).sendToTarget();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first, so any message that arrives during teardown no longer reaches the dialog.
        mFromProcessing.active = false;
        AppLog.trace(getLocalClassName());
        super.onDestroy();

        AppState instance = AppState.getInstance();
        if (instance.debugLogger != null) {
            // The debug logger lives in the shared AppState; it is stopped and released along with
            // this screen.
            instance.debugLogger.stop();
            instance.debugLogger = null;
        }

        if (dlgWait != null) {
            // Cancelling with true allows the running dialog task to be interrupted before the
            // reference is dropped.
            dlgWait.cancel(true);
        }
        dlgWait = null;
    }


    @Override
    public void onPause() {
        super.onPause();
        AppLog.trace(getLocalClassName());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Tab messages from TabHandler: 38 highlights the current tab, 47 enables tabs and 46 disables
     * them; other codes are ignored.
     */
    private void handleMainTabMessage(Message msg) {
        switch (msg.what) {
            case 38:
                AppLog.trace(getLocalClassName());
                changeTabSelection();
                break;
            case 47:
                AppLog.trace(getLocalClassName());
                enableTabs();
                break;
            case 46:
                AppLog.trace(getLocalClassName());
                disableTabs();
                break;
            default:
                break;
        }
    }

    /**
     * Codes 14, 7 and 8 close the dialog and finish the screen; 16 opens the wait dialog unless
     * the screen is finishing; 18 and 19 pass text on to it; 26 and 39 report text. Unknown codes
     * and null messages do nothing.
     */
    public void handleMessage(Message msg) {
        if (msg == null) return;
        switch (msg.what) {
            case 26:
                AppLog.logMessage(getLocalClassName(), "Error - " + msg.obj);
                // Codes 26, 18, 19 and 39 cast msg.obj to String, so senders must attach a String
                // or the cast throws.
                mLog.logError((String) msg.obj);
                UiUtils.showMessage(MainTabActivity.this, (String) msg.obj);
                break;
            case 14:
                AppLog.logMessage(getLocalClassName(), "API was stoppped by user");
                UiUtils.showMessage(MainTabActivity.this, getResources().getString(R.string.user_stopped_operation));
                closeDialog();
                finish();
                break;
            case 16:
                AppLog.trace(getLocalClassName());
                if (!isFinishing()) {
                    runDialog();
                }
                break;
            case 18:
                AppLog.logMessage(getLocalClassName(), (String) msg.obj);
                showDialogText((String) msg.obj);
                break;
            case 19:
                AppLog.logMessage(getLocalClassName(), (String) msg.obj);
                showDialogTitle((String) msg.obj);
                break;
            case 15:
                AppLog.trace(getLocalClassName());
                closeDialog();
                break;
            case 7:
                UiUtils.showMessage(MainTabActivity.this, getResources().getString(R.string.connection_failed));
                closeDialog();
                finish();
                break;
            case 8:
                AppLog.logMessage(getLocalClassName(), "Connection Lost");
                closeDialog();
                finish();
                break;
            case 39:
                AppLog.logMessage(getLocalClassName(), (String) msg.obj);
                textInfo.setText((String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Being static, this handler holds no hidden link to the activity; once the activity is
     * collected, its messages are dropped.
     */
    public static class TabHandler extends Handler {
        public final WeakReference<MainTabActivity> activityRef;

        public TabHandler(MainTabActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainTabActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMainTabMessage(msg);
            }
        }
    }
}
