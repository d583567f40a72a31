package unnamed;

import java.util.ArrayList;

public class ObdInitProtocol extends DiagnosticProcedure {
    public ObdInitProtocol() {
        state = ConnectionType.Adapter;
    }

    /**
     * The commands are sent in this order, and each reply must match OK. Reordering them changes
     * the adapter's setup sequence.
     */
    @Override
    public ArrayList<Command2> getInitialItems() {
        ArrayList<Command2> commands = new ArrayList<>();
        commands.add(new ResponseCommand("ATE0", Command2.Result.OK));
        commands.add(new ResponseCommand("ATL0", Command2.Result.OK));
        commands.add(new ResponseCommand("ATAL", Command2.Result.OK));
        commands.add(new ResponseCommand("ATSP5", Command2.Result.OK));
        commands.add(new ResponseCommand("ATH1", Command2.Result.OK));
        commands.add(new ResponseCommand("ATSTFF", Command2.Result.OK));
        commands.add(new ResponseCommand("ATAT0", Command2.Result.OK));
        commands.add(new ResponseCommand("ATSTC8", Command2.Result.OK));
        return commands;
    }

    @Override
    public ArrayList<Command2> getSecondaryItems() {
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

        // An index past the list means no command is pending, so the response is rejected.
        if (index >= items.size()) {
            return false;
        }
        Command2 command = items.get(index);
        boolean retVal = command.matches(response);
        // Reset after every check, so the command can be matched again the next time it is used.
        command.reset();
        return retVal;
    }

    @Override
    public DiagnosticProcedure copy() {
        return null;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
