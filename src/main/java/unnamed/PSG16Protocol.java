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
      // Cleared first so that repeated calls do not add duplicate parameters.
      this.settings.parameters.clear();
      SignalName batteryType = SignalName._Battery_Voltage;
      Unit volts = Unit.V;
      ParamType doubleFormat = ParamType.P_DBL;
      // Battery voltage comes from bytes 31 and 32 via the AXPlusB2 formula with factor 0.0196,
      // limited to 0 to 17.
      int[] batteryBytes = new int[]{31, 32};
      ConversionFormula linearFormula = ConversionFormula.AXPlusB2;
      double[] batteryFactors = new double[]{0.0196D};
      ParameterValue battery = new ParameterValue(batteryType, volts, doubleFormat, 1, 0.0D, 17.0D, 0.0D, 0.0D, batteryBytes, linearFormula, batteryFactors, null);
      this.settings.parameters.add(battery);
      SignalName ignitionType = SignalName._Ignition_Status;
      Unit noUnit = Unit.None;
      ParamType onOffFormat = ParamType.P_ON_OFF;
      // Ignition status is read from byte 19 with BitValueByMask and shown as on/off. The idle
      // position below reads byte 20 the same way.
      int[] ignitionBytes = new int[]{19};
      ConversionFormula maskFormula = ConversionFormula.BitValueByMask;
      double[] ignitionFactors = new double[]{0.0D};
      ParameterValue ignition = new ParameterValue(ignitionType, noUnit, onOffFormat, 0, 0.0D, 1.1D, 0.0D, 0.0D, ignitionBytes, maskFormula, ignitionFactors, (byte)1, (byte)0, (byte)0, null);
      this.settings.parameters.add(ignition);
      SignalName idleType = SignalName._APP_at_Idle_Position;
      ParamType activeFormat = ParamType.P_ACT_INACT;
      int[] idleBytes = new int[]{20};
      double[] idleFactors = new double[]{0.0D};
      ParameterValue idle = new ParameterValue(idleType, noUnit, activeFormat, 0, 0.0D, 1.1D, 0.0D, 0.0D, idleBytes, maskFormula, idleFactors, (byte)1, (byte)0, (byte)0, null);
      this.settings.parameters.add(idle);
      SignalName sensor1Type = SignalName._APP_Sensor_1;
      // Both APP sensors use two-byte values, the same 0.00489 factor and a 0 to 6 range. Only
      // their byte offsets differ.
      int[] sensor1Bytes = new int[]{98, 99};
      double[] sensor1Factors = new double[]{0.00489D};
      ParameterValue sensor1 = new ParameterValue(sensor1Type, volts, doubleFormat, 2, 0.0D, 6.0D, 0.0D, 0.0D, sensor1Bytes, linearFormula, sensor1Factors, null);
      this.settings.parameters.add(sensor1);
      SignalName sensor2Type = SignalName._APP_Sensor_2;
      int[] sensor2Bytes = new int[]{100, 101};
      double[] sensor2Factors = new double[]{0.00489D};
      ParameterValue sensor2 = new ParameterValue(sensor2Type, volts, doubleFormat, 2, 0.0D, 6.0D, 0.0D, 0.0D, sensor2Bytes, linearFormula, sensor2Factors, null);
      this.settings.parameters.add(sensor2);
      return true;
   }

   @Override
   public String getName() {
      return "PSG16";
   }
}
