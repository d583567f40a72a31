/*
 * Process-wide singleton that wraps a ResourceManagerInternal and installs a tint hook, which
 * decides per drawable resource id which ColorStateList tints it and how a color filter is
 * applied. getInstance lazily runs initialize, which creates the resource manager and sets the
 * hook under the manager's lock; getDrawable and getTintList then forward to that manager.
 * applyDrawableTint is a static helper that turns a TintInfo and a view state set into a color
 * filter on a drawable. The static entry points all synchronize on the class, so creation happens
 * at most once.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

public final class DrawableManager {
    /**
     * Created only inside initialize(); stays null until the first getInstance() or initialize()
     * call.
     */
    public static DrawableManager instance;

    /**
     * Assigned right after construction in initialize(), so an instance obtained from
     * getInstance() always has it set.
     */
    public ResourceManagerInternal resourceManager;

    /**
     * Fallback blend mode when applyTint gets a null mode; SRC_IN keeps the drawable's alpha and
     * replaces its color with the tint color.
     */
    public static final PorterDuff.Mode defaultMode;

    static {
        defaultMode = PorterDuff.Mode.SRC_IN;
    }

    /**
     * Both this and initialize() lock the class, so the null check cannot race, and every caller
     * after the first gets the same object.
     */
    public static synchronized DrawableManager getInstance() {
        if (instance == null) {
            initialize();
        }
        return instance;
    }

    /**
     * Delegates to ResourceManagerInternal's static filter factory while holding this class's
     * lock.
     */
    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        return ResourceManagerInternal.getPorterDuffColorFilter(color, mode);
    }

    /**
     * Returns at once when an instance already exists, so repeated calls never replace the manager
     * or its hook.
     */
    public static synchronized void initialize() {
        if (instance == null) {
            instance = new DrawableManager();
            instance.resourceManager = ResourceManagerInternal.create();
            ResourceManagerInternal manager = instance.resourceManager;
            // The id arrays group drawables by tint rule; getTintList consults colorControlIds,
            // tabIds and checkableIds after its single-id checks.
            ResourceManagerInternal.TintHook hook = new ResourceManagerInternal.TintHook() {
                public final int[] textFieldIds = {DrawableIds.abc_textfield_search_default_mtrl_alpha, DrawableIds.abc_textfield_default_mtrl_alpha, DrawableIds.abc_ab_share_pack_mtrl_alpha};
                public final int[] colorControlIds = {DrawableIds.abc_ic_commit_search_api_mtrl_alpha, DrawableIds.abc_seekbar_tick_mark_material, DrawableIds.abc_ic_menu_share_mtrl_alpha, DrawableIds.abc_ic_menu_copy_mtrl_am_alpha, DrawableIds.abc_ic_menu_cut_mtrl_alpha, DrawableIds.abc_ic_menu_selectall_mtrl_alpha, DrawableIds.abc_ic_menu_paste_mtrl_am_alpha};
                public final int[] activatedIds = {DrawableIds.abc_textfield_activated_mtrl_alpha, DrawableIds.abc_textfield_search_activated_mtrl_alpha, DrawableIds.abc_cab_background_top_mtrl_alpha, DrawableIds.abc_text_cursor_material, DrawableIds.abc_text_select_handle_left_mtrl_dark, DrawableIds.abc_text_select_handle_middle_mtrl_dark, DrawableIds.abc_text_select_handle_right_mtrl_dark, DrawableIds.abc_text_select_handle_left_mtrl_light, DrawableIds.abc_text_select_handle_middle_mtrl_light, DrawableIds.abc_text_select_handle_right_mtrl_light};
                public final int[] popupIds = {DrawableIds.abc_popup_background_mtrl_mult, DrawableIds.abc_cab_background_internal_bg, DrawableIds.abc_menu_hardkey_panel_mtrl_mult};
                public final int[] tabIds = {DrawableIds.abc_tab_indicator_material, DrawableIds.abc_textfield_search_material};
                public final int[] checkableIds = {DrawableIds.abc_btn_check_material, DrawableIds.abc_btn_radio_material, DrawableIds.abc_btn_check_material_anim, DrawableIds.abc_btn_radio_material_anim};

                // Linear scan that returns true on the first equal id; an empty array gives false.
                public final boolean containsId(int[] arr, int i) {
                    for (int id : arr) {
                        if (id == i) {
                            return true;
                        }
                    }
                    return false;
                }

                // ColorStateList picks the first spec that matches, so the order disabled,
                // pressed, focused, default matters. Pressed and focused both lay
                // colorControlHighlight over i through ColorUtils.compositeColors. Any other state
                // gets i itself, so the borderless button with i = 0 ends up with color 0, fully
                // transparent.
                public final ColorStateList createButtonTint(Context context, int i) {
                    int[][] states = new int[4][];
                    int[] colors = new int[4];
                    int themeColor = ThemeUtils.getThemeColor(context, AttrIds.colorControlHighlight);
                    int defaultThemeColor = ThemeUtils.getDefaultThemeColor(context, AttrIds.colorButtonNormal);
                    states[0] = ThemeUtils.STATE_DISABLED;
                    colors[0] = defaultThemeColor;
                    states[1] = ThemeUtils.STATE_PRESSED;
                    colors[1] = ColorUtils.compositeColors(themeColor, i);
                    states[2] = ThemeUtils.STATE_FOCUSED;
                    colors[2] = ColorUtils.compositeColors(themeColor, i);
                    states[3] = ThemeUtils.STATE_DEFAULT;
                    colors[3] = i;
                    return new ColorStateList(states, colors);
                }

                // Resolves a tint by resource id. A few ids load a fixed color list resource, the
                // switch thumb and the three button shapes build lists from theme attributes, and
                // group membership picks the rest. For example abc_btn_colored_material goes to
                // createButtonTint with the colorAccent theme color, while an id outside every
                // branch yields null, which callers get as no tint list.
                public ColorStateList getTintList(Context context, int i) {
                    ColorStateList colorStateList;
                    if (i == DrawableIds.abc_edit_text_material) {
                        return ColorStateListLoader.load(context, ColorIds.abc_tint_edittext);
                    }
                    if (i == DrawableIds.abc_switch_track_mtrl_alpha) {
                        return ColorStateListLoader.load(context, ColorIds.abc_tint_switch_track);
                    }
                    // If the theme's thumb list is missing or not stateful, the three colors are
                    // built from single theme colors. Otherwise the disabled and default colors
                    // come from that list. A checked switch's thumb is always colorControlActivated.
                    if (i == DrawableIds.abc_switch_thumb_material) {
                        int[][] states = new int[3][];
                        int[] colors = new int[3];
                        int thumbNormalAttr = AttrIds.colorSwitchThumbNormal;
                        ColorStateList themeColorStateList = ThemeUtils.getThemeColorStateList(context, thumbNormalAttr);
                        if (themeColorStateList == null || !themeColorStateList.isStateful()) {
                            states[0] = ThemeUtils.STATE_DISABLED;
                            colors[0] = ThemeUtils.getDefaultThemeColor(context, thumbNormalAttr);
                            states[1] = ThemeUtils.STATE_CHECKED;
                            colors[1] = ThemeUtils.getThemeColor(context, AttrIds.colorControlActivated);
                            states[2] = ThemeUtils.STATE_DEFAULT;
                            colors[2] = ThemeUtils.getThemeColor(context, thumbNormalAttr);
                        } else {
                            states[0] = ThemeUtils.STATE_DISABLED;
                            // The fallback 0, fully transparent, is used only if no entry of the
                            // theme list matches the disabled state.
                            colors[0] = themeColorStateList.getColorForState(states[0], 0);
                            states[1] = ThemeUtils.STATE_CHECKED;
                            colors[1] = ThemeUtils.getThemeColor(context, AttrIds.colorControlActivated);
                            states[2] = ThemeUtils.STATE_DEFAULT;
                            colors[2] = themeColorStateList.getDefaultColor();
                        }
                        return new ColorStateList(states, colors);
                    } else if (i == DrawableIds.abc_btn_default_mtrl_shape) {
                        // The default button shape tints from colorButtonNormal through
                        // createButtonTint, so pressed and focused show the highlight laid over
                        // that color.
                        return createButtonTint(context, ThemeUtils.getThemeColor(context, AttrIds.colorButtonNormal));
                    } else {
                        if (i == DrawableIds.abc_btn_borderless_material) {
                            return createButtonTint(context, 0);
                        }
                        if (i == DrawableIds.abc_btn_colored_material) {
                            return createButtonTint(context, ThemeUtils.getThemeColor(context, AttrIds.colorAccent));
                        }
                        // Both spinner drawables share the one spinner color list resource.
                        if (i == DrawableIds.abc_spinner_mtrl_am_alpha || i == DrawableIds.abc_spinner_textfield_background_material) {
                            colorStateList = ColorStateListLoader.load(context, ColorIds.abc_tint_spinner);
                        } else if (containsId(colorControlIds, i)) {
                            colorStateList = ThemeUtils.getThemeColorStateList(context, AttrIds.colorControlNormal);
                        } else if (containsId(tabIds, i)) {
                            colorStateList = ColorStateListLoader.load(context, ColorIds.abc_tint_default);
                        } else if (containsId(checkableIds, i)) {
                            colorStateList = ColorStateListLoader.load(context, ColorIds.abc_tint_btn_checkable);
                        } else if (i == DrawableIds.abc_seekbar_thumb_material) {
                            colorStateList = ColorStateListLoader.load(context, ColorIds.abc_tint_seek_thumb);
                        } else {
                            colorStateList = null;
                        }
                        return colorStateList;
                    }
                }

                // Takes i as a single color, not a state list, and mutates first when allowed so
                // the filter lands on this drawable's own state rather than on state shared with
                // other drawables from the same resource.
                public final void applyTint(Drawable drawable, int i, PorterDuff.Mode mode) {
                    if (DrawableUtils.canMutate(drawable)) {
                        drawable = drawable.mutate();
                    }
                    if (mode == null) {
                        mode = DrawableManager.defaultMode;
                    }
                    drawable.setColorFilter(DrawableManager.getPorterDuffColorFilter(i, mode));
                }
            };
            // The hook is published under the manager's lock, so code that reads tintHook while
            // holding that lock sees the fully built object.
            synchronized (manager) {
                manager.tintHook = hook;
            }
        }
    }

    /**
     * Applies a TintInfo for the given state set. With both flags false any filter is cleared.
     * Otherwise the list's color for the state (0 if no entry matches) and the mode, which
     * defaults to DEFAULT_MODE, build the filter.
     */
    public static void applyDrawableTint(Drawable drawable, TintInfo tintInfo, int[] state) {
        ColorStateList colorStateList;
        PorterDuff.Mode mode = ResourceManagerInternal.DEFAULT_MODE;
        // If mutate() hands back a different object, the tint would go on a copy nobody holds, so
        // the method logs and returns without tinting.
        if (DrawableUtils.canMutate(drawable) && drawable.mutate() != drawable) {
            Log.d("ResourceManagerInternal", "Mutated drawable is not the same instance as the input.");
            return;
        } else if (tintInfo.hasTintList || tintInfo.hasTintMode) {
            PorterDuffColorFilter porterDuffColorFilter = null;
            if (tintInfo.hasTintList) {
                colorStateList = tintInfo.tintList;
            } else {
                colorStateList = null;
            }
            if (tintInfo.hasTintMode) {
                mode = tintInfo.tintMode;
            }
            // With a mode but no list, or with tintMode set to null, the filter stays null and
            // setColorFilter(null) removes any existing filter.
            if (!(colorStateList == null || mode == null)) {
                porterDuffColorFilter = ResourceManagerInternal.getPorterDuffColorFilter(colorStateList.getColorForState(state, 0), mode);
            }
            drawable.setColorFilter(porterDuffColorFilter);
        } else {
            drawable.clearColorFilter();
        }
        // On API 23 and older the drawable is invalidated explicitly so that it is redrawn with
        // the new filter.
        if (Build.VERSION.SDK_INT <= 23) {
            drawable.invalidateSelf();
        }
    }

    /**
     * Forwards to the resource manager under the instance lock; resourceManager is only set by
     * initialize(), so call this on an instance from getInstance().
     */
    public synchronized Drawable getDrawable(Context context, int i) {
        return this.resourceManager.getDrawable(context, i);
    }

    public synchronized ColorStateList getTintList(Context context, int i) {
        return this.resourceManager.getTintList(context, i);
    }
}
