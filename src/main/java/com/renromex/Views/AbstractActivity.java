package com.renromex.Views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import unnamed.DataOwnerInfo;
import unnamed.AppState;
import unnamed.ConnectionStateController;
import unnamed.AppLog;
import unnamed.ProgressDialogTask;

/**
 * Base for the tabs. It registers the subclass's handler under its TabType on create and on every
 * resume, keeps the screen on, and calls stop() on pause and on destroy. Subclasses must set mLog
 * before calling super.onCreate.
 */
public abstract class AbstractActivity extends Activity {

    public AppState mBT;
    public final DataOwnerInfo dataOwnerInfo;
    public final ConnectionStateController mProcessing;
    public AppLog mLog = null;




    public boolean mActivateInitBegins = true;
    public Handler mDialogHandler = null;


    public int mSelected = -1;
    /**
     * Static, so one flag is shared by every subclass. ECUInfoTab clears it on its first data
     * update, and only after that does onResume run the progress dialog.
     */
    public static boolean firstRun = true;

    /**
     * This method creates the Handler that receives the messages sent to the extending AbstractActivity.
     * @return A Handler to handle activity callbacks.
     */
    public abstract Handler createHandler();

    /**
     * This method returns the TabType assigned to the extending activity.
     * @return A TabType of the extending activity.
     */
    public abstract DataOwnerInfo.TabType getType();

    /**
     * This method is called when the activity resumes.
     */
    public abstract void start();

    /**
     * This method is called when the activity pauses or is destroyed.
     */
    public abstract void stop();

    /**
     * This method asks the progress dialog to close.
     */
    public void closeDialog() {
        AppLog.trace(getLocalClassName());
        if(mDialogHandler != null) {
            mDialogHandler.obtainMessage(42).sendToTarget();
        }
    }

    /**
     * Shows the progress dialog.
     */
    private void runDialog() {
        ProgressDialogTask task;
        AppLog.trace(getLocalClassName());
        task = new ProgressDialogTask(this);
        task.execute();
    }

    /**
     * The end-user clicked the back button, send a message to the connection handler.
     */
    @Override
    public void onBackPressed() {
        AppLog.trace(getLocalClassName());
        mProcessing.sendMessage(36);
    }

    /**
     * The singletons are fetched in the constructor so they exist before onCreate calls getType
     * and createHandler.
     */
    protected AbstractActivity() {
        mBT = AppState.getInstance();
        dataOwnerInfo = DataOwnerInfo.getInstance();
        mProcessing = ConnectionStateController.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logMessage("Begin App : AbstractActivity", "onCreate");
        super.onCreate(savedInstanceState);
        AppLog.trace(getLocalClassName());

        dataOwnerInfo.register(getType(), createHandler());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // screen won't turn off
        if (mLog.fileLogger != null) {
            mLog.fileLogger.log("Abstract Activity created");
        }
        AppLog.trace(getLocalClassName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.trace(getLocalClassName());
        // stop() also runs on pause, so a pause followed by destroy calls it twice;
        // implementations must tolerate repeats.
        this.stop();
        if (mLog.fileLogger != null) {
            mLog.fileLogger.log("Abstract Activity destroyed");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.trace(getLocalClassName());
        this.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.trace(getLocalClassName());
        // A fresh handler instance is registered on every resume, not only in onCreate.
        dataOwnerInfo.register(getType(), createHandler());
        DataOwnerInfo.TabType type = getType();
        dataOwnerInfo.previousType = dataOwnerInfo.currentType;
        dataOwnerInfo.currentType = type;
        // The session screen, when it hosts the tabs, highlights the one shown.
        if (dataOwnerInfo.tabHandler != null) {
            dataOwnerInfo.tabHandler.obtainMessage(38).sendToTarget();
        }
        mProcessing.sendMessage(31);
        // Set before start() so the subclass may clear it there. The dialog runs only if start()
        // left it true and firstRun is false.
        mActivateInitBegins = true;
        start();
        if (!firstRun && mActivateInitBegins) {
            AppLog.trace(getLocalClassName());
            runDialog();
        }
        AppLog.trace(getLocalClassName());
    }
}
