/*
 * Defines the Motronic M283 procedure: asset names built from the locale given to the constructor,
 * and five parameter definitions that prepare hands to the base class for decoding.
 */
package unnamed;

/**
 * Motronic M283 procedure. The asset names depend on the locale.
 */
public class MotronicM283Procedure extends BaseProtocol {

    public MotronicM283Procedure(String locale) {
        super(locale);
    }

    @Override
    public String getAcTFileName() {
        // Joins the prefix, the locale and .bin in that order.
        return StringUtils.concat(StringUtils.newBuilder("AcT_MotronicM283_"), locale, ".bin");
    }

    @Override
    public String getFileName() {
        return StringUtils.concat(StringUtils.newBuilder("Mot283_"), locale, ".bin");
    }

    @Override
    public boolean prepare() {
        // Cleared first so that calling prepare again does not add the five definitions twice.
        settings.parameters.clear();


        // Battery voltage
        ParameterValue batteryVoltage = new ParameterValue(SignalName._Battery_Voltage, Unit.V, ParamType.P_DBL, 1, 0.0, 17.0, 0.0, 0.0, new int[]{12}, ConversionFormula.AXPlusB, new double[]{0.0681}, null);
        this.settings.parameters.add(batteryVoltage);

        // Variant coding
        ParameterValue variantCoding = new ParameterValue(SignalName._Variant_Coding, Unit.None, ParamType.P_ECE_US, 0, 0.0, 1.1, 0.0, 0.0, new int[]{51}, ConversionFormula.BitValueByMask, new double[]{0.0}, (byte) 8, (byte) 0, (byte) 0, null);
        this.settings.parameters.add(variantCoding);

        // Blink code request
        ParameterValue blinkCode = new ParameterValue(SignalName._Blink_Code_Request, Unit.None, ParamType.P_ACT_INACT, 0, 0.0, 1.1, 0.0, 0.0, new int[]{45}, ConversionFormula.BitValueByMask, new double[]{0.0}, (byte) 64, (byte) 1, (byte) 0, null);
        this.settings.parameters.add(blinkCode);

        // Throttle position signal
        ParameterValue tpsSignal = new ParameterValue(SignalName._TPS_Signal, Unit.V, ParamType.P_DBL, 2, 0.0, 6.0, 0.0, 0.0, new int[]{17}, ConversionFormula.AXPlusB, new double[]{0.01953}, null);
        this.settings.parameters.add(tpsSignal);

        // Simulated idle position switch
        ParameterValue idleSwitch = new ParameterValue(SignalName._Simulated_Idle_Pos_Switch, Unit.None, ParamType.P_ACT_INACT, 0, 0.0, 1.1, 0.0, 0.0, new int[]{45}, ConversionFormula.BitValueByMask, new double[]{0.0}, (byte) 2, (byte) 0, (byte) 0, null);
        this.settings.parameters.add(idleSwitch);

        // Always succeeds, so start goes on to run the initial items.
        return true;
    }

    @Override
    public String getName() {
        return "Motronic M283";
    }
}
