/*
 * Parameter list of a body control module with ATWS. The body base empties the list, then battery
 * voltage and two terminal switches are appended.
 */
package unnamed;

public class BcmAtwsDefinition extends BodyModuleDefinition {

    public BcmAtwsDefinition(String locale) {
        super(locale);
    }

    @Override
    public boolean prepare() {
        // The base signals are added first, and the entries below are appended after them.
        super.prepare();
        // Bytes 0x0B and 0x0C form a 16-bit word at 0.019531 V per count. For example, 0x02 0x80
        // (640) reads about 12.50 V, inside the 0 to 18 V range.
        settings.parameters.add(new ParameterValue(SignalName._Battery_Voltage, Unit.V, ParamType.P_DBL, 1, 0.0, 18.0, 0.0, 0.0, new int[] { 0x0B, 0x0C }, ConversionFormula.AXPlusB2, new double[] {0.019531}, null));
        // Both terminal signals read 0x23 and differ only in mask, 0x04 versus 0x08, so each tests
        // a separate bit of the same value.
        settings.parameters.add(new ParameterValue(SignalName._Ter_15_Switched_Battery_Voltage, Unit.None, ParamType.P_ON_OFF, 0, 0.0, 1.1, 0.0, 0.0, new int[] { 0x23 }, ConversionFormula.BitValueByMask, new double[] { 0 }, (byte) 0x04, (byte) 0, (byte) 0, null));
        settings.parameters.add(new ParameterValue(SignalName._Ter_W_Switched_Battery_Voltage, Unit.None, ParamType.P_ON_OFF, 0, 0.0, 1.1, 0.0, 0.0, new int[] { 0x23 }, ConversionFormula.BitValueByMask, new double[] { 0 }, (byte) 0x08, (byte) 0, (byte) 0, null));

        return true;
    }

    @Override
    public String getName() {
        // Fixed display name, not taken from the locale.
        return "BCM with ATWS";
    }
}
