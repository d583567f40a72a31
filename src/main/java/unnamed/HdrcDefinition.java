/*
 * Five live values of an HDRC unit, each decoded from a single reply byte.
 */
package unnamed;

public class HdrcDefinition extends HdrcFileBase {

    public HdrcDefinition(String locale) {
        super(locale);
    }

    @Override
    public boolean prepare() {
        // Clearing first means repeated calls rebuild the same five parameters instead of
        // appending duplicates.
        settings.parameters.clear();
        // 0x17 equals 23, so ignition, main relay and spill valve share index 23. They differ only
        // in masks 0x01, 0x02 and 0x04.
        settings.parameters.add(new ParameterValue(SignalName._Ignition_Status, Unit.None, ParamType.P_ON_OFF, 0, 0, 1.1, 0, 0,
                                   new int[]{ 0x17 }, ConversionFormula.BitValueByMask, new double[]{ 0 }, (byte) 0x01, (byte) 0x0, (byte) 0x0, null));
        // Byte 33 at 0.25 V per count: raw 56 reads 14.0 V, and 68 reaches the 17 V top.
        settings.parameters.add(new ParameterValue(SignalName._Battery_Voltage, Unit.V, ParamType.P_DBL, 1, 0, 17, 0, 0,
                                   new int[]{ 33 }, ConversionFormula.AXPlusB, new double[]{ 0.25 }, null));
        settings.parameters.add(new ParameterValue(SignalName._Main_Relay, Unit.None, ParamType.P_ACT_INACT, 0, 0, 1.1, 0, 0,
                                   new int[]{ 23 }, ConversionFormula.BitValueByMask, new double[]{ 0 }, (byte) 0x02, (byte) 0x0, (byte) 0x0, null));
        settings.parameters.add(new ParameterValue(SignalName._Spill_Valve_Relay, Unit.None, ParamType.P_ACT_INACT, 0, 0, 1.1, 0, 0,
                                   new int[]{ 23 }, ConversionFormula.BitValueByMask,
                                   new double[]{ 0 }, (byte) 0x04, (byte) 0x0, (byte) 0x0, null));
        // At 0.391 percent per count, a full byte of 255 reads about 99.7 percent, inside the 105
        // limit.
        settings.parameters.add(new ParameterValue(SignalName._Acc_Position_Sensor_Signal, Unit.Percent, ParamType.P_DBL, 1, 0, 105, 0, 0,
                                   new int[]{ 58 }, ConversionFormula.AXPlusB, new double[]{ 0.391 }, null));
        return true;
    }
}
