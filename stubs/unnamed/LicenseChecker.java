package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Stand-in for the licensing library's checker: the connection to the licensing service and the
 * queue of pending checks. No licensing server is reachable here; a check that reaches this
 * class is always refused.
 */
public class LicenseChecker implements ServiceConnection {
    public static final SecureRandom RANDOM = new SecureRandom();
    /**
     * The library's "retry" reason, given when the service cannot be reached.
     */
    private static final int RETRY = 0x0123;

    public final Context context;
    public final ServerManagedPolicy policy;
    public final String packageName;
    public final String versionCode;
    public final Queue<LicenseValidator> pendingChecks = new LinkedList<>();
    public final Handler handler;
    public LicensingService service;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
        this.context = context;
        this.policy = policy;
        this.packageName = context.getPackageName();
        String version = "";
        try {
            version = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.versionCode = version;
        HandlerThread thread = new HandlerThread("background thread");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public synchronized void runChecks() {
        LicenseValidator validator;
        // Each pending check is refused on the spot, where the library's checker would send it to
        // the service with a random nonce.
        while ((validator = pendingChecks.poll()) != null) {
            validator.refuse();
        }
    }

    public synchronized void handleServiceConnectionError(LicenseValidator validator) {
        // The refusal comes straight away, without the policy that the library's checker asks
        // before it answers.
        validator.callback.dontAllow(RETRY);
    }

    public synchronized void cleanupService() {
        if (service != null) {
            context.unbindService(this);
            service = null;
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        service = new LicensingService.Stub.Proxy(binder);
        runChecks();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
