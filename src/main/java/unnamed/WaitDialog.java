/*
 * Shows a cancelable progress dialog over the activity while an AsyncTask runs, and lets other
 * code change or close that dialog by posting messages to handler. onPreExecute creates the dialog
 * on the UI thread, so any handler message that arrives before execute() has run finds
 * progressDialog null and is dropped. doInBackground returns at once, so the dialog outlives the
 * task and stays up until a 15 or 17 message dismisses it or the user cancels it. DialogHandler
 * holds the task only through a WeakReference, so queued messages do not keep the task and its
 * activity reachable.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The session's wait dialog. Its handler takes 18 (new text), 19 (new title), 15 (close) and 17
 * (stop the task); cancelling the dialog asks the controller to stop (14).
 */
public class WaitDialog extends AsyncTask<Void, Void, Void> {
    public final Activity activity;
    public final Handler uiHandler;
    public final String text;
    /**
     * Built with Handler's no-argument constructor, so it handles messages on the looper of the
     * thread that constructs the WaitDialog, and that thread must have a looper.
     */
    public final Handler handler = new DialogHandler(this);
    public ProgressDialog progressDialog;

    public WaitDialog(Activity activity, Handler uiHandler, String text) {
        this.activity = activity;
        this.uiHandler = uiHandler;
        this.text = text;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, null, text);
        // Cancelable, so the back key closes the dialog and runs the listener below.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ConnectionStateController.getInstance().sendMessage(14);
            }
        });
    }

    @Override
    public Void doInBackground(Void... params) {
        // No work happens here; nothing in this class closes the dialog when the task ends.
        return null;
    }

    public static class DialogHandler extends Handler {
        public final WeakReference<WaitDialog> dialogRef;

        public DialogHandler(WaitDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            WaitDialog dialog = dialogRef.get();
            // Also covers messages that arrive after the task was collected or before onPreExecute
            // ran.
            if (dialog == null || dialog.progressDialog == null) {
                return;
            }
            switch (msg.what) {
                case 18:
                    dialog.progressDialog.setMessage((String) msg.obj);
                    break;
                case 19:
                    dialog.progressDialog.setTitle((String) msg.obj);
                    break;
                case 17:
                    // cancel(true) marks the task cancelled; with no break, 17 then dismisses the
                    // dialog exactly as 15 does.
                    dialog.cancel(true);
                    // fall through
                case 15:
                    dialog.progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
