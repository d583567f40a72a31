package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the licensing service's result listener, the binder that LicensingService hands
 * to the service.
 */
public interface LicenseCallback extends IInterface {
    /**
     * There is no onTransact override, so no result from the service is ever dispatched.
     */
    abstract class Stub extends Binder implements LicenseCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
