package unnamed;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Protocol probe that runs before an ECU-specific definition exists; defineEcu() then builds the
 * definition that matches the saved settings.
 */
public class ProtocolSelector extends DiagnosticProcedure {
    /**
     * Read from a resource when the field initializes, so GlobalVariableAssist.appContext must
     * already be set before any instance is created.
     */
    public String locale = GlobalVariableAssist.appContext.getString(R.string.locale);

    public ProtocolSelector() {
        this.state = DiagnosticProcedure.ConnectionType.Selector;
    }

    @Override
    public String getName() {
        // The selector has no name; this returns null, not an empty string.
        return null;
    }

    @Override
    public String getFileName() {
        // There is no file name for the selector either; the result is null.
        return null;
    }

    @Override
    public boolean prepare() {
        return true;
    }

    @Override
    public ArrayList<ObdCommand> getSecondaryItems() {
        // There are no secondary items; the result is null rather than an empty list.
        return null;
    }

    @Override
    public ArrayList<ObdCommand> getInitialItems() {
        // The order is fixed: an optional edition command, then "3E", then the parsers for "1A80"
        // and "1A81". When an edition is present, every later entry moves up one position.
        ArrayList<ObdCommand> result = new ArrayList<ObdCommand>();
        Edition edition = DiagnosticProcedure.vehicle.edition;
        // The session may carry no edition; then the list starts directly with "3E".
        if (edition != null) {
            result.add(new EditionCommand(edition));
        }
        result.add(new HexCommand("3E"));
        result.add(new ResponseParser("1A80"));
        result.add(new ResponseParser("1A81"));
        return result;
    }

    @Override
    public boolean isReady() {
        // Not ready until both parsers can be found. Either lookup returning null gives false
        // without running the check.
        ObdCommand scalingTable = this.findItem("1A81");
        if (scalingTable == null) {
            return false;
        } else {
            ObdCommand dataTable = this.findItem("1A80");
            if (dataTable == null) {
                return false;
            } else {
                try {
                    // Anything thrown here is swallowed, so the line below still reads
                    // ReadinessCheck.ready. That static flag can then hold whatever an earlier
                    // check left in it.
                    ReadinessCheck.check(scalingTable, dataTable);
                } catch (Throwable e) {
                    // errors during the check are ignored
                }
                return ReadinessCheck.ready;
            }
        }
    }

    @Override
    public boolean checkResponse(final byte[] response) {
        // A null response throws NullPointerException from the String constructor. The decoded
        // string is not kept.
        try {
            new String(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }

        // An index at or past the end of the list means there is no command waiting, so this
        // returns false instead of throwing.
        if (this.index >= this.items.size()) {
            return false;
        } else {
            // Only the command at the current index is compared against the response.
            return this.items.get(this.index).matches(response);
        }
    }

    @Override
    public DiagnosticProcedure defineEcu() {
        // Without a selected vehicle the fallback is GenericProtocol; the connection and ECU tables
        // below are never consulted.
        if (DiagnosticProcedure.vehicle == null) {
            return new GenericProtocol();
        } else {
            DiagnosticProcedure defaultEcuDefinition;
            // the connection type and the ECU type are selected by their enum positions
            switch (vehicle.connectionType.ordinal()) {
                // Connection ordinal 2 has no definition in this edition: every ECU ordinal gets
                // GenericProtocol.
                case 2:
                    switch (vehicle.ecuType.ordinal()) {
                        default:
                            defaultEcuDefinition = new GenericProtocol();
                            break;
                    }
                    break;
                // Connection ordinal 3 handles ECU ordinal 48. Anything else gets GenericProtocol.
                case 3:
                    switch (vehicle.ecuType.ordinal()) {
                        case 48:
                            defaultEcuDefinition = new BcmAtwsDefinition(this.locale);
                            break;
                        default:
                            defaultEcuDefinition = new GenericProtocol();
                            break;
                    }
                    break;
                // Connection ordinal 4 maps only the two airbag modules; every other ECU ordinal
                // gets GenericProtocol.
                case 4:
                    switch (vehicle.ecuType.ordinal()) {
                        case 57:
                            defaultEcuDefinition = new AirbagSab8Module(this.locale);
                            break;
                        case 58:
                            defaultEcuDefinition = new AirbagAgilaModule(this.locale);
                            break;
                        default:
                            defaultEcuDefinition = new GenericProtocol();
                    }
                    break;
                // Connection ordinal 6 uses EpsModule both for ordinal 69 and for any unlisted ECU
                // ordinal.
                case 6:
                    switch (vehicle.ecuType.ordinal()) {
                        case 69:
                            defaultEcuDefinition = new EpsModule(this.locale);
                            break;
                        default:
                            defaultEcuDefinition = new EpsModule(this.locale);
                            break;
                    }
                    break;
                // Connection ordinal 7 is the only branch that can produce null: an unlisted ECU
                // ordinal makes defineEcu() return null.
                case 7:
                    switch (vehicle.ecuType.ordinal()) {
                        default:
                            defaultEcuDefinition = null;
                            break;
                    }
                    break;
                // Every other connection ordinal (0, 1, 5, and 8 and above) uses this table.
                // Unlisted ECU ordinals, such as 14, 15, 17, 22 or 23, give GenericProtocol.
                default:
                    switch (vehicle.ecuType.ordinal()) {
                        case 0:
                            defaultEcuDefinition = new Edc15MEcuDefinition(this.locale);
                            break;
                        case 1:
                            defaultEcuDefinition = new Edc15mModule(this.locale);
                            break;
                        case 2:
                            defaultEcuDefinition = new Edc15mVariantDefinition(this.locale);
                            break;
                        case 3:
                            defaultEcuDefinition = new Edc15mImmobiliserDefinition(this.locale);
                            break;
                        case 4:
                            defaultEcuDefinition = new Dec30Profile(this.locale);
                            break;
                        case 5:
                            defaultEcuDefinition = new MotronicM283Procedure(this.locale);
                            break;
                        case 6:
                            // ECU ordinals 6 and 7 use the two Edc15M-based variants.
                            defaultEcuDefinition = new ProtocolVariantH(this.locale);
                            break;
                        case 7:
                            defaultEcuDefinition = new ProtocolVariantI(this.locale);
                            break;
                        case 8:
                            defaultEcuDefinition = new MotronicM311Definition(this.locale);
                            break;
                        case 9:
                            defaultEcuDefinition = new MotronicM155ADefinition(this.locale);
                            break;
                        case 10:
                            defaultEcuDefinition = new MotronicM155BDefinition(this.locale);
                            break;
                        case 11:
                            defaultEcuDefinition = new Simtec565Protocol(this.locale);
                            break;
                        case 12:
                            defaultEcuDefinition = new PSG16Protocol(this.locale);
                            break;
                        case 13:
                            defaultEcuDefinition = new HdrcDefinition(this.locale);
                            break;
                        default:
                            defaultEcuDefinition = new GenericProtocol();
                    }
            }

            // A new instance is returned on every call, and null only comes out of the
            // connection-7 branch.
            return defaultEcuDefinition;
        }
    }
}
