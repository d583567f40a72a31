/*
 * Passes the hex text unchanged to ObdCommand as the request.
 */
package unnamed;

/**
 * A KWP2000 request given as hex text, e.g. "3E" or "14FF00".
 */
public class HexCommand extends ObdCommand {
    public HexCommand(String hex) {
        super(hex);
    }
}
