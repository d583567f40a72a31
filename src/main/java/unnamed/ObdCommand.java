/*
 * Sends a request key to the adapter and checks its reply. execute() writes the key. parse() keeps
 * only the hex tokens and passes them, with an end marker, to the BlockParser. matches() compares
 * the parsed block flag with the expected reply id. Every parse sets complete and reset() clears
 * it. errorCount and configStore are static, so all commands share them.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One request to the ELM327 adapter and the check of its reply. The key is the request text,
 * e.g. "1A80"; a KWP2000 reply is accepted when its service id is the request's plus 0x40.
 */
public class ObdCommand {
    public enum Result {
        OK
    }

    /**
     * Replies the adapter did not recognise, one after another; the adapter test fails once
     * there are more than AppConstants.maxAdapterErrors.
     */
    public static int errorCount;
    public static ConfigStore configStore;

    public String key;
    /**
     * Retries of this request.
     */
    public int count;
    public boolean optional;
    /**
     * True once a whole reply frame has been parsed, whether it matched or not.
     */
    public boolean complete;
    public BlockParser parser = new BlockParser();

    public ObdCommand(String key) {
        this.key = key;
    }

    /**
     * Writes the request and a carriage return to the adapter. False with no open connection.
     */
    public boolean execute() {
        AdapterConnection connection = AppState.getInstance().connection;
        return connection != null && connection.write((key + "\r").getBytes());
    }

    public boolean matches(byte[] reply) {
        // The first two key characters are the service id in hex, so the key needs at least two.
        // For "1A80" that is 0x1A, and 0x1A + 0x40 gives 0x5A, so only a block whose flag is 0x5A
        // matches.
        return parse(reply) && parser.blockFlag == Integer.parseInt(key.substring(0, 2), 16) + 0x40;
    }

    /**
     * Reads the adapter's text (hex bytes such as "83 F1 11 54 FF 00 D8", then the '>' prompt)
     * into the parser. False when the reply holds no frame, e.g. "NO DATA" or "?".
     */
    public boolean parse(byte[] reply) {
        ArrayList<Integer> bytes = new ArrayList<>();
        // Splitting on whitespace and '>' drops the prompt. Words such as "NO", "DATA" or "?" fail
        // the two-digit test, so such a reply gives only the end marker.
        for (String token : new String(reply).split("[\\s>]+")) {
            if (token.matches("[0-9A-Fa-f]{2}")) {
                bytes.add(Integer.parseInt(token, 16));
            }
        }
        // One slot more than the bytes, for the end marker.
        int[] values = new int[bytes.size() + 1];
        for (int i = 0; i < bytes.size(); i++) {
            values[i] = bytes.get(i);
        }
        // the prompt ends the reply
        values[bytes.size()] = 255;
        complete = parser.parse(values);
        return complete;
    }

    public boolean isComplete() {
        return complete;
    }

    public void reset() {
        // Only the flag is cleared; the parser keeps the last frame.
        complete = false;
    }
}
