/*
 * Names the signals a definition can show. Only the constant order matters, because the ordinal
 * indexes the labels of the arrName resource. Adding, removing or moving a constant shifts every
 * later label unless the resource array changes the same way.
 */
package unnamed;

/**
 * The live-data signals and the transmission programme flags. The ordinal indexes the labels of
 * the arrName resource, so both keep the same order.
 */
public enum SignalName {
    /**
     * The constants are sorted by character code, capitals before small letters, so
     * _AT_Hot_Program comes before _Acc_Position_Sensor_Signal.
     */
    _APP_Sensor_1, _APP_Sensor_2, _APP_at_Idle_Position, _AT_Hot_Program,
    _Acc_Position_Sensor_Signal, _Adaptive_Curve, _Adaptive_Curve_1, _Adaptive_Curve_2,
    _Adaptive_Curve_3, _Airbag_Loops, _Barometer_Sensor, _Battery_Voltage,
    _Bleed_Function, _Blink_Code_Request, _Coolant_Temperature, _Cruise_Control,
    _Driver_Airbag_Squib_Resistance, _Economy_Program, _Engine_Speed, _Fuel_Pump_Relay,
    _Hold_Function, _Idle_Position_Switch, _Idle_Switch, _Ignition_Status,
    _Immobiliser, _Immobiliser_Signal, _Main_Relay, _Mass_Air_Flow_Sensor,
    _Normal_Braking, _Passenger_Airbag_Squib_Resistance, _Power_Relay, _Power_Reserve,
    _Random_1, _Random_2, _Random_3, _Random_4,
    _Release_Function, _Reserved, _Simulated_Idle_Pos_Switch, _Spill_Valve_Relay,
    _Sport_Program, _System_Voltage, _TC_Program, _TPS_Signal,
    _Ter_15_Switched_Battery_Voltage, _Ter_W_Switched_Battery_Voltage, _Thermal_Limit, _Throttle_Valve_Angle,
    _Variant_Coding, _Warmup_Curve_1, _Warmup_Curve_2, _Winter_Program
}
