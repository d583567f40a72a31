/*
 * Five live values of the M155 A variant. Each comes from one reply byte multiplied by its factor
 * with AXPlusB, except the fuel pump relay, which is one masked bit.
 */
package unnamed;

/**
 * Both M155 definitions take the same five-argument pattern: a signal, its unit, a type, bounds,
 * the source byte and a scale.
 */
public class MotronicM155ADefinition extends MotronicM155Definition {
	
	public MotronicM155ADefinition(String locale) {
		super(locale);
	}

	@Override
	public boolean prepare() {
		// Cleared first, so a restarted procedure lists each parameter once.
		this.settings.parameters.clear();
        // Byte 12 is multiplied by 0.0681, so a raw 200 reads as 13.62 V.
        this.settings.parameters.add(new ParameterValue(SignalName._Battery_Voltage, Unit.V, ParamType.P_DBL, 1, 0, 17, 0, 0, new int[] {12}, ConversionFormula.AXPlusB, new double[] {0.0681}, null));	
        // Byte 20 at 40 rpm per count: raw 20 gives 800 rpm, and 175 reaches the 7000 top.
        this.settings.parameters.add(new ParameterValue(SignalName._Engine_Speed, Unit.RPM, ParamType.P_DBL, 0, 0, 7000, 0, 6500, new int[] {20}, ConversionFormula.AXPlusB, new double[] {40}, null));	
        // Mask 128 selects the top bit of byte 49.
        this.settings.parameters.add(new ParameterValue(SignalName._Fuel_Pump_Relay, Unit.None, ParamType.P_ACT_INACT, 0, 0, 1, 0, 0, new int[] {49}, ConversionFormula.BitValueByMask, new double[] {0}, (byte)128, (byte)0, (byte)0, null));
        // A full byte of 255 gives about 4.98 V, inside the 0 to 6 range.
        this.settings.parameters.add(new ParameterValue(SignalName._TPS_Signal, Unit.V, ParamType.P_DBL, 2, 0, 6, 0, 0, new int[] {17}, ConversionFormula.AXPlusB, new double[] {0.01953}, null));
        // 0.4 percent per count, so raw 250 gives 100 percent.
        this.settings.parameters.add(new ParameterValue(SignalName._Throttle_Valve_Angle, Unit.Percent, ParamType.P_DBL, 0, 0, 105, 0, 0, new int[] {18}, ConversionFormula.AXPlusB, new double[] {0.4}, null));		 
        return true;
	}
}
