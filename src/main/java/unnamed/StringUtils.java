/*
 * Small stateless helpers. concat with a builder appends to the builder passed in and changes it,
 * so a builder from newBuilder cannot be reused for a second name.
 */
package unnamed;

/**
 * String helpers shared by the screens, the loggers and the ECU definitions.
 */
public class StringUtils {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends the middle part and the suffix, e.g. ("Edc_15M_", "en", ".bin") gives
     * "Edc_15M_en.bin".
     */
    public static String concat(StringBuilder builder, String middle, String suffix) {
        return builder.append(middle).append(suffix).toString();
    }

    /**
     * Replaces every character that is not allowed in a file name, so "a/b:c" with "_" gives
     * "a_b_c".
     */
    public static String sanitize(String text, String replacement) {
        // Backslash, slash, colon, star, question mark, quote, angle brackets, bar and any
        // whitespace are each replaced.
        return text.replaceAll("[\\\\/:*?\"<>|\\s]", replacement);
    }
}
