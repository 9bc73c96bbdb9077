/*
 * Declares, without implementing them, the operations a sidebar menu screen exposes. These cover
 * adding and removing sections and items, badges, accessory icons and selection per item, and the
 * identity area with login and logout. The same interface also covers the listeners and edit mode
 * handler the screen reports to.
 */
package com.yahoo.mobile.client.share.sidebar.eyc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import com.yahoo.mobile.client.share.sidebar.MenuItemAdapter;
import com.yahoo.mobile.client.share.sidebar.OnAppClickListener;
import com.yahoo.mobile.client.share.sidebar.OnFooterClickListener;
import com.yahoo.mobile.client.share.sidebar.OnMenuItemAccessoryClickListener;
import com.yahoo.mobile.client.share.sidebar.OnMenuItemClickListener;
import com.yahoo.mobile.client.share.sidebar.OnMenuItemLongClickListener;
import com.yahoo.mobile.client.share.sidebar.SidebarInterface;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeHandler;

/**
 * What a sidebar menu screen offers: the menu it shows, its listeners, identity and selection.
 */
public interface SidebarMenuDisplay {

    /**
     * Told when the sub items of the menu have been loaded.
     */
    interface SubMenuItemsLoadedListener {
        /**
         * SidebarMenuListView.notifySubMenuItemsLoaded calls this after sub items have been loaded
         * into the menu, when a listener is set.
         */
        void onSubMenuItemsLoaded();
    }

    void addMenuItemToSection(int sectionId, SidebarMenuItem menuItem);
    void addSection(SidebarMenuSection sec);
    void clearAccessoryIconFor(int itemId);
    void clearBadgeTextFor(int itemId);
    SidebarMenu getMenu();
    OnMenuItemClickListener getOnMenuItemClickListener();
    SidebarInterface getSidebarLayout();
    Context getThemedContext();
    LayoutInflater getThemedLayoutInflater();
    void hideIdentityMenu();
    /**
     * The six login overloads differ only in their extras: an optional subtitle string, and an
     * optional icon given as a Drawable or an int.
     */
    void login(String profileName);
    void login(String profileName, Drawable icon);
    void login(String profileName, String subtitle);
    void login(String profileName, String subtitle, Drawable icon);
    void login(String profileName, String subtitle, int icon);
    void login(String profileName, int icon);
    void logout();
    void notifyMenuChanged();
    /**
     * The varargs take any number of menu ids alongside the adapter, including none.
     */
    void registerMenuItemAdapter(MenuItemAdapter adapter, int... menuIds);
    void removeMenuItem(int itemId);
    void removeSection(int sectionId);
    void resetSelected();
    void scrollToTop();
    /**
     * Two forms of the accessory icon, as a Drawable or as an int resource id; the matching clear
     * method needs only the item id.
     */
    void setAccessoryIconFor(int itemId, Drawable accessory);
    void setAccessoryIconFor(int itemId, int resid);
    void setBadgeTextFor(int itemId, String text);
    void setEditModeHandler(EditModeHandler editModeHandler);
    void setGravity(int gravity);
    void setIdentityMenuEnabled(boolean enabled);
    void setOnAppClickListener(OnAppClickListener listener);
    void setOnFooterClickListener(OnFooterClickListener listener);
    void setOnMenuItemAccessoryClickListener(OnMenuItemAccessoryClickListener listener);
    void setOnMenuItemClickListener(OnMenuItemClickListener listener);
    void setOnMenuItemLongClickListener(OnMenuItemLongClickListener listener);
    void setSelectedItem(int itemId);
    void setSidebarLayout(SidebarInterface sidebarLayout);
    void setSidebarMenu(SidebarMenu menu);
    /**
     * Takes the same listener type that SidebarMenuListView.setSubMenuItemsLoadedListener takes.
     */
    void setSubMenuItemsLoadedListener(SubMenuItemsLoadedListener listener);
    void showIdentityMenu();
}
