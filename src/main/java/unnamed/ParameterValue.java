/*
 * Holds the setup of one live ECU parameter and turns its current value into display text. The
 * constructors all route through setValues, which copies the signal group, unit, format, scaling
 * formula, limits and metadata into a single ParameterState. Callers then set state.value, and
 * optionally state.text or enabled, before calling toString, which picks the text by the state's
 * format. Labels come from the shared DisplayStrings instance: names by group ordinal, and fixed
 * keys entries for two-state formats.
 */
package unnamed;

import java.util.Locale;

/** Describes a single live ECU parameter value and its formatting rules. */
public class ParameterValue {
    public DisplayStrings texts = DisplayStrings.getInstance();
    public ParameterState state = new ParameterState();

    /**
     * Mutable holder for everything setValues stores plus the live value; because it is an inner
     * class, each instance belongs to one ParameterValue.
     */
    public class ParameterState {
        public int index;
        public SignalName group;
        public Unit unit;
        public ParamType format;
        public ConversionFormula scale;
        public int decimals;
        public double minLimit, maxLimit;
        public String text;

        public double value;

        /**
         * flagA starts at -1 but is overwritten by every setValues call, so after construction it
         * holds the value that was passed in.
         */
        public byte flagA = -1, flagB = 0;

        /**
         * Always five slots; setValues fills any slot that the caller does not supply with -1.
         */
        public int[] intValues = new int[5];
        /**
         * Always four slots; setValues fills any slot that the caller does not supply with 0.0.
         */
        public double[] doubleValues = new double[4];
        public String key;

        public final int getSlotThree() {
            return intValues[2];
        }

        public final byte getFlagA() {
            return flagA;
        }

        public final byte getFlagB() {
            return flagB;
        }

        public final double getDoubleValue(int index) {
            return doubleValues[index];
        }

        /**
         * While false, toString returns the not-available text whatever the format or value.
         */
        public boolean enabled = true;

        public void enable() {
            this.enabled = true;
        }

        public void disable() {
            this.enabled = false;
        }
    }

    /**
     * The key is set to null here, so hasKey is false for parameters built this way.
     */
    public ParameterValue(SignalName signalName, Unit unit,
                          ParamType format,
                          int decimals,
                          double minLimit,
                          double maxLimit,
                          double intValueOne,
                          double intValueTwo,
                          int[] metaIntegers,
                          ConversionFormula pfmtFormula,
                          double[] metaDoubles,
                          byte flagA, byte flagB, byte flagC,
                          String text) {
        setValues(-1, signalName, format, pfmtFormula, unit, decimals, minLimit,
                maxLimit, intValueOne, intValueTwo, metaIntegers, metaDoubles, flagA, flagB, flagC, null);
    }

    /**
     * The text argument is stored as state.key, with all three flags set to 0.
     */
    public ParameterValue(SignalName signalName, Unit unit,
                          ParamType format,
                          int decimals,
                          double minLimit,
                          double maxLimit,
                          double intValueOne,
                          double intValueTwo,
                          int[] metaIntegers,
                          ConversionFormula pfmtFormula,
                          double[] metaDoubles,
                          String text) {
        setValues(-1, signalName, format, pfmtFormula, unit,
                decimals, minLimit, maxLimit, intValueOne, intValueTwo, metaIntegers, metaDoubles, (byte) 0x0, (byte) 0x0, (byte) 0x0, text);
    }

    /**
     * The index is set to -1 by all three constructors. Array arguments must not be null, because
     * their lengths are read below.
     */
    public final void setValues(int paramIndex, SignalName signalName, ParamType format, ConversionFormula pfmtFormula, Unit unit, int decimals,
                           double minLimit, double maxLimit, double intValueOne, double intValueTwo, int[] metaIntegers, double[] metaDoubles,
                           byte flagA, byte flagB, byte flagC, String key) {
        state.index = paramIndex;
        state.group = signalName;
        state.unit = unit;
        state.format = format;
        state.scale = pfmtFormula;

        state.decimals = decimals;
        state.minLimit = minLimit;
        state.maxLimit = maxLimit;

        // Missing entries are padded with -1 / 0.0
        for (int index = 0; index < 5; index++) {
            // Example: metaIntegers {7, 9} gives intValues {7, 9, -1, -1, -1}, so getSlotThree
            // returns -1. Entries beyond the fifth are ignored.
            int fillValue = index >= metaIntegers.length ? -1 : metaIntegers[index];
            state.intValues[index] = fillValue;
        }

        for (int index = 0; index < 4; index++) {
            // Example: metaDoubles {1.5} gives doubleValues {1.5, 0.0, 0.0, 0.0}. Entries beyond
            // the fourth are ignored.
            double fillValue = index >= metaDoubles.length ? 0.0 : metaDoubles[index];
            state.doubleValues[index] = fillValue;
        }

        state.flagA = flagA;
        state.flagB = flagB;

        state.key = key;
    }

