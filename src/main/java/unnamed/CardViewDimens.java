/*
 * Holds fixed integer resource identifiers for the card view's dimension values.
 */
package unnamed;

public final class CardViewDimens {
    public static final int cardview_compat_inset_shadow = 2131165272;
    public static final int cardview_default_elevation = 2131165273;
    public static final int cardview_default_radius = 2131165274;
}
