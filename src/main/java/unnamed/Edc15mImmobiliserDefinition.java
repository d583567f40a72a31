/*
 * Immobiliser-related live values of an EDC15M engine unit: system voltage, two immobiliser flags,
 * accelerator position and the idle switch. The inherited list is replaced outright instead of
 * extended.
 */
package unnamed;

public class Edc15mImmobiliserDefinition extends Edc15MEcuDefinition {

    public Edc15mImmobiliserDefinition(String locale) {
        super(locale);
    }

    /**
     * Does not call super.prepare(), so nothing the parent adds is kept.
     */
    @Override
    public boolean prepare() {

        // Cleared first so that calling prepare() again does not duplicate parameters.
        settings.parameters.clear();

        // Reads indices 19 and 20 with factor 0.02037 and a range of 0 to 17 V.
        settings.parameters.add(new ParameterValue(
                SignalName._System_Voltage
                , Unit.V
                , ParamType.P_DBL
                , 1
                , 0D
                , 17D
                , 0D
                , 0D
                , new int[]{19, 20}, ConversionFormula.AXPlusB2
                , new double[]{0.02037}
                , null));

        // Mask 1 tests bit 0 of byte 58, shown as active or inactive. For example, raw 0x05 sets
        // both this flag and the one below.
        settings.parameters.add(new ParameterValue(SignalName._Immobiliser
                , Unit.None
                , ParamType.P_ACT_INACT
                , 0
                , 0D
                , 1.1D
                ,0D
                , 0D
                , new int[]{58}
                , ConversionFormula.BitValueByMask
                , new double[]{0D}
                , (byte) 1
                , (byte) 0
                , (byte) 0
                , null));

        // Reads the same index 58 as _Immobiliser. The two differ only in the byte argument, 4
        // here versus 1.
        settings.parameters.add(new ParameterValue(SignalName._Immobiliser_Signal
                , Unit.None
                , ParamType.P_RECEIVED_NOTRECEIVED
                , 0
                , 0D
                , 1.1D
                , 0D
                , 0D
                , new int[]{58}
                , ConversionFormula.BitValueByMask
                , new double[]{0D}
                , (byte) 4, (byte) 0, (byte) 0, null));

        // Reads indices 17 and 18 with factor 0.01 over a range of 0 to 100 percent.
        settings.parameters.add(new ParameterValue(SignalName._Acc_Position_Sensor_Signal
                , Unit.Percent
                , ParamType.P_DBL
                , 1
                , 0D
                , 100D
                , 0D
                , 0D
                , new int[]{17, 18}
                , ConversionFormula.AXPlusB2
                , new double[]{0.01}
                , null));


        // Bit 0 of byte 63, read the same way as the immobiliser flag.
        settings.parameters.add(new ParameterValue(SignalName._Idle_Switch
                , Unit.None
                , ParamType.P_ACT_INACT
                , 0
                , 0D
                , 1.1D
                , 0D
                , 0D
                , new int[]{63}
                , ConversionFormula.BitValueByMask
                , new double[]{0D}
                , (byte) 1
                , (byte) 0
                , (byte) 0
                , null));


        // Always reports success.
        return true;
    }
}
