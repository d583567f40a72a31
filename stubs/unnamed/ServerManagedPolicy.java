package unnamed;

import android.content.Context;

/**
 * Stand-in for the licensing library's policy. No licensing server answers here, so no licensed
 * response is ever stored and access is never allowed.
 */
public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }

    public boolean allowAccess() {
        return false;
    }
}
