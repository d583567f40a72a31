/*
 * Defines the EPS diagnostic module: prepare() replaces the shared parameter list with a battery
 * voltage read from two bytes and two status flags. getFileName() builds a locale-specific file
 * name.
 */
package unnamed;

public class EpsModule extends BaseProtocol {

    public EpsModule(String locale) {
        super(locale);
    }

    @Override
    public String getFileName() {
        return StringUtils.concat(StringUtils.newBuilder("eps_KWP_"), locale, ".bin");
    }

    @Override
    public boolean prepare() {
        settings.parameters.clear();

        settings.parameters.add(new ParameterValue(
                SignalName._Battery_Voltage, Unit.V, ParamType.P_DBL, 1, 0, 18, 0, 0, new int[] {0x18, 0x19},
                ConversionFormula.AXPlusB2, new double[]{0.0167}, null));

        // Both flags read byte 0x20 with masks 0x2 and 0x4, which select different bits; a byte of
        // 0x06 contains both.
        settings.parameters.add(new ParameterValue(
                SignalName._Power_Relay, Unit.None, ParamType.P_CLOSED_OPEN, 0, 0, 1.1, 0, 0, new int[] {0x20},
                ConversionFormula.BitValueByMask, new double[]{0}, (byte)0x2, (byte)0, (byte)0, null));

        settings.parameters.add(new ParameterValue(
                SignalName._Thermal_Limit, Unit.None, ParamType.P_ACT_INACT, 0, 0, 1.1, 0, 0, new int[] {0x20},
                ConversionFormula.BitValueByMask, new double[]{0}, (byte)0x4, (byte)0, (byte)0, null));

        return true;
    }

    @Override
    public String getName() {
        return "EPS";
    }
}
