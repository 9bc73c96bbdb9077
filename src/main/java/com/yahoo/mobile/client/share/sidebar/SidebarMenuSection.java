package com.yahoo.mobile.client.share.sidebar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.yahoo.mobile.client.share.sidebar.edit.EditModeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A titled group of menu items. With show more/less on, only the first minShowing items are
 * listed until the section is expanded.
 */
public class SidebarMenuSection extends SidebarNode {

    private static final Comparator<SidebarMenuItem> ORDER_COMPARATOR = new Comparator<SidebarMenuItem>() {
        @Override
        public int compare(SidebarMenuItem lhs, SidebarMenuItem rhs) {
            return lhs.getOrder() - rhs.getOrder();
        }
    };

    private final List<SidebarMenuItem> items = new ArrayList<SidebarMenuItem>();
    private int sectionId;
    private String sectionTitle;
    private int order;
    private int minShowing = -1;
    private boolean showingAll = true;
    private int currentPosition;
    private EditModeConfig editModeConfig;

    public SidebarMenuSection() {
    }

    public SidebarMenuSection(SidebarMenu menu) {
        super(menu);
    }

    @Override
    public List<? extends SidebarNode> getChildren() {
        return Collections.unmodifiableList(items);
    }

    @Override
    public int getSelectionAfter(int previousPosition, int newPosition) {
        return -3;
    }

    public List<SidebarMenuItem> getItems() {
        return Collections.unmodifiableList(items);
    }

    public void addItem(SidebarMenuItem item) {
        if (item == null) {
            throw new NullPointerException("Null item");
        }
        item.setParent(this);
        item.setMenuRoot(getMenuRoot());
        if (item.getOrder() == 0) {
            item.setOrder(items.size() + 1);
        }
        items.add(item);
        Collections.sort(items, ORDER_COMPARATOR);
    }

    public boolean removeItem(int itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId() == itemId) {
                items.remove(i).setParent(null);
                return true;
            }
        }
        return false;
    }

    public void replaceItem(SidebarMenuItem oldItem, SidebarMenuItem newItem) {
        int i = items.indexOf(oldItem);
        if (i < 0) {
            addItem(newItem);
            return;
        }
        newItem.setParent(this);
        newItem.setMenuRoot(getMenuRoot());
        if (newItem.getOrder() == 0) {
            newItem.setOrder(oldItem.getOrder());
        }
        items.set(i, newItem);
        oldItem.setParent(null);
        Collections.sort(items, ORDER_COMPARATOR);
    }

    /** @return whether the section has the item, listed or hidden by show more/less. */
    public boolean hasItem(int itemId) {
        for (SidebarMenuItem item : items) {
            if (item.getItemId() == itemId) {
                return true;
            }
        }
        return false;
    }

    private List<SidebarMenuItem> visibleItems() {
        if (minShowing >= 0 && !showingAll && items.size() > minShowing) {
            return items.subList(0, minShowing);
        }
        return items;
    }

    /** @return the number of rows: the visible items and the sub items of expanded ones. */
    public int getCount() {
        int count = 0;
        for (SidebarMenuItem item : visibleItems()) {
            count += item.getRowCount();
        }
        return count;
    }

    public SidebarNode getItem(int position) {
        int row = 0;
        for (SidebarMenuItem item : visibleItems()) {
            if (position == row) {
                return item;
            }
            row++;
            if (item.getState() == SidebarMenuItem.UIState.EXPANDED) {
                int sub = position - row;
                if (sub < item.getSubItems().size()) {
                    return item.getSubItems().get(sub);
                }
                row += item.getSubItems().size();
            }
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    /** @return the row of the item with that id, or -1. */
    public int getItemIndex(int itemId) {
        for (int i = 0; i < getCount(); i++) {
            SidebarNode node = getItem(i);
            if (node instanceof SidebarMenuItem && ((SidebarMenuItem) node).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    public int getItemIndex(SidebarMenuItem item) {
        return getItemIndex(item, true);
    }

    /**
     * @param visibleOnly true for the row among the listed rows, false for the index among all
     *                    the section's items
     */
    public int getItemIndex(SidebarMenuItem item, boolean visibleOnly) {
        if (!visibleOnly) {
            return items.indexOf(item);
        }
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) == item) {
                return i;
            }
        }
        return -1;
    }

    public boolean setBadgeTextFor(int itemId, String badge) {
        for (SidebarMenuItem item : items) {
            if (item.getItemId() == itemId) {
                item.setBadgeText(badge);
                return true;
            }
        }
        return false;
    }

    public boolean setAccessoryIconFor(int itemId, Drawable icon) {
        for (SidebarMenuItem item : items) {
            if (item.getItemId() == itemId) {
                item.setAccessoryIcon(icon);
                return true;
            }
        }
        return false;
    }

    public boolean setAccessoryIconFor(int itemId, int iconResId) {
        for (SidebarMenuItem item : items) {
            if (item.getItemId() == itemId) {
                item.setAccessoryIcon(iconResId);
                return true;
            }
        }
        return false;
    }

    public void enableShowMoreLess(int minShowing) {
        this.minShowing = minShowing;
        this.showingAll = false;
    }

    public int getMinShowing() {
        return minShowing;
    }

    public boolean isShowingAll() {
        return showingAll;
    }

    public void setShowingAll(boolean showingAll) {
        this.showingAll = showingAll;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    /** @return the key the section is known by: its title in lower case, words joined by '_'. */
    public String getSectionTitleKey() {
        return sectionTitle == null ? null : sectionTitle.trim().toLowerCase().replace(' ', '_');
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setEditModeConfig(EditModeConfig editModeConfig) {
        this.editModeConfig = editModeConfig;
    }

    /** @return the edit mode configuration set on this section, or null. */
    public EditModeConfig findEditModeConfig() {
        return editModeConfig;
    }

    void saveState(Bundle outState, int sectionNumber) {
        outState.putBoolean("section" + sectionNumber + "_all", showingAll);
        for (int i = 0; i < items.size(); i++) {
            outState.putBoolean("section" + sectionNumber + "_item" + i + "_expanded",
                    items.get(i).getState() == SidebarMenuItem.UIState.EXPANDED);
        }
    }

    void restoreState(Bundle savedInstanceState, int sectionNumber) {
        showingAll = savedInstanceState.getBoolean("section" + sectionNumber + "_all", showingAll);
        for (int i = 0; i < items.size(); i++) {
            boolean expanded = savedInstanceState.getBoolean("section" + sectionNumber + "_item" + i + "_expanded", false);
            items.get(i).setState(expanded ? SidebarMenuItem.UIState.EXPANDED : SidebarMenuItem.UIState.COLLAPSED);
        }
    }
}
