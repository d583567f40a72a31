/*
 * Decoding rules that parameter definitions pick by name and ValueDecoder applies by ordinal. The
 * Unused constants fill gaps so that every later ordinal keeps its number. Adding, removing or
 * moving a constant shifts all the ordinals after it and breaks decoding.
 */
package unnamed;

/**
 * How ValueDecoder turns the reply bytes into a parameter's value or text. ValueDecoder switches
 * on the ordinal, so the order is fixed; the constant names say what each case computes (A, B
 * and C are the parameter's factors, x0 to x2 the bytes at its slots).
 */
public enum ConversionFormula {
    /**
     * For example, A 0.25 and B 0 with x0 = 56 give 14.0.
     */
    AXPlusB,                // 0: B + A * x0
    /**
     * x0 is the high byte. For example, A 0.02037 with 0x02 0x6C (620) gives about 12.63.
     */
    AXPlusB2,               // 1: B + A * (x0 << 8 | x1)
    AXMinusB,               // 2: A * x0 - B
    /**
     * The mask comes from a ParameterValue byte argument; for example, 0x04 tests bit 2 of x0.
     */
    BitValueByMask,         // 3: x0 & mask, inverted by flag B
    EqualByte,              // 4: x0
    AXPlusIndexAboveB2,     // 5
    /**
     * Placeholder that keeps OnOffFlashing at ordinal 7.
     */
    Unused6,                // 6: no case
    OnOffFlashing,          // 7
    UnsignedByte,           // 8
    Word,                   // 9
    AMinusBX,               // 10
    BPlusXTimesA,           // 11
    SignedWord,             // 12
    ThreeBytes,             // 13
    WordAboveC,             // 14
    TwoBytesSum,            // 15
    TwoBytesSumPlusFlag,    // 16
    ThreeBytesSum,          // 17
    BitByIndex,             // 18
    WordNotZero,            // 19
    ByteNotZero,            // 20
    AOverBX,                // 21
    AOverWord,              // 22
    DisplayText,            // 23
    DisplayText2,           // 24
    /**
     * Unused25 to Unused29 fill ordinals 25 to 29 so that LoadState stays at 30.
     */
    Unused25,
    Unused26,
    Unused27,
    Unused28,
    Unused29,
    LoadState,              // 30
    BodyType,               // 31
    OnOffFlashingHigh,      // 32
    LowNormalByMask,        // 33
    PowerState,             // 34
    StartCondition,         // 35
    ProgrammedActive,       // 36
    CruiseSwitches,         // 37
    TransponderKey,         // 38
    TransponderCheck,       // 39
    Programmed,             // 40
    Transmitted,            // 41
    AntiTheft,              // 42
    IntervalHigh,           // 43
    IntervalLow,            // 44
    RangeCorrect,           // 45
    CruiseSwitches2,        // 46
    BrakeFunction,          // 47
    SevenBits,              // 48
    LowNormalBit6,          // 49
    GearCode,               // 50
    CircuitState,           // 51
    PassengerFault,         // 52
    ChildSeatFault,         // 53
    Preload,                // 54
    OperatingTime,          // 55
    TemperatureRange,       // 56
    SelectorLever,          // 57
    GearByBits,             // 58
    SportEconomy,           // 59
    SelectorLever2,         // 60
    EconomySport,           // 61
    EconSportWinter,        // 62
    GearLowBits,            // 63
    ShiftMode,              // 64
    SelectorOneHot,         // 65
    TransmissionProgram,    // 66
    GearNumber,             // 67
    TipSwitch,              // 68
    OnOffFlashingShifted,   // 69
    LockAction,             // 70
    LockState,              // 71
    GearCode2,              // 72
    LockByMask,             // 73
    Monitored,              // 74
    AlarmState,             // 75
    TransponderKey2,        // 76
    TransponderCheck2,      // 77
    TwoBytesVoltage,        // 78
    ASquaredOverB,          // 79
    SignedByThreshold,      // 80
    UpDown,                 // 81
    PullPush,               // 82
    ClosingOpening,         // 83
    TransmissionProgram2    // 84
}
