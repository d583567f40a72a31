/*
 * Describes the Motronic M311 protocol for BaseProtocol by supplying a display name,
 * locale-specific data file names and a fixed parameter table. prepare() rebuilds
 * settings.parameters with five signals: battery voltage and the two APP sensor voltages use the
 * AXPlusB formula on entries 0x22, 0x33 and 0x34, while the main and fuel pump relay states share
 * entry 0x17 and are told apart by the bit masks 0x02 and 0x04.
 */
package unnamed;

public class MotronicM311Definition extends BaseProtocol {

    public MotronicM311Definition(String locale) {
        super(locale);
    }

    @Override
    public String getName() {
        return("Motronic M311");
    }

    @Override
    public String getFileName() {

        // Built as prefix, then locale, then ".bin", so locale "en" yields "mot311_en.bin".
        return(StringUtils.concat(StringUtils.newBuilder("mot311_"), locale, ".bin"));
    }

    @Override
    public String getAcTFileName() {

        // Same pattern with its own prefix, so locale "en" gives "AcT_MotronicME311_en.bin".
        return(StringUtils.concat(StringUtils.newBuilder("AcT_MotronicME311_"), locale, ".bin"));
    }

    @Override
    public boolean prepare() {

        // Clearing first keeps repeated prepare() calls from appending duplicate parameter
        // entries.
        settings.parameters.clear();

        // _Battery_Voltage
        settings.parameters.add(new ParameterValue(SignalName._Battery_Voltage, Unit.V, ParamType.P_DBL, 1, 0.0, 17.0, 0.0, 0.0, new int[] {0x22},
                ConversionFormula.AXPlusB, new double[] {0.0681},
                null));
        // _Main_Relay
        settings.parameters.add(new ParameterValue(SignalName._Main_Relay, Unit.None, ParamType.P_ACT_INACT, 0, 0.0, 1.1, 0.0, 0.0, new int[] {0x17},
                ConversionFormula.BitValueByMask, new double[] {0.0},
                (byte)0x02, (byte)0, (byte)0, null));
        // _Fuel_Pump_Relay
        settings.parameters.add(new ParameterValue(SignalName._Fuel_Pump_Relay, Unit.None, ParamType.P_ACT_INACT, 0, 0.0, 1.1, 0.0, 0.0, new int[] {0x17},
                ConversionFormula.BitValueByMask, new double[] {0.0},
                (byte)0x04, (byte)0, (byte)0, null));
        // _APP_Sensor_1
        settings.parameters.add(new ParameterValue(SignalName._APP_Sensor_1, Unit.V, ParamType.P_DBL, 2, 0.0, 5.5, 0.0, 0.0, new int[] {0x33},
                ConversionFormula.AXPlusB, new double[] {0.01953},
                null));
        // _APP_Sensor_2
        settings.parameters.add(new ParameterValue(SignalName._APP_Sensor_2, Unit.V, ParamType.P_DBL, 2, 0.0, 5.5, 0.0, 0.0, new int[] {0x34},
                ConversionFormula.AXPlusB, new double[] {0.01953},
                null));

        return true;
    }
}
