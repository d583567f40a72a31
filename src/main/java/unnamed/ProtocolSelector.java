package unnamed;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Protocol probe that runs before an ECU-specific definition exists; copy() then builds the
 * definition that matches the saved settings.
 */
public class ProtocolSelector extends DiagnosticProcedure {
    /**
     * Read from a resource when the field initializes, so GlobalVariableAssist.context must
     * already be set before any instance is created.
     */
    public String locale = GlobalVariableAssist.context.getString(R.string.locale);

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
    public ArrayList<Command2> getSecondaryItems() {
        // There are no secondary items; the result is null rather than an empty list.
        return null;
    }

    @Override
    public ArrayList<Command2> getInitialItems() {
        // The order is fixed: an optional edition command, then "3E", then the parsers for "1A80"
        // and "1A81". When an edition is present, every later entry moves up one position.
        ArrayList<Command2> result = new ArrayList<Command2>();
        Edition e = DiagnosticProcedure.session.edition;
        // The session may carry no edition; then the list starts directly with "3E".
        if (e != null) {
            result.add(new EditionCommand(e));
        }
        result.add(new StringCommand("3E"));
        ResponseParser rp = new ResponseParser("1A80");
        result.add(rp);
        rp = new ResponseParser("1A81");
        result.add(rp);
        return result;
    }

