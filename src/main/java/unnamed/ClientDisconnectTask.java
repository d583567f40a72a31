/*
 * Runnable that drops one client from the media browser service. It finds the client's connection
 * record by the binder of its callbacks and removes the record from the service's connection map.
 * It then unlinks the record as the death recipient of that binder, so the record gets no later
 * binder-death callback.
 */
package unnamed;

import android.os.IBinder;

import androidx.media.MediaBrowserServiceCompat;

/** class used to remove a service client when it disconnects. */
public class ClientDisconnectTask implements Runnable {
    public final MediaBrowserServiceCompat.ServiceBinderImpl serviceImpl;
    public final MediaBrowserServiceCompat.ServiceCallbacks clientCallbacks;

    public ClientDisconnectTask(MediaBrowserServiceCompat.ServiceBinderImpl serviceImpl, MediaBrowserServiceCompat.ServiceCallbacks clientCallbacks) {
        this.serviceImpl = serviceImpl;
        this.clientCallbacks = clientCallbacks;
    }

    @Override
    public void run() {
        IBinder b = ((MediaBrowserServiceCompat.ServiceCallbacksCompat) clientCallbacks).asBinder();
        MediaBrowserServiceCompat.ConnectionRecord old =
            serviceImpl.this$0.mConnections.remove(b);
        // Null means no record was stored for this binder, so there is nothing to unlink.
        if (old != null) {
            ((MediaBrowserServiceCompat.ServiceCallbacksCompat) old.callbacks).asBinder().unlinkToDeath(old, 0);
        }
    }
}
