/*
 * Holds fixed integer resource identifiers for the card view style variants.
 */
package unnamed;

public final class CardViewStyles {
    public static final int Base_CardView = 2131755026;
    public static final int CardView = 2131755237;
    public static final int CardView_Dark = 2131755238;
    public static final int CardView_Light = 2131755239;
}
