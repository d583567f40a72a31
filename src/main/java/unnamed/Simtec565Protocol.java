/*
 * Describes the Simtec 565 protocol to the shared BaseProtocol code: a display name, two resource
 * file names built from the locale, and a fixed list of five parameters. prepare() rebuilds
 * settings.parameters from scratch on every call and has no failing path.
 */
package unnamed;

public class Simtec565Protocol extends BaseProtocol {

    public Simtec565Protocol(String locale) {
        super(locale);
    }

    @Override
    public String getName() {
        return "Simtec 565";
    }

    @Override
    public String getFileName() {
        // The locale is appended as is, for example "en" gives "Sim565_en.bin".
        return "Sim565_" + locale + ".bin";
    }

    @Override
    public String getAcTFileName() {
        // Uses the same locale suffix as getFileName, so "en" gives "AcT_Simtec565_en.bin".
        return "AcT_Simtec565_" + locale + ".bin";
    }

    @Override
    public boolean prepare() {
        // Clearing first means repeated prepare() calls leave exactly these five entries rather
        // than appending duplicates.
        settings.parameters.clear();
        settings.parameters.add(new ParameterValue(SignalName._Battery_Voltage, Unit.V, ParamType.P_DBL, 1, 0.0, 17.0, 0.0, 0.0, new int[] { 0x0C }, ConversionFormula.AXPlusB, new double[] {0.1}, null));
        // Blink code request and fuel pump relay read the same entry 0x25 and differ only in the
        // mask argument, 0x10 here and 1 for the relay.
        settings.parameters.add(new ParameterValue(SignalName._Blink_Code_Request, Unit.None, ParamType.P_ACT_INACT, 0, 0.0, 1.1, 0.0, 0.0, new int[] { 0x25 }, ConversionFormula.BitValueByMask, new double[] { 0 }, (byte) 0x10, (byte) 0, (byte) 0, null));
        settings.parameters.add(new ParameterValue(SignalName._Engine_Speed, Unit.RPM, ParamType.P_DBL, 0, 0.0, 7000.0, 0.0, 6500.0, new int[] { 0x15 }, ConversionFormula.AXPlusB, new double[] {32}, null));
        settings.parameters.add(new ParameterValue(SignalName._Fuel_Pump_Relay, Unit.None, ParamType.P_ACT_INACT, 0, 0.0, 1.1, 0.0, 0.0, new int[] { 0x25 }, ConversionFormula.BitValueByMask, new double[] { 0 }, (byte) 1, (byte) 0, (byte) 0, null));
        settings.parameters.add(new ParameterValue(SignalName._TPS_Signal, Unit.V, ParamType.P_DBL, 2, 0.0, 6.0, 0.0, 0.0, new int[] { 0x14 }, ConversionFormula.AXPlusB, new double[] { 0.01953 }, null));


        // Every call returns true, since nothing above reports failure.
        return true;
    }
}
