/*
 * Holds int style resource ids as constants. Widget_Support_CoordinatorLayout is set in the static
 * block, so it is not a compile-time constant and other classes read it at run time rather than
 * inlining it.
 */
package unnamed;

public final class ThemeStyles {
    public static final int Widget_Support_CoordinatorLayout;
    public static final int Widget_Compat_NotificationActionContainer = 2131755602;
    public static final int Widget_Compat_NotificationActionText = 2131755603;

    public static final int TextAppearance_Compat_Notification = 2131755363;
    public static final int TextAppearance_Compat_Notification_Info = 2131755364;
    public static final int TextAppearance_Compat_Notification_Title = 2131755371;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755366;
    public static final int TextAppearance_Compat_Notification_Time = 2131755369;

    static {
        Widget_Support_CoordinatorLayout = 2131755711;
    }
}
