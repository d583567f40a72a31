package unnamed;

/**
 * Stand-in for the licensing library's obfuscator of stored licence responses; no response is
 * ever stored here.
 */
public class AESObfuscator {
    /**
     * The arguments are ignored and no key is derived.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
