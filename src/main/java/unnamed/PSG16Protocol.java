/*
 * PSG16 protocol. prepare replaces the parameter list with five signals: battery voltage, ignition
 * status, APP idle position and two APP sensor voltages. The file name is built from the locale
 * given to the constructor.
 */
package unnamed;

public class PSG16Protocol extends BaseProtocol {
   public PSG16Protocol(String locale) {
      super(locale);
   }

   @Override
   public String getFileName() {
      // The locale "en" yields "psg16_en.bin".
      return StringUtils.concat(StringUtils.newBuilder("psg16_"), locale, ".bin");
   }

   @Override
   public boolean prepare() {
      this.settings.parameters.clear();
      // The voltages use AXPlusB2 with two data positions and one coefficient; the two on/off
      // flags read a single position with BitValueByMask.
      this.settings.parameters.add(new ParameterValue(SignalName._Battery_Voltage, Unit.V, ParamType.P_DBL, 1, 0.0D, 17.0D, 0.0D, 0.0D, new int[]{31, 32}, ConversionFormula.AXPlusB2, new double[]{0.0196D}, null));
      this.settings.parameters.add(new ParameterValue(SignalName._Ignition_Status, Unit.None, ParamType.P_ON_OFF, 0, 0.0D, 1.1D, 0.0D, 0.0D, new int[]{19}, ConversionFormula.BitValueByMask, new double[]{0.0D}, (byte)1, (byte)0, (byte)0, null));
      this.settings.parameters.add(new ParameterValue(SignalName._APP_at_Idle_Position, Unit.None, ParamType.P_ACT_INACT, 0, 0.0D, 1.1D, 0.0D, 0.0D, new int[]{20}, ConversionFormula.BitValueByMask, new double[]{0.0D}, (byte)1, (byte)0, (byte)0, null));
      this.settings.parameters.add(new ParameterValue(SignalName._APP_Sensor_1, Unit.V, ParamType.P_DBL, 2, 0.0D, 6.0D, 0.0D, 0.0D, new int[]{98, 99}, ConversionFormula.AXPlusB2, new double[]{0.00489D}, null));
      this.settings.parameters.add(new ParameterValue(SignalName._APP_Sensor_2, Unit.V, ParamType.P_DBL, 2, 0.0D, 6.0D, 0.0D, 0.0D, new int[]{100, 101}, ConversionFormula.AXPlusB2, new double[]{0.00489D}, null));
      return true;
   }

   @Override
   public String getName() {
      return "PSG16";
   }
}
