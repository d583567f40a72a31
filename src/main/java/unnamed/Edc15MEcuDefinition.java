/*
 * Describes the EDC15M unit to the protocol base class: its display name, two locale-specific file
 * names and the parameters it reads. prepare rebuilds the parameter list in settings on each call.
 * Each entry pairs a signal and unit with numeric bounds, an index array, a conversion formula and
 * its coefficients.
 */
package unnamed;

public class Edc15MEcuDefinition extends BaseProtocol {
    public Edc15MEcuDefinition(String locale) {
        super(locale);
    }

    @Override
    public String getName() {
        return "EDC15M";
    }

    @Override
    public boolean prepare() {
        // Clearing first means repeated prepare calls leave exactly five entries rather than
        // adding duplicates.
        this.settings.parameters.clear();
        this.settings.parameters.add(new ParameterValue(SignalName._System_Voltage, Unit.V, ParamType.P_DBL, 1, 0.0d, 17.0d, 0.0d, 0.0d, new int[]{19, 20}, ConversionFormula.AXPlusB2, new double[]{0.02037d}, null));
        this.settings.parameters.add(new ParameterValue(SignalName._Acc_Position_Sensor_Signal, Unit.Percent, ParamType.P_DBL, 1, 0.0d, 100.0d, 0.0d, 0.0d, new int[]{17, 18}, ConversionFormula.AXPlusB2, new double[]{0.01d}, null));
        // Unlike the other four entries, this one uses a single index and BitValueByMask with
        // extra byte arguments instead of two indices and AXPlusB2.
        this.settings.parameters.add(new ParameterValue(SignalName._Idle_Switch, Unit.None, ParamType.P_ACT_INACT, 0, 0.0d, 1.1d, 0.0d, 0.0d, new int[]{63}, ConversionFormula.BitValueByMask, new double[]{0.0d}, (byte) 1, (byte) 0, (byte) 0, null));
        this.settings.parameters.add(new ParameterValue(SignalName._Mass_Air_Flow_Sensor, Unit.mg_strk, ParamType.P_DBL, 0, 0.0d, 3000.0d, 0.0d, 0.0d, new int[]{23, 24}, ConversionFormula.AXPlusB2, new double[]{0.1d}, null));
        this.settings.parameters.add(new ParameterValue(SignalName._Barometer_Sensor, Unit.Bar, ParamType.P_DBL, 2, 0.0d, 10.0d, 0.0d, 0.0d, new int[]{33, 34}, ConversionFormula.AXPlusB2, new double[]{0.001d}, null));
        // Always reports success, since no step here can fail short of an exception.
        return true;
    }

    @Override
    public String getFileName() {
        // The name is the prefix, then the locale, then the .bin suffix.
        return StringUtils.concat(StringUtils.newBuilder("Edc_15M_"), this.locale, ".bin");
    }

    @Override
    public String getAcTFileName() {
        // This prefix differs from getFileName's, so the two files for one locale never share a
        // name.
        return StringUtils.concat(StringUtils.newBuilder("AcT_EDC15M_"), this.locale, ".bin");
    }
}
