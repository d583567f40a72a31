/*
 * Base for KWP2000 diagnostic procedures. The no-argument constructor sets the connection state to
 * KWP2000, while the locale constructor leaves the state as the superclass sets it. The initial
 * list sends one hex request and the secondary list one ReadDataCommand, and checkResponse matches
 * each reply against the item at the current index.
 */
package unnamed;

import java.util.ArrayList;

public abstract class BaseProtocol extends DiagnosticProcedure {
    public String locale;

    public BaseProtocol(String locale) {
        this.locale = locale;
    }

    public BaseProtocol() {
        this.state = ConnectionType.KWP2000;
    }

    @Override
    public boolean isReady() {
        // No readiness check is made; this always reports ready, and defineEcu() always returns
        // null.
        return true;
    }

    @Override
    public DiagnosticProcedure defineEcu() {
        return null;
    }

    @Override
    public ArrayList<ObdCommand> getInitialItems() {
        ArrayList<ObdCommand> result = new ArrayList<ObdCommand>();
        result.add(new HexCommand("1800FF00"));
        return result;
    }

    @Override
    public ArrayList<ObdCommand> getSecondaryItems() {
        ArrayList<ObdCommand> result = new ArrayList<ObdCommand>();
        result.add(new ReadDataCommand());
        return result;
    }

    @Override
    public boolean checkResponse(final byte[] response) {
        new String(response);
        // An index at or past the end of the item list means no item is waiting for a reply, so
        // the response is rejected rather than read out of range.
        if (this.index >= this.items.size()) {
            return false;
        } else {
            return this.items.get(this.index).matches(response);
        }
    }
}
