/*
 * Forwards every message to MainTabActivity. The activity is held only weakly, so a pending
 * message does not keep a closed activity alive. Once the activity is gone, messages are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.renromex.Main.MainTabActivity;

import java.lang.ref.WeakReference;

/**
 * The controller's handler on MainTabActivity. active is true while the activity may show and
 * close its wait dialog.
 */
public class ProcessingHandler extends Handler {
    public final WeakReference<MainTabActivity> activityRef;
    public boolean active;

    public ProcessingHandler(MainTabActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MainTabActivity activity = activityRef.get();
        if (activity != null) {
            activity.handleMessage(msg);
        }
    }
}
