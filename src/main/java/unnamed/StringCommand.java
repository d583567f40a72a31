package unnamed;

/**
 * A KWP2000 request given as hex text, e.g. "3E" or "14FF00".
 */
public class StringCommand extends ObdCommand {
    public StringCommand(String hex) {
        super(hex);
    }
}
