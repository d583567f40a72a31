package unnamed;

/**
 * Stand-in for the licensing library's result callback.
 */
public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
