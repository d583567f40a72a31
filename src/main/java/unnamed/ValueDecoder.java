/*
 * Turns one parameter definition and one block of raw readings into a number on def.value or a
 * piece of text on def.text. decodeParameter logs the definition, checks the first operand index,
 * stores the definition and the block in static fields, and then switches on the ordinal of
 * def.scale. Each branch reads bytes through the small static getters and writes through setValue,
 * setText, setStatus, setEnumValue or setFlagValue. Those helpers reach the definition only
 * through the static fields, so they work only after decodeParameter has assigned them. Because
 * that state is shared, two decodes must not run at the same time.
 */
package unnamed;

import java.util.Locale;

/**
 * Decodes raw readings from a BlockParser into a display value or text on a ParameterRecord.
 * All working state sits in static fields, so the class is used only through its static methods.
 */
public class ValueDecoder {
    /**
     * Filled once by the static initializer. It supplies the gears, keys and names arrays that the
     * enum-based setters index into.
     */
    public static DisplayStrings tables;

    /**
     * Set by decodeParameter just before its switch and then read by every getter and setter.
     * Until the first successful decode both fields are null, so calling a getter or setter
     * earlier throws a NullPointerException.
     */
    public static ParameterValue.ParameterState parameter;
    public static BlockParser table;

    /**
     * The three scale factors are doubleValues[0] to doubleValues[2]. Most branches call A the
     * multiplier and B the offset, but several branches use them in other roles. Examples are case
     * 10 (A minus B times the raw value) and case 21 (A divided by B times the raw value).
     */
    public static double getScaleA () {return parameter.doubleValues[0];}
    public static double getScaleB () {return parameter.doubleValues[1];}
    public static double getScaleC () {return parameter.doubleValues[2];}
    /**
     * Operand indexes 0 and 1 come from intValues, while index 2 comes from getSlotThree. Only
     * index 0 is checked against the block before decoding.
     */
    public static int getOperandIndex0 () {return parameter.intValues[0];}
    public static int getOperandIndex1 () {return parameter.intValues[1];}
    public static int getOperandIndex2 () {return parameter.getSlotThree();}
    /**
     * Returns the raw reading as an int with no bounds check of its own. Operand indexes 1 and 2
     * are not validated by decodeParameter, so a definition must keep them inside data, or the
     * array access throws.
     */
    public static int readValue (int index) {return table.data[index];}
    /**
     * Both flags are signed bytes, so they are sign-extended when combined with an int. A flag of
     * (byte) 0x80 acts as the mask 0xFFFFFF80. That mask still matches only bit 7 of any reading
     * from 0 to 255. The shift flag serves as an invert switch in cases 3, 19 and 20, as a second
     * bit mask in cases 36 and 81 to 83, and as a shift distance in cases 47 and 69.
     */
    public static byte getMask () {return parameter.flagA;}
    public static byte getShift () {return parameter.flagB;}

    static {
        // Runs once when the class is initialized, so tables is ready before any static method can
        // be called.
        tables = DisplayStrings.getInstance();
    }

