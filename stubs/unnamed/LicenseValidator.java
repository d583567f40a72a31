package unnamed;

/**
 * Stand-in for the licensing library's validator of one licence check. A licence server would
 * refuse, so it only ever reports that access is not allowed.
 */
public class LicenseValidator {
    /**
     * The library's "not licensed" reason.
     */
    public static final int NOT_LICENSED = 0x0231;

    public final LicenseCheckerCallback callback;

    /**
     * Only the callback is kept, and the policy, limiter, nonce and versions are dropped.
     */
    public LicenseValidator(ServerManagedPolicy policy, NullDeviceLimiter limiter,
                            LicenseCheckerCallback callback, int nonce, String packageName,
                            String versionCode) {
        this.callback = callback;
    }

    public void refuse() {
        callback.dontAllow(NOT_LICENSED);
    }
}
