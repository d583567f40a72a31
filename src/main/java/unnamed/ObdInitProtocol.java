/*
 * Diagnostic procedure that only sends a fixed list of adapter setup commands, each expected to
 * answer OK. It checks each reply against the command at the current position.
 */
package unnamed;

import java.util.ArrayList;

public class ObdInitProtocol extends DiagnosticProcedure {
    public ObdInitProtocol() {
        state = ConnectionType.Adapter;
    }

    @Override
    public ArrayList<ObdCommand> getInitialItems() {
        ArrayList<ObdCommand> commands = new ArrayList<>();
        // Commands go out in list order, and each ResponseCommand is paired with the OK result its
        // reply must match.
        commands.add(new ResponseCommand("ATE0", ObdCommand.Result.OK));
        commands.add(new ResponseCommand("ATL0", ObdCommand.Result.OK));
        commands.add(new ResponseCommand("ATAL", ObdCommand.Result.OK));
        commands.add(new ResponseCommand("ATSP5", ObdCommand.Result.OK));
        commands.add(new ResponseCommand("ATH1", ObdCommand.Result.OK));
        commands.add(new ResponseCommand("ATSTFF", ObdCommand.Result.OK));
        commands.add(new ResponseCommand("ATAT0", ObdCommand.Result.OK));
        commands.add(new ResponseCommand("ATSTC8", ObdCommand.Result.OK));
        return commands;
    }

    @Override
    public ArrayList<ObdCommand> getSecondaryItems() {
        // This method and the other null-returning methods below give no secondary items, file
        // name, name or follow-up procedure.
        return null;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean prepare() {
        return true;
    }

    @Override
    public boolean checkResponse(byte[] response) {

        new String(response);

        // An index past the end, including the case of an empty item list, counts as a failed
        // response rather than throwing.
        if (index >= items.size()) {
            return false;
        }
        ObdCommand command = items.get(index);
        boolean retVal = command.matches(response);
        command.reset();
        return retVal;
    }

    @Override
    public DiagnosticProcedure defineEcu() {
        return null;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
