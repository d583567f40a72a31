/*
 * Defines one diagnostic module: prepare() empties the shared settings.parameters list and refills
 * it with three signal definitions, each reading a single byte index. getFileName() passes a fixed
 * prefix, the locale and a .bin suffix to StringUtils.concat. Call prepare() before reading the
 * list.
 */
package unnamed;

public class AirbagAgilaModule extends BaseProtocol {

    public AirbagAgilaModule(String locale) {
        super(locale);
    }

    @Override
    public String getFileName() {
        return StringUtils.concat(StringUtils.newBuilder("airbag_sab8x_kw_"), locale, ".bin");
    }

    @Override
    public boolean prepare() {
        // Clearing first keeps repeated prepare() calls from stacking duplicate entries.
        settings.parameters.clear();

        settings.parameters.add(new ParameterValue(
                SignalName._System_Voltage, Unit.V, ParamType.P_DBL, 1, 0, 20, 0, 0, new int[] {0x04},
                ConversionFormula.AXPlusB, new double[]{0.11}, null));

        settings.parameters.add(new ParameterValue(
                SignalName._Power_Reserve, Unit.V, ParamType.P_DBL, 1, 0, 20, 0, 0, new int[] {0x03},
                ConversionFormula.AXPlusB, new double[]{0.161}, null));

        settings.parameters.add(new ParameterValue(
                SignalName._Airbag_Loops, Unit.None, ParamType.P_DBL, 0, 0, 0, 0, 0, new int[] {0x05},
                ConversionFormula.EqualByte));

        return true;
    }

    @Override
    public String getName() {
        return "SRS Agila";
    }
}
