/*
 * Five live values of the M155 B variant. Battery voltage and TPS use the same bytes and factors
 * as the A variant, and the other three are an idle switch bit and two voltage readings.
 */
package unnamed;

public class MotronicM155BDefinition extends MotronicM155Definition {
	
	public MotronicM155BDefinition(String locale) {
		super(locale);
	}
	
	@Override
	public boolean prepare() {
		// Clearing first means repeated prepare calls leave exactly these five entries.
		settings.parameters.clear();
        // For example, raw 180 at 0.0681 V per count reads about 12.26 V.
        this.settings.parameters.add(new ParameterValue(SignalName._Battery_Voltage, Unit.V, ParamType.P_DBL, 1, 0, 17, 0, 0, new int[] {12}, ConversionFormula.AXPlusB, new double[] {0.0681}, null));
        this.settings.parameters.add(new ParameterValue(SignalName._TPS_Signal, Unit.V, ParamType.P_DBL, 2, 0, 6, 0, 0, new int[] {17}, ConversionFormula.AXPlusB, new double[] {0.01953}, null));
		// Mask 2 selects bit 1 of byte 45 and shows it as closed or open.
		this.settings.parameters.add(new ParameterValue(SignalName._Idle_Position_Switch, Unit.None, ParamType.P_CLOSED_OPEN, 0, 0, 1.1, 0, 0, new int[] {45}, ConversionFormula.BitValueByMask, new double[] {0}, (byte)2, (byte)0, (byte)0, null));
		// Byte 10 uses the same 0.01953 V per count as the TPS, so raw 100 reads about 1.95 V.
		this.settings.parameters.add(new ParameterValue(SignalName._Mass_Air_Flow_Sensor, Unit.V, ParamType.P_DBL, 2, 0, 6, 0, 0, new int[] {10}, ConversionFormula.AXPlusB, new double[] {0.01953}, null));
		// The reading is given in volts, not degrees. At 0.01953 per count, a full byte of 255
		// reads about 4.98 V, which is inside the 0 to 6 range.
		this.settings.parameters.add(new ParameterValue(SignalName._Coolant_Temperature, Unit.V, ParamType.P_DBL, 2, 0, 6, 0, 0, new int[] {14}, ConversionFormula.AXPlusB, new double[] {0.01953}, null));		
		return true;
	}
}
