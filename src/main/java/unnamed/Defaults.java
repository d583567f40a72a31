/*
 * Names AppConstants.notAvailableText as the constant for text-only parameters.
 */
package unnamed;

/**
 * The text that ValueDecoder shows for a parameter whose value is text only.
 */
public class Defaults {
    public static final String DISPLAY_TEXT = AppConstants.notAvailableText;
}
