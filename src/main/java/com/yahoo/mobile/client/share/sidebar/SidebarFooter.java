package com.yahoo.mobile.client.share.sidebar;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Use SidebarFooter to add branding content to the footer of the Sidebar. **/
public class SidebarFooter extends SidebarNode {
    
    private static final String TAG = "SidebarFooter";
    
    /** Logo drawable ID, -1 if not set. **/
    private int logo = -1;
    
    /** List of additional items to display in the popup. **/
    private final List<FooterPopupMenuItem> additionalItems = new ArrayList<FooterPopupMenuItem>();
    
    /**
     * @deprecated
     * 
     * For internal instantiation only.
     */
    @Deprecated
    public SidebarFooter() {}
    
    public SidebarFooter(SidebarMenu menu) {
        super(menu);
    }

    @Override
    public List<? extends SidebarNode> getChildren() {
        // A footer has no children. Callers get null, not an empty list, and must check for it.
        return null;
    }
    
    /** @return The logo (drawable ID) of this footer. **/
    public int getLogo() {
        return logo;
    }
    
    public void setLogo(int logo) {
        this.logo = logo;
    }

	/**
	 * @return List of additional items to display in the popup (EXCLUDING Terms of Service and Privacy Policy.)
	 */
	public List<FooterPopupMenuItem> getAdditionalItems() {
		// A read-only view that reflects later additions. New items go through addAdditionalItem.
		return Collections.unmodifiableList(additionalItems);
	}

	/**
	 * Adds additional item to display in the popup.
	 * 
	 * @param item Must be non-null, contain a valid title, and either an ID or a URL. 
     *             {@link FooterPopupMenuItem#isValid()}. Cannot be a predefined item.
	 */
	public void addAdditionalItem(FooterPopupMenuItem item) {
		// Rejected items are logged and dropped rather than thrown, so callers get no signal
		// beyond the log.
		if(item != null && item.isValid() && !isPredefinedItem(item))
	    {
			additionalItems.add(item);
		} else {
			Log.e(TAG, "Invalid footer additional item: must have a title and either an ID or a URL");
		}
	}

	/** @return true if the given item is one of the predefined items. **/
    private boolean isPredefinedItem(FooterPopupMenuItem item) {
        // The terms and privacy IDs are reserved, so callers cannot add duplicates of those
        // entries.
        return item.getId() == R.id.sidebar_terms || item.getId() == R.id.sidebar_privacy;
    }
    
    @Override
    public int getSelectionAfter(int previousPosition, int newPosition){
        return -3;
    }

}