    /**
     * Writes its result into def rather than returning it. A branch sets either value or text, and
     * a branch that writes nothing leaves whatever the previous decode stored.
     */
    public static void decodeParameter (ParameterValue.ParameterState def , BlockParser table) {

        AppLog log = AppLog.getInstance();

        log.log(StringUtils.newBuilder("Parameter Name - ").append(def.group.toString()).toString());
        log.log("Parameter Formula - " + def.scale.toString());
        log.log("Parameter Type - " + def.format.toString());
        log.log("Parameter Unit - " + def.unit.toString());

        int[] slots = def.intValues;
        // Index 0 must satisfy 0 <= index <= blockSize and index < data.length. For example, with
        // blockSize 4 and a data length of 6, index 4 passes and index 5 fails. On failure the
        // definition is disabled and the method returns early. The static fields then still point
        // at the previous definition, and the value lines of the log are skipped.
        if (slots[0] < 0 || slots[0] > table.blockSize || slots[0] >= table.data.length) {
            log.log("Value - Unavalable");
            def.disable();
            return;
        }

        def.enable();

        // These assignments must come before the switch, because every getter and setter below
        // reads through the static fields rather than through the arguments.
        ValueDecoder.table = table;
        ValueDecoder.parameter = def;

        // Branches are chosen by the enum's declaration order, so reordering the scale enum
        // silently remaps every formula. Ordinals 6 and 25 to 29 have no case and fall to the
        // default, which writes nothing.
        switch (def.scale.ordinal()) {
            // Plain linear scaling: B + A × raw. For example, with A = 0.5, B = -40 and raw = 100,
            // the result is 10.
            case 0: setValue(getScaleB() + getScaleA() * readValue(getOperandIndex0())); break;
            case 1: {
                // The reading at index 0 is passed as the high byte and the reading at index 1 as
                // the low byte. For example, 0x01 and 0x2C combine to 300, and the result is B + A
                // × 300.
                long combined = combineBytes(readValue(getOperandIndex1()), readValue(getOperandIndex0()));
                setValue(getScaleB() + getScaleA() * combined);
            } break;
            // Here B is subtracted after scaling instead of added. For example, A = 2, B = 10 and
            // raw = 30 give 50.
            case 2: setValue(getScaleA() * readValue(getOperandIndex0()) - getScaleB()); break;
            // Yields 1.0 when any masked bit is set. A non-zero shift flag inverts the result, so
            // the same bit can be read active-high or active-low.
            case 3: if (getShift() == 0) {
                setValue((readValue(getOperandIndex0()) & getMask()) != 0 ? 1.0 : 0.0);
            } else setValue((readValue(getOperandIndex0()) & getMask()) != 0 ? 0.0 : 1.0);
            break;
            case 4: setValue(readValue(getOperandIndex0())); break;
            // The value is written only when the reading is strictly above the threshold from
            // getDoubleValue(2). Otherwise def.value keeps its previous content.
            case 5: if (readValue(getOperandIndex0()) > parameter.getDoubleValue(2)) {
                // adds the second operand index itself, not the value stored there
                setValue(getScaleA() * readValue(getOperandIndex0()) + getOperandIndex1());
            } break;
            // The low two bits give 0 for Off and 1 for On, while both 2 and 3 map to Flashing.
            case 7: switch (readValue(getOperandIndex0()) & 0b00000011) {
                case 0b00000000: setStatus(StatusCode.Off); break;
                case 0b00000001: setStatus(StatusCode.On); break;
                default: setStatus(StatusCode.Flashing);
            } break;
            // The char cast keeps the low 16 bits as an unsigned number. Readings from 0 to 65535
            // pass through unchanged, while -1 would become 65535.
            case 8: setValue((char) readValue(getOperandIndex0())); break;
            // The same byte order as case 1, but the 16-bit number is stored without scaling.
            case 9: setValue(combineBytes(readValue(getOperandIndex1()), readValue(getOperandIndex0()))); break;
            // The reading is scaled and then subtracted from A, so larger readings give smaller
            // values. For example, A = 100, B = 0.5 and raw = 40 give 80.
            case 10: setValue(getScaleA() - getScaleB() * readValue(getOperandIndex0())); break;
            // B is added to the unsigned reading before multiplying by A, unlike case 0, where B
            // is added after. For example, B = -64, A = 0.75 and raw = 100 give 27.
            case 11: setValue((getScaleB() + (char) readValue(getOperandIndex0())) * getScaleA()); break;
            case 12: {
                // C is added to the 16-bit number, and the sum is truncated to int and then
                // narrowed to short, which makes it a signed 16-bit value. For example, 0xFF and
                // 0xF0 give 65520, which becomes -16 with C = 0. The result is then B + A × (-16).
                double combined = combineBytes(readValue(getOperandIndex1()), readValue(getOperandIndex0()));
                setValue(getScaleB() + getScaleA() * (short) (int) (getScaleC() + combined));
            } break;
            case 13: {
                // Index 0 is the high byte, index 1 the middle byte and index 2 the low byte. The
                // readings 0x01, 0x02 and 0x03 give 66051 before the linear scaling.
                double threeBytes = readValue(getOperandIndex0()) << 16 | readValue(getOperandIndex1()) << 8 | readValue(getOperandIndex2());
                setValue(getScaleB() + getScaleA() * threeBytes);
            } break;
            case 14: {
                // The same 16-bit order as case 1, but the value is written only when the number
                // exceeds C. Otherwise the earlier value stays.
                double combined = combineBytes(readValue(getOperandIndex1()), readValue(getOperandIndex0()));
                if (combined > getScaleC()) {setValue(getScaleB() + getScaleA() * combined);}
            } break;
            // A weighted sum of two readings plus the constant C: C + B × raw1 + A × raw0.
            case 15: setValue(getScaleC() + (getScaleB() * readValue(getOperandIndex1()) + getScaleA() * readValue(getOperandIndex0()))); break;
            // Index 2 only acts as a switch here: any non-zero reading adds C once, whatever its
            // size.
            case 16: setValue(getScaleC() * (readValue(getOperandIndex2()) != 0 ? 1.0 : 0.0)
                    + (getScaleB() * readValue(getOperandIndex1()) + getScaleA() * readValue(getOperandIndex0()))); break;
            // Like case 16, except that the reading at index 2 is multiplied by C instead of being
            // tested against zero.
            case 17: setValue(getScaleC() * readValue(getOperandIndex2())
                    + (getScaleB() * readValue(getOperandIndex1()) + getScaleA() * readValue(getOperandIndex0()))); break;
            // Tests the single bit numbered by flagA. Because shift binds tighter than &, this is
            // raw & (1 << n), so flagA = 3 tests 0x08. A non-zero flagB inverts the answer.
            case 18: if (parameter.getFlagB() == 0) {
                setValue((readValue(getOperandIndex0()) & 1 << parameter.getFlagA()) != 0 ? 1.0 : 0.0);
            } else setValue((readValue(getOperandIndex0()) & 1 << parameter.getFlagA()) != 0 ? 0.0 : 1.0);
            break;
            case 19: if (getShift() == 0) {
                // The bytes are passed in the opposite order to case 1. The combined number is
                // non-zero exactly when either byte is non-zero, so the order does not change the
                // outcome.
                setValue(combineBytes(readValue(getOperandIndex0()), readValue(getOperandIndex1())) != 0L ? 1.0 : 0.0);
            } else setValue(combineBytes(readValue(getOperandIndex0()), readValue(getOperandIndex1())) != 0L ? 0.0 : 1.0);
            break;
            // Any non-zero reading counts as set, and a non-zero shift flag inverts the result.
            case 20: if (getShift() == 0) {
                setValue(readValue(getOperandIndex0()) != 0 ? 1.0 : 0.0);
            } else setValue(readValue(getOperandIndex0()) != 0 ? 0.0 : 1.0);
            break;
            // A zero reading is turned into 0.0 before the division is reached. For example, A =
            // 600000, B = 1 and raw = 100 give 6000.
            case 21: if (readValue(getOperandIndex0()) != 0) {
                setValue(getScaleA() / (getScaleB() * readValue(getOperandIndex0())));
            } else setValue(0.0);
            break;
            // The 16-bit number is built twice, once for the zero test and once as the divisor. A
            // zero number yields 0.0 rather than dividing.
            case 22: if (combineBytes(readValue(getOperandIndex1()), readValue(getOperandIndex0())) != 0L) {
                setValue(getScaleA() / combineBytes(readValue(getOperandIndex1()), readValue(getOperandIndex0())));
            } else setValue(0.0);
            break;
            // Both of these formulas ignore the readings and show the fixed default text.
            case 23: setText(Defaults.DISPLAY_TEXT); break;
            case 24: setText(Defaults.DISPLAY_TEXT); break;
            // The low two bits give 0 for Partial_Load, 1 for Idle, 2 for Full_Load and 3 for
            // Invalid.
            case 30: switch (readValue(getOperandIndex0()) & 0b00000011) {
                case 0: setStatus(StatusCode.Partial_Load); break;
                case 1: setStatus(StatusCode.Idle); break;
                case 2: setStatus(StatusCode.Full_Load); break;
                default: setStatus(StatusCode.Invalid);
            } break;
            // The low three bits give 0 for Invalid and 1 to 3 for the named states. Values 4 to 7
            // map to Unknown.
            case 31: switch (readValue(getOperandIndex0()) & 0b00000111) {
                case 0: setStatus(StatusCode.Invalid); break;
                case 1: setStatus(StatusCode.Not_Programmed); break;
                case 2: setStatus(StatusCode.Sedan); break;
                case 3: setStatus(StatusCode.Station_Wagon); break;
                default: setStatus(StatusCode.Unknown);
            } break;
            // The same three-way decoding as case 7, but taken from bits 4 and 5. A masked value
            // of 0x20 or 0x30 gives Flashing.
            case 32: switch (readValue(getOperandIndex0()) & 0b00110000) {
                case 0b00000000: setStatus(StatusCode.Off); break;
                case 0b00010000: setStatus(StatusCode.On); break;
                default: setStatus(StatusCode.Flashing);
            } break;
            // Any masked bit set means Low, otherwise Normal.
            case 33: if ((readValue(getOperandIndex0()) & getMask()) != 0) {
                setStatus(StatusCode.Low);
            } else setStatus(StatusCode.Normal);
            break;
            // Only a single set bit among the low three gives a named state. Zero, and
            // combinations such as 0b011, fall to Inactive.
            case 34: switch (readValue(getOperandIndex0()) & 0b00000111) {
                case 0b00000001: setStatus(StatusCode.Reduced_Power); break;
                case 0b00000010: setStatus(StatusCode.Power_Management);break;
                case 0b00000100: setStatus(StatusCode.Forced_Idle);break;
                default: setStatus(StatusCode.Inactive); break;
            } break;
            // The octal literals 02 to 0100 are bits 1 to 6 (0x02 to 0x40), tested in that order,
            // so the lowest set bit wins. For example, 0x06 yields Cold_Start. Bits 0 and 7 are
            // ignored.
            case 35: {int b0 = readValue(getOperandIndex0());
                if ((b0 & 02) != 0) { setStatus(StatusCode.Cold_Start);}
                else if ((b0 & 04) != 0) { setStatus(StatusCode.Hot_Start);}
                else if ((b0 & 010) != 0) { setStatus(StatusCode.Vehicle_Moving);}
                else if ((b0 & 020) != 0) { setStatus(StatusCode.Heater);}
                else if ((b0 & 040) != 0) { setStatus(StatusCode.AC_Performance);}
                else if ((b0 & 0100) != 0) { setStatus(StatusCode.Low_Battery);}
                else { setStatus(StatusCode.Inactive);}
            } break;
            // The mask on index 0 decides whether the feature is programmed. The shift flag is
            // then used as a second mask on the reading at index 1.
            case 36: if ((readValue(getOperandIndex0()) & getMask()) != 0x0) {
                if ((readValue(getOperandIndex1()) & getShift()) != 0x0)
                    setStatus(StatusCode.Active);
                else setStatus(StatusCode.Inactive);
            } else setStatus(StatusCode.Not_Programmed);
            break;
            // The low three bits of index 1 are read before the gate, but they are used only when
            // the mask bit is set. The value 3 gives Invalid, and 0 and 7 give Inactive.
            case 37: {int bd = readValue(getOperandIndex1()) & 0b00000111;
                if ((readValue(getOperandIndex0()) & getMask()) != 0x0) {
                    switch (bd) {
                        case 0b001: setText("I (set)"); break;
                        case 0b010: setText("R (Resume)"); break;
                        case 0b011: setStatus(StatusCode.Invalid); break;
                        case 0b100: setText("O (Off)"); break;
                        case 0b101: setText("I + O"); break;
                        case 0b110: setText("R + O"); break;
                        default: setStatus(StatusCode.Inactive); break;
                    }
                } else setStatus(StatusCode.Not_Programmed);
            } break;
            // Three nested gates: bit 0 of b0 must be set, then bit 0 of b1. The first set bit
            // among bits 1 to 5 of b2 then names the key. If b1 lacks bit 0 but has bit 2 (octal
            // 04), the result is Invalid; otherwise it is No_Transp_Key.
            case 38: {int b0 = readValue(getOperandIndex0());
                int b1 = readValue(getOperandIndex1());
                int b2 = readValue(getOperandIndex2());
                if ((b0 & 01) != 0) {
                    if ((b1 & 01) != 0) {
                        if ((b2 & 02) != 0) { setStatus(StatusCode.Key1);
                        } else if ((b2 & 04) != 0) { setStatus(StatusCode.Key2);
                        } else if ((b2 & 010) != 0) { setStatus(StatusCode.Key3);
                        } else if ((b2 & 020) != 0) { setStatus(StatusCode.Key4);
                        } else if ((b2 & 040) != 0) { setStatus(StatusCode.Key5);
                        } else { setStatus(StatusCode.Unknown); }
                    } else if ((b1 & 04) != 0) { setStatus(StatusCode.Invalid);
                    } else { setStatus(StatusCode.No_Transp_Key); }
                } else { setStatus(StatusCode.Invalid); }
            } break;
            // Requires bit 3 of b0 (octal 010) and bit 0 of b2. A correct key then needs both 0x04
            // and 0x20 set in b1. With only 0x20 set (octal 040) the key is wrong, and anything
            // else is Invalid.
            case 39: {int b0 = readValue(getOperandIndex0());
                int b1 = readValue(getOperandIndex1());
                int b2 = readValue(getOperandIndex2());
                if ((b0 & 010) != 0) {
                    if ((b2 & 01) != 0) {
                        if ((b1 & 0b00100100) == 0b00100100) { setStatus(StatusCode.Correct_TP_Key);
                        } else if ((b1 & 040) != 0) { setStatus(StatusCode.Wrong_TP_key);
                        } else { setStatus(StatusCode.Invalid); }
                    } else { setStatus(StatusCode.Invalid); }
                } else { setStatus(StatusCode.Invalid); }
            } break;
            // A masked bit set means Programmed.
            case 40: if ((readValue(getOperandIndex0()) & getMask()) != 0x0) { setStatus(StatusCode.Programmed);
            } else setStatus(StatusCode.Not_Programmed);
            break;
            // A masked bit set means Transmitted.
            case 41: if ((readValue(getOperandIndex0()) & getMask()) != 0x0) { setStatus(StatusCode.Transmitted);
            } else { setStatus(StatusCode.Not_Transmitted); }
            break;
            case 42: {int b1 = readValue(getOperandIndex0());
                // Both bits together are tested first, or either one alone would match.
                if ((b1 & 0b00110000) == 0b00110000) { setStatus(StatusCode.ATWS_and_Relay);
                } else if ((b1 & 0b00010000) != 0) { setStatus(StatusCode.Anti_Theft_Sig);
                } else if ((b1 & 0b00100000) != 0) { setStatus(StatusCode.Relay_Progr);
                } else { setStatus(StatusCode.None); }
            } break;
            // The mask gates the branch. The upper nibble then selects a duration, and each step
            // down in the nibble doubles the time. Both 0x90 and 0x80 show the same text, while
            // nibbles 0xA0 to 0xF0 show "???".
            case 43: if ((readValue(getOperandIndex0()) & getMask()) != 0x0) {int m = readValue(getOperandIndex0()) & 0b11110000;
                switch (m) {
                    case 0b10010000: setText("0:00:10"); break;
                    case 0b10000000: setText("0:00:10"); break;
                    case 0b01110000: setText("0:10:00"); break;
                    case 0b01100000: setText("0:20:00"); break;
                    case 0b01010000: setText("0:40:00"); break;
                    case 0b01000000: setText("1:20:00"); break;
                    case 0b00110000: setText("2:40:00"); break;
                    case 0b00100000: setText("5:20:00"); break;
                    case 0b00010000: setText("10:40:00"); break;
                    case 0b00000000: setText("21:20:00"); break;
                    default: setText("???");
                }
            } else {
                setStatus(StatusCode.Inactive);
            } break;
            // The mask 0b11110100 keeps the upper nibble plus bit 2. Every listed code has bit 2
            // set, so a reading with bit 2 clear, or with nibble 0, falls to Invalid. The nibble
            // order runs opposite to case 43, with higher nibbles giving longer durations.
            case 44: if ((readValue(getOperandIndex0()) & getMask()) != 0x0) {int m = readValue(getOperandIndex0()) & 0b11110100;
                switch (m) {
                    case 0b00010100: setText("0:00:10"); break;
                    case 0b00100100: setText("0:00:10"); break;
                    case 0b00110100: setText("0:10:00"); break;
                    case 0b01000100: setText("0:20:00"); break;
                    case 0b01010100: setText("0:40:00"); break;
                    case 0b01100100: setText("1:20:00"); break;
                    case 0b01110100: setText("2:40:00"); break;
                    case 0b10000100: setText("5:20:00"); break;
                    case 0b10010100: setText("10:40:00"); break;
                    case 0b10100100: setText("21:20:00"); break;
                    default: setStatus(StatusCode.Invalid);
                }
            } else {setStatus(StatusCode.Inactive);}
            break;
            // The inclusive range 170 to 190 counts as Correct. Every other reading counts as
            // Incorrect.
            case 45: if (readValue(getOperandIndex0()) >= 170 && readValue(getOperandIndex0()) <= 190) {
                setStatus(StatusCode.Correct);
            } else setStatus(StatusCode.Incorrect);
            break;
            // The same gate as case 37 but with a different code table. Code 6 shows text, code 7
            // gives the Invalid status, and 0 gives Inactive.
            case 46: {int m = readValue(getOperandIndex1()) & 0b00000111;
                if ((readValue(getOperandIndex0()) & getMask()) != 0x0) {
                    switch (m) {
                        case 1: setText("O (Off)"); break;
                        case 2: setText("R (Resume)"); break;
                        case 3: setText("R + O"); break;
                        case 4: setText("I (set)"); break;
                        case 5: setText("I + O"); break;
                        case 6: setText("Invalid (I+R)"); break;
                        case 7: setStatus(StatusCode.Invalid); break;
                        default: setStatus(StatusCode.Inactive); break;
                    }
                } else setStatus(StatusCode.Not_Programmed);
            } break;
            // Masks the reading and then shifts it right by the shift flag. For example, mask
            // 0x0C, shift 2 and raw 0x08 give 2, which selects the bleed function. Results above 3
            // show empty text.
            case 47: {int m = (readValue(getOperandIndex0()) & getMask()) >> getShift();
                switch (m) {
                    case 0b00000011: setFlagValue(SignalName._Release_Function); break;
                    case 0b00000010: setFlagValue(SignalName._Bleed_Function); break;
                    case 0b00000001: setFlagValue(SignalName._Hold_Function); break;
                    case 0b00000000: setFlagValue(SignalName._Normal_Braking); break;
                    default: setText("");
                }
            } break;
            // Clears bit 7 and keeps the low seven bits as the value, so 0x85 gives 5.
            case 48: setValue(readValue(getOperandIndex0()) & 0b01111111);
            break;
            // Only bit 6 (0x40) is tested.
            case 49: if ((readValue(getOperandIndex0()) & 0b01000000) != 0) {
                setStatus(StatusCode.Low);
            } else { setStatus(StatusCode.Normal); }
            break;
            // An exact match on the whole reading. Codes 1 and 4 are not listed and give empty
            // text.
            case 50: {int d = readValue(getOperandIndex0());
                switch (d) {
                    case 0: setEnumValue(AtValue.AT_M_T); break;
                    case 255: setEnumValue(AtValue.AT_Shifting); break;
                    case 2: setEnumValue(AtValue.AT_R); break;
                    case 3: setEnumValue(AtValue.AT_N); break;
                    case 5: setEnumValue(AtValue.AT_1); break;
                    case 6: setEnumValue(AtValue.AT_2); break;
                    case 7: setEnumValue(AtValue.AT_3); break;
                    case 8: setEnumValue(AtValue.AT_4); break;
                    case 9: setEnumValue(AtValue.AT_5); break;
                    case 10: setEnumValue(AtValue.AT_6); break;
                    default: setText("");
                }
            } break;
            // Codes 4 and 5 both map to Activate. Code 1, and anything above 5, gives empty text.
            case 51: {int d = readValue(getOperandIndex0());
                switch (d) {
                    case 0: setStatus(StatusCode.Interrupted); break;
                    case 2: setStatus(StatusCode.Not_Okay); break;
                    case 3: setStatus(StatusCode.Okay); break;
                    case 4:
                    case 5: setStatus(StatusCode.Activate); break;
                    default: setText("");
                }
            } break;
            // Bit 1 set gives the fault text from the gears table. Otherwise NoPassenger is shown.
            case 52: if ((readValue(getOperandIndex0()) & 0b00000010) != 0x0) {
                setEnumValue(AtValue.AT_Fault);
            } else {setStatus(StatusCode.NoPassenger);}
            break;
            // The same pattern as case 52, but testing bit 2.
            case 53: if ((readValue(getOperandIndex0()) & 0b00000100) != 0x0) {
                setEnumValue(AtValue.AT_Fault);
            } else { setStatus(StatusCode.NoCS); }
            break;
            // Bit 0 selects between preload and no preload.
            case 54: if ((readValue(getOperandIndex0()) & 0b00000001) != 0) {
                setStatus(StatusCode.WithPreload);
            } else {setStatus(StatusCode.NoPreload);}
            break;
            case 55: {
                // three bytes counting in steps of two seconds, shown as h:m:s
                int high = readValue(getOperandIndex0()) * 65536;
                // Equivalent to (high × 65536 + middle × 256 + low) × 2. For example, the readings
                // 0x00, 0x07 and 0x08 give 1800 steps, which is 3600 seconds.
                int middle = readValue(getOperandIndex1()) * 256 + high;
                int seconds = (readValue(getOperandIndex2()) + middle) * 2;
                // The whole hours are removed before dividing for minutes. seconds % 60 then gives
                // the leftover seconds, so 3600 seconds become 1, 0 and 0.
                int hours = seconds / 3600;
                int minutes = (seconds - hours * 3600) / 60;
                int rest = seconds % 60;
                // %2d pads with spaces, not zeros, so 3600 seconds print as " 1: 0: 0". Digits
                // follow the default locale.
                setText(String.format(Locale.getDefault(), "%2d:%2d:%2d", hours, minutes, rest));
            } break;
            // Readings 1 and 2 share "< 10", and 6 to 8 share "> 40". Any other reading gives the
            // fault text.
            case 56: switch (readValue(getOperandIndex0())) {
                case 1: setText("< 10"); break;
                case 2: setText("< 10"); break;
                case 3: setText("< 0"); break;
                case 4: setText("< 15"); break;
                case 5: setText("< 40"); break;
                case 6: setText("> 40"); break;
                case 7: setText("> 40"); break;
                case 8: setText("> 40"); break;
                default: setEnumValue(AtValue.AT_Fault);
            } break;
            // The mask keeps bits 2 to 5, so every case value is a multiple of 4. For example, a
            // raw value of 0x1A masks to 24, which selects D.
            case 57: {int d = readValue(getOperandIndex0()) & 0b00111100;switch(d) {
                case 12: setEnumValue(AtValue.AT_R); break;
                case 20: setEnumValue(AtValue.AT_2); break;
                case 24: setEnumValue(AtValue.AT_D); break;
                case 36: setEnumValue(AtValue.AT_P); break;
                case 40: setEnumValue(AtValue.AT_N); break;
                case 48: setEnumValue(AtValue.AT_1); break;
                case 60: setEnumValue(AtValue.AT_3); break;
                default: setEnumValue(AtValue.AT_Fault);
            }
            } break;
            // Tested in order: bit 0, then bits 1 and 2, then bits 3 and 4 (0x18), then bits 5 and
            // 6 (0x60). The first match wins, so 0x09 gives gear 1. Zero, or bit 7 alone, gives
            // the fault text.
            case 58: {int d = readValue(getOperandIndex0());
                if ((d & 1) != 0) { setEnumValue(AtValue.AT_1);
                } else if ((d & 6) != 0) { setEnumValue(AtValue.AT_2);
                } else if ((d & 0x18) != 0) { setEnumValue(AtValue.AT_3);
                } else if ((d & 0x60) != 0) { setEnumValue(AtValue.AT_4);
                } else { setEnumValue(AtValue.AT_Fault); }
            } break;
            // A masked bit set means Sport, otherwise Economy.
            case 59: if ((readValue(getOperandIndex0()) & getMask()) != 0x0) {
                setStatus(StatusCode.Sport);
            } else { setStatus(StatusCode.Economy); }
            break;
            // Only the low nibble matters. Any nibble not in the list gives the fault text.
            case 60: switch (readValue(getOperandIndex0()) & 0b00001111) {
                case 0b00000011: setEnumValue(AtValue.AT_1); break;
                case 0b00001100: setEnumValue(AtValue.AT_R); break;
                case 0b00001111: setEnumValue(AtValue.AT_3); break;
                case 0b00000101: setEnumValue(AtValue.AT_N); break;
                case 0b00000110: setEnumValue(AtValue.AT_D); break;
                case 0b00001001: setEnumValue(AtValue.AT_P); break;
                case 0b00001010: setEnumValue(AtValue.AT_2); break;
                default: setEnumValue(AtValue.AT_Fault);
            } break;
            // The reverse mapping of case 59: a masked bit set here means Economy.
            case 61: if ((readValue(getOperandIndex0()) & getMask()) != 0x0) {
                setStatus(StatusCode.Economy);
            } else { setStatus(StatusCode.Sport); }
            break;
            // A masked bit set means EconSport, otherwise Winter.
            case 62: if ((readValue(getOperandIndex0()) & getMask()) != 0x0) {
                setStatus(StatusCode.EconSport);
            } else { setStatus(StatusCode.Winter); }
            break;
            // The low three bits 0 to 3 map to gears 1 to 4. Values 4 to 7 give the fault text.
            case 63: switch (readValue(getOperandIndex0()) & 0b00000111) {
                case 0: setEnumValue(AtValue.AT_1); break;
                case 1: setEnumValue(AtValue.AT_2); break;
                case 2: setEnumValue(AtValue.AT_3); break;
                case 3: setEnumValue(AtValue.AT_4); break;
                default: setEnumValue(AtValue.AT_Fault);
            } break;
            // Bits 4 and 5 select the state, and 0x00 maps to Inactive.
            case 64: switch (readValue(getOperandIndex0()) & 0b00110000) {
                case 0x10: setStatus(StatusCode.Gear5th); break;
                case 0x20: setStatus(StatusCode.OnlyUpShift); break;
                case 0x30: setStatus(StatusCode.Active); break;
                default: setStatus(StatusCode.Inactive);
            } break;
            // One-hot encoding with one bit per position. Zero, or more than one bit set, gives
            // the fault text.
            case 65: switch (readValue(getOperandIndex0())) {
                case 1: setEnumValue(AtValue.AT_P); break;
                case 2: setEnumValue(AtValue.AT_R); break;
                case 4: setEnumValue(AtValue.AT_N); break;
                case 8: setEnumValue(AtValue.AT_D); break;
                case 16: setEnumValue(AtValue.AT_4); break;
                case 32: setEnumValue(AtValue.AT_3); break;
                case 64: setEnumValue(AtValue.AT_2); break;
                case 128: setEnumValue(AtValue.AT_1); break;
                default: setEnumValue(AtValue.AT_Fault);
            } break;
            // Only the exact values 0x04, 0x08 and 0x10 are named. Every other reading shows the
            // fault text from the gears table.
            case 66: switch (readValue(getOperandIndex0())) {
                case 0x04: setFlagValue(SignalName._AT_Hot_Program);break;
                case 0x08: setFlagValue(SignalName._Sport_Program);break;
                case 0x10: setFlagValue(SignalName._Economy_Program);break;
                default: setEnumValue(AtValue.AT_Fault);
            } break;
            // Readings 1 to 7 are named. Zero and anything above 7 give the fault text.
            case 67: switch (readValue(getOperandIndex0())) {
                case 1: setEnumValue(AtValue.AT_1); break;
                case 2: setEnumValue(AtValue.AT_2); break;
                case 3: setEnumValue(AtValue.AT_3); break;
                case 4: setEnumValue(AtValue.AT_4); break;
                case 5: setEnumValue(AtValue.AT_5); break;
                case 6: setEnumValue(AtValue.AT_P); break;
                case 7: setEnumValue(AtValue.AT_R); break;
                default: setEnumValue(AtValue.AT_Fault);
            } break;
            // Each listed code is a single bit. The values 0x20, 0x80, zero and any combination
            // give empty text.
            case 68: {int d = readValue(getOperandIndex0());
                switch (d) {
                    case 0x01: setText("-");break;
                    case 0x02: setText("+");break;
                    case 0x04: setText("M");break;
                    case 0x08: setText("A");break;
                    case 0x10: setEnumValue(AtValue.AT_N);break;
                    case 0x40: setEnumValue(AtValue.AT_R);break;
                    default: setText("");
                }
            } break;
            // Extracted like case 47. Values 0 to 3 are named, and anything larger gives N_A.
            case 69: {int d = (readValue(getOperandIndex0()) & getMask()) >> getShift();
                switch (d) {
                    case 0: setStatus(StatusCode.Off);break;
                    case 1: setStatus(StatusCode.On);break;
                    case 2: setStatus(StatusCode.Flashing);break;
                    case 3: setStatus(StatusCode.Not_Used);break;
                    default: setStatus(StatusCode.N_A);
                }
            } break;
            // Exact codes 0 to 2 are named, and other readings give empty text.
            case 70: {int d = readValue(getOperandIndex0());
                switch (d) {
                    case 0: setStatus(StatusCode.No_Action);break;
                    case 1: setStatus(StatusCode.Lock);break;
                    case 2: setStatus(StatusCode.Unlock);break;
                    default: setText("");
                }
            } break;
            // The same scheme as case 70 with different states.
            case 71: {int d = readValue(getOperandIndex0());
                switch (d) {
                    case 0: setStatus(StatusCode.Idle);break;
                    case 1: setStatus(StatusCode.Lock_Denied);break;
                    case 2: setStatus(StatusCode.Active);break;
                    default: setText("");
                }
            } break;
            // Codes 0x00 to 0x0d run in sequence, and 0xFF means shifting. Any other reading gives
            // empty text.
            case 72: {int d = readValue(getOperandIndex0());
                switch (d) {
                    case 0xFF: setEnumValue(AtValue.AT_Shifting); break;
                    case 0x00: setEnumValue(AtValue.AT_M_T); break;
                    case 0x01: setEnumValue(AtValue.AT_P); break;
                    case 0x02: setEnumValue(AtValue.AT_R); break;
                    case 0x03: setEnumValue(AtValue.AT_N); break;
                    case 0x04: setEnumValue(AtValue.AT_D); break;
                    case 0x05: setEnumValue(AtValue.AT_1); break;
                    case 0x06: setEnumValue(AtValue.AT_2); break;
                    case 0x07: setEnumValue(AtValue.AT_3); break;
                    case 0x08: setEnumValue(AtValue.AT_4); break;
                    case 0x09: setEnumValue(AtValue.AT_5); break;
                    case 0x0a: setEnumValue(AtValue.AT_6); break;
                    case 0x0b: setEnumValue(AtValue.AT_Shift_Up); break;
                    case 0x0c: setEnumValue(AtValue.AT_Shift_Down); break;
                    case 0x0d: setEnumValue(AtValue.AT_Manual); break;
                    default: setText("");
                }
            } break;
            // A masked bit set means Lock, otherwise Unlock.
            case 73: if ((readValue(getOperandIndex0()) & getMask()) != 0x00) {
                setStatus(StatusCode.Lock);
            } else {setStatus(StatusCode.Unlock);}
            break;
            // A masked bit set means Monitored, otherwise Not_Monitored.
            case 74: if ((readValue(getOperandIndex0()) & getMask()) != 0x00) {
                setStatus(StatusCode.Monitored);
            } else {setStatus(StatusCode.Not_Monitored);}
            break;
            // One-hot alarm states. Zero, or any combination of bits, gives empty text.
            case 75: { int d = readValue(getOperandIndex0());switch(d) {
                case 0x01: setStatus(StatusCode.Disarmed);break;
                case 0x02: setStatus(StatusCode.Prearmed);break;
                case 0x04: setStatus(StatusCode.Armed);break;
                case 0x08: setStatus(StatusCode.Alarm);break;
                case 0x10: setStatus(StatusCode.Partly_Armed);break;
                case 0x20: setStatus(StatusCode.Visual_Alarm);break;
                default: setText("");
            }
            } break;
            // b1 drops bit 7 first. With bit 6 set (octal 0100), the first set bit among bits 1 to
            // 5 names the key. With bit 6 clear, a non-zero b1 without bit 0 is Invalid. For
            // example, 0x02 gives Invalid, while 0x01 or 0 gives No_Transp_Key.
            case 76: {int b0 = readValue(getOperandIndex0());
                int b1 = readValue(getOperandIndex1()) & 0b01111111;
                if ((b0 & 01) != 0) {
                    if ((b1 & 0100) != 0) {
                        if ((b1 & 02) != 0) { setStatus(StatusCode.Key1);
                        } else if ((b1 & 04) != 0) { setStatus(StatusCode.Key2);
                        } else if ((b1 & 010) != 0) { setStatus(StatusCode.Key3);
                        } else if ((b1 & 020) != 0) { setStatus(StatusCode.Key4);
                        } else if ((b1 & 040) != 0) { setStatus(StatusCode.Key5);
                        } else { setStatus(StatusCode.Invalid); }
                    } else if ((b1 & 01) == 0 && b1 != 0) { setStatus(StatusCode.Invalid);
                    } else { setStatus(StatusCode.No_Transp_Key); }
                } else { setStatus(StatusCode.Invalid); }
            } break;
            // Since bit 0 of b0 is already known to be set, the 0x81 test adds only the
            // requirement for bit 7, alongside bit 3 (octal 010).
            case 77: {int b0 = readValue(getOperandIndex0());
                int b1 = readValue(getOperandIndex1());
                if ((b0 & 01) != 0) {
                    if ((b1 & 01) != 0) { setText("New TP-Key");
                    } else if ((b0 & 010) != 0 && (b0 & 0x81) == 0x81) { setStatus(StatusCode.Correct_TP_Key);
                    } else { setStatus(StatusCode.Invalid); }
                } else { setStatus(StatusCode.Invalid); }
            } break;
            // Ignores the scale factors and multiplies the sum of the two readings by a fixed
            // factor. For example, readings of 100 and 50 give 150 × 0.0196 = 2.94.
            case 78: setValue(readValue(getOperandIndex1()) * 0.0196 + readValue(getOperandIndex0()) * 0.0196); break;
            // Evaluated left to right as (A × raw × raw) / B. For example, A = 1, B = 4 and raw =
            // 10 give 25.
            case 79: setValue(getScaleA() * readValue(getOperandIndex0()) * readValue(getOperandIndex0()) / getScaleB()); break;
            // When the reading at index 0 is at or above the one at index 1, A is subtracted. For
            // example, raw0 = 200, raw1 = 128 and A = 256 give -56. Otherwise raw0 is kept as is.
            case 80: if (readValue(getOperandIndex0()) >= readValue(getOperandIndex1())) {
                setValue(readValue(getOperandIndex0()) - getScaleA());
            } else setValue(readValue(getOperandIndex0()));
            break;
            // The mask bit is checked before the shift bit, so a reading with both bits set
            // reports Up.
            case 81: { int b0 = readValue(getOperandIndex0());
                if ((b0 & getMask()) == 0 && (b0 & getShift()) == 0) {
                    setStatus(StatusCode.Inactive);
                } else if ((b0 & getMask()) != 0) {
                    setStatus(StatusCode.Up);
                } else if ((b0 & getShift()) != 0) {
                    setStatus(StatusCode.Down);
                } else {
                    setStatus(StatusCode.Error);
                }} break;
            // One bit gives Pull and the other gives Push. Both bits set give "???".
            case 82: { int b0 = readValue(getOperandIndex0());
                if ((b0 & getMask()) == 0 && (b0 & getShift()) == 0) {
                    setStatus(StatusCode.Inactive);
                } else if ((b0 & getMask()) != 0 && (b0 & getShift()) == 0) {
                    setText("Pull");
                } else if ((b0 & getMask()) == 0 && (b0 & getShift()) != 0) {
                    setText("Push");
                } else {
                    setText("???");
                }} break;
            // The same two-bit scheme as case 82, with Closing and Opening.
            case 83: {int b0 = readValue(getOperandIndex0());
                if ((b0 & getMask()) == 0 && (b0 & getShift()) == 0) {
                    setStatus(StatusCode.Inactive);
                } else if ((b0 & getMask()) != 0 && (b0 & getShift()) == 0) {
                    setText("Closing");
                } else if ((b0 & getMask()) == 0 && (b0 & getShift()) != 0) {
                    setText("Opening");
                } else {
                    setText("???");
                }} break;
            // Upper nibbles 0x0 to 0xB are named, and 0x80 and 0x90 share the adaptive curve.
            // Nibbles 0xC to 0xF give Reserved.
            case 84: switch (readValue(getOperandIndex0()) & 0b11110000) {
                case 0x00:setFlagValue(SignalName._Economy_Program);break;
                case 0x10:setFlagValue(SignalName._Sport_Program);break;
                case 0x20:setFlagValue(SignalName._Winter_Program);break;
                case 0x30:setFlagValue(SignalName._Warmup_Curve_1);break;
                case 0x40:setFlagValue(SignalName._Warmup_Curve_2);break;
                case 0x50:setFlagValue(SignalName._Adaptive_Curve_1);break;
                case 0x60:setFlagValue(SignalName._Adaptive_Curve_2);break;
                case 0x70:setFlagValue(SignalName._Adaptive_Curve_3);break;
                case 0x80:setFlagValue(SignalName._Adaptive_Curve);break;
                case 0x90:setFlagValue(SignalName._Adaptive_Curve);break;
                case 0xA0:setFlagValue(SignalName._Cruise_Control);break;
                case 0xB0:setFlagValue(SignalName._TC_Program);break;
                default: setFlagValue(SignalName._Reserved);break;
            } break;
            // Nothing is written, so def keeps the value and text from its previous decode.
            default:
                break;
        }

        // Logs whatever def holds after the switch, which may be left over from an earlier decode.
        // The "Value I" line is always 0.
        log.log(StringUtils.newBuilder("Value S - ").append(def.text).toString());
        log.log("Value I - 0");
        log.log("Value D - " + def.value);
    }

    /**
     * Touches only the number. The text setters leave value alone, so a definition can carry a
     * stale number alongside new text, or the reverse.
     */
    public static void setValue(double value) {parameter.value = value;}

    /**
     * Text comes from the tables arrays indexed by enum ordinal. Each array must therefore list
     * its entries in the same order as AtValue, StatusCode or SignalName.
     */
    public static void setEnumValue(AtValue value) { parameter.text = tables.gears[value.ordinal()];}
    public static void setStatus(StatusCode key) {parameter.text = tables.keys[key.ordinal()];}
    public static void setFlagValue(SignalName flag) {parameter.text = tables.names[flag.ordinal()];}
    /**
     * Stores the given string directly. Literal texts such as "Pull" or the duration strings
     * bypass the display tables.
     */
    public static void setText(String text) {parameter.text = text;}

    // low byte first, high byte shifted by eight bits
    public static long combineBytes(int low, int high) {return low | (long) high << 8;}
}
