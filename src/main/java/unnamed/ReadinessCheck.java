/*
 * Walks the two parsed replies in step. A cursor into the 1A81 list gives each option's type and
 * length. A second cursor into the 1A80 values moves on by that length. check() clears the shared
 * list first. It sets the static ready flag only at the end, and only when at least one entry was
 * read.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Reads the ECU identification: the 1A81 reply lists each identification option with its
 * scaling byte (high nibble the type, low nibble the length), up to option 0xFF, and the 1A80
 * reply holds the values in that order. The entries go to DataStore.instance.
 */
public class ReadinessCheck {
    public static boolean ready;

    /**
     * The scaling type of text values.
     */
    private static final int ASCII = 6;

    public static void check(ObdCommand scalingTable, ObdCommand dataTable) {
        ready = false;
        ArrayList<ParameterItem> parameters = DataStore.instance.parameters;
        parameters.clear();
        BlockParser scaling = scalingTable.parser;
        BlockParser values = dataTable.parser;
        // Both replies must be positive (0x1A + 0x40 = 0x5A) and must answer the option they asked
        // for. Otherwise the list stays empty and ready stays false.
        if (scaling.data == null || values.data == null || scaling.blockFlag != 0x5A
                || values.blockFlag != 0x5A || scaling.data[2] != 0x81 || values.data[2] != 0x80) {
            return;
        }
        // data[1] and data[2] hold the service id and the option, data[blockSize] the last byte
        int value = 3;
        // Pairs start at data[3]. With scaling bytes 97 6A FF, option 0x97 has type 6, which is
        // text, and length 10. The loop then stops at FF.
        for (int i = 3; i + 1 <= scaling.blockSize && scaling.data[i] != 0xFF; i += 2) {
            int option = scaling.data[i];
            int length = scaling.data[i + 1] & 0x0F;
            // A value running past the last byte ends the read. Entries already added stay in the
            // list, but ready stays false because it is set only after the loop.
            if (value + length - 1 > values.blockSize) {
                return;
            }
            StringBuilder text = new StringBuilder();
            for (int k = value; k < value + length; k++) {
                if (scaling.data[i + 1] >> 4 == ASCII) {
                    text.append((char) values.data[k]);
                } else {
                    // Bytes that are not text become two hex digits each, e.g. 5 gives "05".
                    text.append(UiUtils.padHex(UiUtils.toHex(values.data[k])));
                }
            }
            value += length;
            parameters.add(new ParameterItem(option, optionName(option), text.toString().trim()));
        }
        ready = !parameters.isEmpty();
    }

    private static String optionName(int option) {
        switch (option) {
            case 0x8A: return "System supplier";
            case 0x8B: return "Manufacturing date";
            case 0x8C: return "Serial number";
            case 0x90: return "VIN";
            case 0x91: return "Hardware number";
            case 0x92: return "Supplier hardware number";
            case 0x94: return "Software number";
            case 0x95: return "Software version";
            case 0x97: return "System name";
            case 0x99: return "Programming date";
            default: return "Identification 0x" + UiUtils.toHex(option);
        }
    }
}
