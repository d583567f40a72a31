/*
 * Presents a MenuBuilder's non-action items as a list through the inner MenuAdapter. It forwards
 * taps to the menu and close events to the registered callback. initForContext must supply the
 * menu before createAdapter, because the adapter reads the menu when it is constructed. A submenu
 * opens as an AlertDialog backed by a second ListMenuPresenter, which is wired to a
 * MenuDialogHelper. The list view's hierarchy state is saved and restored in a Bundle under
 * "android:menu:list".
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ExpandedMenuView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

import java.util.ArrayList;

public class ListMenuPresenter implements MenuPresenter, AdapterView.OnItemClickListener {
   public ExpandedMenuView menuView;
   public MenuAdapter adapter;
   public MenuPresenter.Callback callback;
   public MenuBuilder menu;
   public int itemLayout;
   public LayoutInflater inflater;
   public Context context;

   public ListMenuPresenter(Context context, int itemLayout) {
      this.itemLayout = itemLayout;
      this.context = context;
      this.inflater = LayoutInflater.from(context);
   }

   @Override
   public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
      if (this.callback != null) {
         this.callback.onCloseMenu(menu, allMenusAreClosing);
      }

   }

   /**
    * Builds the adapter lazily and reuses it afterwards, so every caller shares one adapter.
    */
   public ListAdapter createAdapter() {
      if (this.adapter == null) {
         this.adapter = new MenuAdapter();
      }

      return this.adapter;
   }

   @Override
   public int getId() {
      return 0;
   }

   @Override
   public void initForContext(Context context, MenuBuilder menu) {
      // The new context and inflater are taken only when a context is already set; the menu is
      // always replaced, and an existing adapter is refreshed to match it.
      if (this.context != null) {
         this.context = context;
         if (this.inflater == null) {
            this.inflater = LayoutInflater.from(context);
         }
      }

      this.menu = menu;
      if (this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }

   }

   @Override
   public boolean flagActionItems() {
      return false;
   }

   @Override
   public boolean expandItem(MenuBuilder menu, MenuItemImpl item) {
      return false;
   }

   @Override
   public boolean collapseItem(MenuBuilder menu, MenuItemImpl item) {
      return false;
   }

   @Override
   public void restoreState(Parcelable state) {
      // The state must be the Bundle written by saveState, or the cast fails; nothing is restored
      // while the key is absent.
      SparseArray viewStates = ((Bundle)state).getSparseParcelableArray("android:menu:list");
      if (viewStates != null) {
         this.menuView.restoreHierarchyState(viewStates);
      }

   }

   @Override
   public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
      // A submenu with no visible items opens nothing and returns false.
      if (!subMenu.hasVisibleItems()) {
         return false;
      }

      MenuDialogHelper helper = new MenuDialogHelper(subMenu);
      AlertDialog.Builder builder = new AlertDialog.Builder(subMenu.getContext());
      // The child presenter and the helper point at each other, so clicks and closes inside the
      // dialog reach the helper, and the dialog list uses the child's adapter.
      ListMenuPresenter presenter = new ListMenuPresenter(builder.P.mContext, LayoutIds.abc_list_menu_item_layout);
      helper.presenter = presenter;
      presenter.callback = helper;
      helper.menu.addMenuPresenter(presenter);
      ListAdapter listAdapter = helper.presenter.createAdapter();
      AlertController.AlertParams params = builder.P;
      params.mAdapter = listAdapter;
      params.mOnClickListener = helper;
      View headerView = subMenu.getHeaderView();
      // A custom header view replaces the icon and title; otherwise the submenu's header icon and
      // title are used.
      if (headerView != null) {
         builder.P.mCustomTitleView = headerView;
      } else {
         Drawable headerIcon = subMenu.getHeaderIcon();
         builder.P.mIcon = headerIcon;
         CharSequence headerTitle = subMenu.getHeaderTitle();
         builder.P.mTitle = headerTitle;
      }

      builder.P.mOnKeyListener = helper;
      (helper.dialog = builder.create()).setOnDismissListener(helper);
      WindowManager.LayoutParams attributes = helper.dialog.getWindow().getAttributes();
      attributes.type = 1003;
      attributes.flags |= 0x20000;
      helper.dialog.show();
      // The callback is told about the submenu only after the dialog is showing.
      if (this.callback != null) {
         this.callback.onOpenSubMenu(subMenu);
      }

      return true;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The position goes through getItem, so the hidden expanded item is skipped before the menu
      // performs the action.
      this.menu.performItemAction(this.adapter.getItem(position), this, 0);
   }

   @Override
   public Parcelable saveState() {
      // Without a menu view there is no state to save, and null is returned.
      if (this.menuView == null) {
         return null;
      } else {
         Bundle state = new Bundle();
         SparseArray viewStates = new SparseArray();
         View view = this.menuView;
         if (view != null) {
            view.saveHierarchyState(viewStates);
         }

         state.putSparseParcelableArray("android:menu:list", viewStates);
         return state;
      }
   }

   @Override
   public void setCallback(MenuPresenter.Callback callback) {
      this.callback = callback;
   }

   @Override
   public void updateMenuView(boolean cleared) {
      if (this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }

   }

   /**
    * Lists the menu's non-action items but hides the currently expanded item, shifting later
    * positions past it.
    */
   public class MenuAdapter extends BaseAdapter {
      public int expandedItemIndex = -1;

      public MenuAdapter() {
         // Needs a menu already set; getExpandedItem is called on it right away.
         this.findExpandedIndex();
      }

      public void findExpandedIndex() {
         MenuItemImpl expandedItem = ListMenuPresenter.this.menu.getExpandedItem();
         if (expandedItem != null) {
            ArrayList items = ListMenuPresenter.this.menu.getNonActionItems();
            int count = items.size();

            for(int index = 0; index < count; ++index) {
               MenuItemImpl item = (MenuItemImpl) items.get(index);
               if (item == expandedItem) {
                  this.expandedItemIndex = index;
                  return;
               }
            }
         }

         // Reached when nothing is expanded or the expanded item is not among the non-action
         // items; -1 means no item is hidden.
         this.expandedItemIndex = -1;
      }

      @Override
      public MenuItemImpl getItem(int position) {
         ArrayList items = ListMenuPresenter.this.menu.getNonActionItems();
         position += 0;
         int expandedIndex = this.expandedItemIndex;
         // With items A, B, C, D and B expanded (index 1), positions 0, 1 and 2 map to A, C and D.
         if (expandedIndex >= 0 && position >= expandedIndex) {
            ++position;
         }

         return (MenuItemImpl) items.get(position);
      }

      @Override
      public int getCount() {
         int size = ListMenuPresenter.this.menu.getNonActionItems().size();
         size += 0;
         int expandedIndex = this.expandedItemIndex;
         int count = size;
         // One item is hidden while one is expanded, so four items report a count of three.
         if (expandedIndex >= 0) {
            count = size - 1;
         }

         return count;
      }

      @Override
      public long getItemId(int position) {
         return (long)position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         // Only a missing view is inflated; a recycled one is reinitialised with the new item.
         if (convertView == null) {
            ListMenuPresenter presenter = ListMenuPresenter.this;
            convertView = presenter.inflater.inflate(presenter.itemLayout, parent, false);
         }

         ((MenuView.MenuItemInitializer) convertView).initialize(this.getItem(position), 0);
         return convertView;
      }

      @Override
      public void notifyDataSetChanged() {
         // The expanded index is recomputed first, because getCount and getItem depend on it.
         this.findExpandedIndex();
         super.notifyDataSetChanged();
      }
   }
}
