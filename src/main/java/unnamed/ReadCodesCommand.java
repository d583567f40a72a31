/*
 * Fixes the request text to 1800FF00; everything else is inherited from HexCommand.
 */
package unnamed;

/**
 * ReadDiagnosticTroubleCodesByStatus for all codes; DiagnosticProcedure.parseDtcCodes reads its
 * reply.
 */
public class ReadCodesCommand extends HexCommand {
    public ReadCodesCommand() {
        super("1800FF00");
    }
}
