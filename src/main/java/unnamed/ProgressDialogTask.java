/*
 * Shows a cancelable progress dialog while an AsyncTask runs. It installs a DialogHandler on the
 * activity so that messages can hide the dialog, change its text or cancel the task. onPreExecute
 * creates the dialog before doInBackground uses it. doInBackground sets the progress once,
 * advances the counter and sleeps 200 ms, and onPostExecute then sets finished. That flag gates
 * the cancel listener and the handler's hide and update cases, so they act only after the
 * background work has returned.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;
import com.renromex.Views.AbstractActivity;

import java.lang.ref.WeakReference;

public class ProgressDialogTask extends AsyncTask {

    public AbstractActivity activity = null;
    public ProgressDialog progressDialog = null;
    public int progress = 0;
    public boolean finished = false;


    public ProgressDialogTask(AbstractActivity activity) {
        super();
        this.activity = activity;
        this.activity.mDialogHandler = new DialogHandler(this);
    }

    @Override
    public Object doInBackground(Object[] objects) {
        try {
            progressDialog.setProgress(progress);
            // The counter wraps at 100: 99 becomes 0.
            progress = (++progress) % 100;

            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }


        return Boolean.TRUE;
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground, which reads progressDialog, so the field is
        // set by then.
        progressDialog = ProgressDialog.show(activity, null, GlobalVariableAssist.appContext.getString(R.string.pw));
        progressDialog.setCancelable(true);
        this.finished = false;
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel dismisses the dialog only once the task has finished, and resets the
                // flag.
                if (ProgressDialogTask.this.finished) {
                    ProgressDialogTask.this.progressDialog.dismiss();
                    ProgressDialogTask.this.finished = false;
                }
            }
        });

        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Object o) {
        Boolean result = (Boolean) o;

        // Only marks the task done; the dialog stays open until the handler hides it or the user
        // cancels it.
        this.finished = true;
        super.onPostExecute(result);
    }

    @Override
    public void onCancelled() {

        this.finished = false;
        // Dismisses without checking finished, unlike the handler and cancel-listener paths.
        progressDialog.dismiss();
        super.onCancelled();
    }


    public static class DialogHandler extends Handler {

        /**
         * A weak reference, so the handler stored on the activity does not keep the task
         * reachable; messages are ignored once it is gone.
         */
        public final WeakReference<ProgressDialogTask> taskRef;

        public DialogHandler(ProgressDialogTask task) {
            this.taskRef = new WeakReference<ProgressDialogTask>(task);
        }

        @Override
        public void handleMessage(Message msg) {
            ProgressDialogTask task = this.taskRef.get();
            if (task != null) {

                switch (msg.what) {
                    case DialogHandler.TASK_HIDE_PROGRESS:
                        if (task.finished) {
                            task.progressDialog.dismiss();
                        }
                        break;
                    // cancel(true) may interrupt the worker; doInBackground catches the
                    // InterruptedException from its sleep.
                    case DialogHandler.TASK_STOP:
                        task.finished = false;
                        task.cancel(true);
                        break;
                    case DialogHandler.TASK_UPDATE_MESSAGE:
                        if (task.finished) {
                            String message = (String) msg.obj;
                            task.progressDialog.setMessage(message);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        private static final int TASK_HIDE_PROGRESS = 42;
        private static final int TASK_UPDATE_MESSAGE = 45;
        private static final int TASK_STOP = 44;


    }


}
