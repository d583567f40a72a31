/*
 * Fixes the request text to 2101; everything else is inherited from HexCommand.
 */
package unnamed;

/**
 * ReadDataByLocalIdentifier 01, the live data record; DiagnosticProcedure.configure decodes it.
 */
public class ReadDataCommand extends HexCommand {
    public ReadDataCommand() {
        super("2101");
    }
}
