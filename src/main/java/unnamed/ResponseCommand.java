/*
 * Judges an AT reply only by whether its text contains the expected result's name. It keeps the
 * shared error counter: a match resets it to 0 and each miss adds one. complete is set either way.
 */
package unnamed;

/**
 * An AT command to the adapter itself, answered with the expected text, e.g. "ATE0" with "OK".
 */
public class ResponseCommand extends ObdCommand {
    public final Result expected;

    public ResponseCommand(String command, Result expected) {
        super(command);
        this.expected = expected;
    }

    /**
     * A reply without the expected text counts as unrecognised.
     */
    @Override
    public boolean matches(byte[] reply) {
        complete = true;
        if (new String(reply).contains(expected.name())) {
            errorCount = 0;
            return true;
        }
        errorCount++;
        return false;
    }
}
