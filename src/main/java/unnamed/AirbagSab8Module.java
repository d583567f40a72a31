/*
 * Defines the SAB8 diagnostic module: prepare() replaces the shared parameter list with a voltage
 * signal and two squib resistance signals. getFileName() builds the same name as
 * AirbagAgilaModule, so both modules point at one file for a given locale.
 */
package unnamed;

public class AirbagSab8Module extends BaseProtocol {

    public AirbagSab8Module(String locale) {
        super(locale);
    }

    @Override
    public String getFileName() {
        return StringUtils.concat(StringUtils.newBuilder("airbag_sab8x_kw_"), locale, ".bin");
    }

    @Override
    public boolean prepare() {
        settings.parameters.clear();

        // Unlike the other entries here, this one passes two coefficients to AXPlusB.
        settings.parameters.add(new ParameterValue(
                SignalName._System_Voltage, Unit.V, ParamType.P_DBL, 1, 0, 20, 0, 0, new int[] {25},
                ConversionFormula.AXPlusB, new double[]{0.078, 1}, null));

        settings.parameters.add(new ParameterValue(
                SignalName._Driver_Airbag_Squib_Resistance, Unit.Ohm, ParamType.P_DBL, 1, 0, 8, 0, 0, new int[] {12},
                ConversionFormula.AXPlusB, new double[]{0.0287}, null));

        settings.parameters.add(new ParameterValue(
                SignalName._Passenger_Airbag_Squib_Resistance, Unit.Ohm, ParamType.P_DBL, 1, 0, 8, 0, 0, new int[] {13},
                ConversionFormula.AXPlusB, new double[]{0.0287}, null));

        return true;
    }

    @Override
    public String getName() {
        return "SRS SAB8";
    }
}
