/*
 * Client side of a binder interface for a licence check. Proxy wraps a remote IBinder and turns a
 * checkLicense call into a single one-way transaction carrying a nonce, a package name and a
 * callback binder, through which the answer comes back.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LicensingService extends IInterface {
    public void checkLicense(long nonce, String packageName, LicenseCallback callback)
            throws RemoteException;

    abstract class Stub extends Binder implements LicensingService {
        public static final int TRANSACTION_NONE = 0;

        public static class Proxy implements LicensingService {
            public IBinder remote;

            public Proxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void checkLicense(long nonce, String packageName, LicenseCallback callback) throws RemoteException {
                // The parcel is pooled and is recycled in the finally block even if writing or
                // transact throws.
                Parcel data = Parcel.obtain();
                try {
                    // The interface token lets the receiving side reject a parcel meant for
                    // another interface; the fields after it must be written in the order the
                    // receiver reads them.
                    data.writeInterfaceToken("com.android.vending.licensing.ILicensingService");
                    data.writeLong(nonce);
                    data.writeString(packageName);
                    // The callback must be a LicenseCallback.Stub, so that it can be sent as a
                    // binder; any other implementation throws ClassCastException here.
                    data.writeStrongBinder(((LicenseCallback.Stub) callback));
                    // FLAG_ONEWAY with a null reply parcel means this call returns without
                    // waiting, and results arrive only through the callback.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

    }
}