    @Override
    public boolean isReady() {
        // Not ready until both parsers can be found. Either lookup returning null gives false
        // without running the check.
        Command2 ci = this.findItem("1A81");
        if (ci == null) {
            return false;
        } else {
            Command2 ci2 = this.findItem("1A80");
            if (ci2 == null) {
                return false;
            } else {
                try {
                    // Anything thrown here is swallowed, so the line below still reads
                    // ReadinessCheck.ready. That static flag can then hold whatever an earlier
                    // check left in it.
                    ReadinessCheck.check(ci, ci2);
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
            boolean result = ((Command2) this.items.get(this.index)).matches(response);
            return result;
        }
    }

    @Override
    public DiagnosticProcedure copy() {
        // Without settings the fallback is NoProtocol; the connection and ECU tables below are
        // never consulted.
        if (DiagnosticProcedure.settings == null) {
            return new NoProtocol();
        } else {
            DiagnosticProcedure defaultEcuDefinition;
            // the connection type and the ECU type are selected by their enum positions
            switch (settings.connectionType.ordinal()) {
                // Connection ordinal 2 handles ECU ordinals 59, 61, 62 and 64 to 66. Any other ECU
                // ordinal gets Connection2FallbackDefinition.
                case 2:
                    switch (settings.ecuType.ordinal()) {
                        case 59:
                            defaultEcuDefinition = new EcuType59Definition(this.locale);
                            break;
                        case 61:
                            defaultEcuDefinition = new EcuType61Definition(this.locale);
                            break;
                        case 62:
                            defaultEcuDefinition = new EcuType62Definition(this.locale);
                            break;
                        case 64:
                            defaultEcuDefinition = new EcuType64Definition(this.locale);
                            break;
                        case 65:
                            defaultEcuDefinition = new EcuType65Definition(this.locale);
                            break;
                        case 66:
                            defaultEcuDefinition = new EcuType66Definition(this.locale);
                            break;
                        default:
                            defaultEcuDefinition = new Connection2FallbackDefinition();
                            break;
                    }
                    break;
                // Connection ordinal 3 handles ECU ordinals 48 to 53, 55 and 75. Anything else
                // gets Connection3FallbackDefinition.
                case 3:
                    switch (settings.ecuType.ordinal()) {
                        case 48:
                            defaultEcuDefinition = new EcuType48Definition(this.locale);
                            break;
                        case 49:
                            defaultEcuDefinition = new EcuType49Definition(this.locale);
                            break;
                        // ECU ordinal 50 deliberately shares the definition used for 49.
                        case 50:
                            defaultEcuDefinition = new EcuType49Definition(this.locale);
                            break;
                        case 51:
                            defaultEcuDefinition = new EcuType51Definition(this.locale);
                            break;
                        case 52:
                            defaultEcuDefinition = new EcuType52Definition(this.locale);
                            break;
                        case 53:
                            defaultEcuDefinition = new EcuType53Definition(this.locale);
                            break;
                        case 55:
                            defaultEcuDefinition = new EcuType55Definition(this.locale);
                            break;
                        case 75:
                            defaultEcuDefinition = new EcuType75Definition(this.locale);
                            break;
                        default:
                            defaultEcuDefinition = new Connection3FallbackDefinition();
                            break;
                    }
                    break;
                // Connection ordinal 4 maps only the two airbag modules; every other ECU ordinal
                // gets an EmptyModule.
                case 4:
                    switch (settings.ecuType.ordinal()) {
                        case 57:
                            defaultEcuDefinition = new AirbagSab8Module(this.locale);
                            break;
                        case 58:
                            defaultEcuDefinition = new AirbagAgilaModule(this.locale);
                            break;
                        default:
                            defaultEcuDefinition = new EmptyModule();
                    }
                    break;
                // Connection ordinal 6 uses EcuType69Definition both for ordinal 69 and for any
                // unlisted ECU ordinal.
                case 6:
                    switch (settings.ecuType.ordinal()) {
                        case 67:
                            defaultEcuDefinition = new EcuType67Definition(this.locale);
                            break;
                        case 68:
                            defaultEcuDefinition = new EcuType68Definition(this.locale);
                            break;
                        case 69:
                            defaultEcuDefinition = new EcuType69Definition(this.locale);
                            break;
                        default:
                            defaultEcuDefinition = new EcuType69Definition(this.locale);
                            break;
                    }
                    break;
                // Connection ordinal 7 is the only branch that can produce null: an unlisted ECU
                // ordinal makes copy() return null.
                case 7:
                    switch (settings.ecuType.ordinal()) {
                        case 70:
                            defaultEcuDefinition = new EcuType70Definition(this.locale);
                            break;
                        case 71:
                            defaultEcuDefinition = new EcuType71Definition(this.locale);
                            break;
                        case 72:
                            defaultEcuDefinition = new EcuType72Definition(this.locale);
                            break;
                        case 73:
                            defaultEcuDefinition = new EcuType73Definition(this.locale);
                            break;
                        default:
                            defaultEcuDefinition = null;
                            break;
                    }
                    break;
                // Every other connection ordinal (0, 1, 5, and 8 and above) uses this table.
                // Unlisted ECU ordinals, such as 14, 15, 17, 22 or 23, give NoProtocol.
                default:
                    switch (settings.ecuType.ordinal()) {
                        case 0:
                            defaultEcuDefinition = new EcuType0Definition(this.locale);
                            break;
                        case 1:
                            defaultEcuDefinition = new EcuType1Definition(this.locale);
                            break;
                        case 2:
                            defaultEcuDefinition = new EcuType2Definition(this.locale);
                            break;
                        case 3:
                            defaultEcuDefinition = new EcuType3Definition(this.locale);
                            break;
                        case 4:
                            defaultEcuDefinition = new EcuType4Definition(this.locale);
                            break;
                        case 5:
                            defaultEcuDefinition = new EcuType5Definition(this.locale);
                            break;
                        case 6:
                            // ECU ordinals 6 and 7 use the two Edc15M-based variants rather than
                            // numbered definitions.
                            defaultEcuDefinition = new ProtocolVariantH(this.locale);
                            break;
                        case 7:
                            defaultEcuDefinition = new ProtocolVariantI(this.locale);
                            break;
                        case 8:
                            defaultEcuDefinition = new EcuType8Definition(this.locale);
                            break;
                        case 9:
                            defaultEcuDefinition = new EcuType9Definition(this.locale);
                            break;
                        case 10:
                            defaultEcuDefinition = new EcuType10Definition(this.locale);
                            break;
                        case 11:
                            defaultEcuDefinition = new EcuType11Definition(this.locale);
                            break;
                        case 12:
                            defaultEcuDefinition = new EcuType12Definition(this.locale);
                            break;
                        case 13:
                            defaultEcuDefinition = new EcuType13Definition(this.locale);
                            break;
                        case 16:
                            defaultEcuDefinition = new EcuType16Definition(this.locale);
                            break;
                        case 18:
                            defaultEcuDefinition = new EcuType18Definition(this.locale);
                            break;
                        case 19:
                            defaultEcuDefinition = new EcuType19Definition(this.locale);
                            break;
                        case 20:
                            defaultEcuDefinition = new EcuType20Definition(this.locale);
                            break;
                        case 21:
                            defaultEcuDefinition = new EcuType21Definition(this.locale);
                            break;
                        case 24:
                            defaultEcuDefinition = new EcuType24Definition(this.locale);
                            break;
                        case 25:
                            defaultEcuDefinition = new EcuType25Definition(this.locale);
                            break;
                        case 26:
                            defaultEcuDefinition = new EcuType26Definition(this.locale);
                            break;
                        case 28:
                            defaultEcuDefinition = new EcuType28Definition(this.locale);
                            break;
                        case 29:
                            defaultEcuDefinition = new EcuType29Definition(this.locale);
                            break;
                        case 31:
                            defaultEcuDefinition = new EcuType31Definition(this.locale);
                            break;
                        case 32:
                            defaultEcuDefinition = new EcuType32Definition(this.locale);
                            break;
                        case 33:
                            defaultEcuDefinition = new EcuType33Definition(this.locale);
                            break;
                        case 34:
                            defaultEcuDefinition = new EcuType34Definition(this.locale);
                            break;
                        case 35:
                            defaultEcuDefinition = new EcuType35Definition(this.locale);
                            break;
                        case 36:
                            defaultEcuDefinition = new EcuType36Definition(this.locale);
                            break;
                        case 37:
                            defaultEcuDefinition = new EcuType37Definition(this.locale);
                            break;
                        case 38:
                            defaultEcuDefinition = new EcuType38Definition(this.locale);
                            break;
                        case 39:
                            defaultEcuDefinition = new EcuType39Definition(this.locale);
                            break;
                        case 40:
                            defaultEcuDefinition = new EcuType40Definition(this.locale);
                            break;
                        case 41:
                            defaultEcuDefinition = new EcuType41Definition(this.locale);
                            break;
                        case 42:
                            defaultEcuDefinition = new EcuType42Definition(this.locale);
                            break;
                        case 43:
                            defaultEcuDefinition = new EcuType43Definition(this.locale);
                            break;
                        case 44:
                            defaultEcuDefinition = new EcuType44Definition(this.locale);
                            break;
                        case 45:
                            defaultEcuDefinition = new EcuType45Definition(this.locale);
                            break;
                        case 82:
                            defaultEcuDefinition = new EcuType82Definition(this.locale);
                            break;
                        case 83:
                            defaultEcuDefinition = new EcuType83Definition(this.locale);
                            break;
                        default:
                            defaultEcuDefinition = new NoProtocol();
                    }
            }

            // A new instance is returned on every call, and null only comes out of the
            // connection-7 branch.
            return defaultEcuDefinition;
        }
    }
}
