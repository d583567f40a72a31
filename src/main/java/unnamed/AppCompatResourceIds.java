/*
 * Holds integer resource identifiers as static final int fields.
 */
package unnamed;

public final class AppCompatResourceIds {
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    /**
     * Assigned in the static block, so this is not a compile-time constant that callers inline.
     */
    public static final int abc_action_bar_embed_tabs;

    static {
        abc_action_bar_embed_tabs = 2131034112;
    }
}
