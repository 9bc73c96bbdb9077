package com.yahoo.mobile.client.share.sidebar;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.share.sidebar.util.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One row of the sidebar menu: a title with an optional icon, badge and accessory; it may link
 * to an app (activity), a web page (url) or hold sub items it expands to.
 */
public class SidebarMenuItem extends SidebarNode implements Parcelable {

    public enum UIState {
        EXPANDED, COLLAPSED
    }

    private int itemId;
    private String title;
    private String trackingTitle;
    private int iconRes = -1;
    private int iconStyleable = -1;
    private Drawable iconDrawable;
    private String iconUrl;
    private String url;
    private String activity;
    private String badgeText;
    private Drawable accessoryIcon;
    private int accessoryIconRes = -1;
    private int order;
    private boolean selectable = true;
    private boolean autoClose = true;
    private boolean expandable;
    private UIState state = UIState.COLLAPSED;
    private final List<SidebarMenuItem> subItems = new ArrayList<SidebarMenuItem>();

    public SidebarMenuItem() {
    }

    public SidebarMenuItem(SidebarNode parent) {
        super(parent);
    }

    @Override
    public List<? extends SidebarNode> getChildren() {
        return Collections.unmodifiableList(subItems);
    }

    /**
     * Expanding pushes rows below this item down by the number of sub items, collapsing pulls
     * them up; a checked row among the collapsed sub items moves to this item.
     */
    @Override
    public int getSelectionAfter(int previousPosition, int newPosition) {
        if (previousPosition < 0 || previousPosition <= newPosition) {
            return previousPosition;
        }
        int n = subItems.size();
        if (state == UIState.COLLAPSED) {
            return previousPosition + n;
        }
        if (previousPosition <= newPosition + n) {
            return newPosition;
        }
        return previousPosition - n;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrackingTitle() {
        return trackingTitle;
    }

    public void setTrackingTitle(String trackingTitle) {
        this.trackingTitle = trackingTitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconStyleable() {
        return iconStyleable;
    }

    public void setIconStyleable(int iconStyleable) {
        this.iconStyleable = iconStyleable;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public void setIcon(Drawable icon) {
        setIconDrawable(icon);
    }

    public void setIcon(int iconRes) {
        setIconRes(iconRes);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** @return the package of the app this item opens (or leads to in the store). */
    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public Drawable getAccessoryIcon() {
        return accessoryIcon;
    }

    public void setAccessoryIcon(Drawable accessoryIcon) {
        this.accessoryIcon = accessoryIcon;
        this.accessoryIconRes = -1;
    }

    public int getAccessoryIconRes() {
        return accessoryIconRes;
    }

    public void setAccessoryIcon(int accessoryIconRes) {
        this.accessoryIconRes = accessoryIconRes;
        this.accessoryIcon = null;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public UIState getState() {
        return state;
    }

    public void setState(UIState state) {
        this.state = state;
    }

    public List<SidebarMenuItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<SidebarMenuItem> items) {
        subItems.clear();
        if (items != null) {
            for (SidebarMenuItem item : items) {
                item.setParent(this);
                subItems.add(item);
            }
        }
        expandable = !subItems.isEmpty();
    }

    /** The number of rows this item takes: itself plus its sub items when expanded. */
    public int getRowCount() {
        return 1 + (state == UIState.EXPANDED ? subItems.size() : 0);
    }

    public Analytics.ItemTrackingInfo getTrackingOutcome() {
        Analytics.ItemTrackingInfo info = new Analytics.ItemTrackingInfo();
        info.title = trackingTitle != null ? trackingTitle : title;
        info.itemId = itemId;
        SidebarNode parent = getParent();
        if (parent instanceof SidebarMenuSection) {
            SidebarMenuSection section = (SidebarMenuSection) parent;
            info.sectionTitle = section.getSectionTitleKey();
            info.position = section.getItemIndex(this) + 1;
        }
        return info;
    }

    /** Parcels the item's data (not its icon drawables, parent or listeners). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(title);
        dest.writeString(trackingTitle);
        dest.writeInt(iconRes);
        dest.writeInt(iconStyleable);
        dest.writeString(iconUrl);
        dest.writeString(url);
        dest.writeString(activity);
        dest.writeString(badgeText);
        dest.writeInt(order);
        dest.writeInt(selectable ? 1 : 0);
        dest.writeInt(autoClose ? 1 : 0);
        dest.writeInt(expandable ? 1 : 0);
        dest.writeInt(state.ordinal());
        dest.writeTypedList(subItems);
    }

    protected SidebarMenuItem(Parcel in) {
        itemId = in.readInt();
        title = in.readString();
        trackingTitle = in.readString();
        iconRes = in.readInt();
        iconStyleable = in.readInt();
        iconUrl = in.readString();
        url = in.readString();
        activity = in.readString();
        badgeText = in.readString();
        order = in.readInt();
        selectable = in.readInt() != 0;
        autoClose = in.readInt() != 0;
        expandable = in.readInt() != 0;
        state = UIState.values()[in.readInt()];
        in.readTypedList(subItems, CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SidebarMenuItem> CREATOR = new Creator<SidebarMenuItem>() {
        @Override
        public SidebarMenuItem createFromParcel(Parcel in) {
            return new SidebarMenuItem(in);
        }

        @Override
        public SidebarMenuItem[] newArray(int size) {
            return new SidebarMenuItem[size];
        }
    };
}
