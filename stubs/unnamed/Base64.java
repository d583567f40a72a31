package unnamed;

/**
 * Stand-in for the licensing library's Base64 decoder. It decodes nothing: every call throws, so
 * the licence check never reaches a licensing service and never grants access.
 */
public class Base64 {
    public static byte[] decode(String text) throws DecodeException {
        throw new DecodeException("no decoder in this build");
    }
}
