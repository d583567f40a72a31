/*
 * Contract for an object that presents a MenuBuilder: it takes a context and menu, refreshes its
 * view, opens submenus, expands or collapses items, and saves or restores state as a Parcelable,
 * reporting closes and submenu requests through a Callback.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

public interface MenuHandler {
    void initForContext(Context context, MenuBuilder menu);

    void updateMenuView(boolean cleared);

    void setCallback(MenuHandler.Callback callback);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean flagActionItems();

    boolean expandItem(MenuBuilder menu, MenuItemImpl item);

    boolean collapseItem(MenuBuilder menu, MenuItemImpl item);

    int getId();

    Parcelable saveState();

    void restoreState(Parcelable state);

    /**
     * Receives notices back from a handler when menus close and when a submenu should open.
     */
    public interface Callback {
        void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

        boolean onOpenSubMenu(MenuBuilder subMenu);
    }
}
