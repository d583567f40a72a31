/*
 * Skips the service id check, so the result is only whether a frame was parsed.
 */
package unnamed;

/**
 * A request whose reply is kept for ReadinessCheck: any whole frame is accepted here, negative
 * replies included, and ReadinessCheck judges the content.
 */
public class ResponseParser extends ObdCommand {
    public ResponseParser(String key) {
        super(key);
    }

    @Override
    public boolean matches(byte[] reply) {
        return parse(reply);
    }
}
