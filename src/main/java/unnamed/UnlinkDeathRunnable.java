/*
 * When run, gets the binder from the callback and removes its entry from connection.this$0.c; if
 * an entry was present, that death recipient is unlinked from the binder.
 */
package unnamed;

import android.os.IBinder;

import androidx.media.MediaBrowserServiceCompat;

public class UnlinkDeathRunnable implements Runnable {

    public final MediaBrowserServiceCompat.i connection;
    public final MediaBrowserServiceCompat.j callback;

    public UnlinkDeathRunnable(MediaBrowserServiceCompat.i a_connection, MediaBrowserServiceCompat.j a_callback) {

        connection = a_connection;
        callback = a_callback;
    }

    @Override
    public void run() {
        IBinder binder = ((MediaBrowserServiceCompat.k) callback).a();

        MediaBrowserServiceCompat.a subscriber = connection.this$0.c.remove(binder);
        // Skipped when the binder had no entry.
        if(subscriber != null) {
            binder.unlinkToDeath(subscriber, 0);
        }
    }
}
