/*
 * Defines a one-step procedure: a single request 82, with no secondary list, name, file or ECU to
 * define. Its prepare and readiness checks always succeed.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Ends the ECU session (StopCommunication) before the connection closes. Any reply moves it on.
 */
public class StopProtocol extends DiagnosticProcedure {
    public StopProtocol() {
        state = ConnectionType.Stopper;
    }

    @Override
    public ArrayList<ObdCommand> getInitialItems() {
        ArrayList<ObdCommand> commands = new ArrayList<>();
        commands.add(new HexCommand("82"));
        return commands;
    }

    @Override
    public ArrayList<ObdCommand> getSecondaryItems() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public boolean prepare() {
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean checkResponse(byte[] response) {
        // The only check is that index still points at an item, which then judges the reply
        // itself. With one item, any index of 1 or more gives false.
        return index < items.size() && items.get(index).matches(response);
    }

    @Override
    public DiagnosticProcedure defineEcu() {
        return null;
    }
}
