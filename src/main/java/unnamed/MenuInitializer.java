/*
 * Contracts for binding a whole MenuBuilder and for binding a single MenuItemImpl at a position.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public interface MenuInitializer {
    void initialize(MenuBuilder menu);

    interface MenuItemInitializer {

        void initialize(MenuItemImpl item, int pos);

        boolean prefersCondensedTitle();

        MenuItemImpl getItemData();
    }

}
