/*
 * Defines the protocol profile named DEC30, whose data file name embeds the given id and whose
 * prepare step rebuilds the parameter list with four signal definitions.
 */
package unnamed;

public class Dec30Profile extends BaseProtocol {

    public String fileId;

    public Dec30Profile(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public String getFileName() {
        // For fileId "7" this yields "DEC30_7.bin".
        return StringUtils.concat(StringUtils.newBuilder("DEC30_"), this.fileId, ".bin");
    }
    @Override
    public String getName() {
        return "DEC30";
    }


    @Override
    public boolean prepare() {
        // Clearing first keeps repeated prepare calls from piling up duplicate entries.
        this.settings.parameters.clear();

        this.settings.parameters.add(new ParameterValue(SignalName._Battery_Voltage, Unit.V, ParamType.P_DBL, 1, 0.0, 17, 0.0, 0.0, new int [] {0x21 } , ConversionFormula.AXPlusB, new double []{0.25},null));
        // This entry and the next share the same int array and formula and differ only in the
        // first byte argument, 1 versus 2.
        this.settings.parameters.add(new ParameterValue(SignalName._Ignition_Status, Unit.None, ParamType.P_ACT_INACT, 0, 0.0, 1.1, 0.0, 0.0, new int [] {0x17 } , ConversionFormula.BitValueByMask, new double []{0},(byte)1, (byte)0, (byte)0, null));
        this.settings.parameters.add(new ParameterValue(SignalName._Main_Relay, Unit.None, ParamType.P_ACT_INACT, 0, 0.0, 1.1, 0.0, 0.0, new int [] {0x17 } , ConversionFormula.BitValueByMask, new double []{0},(byte)2, (byte)0, (byte)0, null));
        this.settings.parameters.add(new ParameterValue(SignalName._APP_Sensor_1, Unit.V, ParamType.P_DBL, 2, 0.0, 6, 0.0, 0.0, new int [] {0x37} , ConversionFormula.AXPlusB, new double []{0.01953},null));
        return true;
    }
}