    /**
     * The names array must have an entry for every SignalName constant, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getGroupLabel() {
        // The group must be set, because its ordinal indexes names.
        return texts.names[state.group.ordinal()];
    }

    /**
     * Returns true only for a key that is non-null and non-empty; an empty string counts as having
     * no key.
     */
    public final boolean hasKey() {
        String key = state.key;
        if (key != null && key.length() != 0) {
            if (!key.equals(null)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // The enabled flag is checked before the format, so a disabled parameter shows the
        // not-available text even when its format is null.
        if (!state.enabled) return AppConstants.notAvailableText;
        if (state.format == null) return "Empty";

        switch (state.format) {
            // The pattern is built from decimals: with decimals 2 and a value of 3.14159, the
            // pattern "%.2f" gives "3.14", in the default format locale.
            case P_DBL:
                return String.format(state.format.ordinal() != 3 ? null
                                : StringUtils.newBuilder("%.").append(state.decimals).append("f").toString(),
                        state.value);

            case P_DBL1:
                return String.format(Locale.getDefault(), "%.1f", state.value);

            case P_DBL2:
                return String.format(Locale.getDefault(), "%.2f", state.value);

            case P_DBL3:
                return String.format(Locale.getDefault(), "%.3f", state.value);

            case P_DBL4:
                return String.format(Locale.getDefault(), "%.4f", state.value);

            // Rounds rather than truncates: 2.5 gives "3" and 2.4 gives "2".
            case P_INT:
                return String.format(Locale.getDefault(), "%.0f", state.value);

            // The cast truncates toward zero: 2.9 gives "2" and -2.9 gives "-2".
            case P_UINT:
                return String.format(Locale.getDefault(), "%d", (int) state.value);

            // Uses at least two uppercase digits: 10 gives "0A" and 255 gives "FF". A negative
            // value gives its 32-bit two's-complement digits, so -1 gives "FFFFFFFF".
            case P_HEX:
                return String.format(Locale.getDefault(), "%02X", (int) state.value);

            // In this and every two-state case below, only an exact 1.0 selects the first label.
            // Any other value, including 0.0, 2.0 or 0.999, selects the second. Some keys entries
            // are shared between formats.
            case P_ON_OFF:
                return state.value == 1.0D ? texts.keys[201] : texts.keys[202];

            case P_ACTIVATED_NOTACTIVATED:
                return state.value == 1.0D ? texts.keys[245] : texts.keys[246];

            case P_YES_NONE:
                return state.value == 1.0D ? texts.keys[207] : texts.keys[209];

            case P_ACT_INACT:
                return state.value == 1.0D ? texts.keys[203] : texts.keys[204];

            case P_OPEN_GROUND:
                return state.value == 1.0D ? texts.keys[206] : texts.keys[244];

            case P_CLOSED_OPEN:
                return state.value == 1.0D ? texts.keys[205] : texts.keys[206];

            case P_YES_NO:
                return state.value == 1.0D ? texts.keys[207] : texts.keys[208];

            case P_OK_NOK:
                return state.value == 1.0D ? texts.keys[210] : texts.keys[211];

            case P_DISABLED_OKAY:
                return state.value == 1.0D ? texts.keys[217] : texts.keys[210];

            case P_OPER_NOTOPER:
                return state.value == 1.0D ? texts.keys[212] : texts.keys[213];

            case P_PRESSED_NOTPRESSED:
                return state.value == 1.0D ? texts.keys[214] : texts.keys[215];

            case P_ENABLE_DISABLE:
                return state.value == 1.0D ? texts.keys[216] : texts.keys[217];

            case P_HIGH_LOW:
                return state.value == 1.0D ? texts.keys[218] : texts.keys[219];

            case P_LOW_NORMAL:
                return state.value == 1.0D ? texts.keys[219] : texts.keys[287];

            case P_LOAD_SPARK:
                return state.value == 1.0D ? texts.keys[220] : texts.keys[221];

            case P_RICH_LEAN:
                return state.value == 1.0D ? texts.keys[222] : texts.keys[223];

            case P_RECEIVED_NOTRECEIVED:
                return state.value == 1.0D ? texts.keys[224] : texts.keys[225];

            case P_AT_MT:
                return state.value == 1.0D ? texts.keys[226] : texts.keys[227];

            case P_PN_RD321:
                return state.value == 1.0D ? texts.keys[228] : texts.keys[229];

            case P_ECE_US:
                return state.value == 1.0D ? texts.keys[230] : texts.keys[231];

            case P_6CYL_4CYL:
                return state.value == 1.0D ? texts.keys[234] : texts.keys[233];

            case P_3CYL_4CYL:
                return state.value == 1.0D ? texts.keys[232] : texts.keys[233];

            case P_PRESENT_NOTPRESENT:
                return state.value == 1.0D ? texts.keys[235] : texts.keys[236];

            case P_MODIFIED_NOTMODIFIED:
                return state.value == 1.0D ? texts.keys[237] : texts.keys[238];

            case P_LOCKED_UNLOCKED:
                return state.value == 1.0D ? texts.keys[239] : texts.keys[240];

            case P_CORRECT_INCORRECT:
                return state.value == 1.0D ? texts.keys[241] : texts.keys[242];

            case P_OK_WARNING:
                return state.value == 1.0D ? texts.keys[210] : texts.keys[243];

            case P_ALLOWED_NOTALLOWED:
                return state.value == 1.0D ? texts.keys[247] : texts.keys[248];

            case P_PROGRAMMED_NOTPROGRAMMED:
                return state.value == 1.0D ? texts.keys[249] : texts.keys[250];

            case P_REMOTE_MECHANICAL:
                return state.value == 1.0D ? texts.keys[251] : texts.keys[252];

            case P_VALID_INVALID:
                return state.value == 1.0D ? texts.keys[288] : texts.keys[289];

            case P_STR:
                // Returns whatever state.text holds, which setValues does not set, so this can be
                // null.
                return state.text;
        }

        // Reached for any format without a case above.
        return "Empty";
    }

    /**
     * No metaDoubles are taken here, so all four doubleValues become 0.0 and the key is null.
     */
    public ParameterValue(SignalName signalName, Unit unit, ParamType format, int decimals,
                          double minLimit, double maxLimit, double intValueOne, double intValueTwo, int[] metaIntegers,
                          ConversionFormula pfmtFormula) {
        setValues(-1, signalName, format, pfmtFormula, unit, decimals, minLimit,
                maxLimit, intValueOne, intValueTwo, metaIntegers, new double[0], (byte) 0x0, (byte) 0x0, (byte) 0x0, null);
    }
}
