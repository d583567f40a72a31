/*
 * Wraps an IBinder as a window identifier whose equality and hash come from the binder, so two
 * wrappers of one binder match.
 */
package unnamed;

import android.os.IBinder;

public class BinderWrapper implements WindowId {
    public final IBinder binder;

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BinderWrapper &&
                ((BinderWrapper) obj).binder.equals(binder);
    }

    @Override
    public int hashCode() {
        return binder.hashCode();
    }
}
