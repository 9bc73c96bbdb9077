package com.yahoo.mobile.client.share.sidebar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SidebarMenu extends SidebarNode {
	
    private static final String TAG = "SidebarMenu";
    
    private static final Comparator<SidebarMenuSection> ORDER_COMPARATOR = new Comparator<SidebarMenuSection>() {
        @Override
        public int compare(SidebarMenuSection lhs, SidebarMenuSection rhs) {
            // Sorts ascending by order. The orders assigned in this class stay small enough that
            // the difference fits in an int.
            return lhs.getOrder() - rhs.getOrder();
        }
    };
    
	private final List<SidebarMenuSection> sections = new ArrayList<SidebarMenuSection>();
	
	private SidebarFooter footer = new SidebarFooter(this);
	
	// indicator that we have apps.
	private boolean hasApps = true; 
	
	
	/**
	 * Default behavior when an unselectable (or invisible) item is clicked is to clear current selection.
	 * Set this to false to override such behavior
	 */
	private boolean clearSelectionOnUnselectableItem = true;
	
   /**
     * @param clearSelectionOnUnselectableItem the clearSelectionOnUnselectableItem to set
     */
    public void setClearSelectionOnUnselectableItem(boolean clearSelectionOnUnselectableItem) {
        this.clearSelectionOnUnselectableItem = clearSelectionOnUnselectableItem;
    }
    
    /**
     * @return the clearSelectionOnUnselectableItem
     */
    public boolean isClearSelectionOnUnselectableItem() {
        return clearSelectionOnUnselectableItem;
    }

	
	private SidebarIdentity identity = new SidebarIdentity(this);
		
	private SidebarMenuItem search;

	/**
	 * Identity and search are created as non-selectable items ahead of all sections.
	 */
	public SidebarMenu() {
	    
        // Set identity item
        identity.setItemId(R.id.sidebar_identity);
        identity.setSelectable(false);
	    
		// Set search option from search styleables
        search = new SidebarMenuItem(this);
        search.setItemId(R.id.sidebar_search);
        search.setSelectable(false);
        search.setIconStyleable(R.styleable.SidebarTheme_sidebarSearchIcon);
        search.setSelectable(false);	
        search.setMenuRoot(this);	
		search.setTrackingTitle("search");
	}
	
	/**
	 * Removing search shifts the flat position of every section item down by one.
	 */
	public void removeSearch() {
	    search = null;
	}
	
	public SidebarMenuItem getSearch() {
	    return search;
	}
	
	/**
	 * The identity is detached from this menu before the reference is dropped.
	 */
	public void removeIdentity() {
	    if (identity != null) {
	        identity.setParent(null);
	        identity = null;
	    }
	}
	
	public void removeApps() {
	    hasApps = false;
	}
	   
    public boolean hasApps() {
        return hasApps;
    }
	
    public SidebarIdentity getIdentity() {
	    return identity;
	}

	public List<SidebarMenuSection> getSections() {
		return Collections.unmodifiableList(this.sections);
	}
	
	@Override
	public List<? extends SidebarNode> getChildren() {
		// The header items are inserted at index 0, search first and then identity, so the final
		// order is identity, search, sections, footer.
		List<SidebarNode> allNodes = new ArrayList<SidebarNode>(this.getSections());
	
		if (search != null) {
			allNodes.add(0, search);
		}
	    if (identity != null) {
	        allNodes.add(0, identity);
	    }
		if (footer != null) {
			allNodes.add(footer);
		}
		
		return allNodes;
	}
	
	/**
	 * Note that sections cannot be configured for this object.
	 * @param sections
	 */
	@Deprecated
	public void setSections(List<SidebarMenuSection> sections) {
		// A null list clears all sections. A non-null list is added one by one through addSection,
		// so ordering and the tools rule still apply.
		if (sections == null) {
			this.sections.clear();
		} else {
			this.sections.clear();
			
			for (SidebarMenuSection s : sections) {
				this.addSection(s);
			}
		}
	}

	public SidebarMenuSection getSection(int sectionId) {
		SidebarMenuSection section = null;

		for (SidebarMenuSection x : sections) {
			if (x.getSectionId() == sectionId) {
				section = x;
				break;
			}
		}
		
		return section;
	}
	
	SidebarMenuSection getSectionContainingItemAt(int itemPosition) {
		int currentIndex = 0;
		
		if (identity != null) {
			currentIndex++;
		}
		if (search != null) {
			currentIndex++;
		}
		
		for (SidebarMenuSection section : sections) {
			int thisSectionCount = section.getCount();
			
			// Every section visited is stamped with its start position, including ones that do not
			// match. Sections after the matching one keep whatever position they had before.
			section.setCurrentPosition(currentIndex);
			
			// Items are laid out flat: identity first, then search, then each section's items in
			// list order. With both header items present, a first section of 3 items covers
			// positions 2 to 4, and position 5 falls in the next section.
			if (currentIndex + thisSectionCount > itemPosition) {
				return section;
			}
			
			currentIndex += thisSectionCount;
		}
		
		return null;
	}

	public void addSection(SidebarMenuSection newSection) {
		// Null sections are rejected before any state changes.
		if (newSection == null) {
			throw new NullPointerException("Null section");
		}
		
		this.sections.add(newSection);
		newSection.setParent(this);
		newSection.setMenuRoot(this);
		
		// An order of 0 is treated as unset and replaced by the list size after insertion. For
		// example, the third section added gets order 3.
		if (newSection.getOrder() == 0) {
			newSection.setOrder(this.sections.size());
		}
		
		// Special handling for "Tools" section.  It should always be at the bottom.
		if (newSection.getSectionId() == R.id.sidebar_section_tools ||
			(!Util.isEmpty(newSection.getSectionTitleKey()) && newSection.getSectionTitleKey().endsWith("tools"))) {
			// Tools is pinned below apps (9998) and partner apps (9997). Both ids ending in
			// "tools" and the tools id get this order, even if the caller set another one.
			newSection.setOrder(9999);
		}

        newSection.setMenuRoot(this);

		// The list is re-sorted on every add. Collections.sort is stable, so sections with equal
		// order keep their insertion order.
		Collections.sort(this.sections, ORDER_COMPARATOR);
	}
	
	public SidebarMenuSection removeSection(int sectionId) {
		SidebarMenuSection section = null;
		
		// Only the first section with a matching id is removed, and it is detached from this menu.
		for (Iterator<SidebarMenuSection> iter = this.sections.iterator(); iter.hasNext();) {
			SidebarMenuSection cur = iter.next();
			
			if (cur.getSectionId() == sectionId) {
				section = cur;
				cur.setParent(null);
				iter.remove(); // removing section from this.sections
				break;
			}
		}
		
		return section;
	}
	
	public boolean removeItem(int itemId) {
		boolean found = false;
		
		for (SidebarMenuSection sec : this.sections) {
			// The search stops at the first section that reports a removal.
			if (sec.removeItem(itemId)) {
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * Convenience method to add the tools section
	 * 
	 * @param context
	 * @param enabledItems Array specifying whether Settings, Help, Send Feedback, Share This App and Rate This App options will be shown
	 * @return The existing tools section, or the newly built one (only added to the menu if it has items)
	 */
	public SidebarMenuSection addDefaultToolsSection(Context context, boolean[] enabledItems) {
	    // Only the first five flags are read, and extra entries are ignored. A null array fails
	    // here with a NullPointerException.
	    if (enabledItems.length < 5) {
	        throw new IllegalArgumentException("enabledItems must have at least 5 booleans");
	    }
	    
	    final SidebarMenuSection section;
	    
		SidebarMenuSection toolsSection = this.getToolsSection();
	
		// An existing tools section is returned unchanged, and enabledItems is ignored.
		if (toolsSection != null) {
			section = toolsSection;
		} else {
			SidebarMenuSection newToolsSection = new SidebarMenuSection(this);
			newToolsSection.setSectionTitle(context.getString(R.string.sidebar_tools));
			newToolsSection.setSectionId(R.id.sidebar_section_tools);
			newToolsSection.setOrder(9999);
			    
		    SidebarMenuItem item = null;
        
            if (enabledItems[0]) {
                // Settings item
                item = new SidebarMenuItem(newToolsSection);
                item.setIconStyleable(R.styleable.SidebarTheme_sidebarSettingsIcon);
                item.setTitle(context.getString(R.string.sidebar_settings));
                item.setTrackingTitle("settings");
                item.setItemId(R.id.sidebar_item_settings);
                item.setSelectable(false);
                newToolsSection.addItem(item);
            }
        
            if (enabledItems[1]) {
                // Help item
                item = new SidebarMenuItem(newToolsSection);
                item.setIconStyleable(R.styleable.SidebarTheme_sidebarHelpIcon);
                item.setTitle(context.getString(R.string.sidebar_help));
                item.setTrackingTitle("help");
                item.setItemId(R.id.sidebar_item_help); 
                item.setSelectable(false);
                newToolsSection.addItem(item);
            }
        
            if (enabledItems[2]) {
                // Send Feedback item
                item = new SidebarMenuItem(newToolsSection);
                item.setIconStyleable(R.styleable.SidebarTheme_sidebarSendFeedbackIcon);
                item.setTitle(context.getString(R.string.sidebar_send_feedback));
                item.setTrackingTitle("send_feedback");
                item.setItemId(R.id.sidebar_item_send_feedback);
                item.setSelectable(false);
                newToolsSection.addItem(item); 
            }
        
            if (enabledItems[3]) {
                // Share This App item
                item = new SidebarMenuItem(newToolsSection);
                item.setIconStyleable(R.styleable.SidebarTheme_sidebarShareIcon);
                item.setTitle(context.getString(R.string.sidebar_share_this_app));
                item.setTrackingTitle("share_this_app");
                item.setItemId(R.id.sidebar_item_share_this_app);
                item.setSelectable(false);
                newToolsSection.addItem(item);
            }
        
            if (enabledItems[4]) {
                // Rate This App item
                item = new SidebarMenuItem(newToolsSection);
                item.setIconStyleable(R.styleable.SidebarTheme_sidebarRateIcon);
                item.setTitle(context.getString(R.string.sidebar_rate_this_app));
                item.setTrackingTitle("rate_this_app");
                item.setItemId(R.id.sidebar_item_rate_this_app);
                item.setSelectable(false);
                newToolsSection.addItem(item);
            }

            // check if we need to add the system status link under Tools section
            addSystemStatusToToolsSection(context);

        	// An empty tools section is still returned, but it is not placed in the menu.
        	if (!newToolsSection.getItems().isEmpty()) {
        		this.addSection(newToolsSection);
        	}
    		section = newToolsSection;
		}
		
		return section;
	}

	/**
	 * Add the system status link under Tools section if it is needed.
	 * 
	 * We will add the system status link :
	 * - if the partner is either Yahoo or none.
	 * - if the locale of the application is en_US
	 * - if the meta-data 'system_status_application' is defined in the application manifest; the link is the
	 *   configured system status url followed by that meta-data value.
	 * 
	 * @param context
	 */
	public void addSystemStatusToToolsSection(Context context) {
		String strPartnerName = ApplicationBase.getStringConfig("SB_PARTNER_NAME");

		// Only if the partner app is Yahoo or none
		if ((strPartnerName != null && !"".equals(strPartnerName.trim()) && !"yahoo".equalsIgnoreCase(strPartnerName.trim()))) {
			return;
		}
		
		// only if the locale is en_US
		Locale locale = context.getResources().getConfiguration().locale;
		// The match is exact, so "en_GB" or a bare "en" skips the row.
		if (!"en_US".equals(locale.toString())) {
			Log.d(TAG, "Do not display the system status row as the locale is not en_US : " + locale.toString());
			return;
		}
		
		final SidebarMenuSection section = this.getToolsSection();
		// Without a tools section already in the menu, nothing is added.
		if (section != null) {
			SidebarMenuItem systemStatusItem = new SidebarMenuItem(section);
			systemStatusItem.setItemId(R.id.sidebar_item_system_status);
			systemStatusItem.setIconStyleable(R.styleable.SidebarTheme_sidebarSystemStatusIcon);
			systemStatusItem.setTitle(context.getResources().getString(R.string.sidebar_system_status));
			systemStatusItem.setTrackingTitle("system_status");
			
			// url
			String strUrl = null;
			String strApplication = null;
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				
				Bundle meta_data = ai.metaData;

				if (meta_data != null) {
					// When the manifest has no such key, strApplication stays null and the row is
					// not added.
					strApplication = meta_data.getString("system_status_application");
					Log.d(TAG, "Found the meta-data for the system status application : " + strApplication);
				} else {
					Log.d(TAG, "Can not find the meta-data for the system status");
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.d(TAG, "Can not build a system status url based on the application as the meta-data 'system_status_application' " +
					  "is not defined in the application manifest");
			}

			// only if the system status application is defined...
			if (strApplication != null) {
				// The metadata value is appended directly to the base URL string, with no
				// separator added.
				strUrl = context.getResources().getString(R.string.sidebar_system_status_url) + strApplication;
				Log.d(TAG, "The system status url is :" + strUrl);

				// Adding the system status row if we have a valid url
				systemStatusItem.setUrl(strUrl);
				systemStatusItem.setSelectable(false);
				section.addItem(systemStatusItem);
			}
		}
	}

	/**
	 * Convenience method to add the apps section
	 * @param context
	 * @return the apps section or null if there are no apps
	 */
	public SidebarMenuSection addAppsSection(Context context) {
		// After removeApps(), both the apps and partner apps add methods return null.
		if (!hasApps) return null;
	    
		SidebarMenuSection appsSection = getAppsSection();
		
		if (appsSection == null) {
			SidebarMenuSection newAppsSection = new SidebarMenuSection(this);
			newAppsSection.setSectionTitle(context.getString(R.string.sidebar_apps));
			newAppsSection.setSectionId(R.id.sidebar_section_apps);
			newAppsSection.setOrder(9998);
			this.addSection(newAppsSection);
			
			appsSection = newAppsSection;
		}
		
		return appsSection;
	}
	
   /**
     * Convenience method to add the Partner apps section
     * @param context
     * @return the partner apps section or null if there are no apps
     */
    public SidebarMenuSection addPartnerAppsSection(Context context) {
        if (!hasApps) return null;
        
        SidebarMenuSection partnerAppsSection = getPartnerAppsSection();
        
        if (partnerAppsSection == null) {
            SidebarMenuSection newPartnerAppsSection = new SidebarMenuSection(this);
            newPartnerAppsSection.setSectionTitle(context.getString(R.string.sidebar_partner_apps_default));
            newPartnerAppsSection.setSectionId(R.id.sidebar_section_partner_apps);
            newPartnerAppsSection.setOrder(9997);
            this.addSection(newPartnerAppsSection);
            
            partnerAppsSection = newPartnerAppsSection;
        }
        
        return partnerAppsSection;
    }
	
	public SidebarMenuSection getAppsSection() {
		return this.getSection(R.id.sidebar_section_apps);
	}
	
	public SidebarMenuSection getPartnerAppsSection() {
	    return this.getSection(R.id.sidebar_section_partner_apps);
	}
	
	public SidebarMenuSection getToolsSection() {
		return this.getSection(R.id.sidebar_section_tools);
	}

	public int getCount() {
		int count = 0;
	
		if (identity != null) {
			count++;
		}
		if (search != null) {
			count++;
		}

		for (SidebarMenuSection sec : this.sections) {
			count += sec.getCount();
		}
		
		return count;
	}
	
	public SidebarNode getItem(int position) {
		// When the identity is absent, search moves up to position 0.
		if (position == 0) {
			if (identity != null) {
				return identity;
			} else if (search != null) {
				return search;
			}
		} 
		
		// Search sits at position 1 only when both header items exist.
		if (position == 1 && identity != null && search != null) {
		    return search;
		}

		{
			int itemCount = 0;
	
			if (identity != null) {
				itemCount++;
			}
			if (search != null) {
				itemCount++;
			}
			
			for (SidebarMenuSection sec : this.sections) {
				int nextItemCount = sec.getCount();
				
				// This uses the same flat layout as getSectionContainingItemAt. With both header
				// items present and sections of 3 and 4 items, position 5 maps to item 0 of the
				// second section.
				if (itemCount + nextItemCount > position) {
					return sec.getItem(position - itemCount);
				}
				
				itemCount += nextItemCount;
			}
	
			// Any position at or beyond getCount() ends up here.
			throw new RuntimeException("Failed to find item " + position);
		}
	}
	
	/**
	 * Set the badge text that overlaps the icon
	 * @param itemId
	 * @param badge
	 * @return true if an item was found with this itemId
	 */
	public boolean setBadgeTextFor(int itemId, String badge) {
		for (SidebarMenuSection sec : this.sections) {
			if (sec.setBadgeTextFor(itemId, badge)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Set the icon that appears after the item title
	 * @param itemId
	 * @param icon
	 * @return true if an item was found with this itemId
	 */
	public boolean setAccessoryIconFor(int itemId, Drawable icon) {
		for (SidebarMenuSection sec : this.sections) {
			if (sec.setAccessoryIconFor(itemId, icon)) {
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Set the icon that appears after the item title
	 * @param itemId
	 * @param iconResId
	 * @return true if an item was found with this itemId
	 */
	public boolean setAccessoryIconFor(int itemId, int iconResId) {
		for (SidebarMenuSection sec : this.sections) {
			if (sec.setAccessoryIconFor(itemId, iconResId)) {
				return true;
			}
		}
		return false;
	}
	
	public int getSearchItemIndex() {
		// Returns 1 when identity precedes search, 0 when search is first, and -1 without search.
		return (search != null) ? ((identity != null) ? 1 : 0) : -1;
	}
	
	/**
	 * This counts one slot per section, not per item. With identity and search present, the third
	 * section returns 4.
	 */
	public int getSectionIndex(SidebarMenuSection section) {
	    int index = -1;
	    if (section != null) {
    	    index = 0;
    	    
            if (identity != null) {
                index++;
            }
            
            if (search != null) {
               index++; // Skip search item
            }
    
    	    for (SidebarMenuSection sect : sections) {
    	        if (sect == section) {
    	            return index;
    	        }
    	        
    	        index++;
    	    }
    	    
    	    index = -1; // Not found
	    }
	    
	    return index;
	}
	
	/*package*/ int getItemIndexInSection(SidebarMenuItem item) {
		// Search always reports index 0, whatever its flat position.
		if (item == search) {
			return 0;
		}
		
		for (SidebarMenuSection sec : this.sections) {
			int pos = sec.getItemIndex(item, false);
			if (pos >= 0) {
				return pos;
			}
		}
		
		return -1;
	}
	
	/**
	 * @param section
	 * @return Returns the number of menu items of the sections that appear before the given section.
	 * Top level menu entries like identity or search are not counted.
	 */
	public int getMenuItemsCountBeforeSection(SidebarMenuSection section) {
		// Only section items are counted here. Identity and search are excluded, unlike
		// getMenuItemsCountBeforeMenuItem.
		int index = 0;
		
		for (SidebarMenuSection sec : this.sections) {
			if (sec == section) {
				return index;
			} else {
				index += sec.getCount();
			}
		}
		
		return -1; // Not found
	}
	
    /**
     * @param itemId A SidebarMenuItem id.
     * @return Returns the number of menu items that appear before the given menu item.
     */
    public int getMenuItemsCountBeforeMenuItem(int itemId) {
        int index = 0;
        
        // Header items are checked in display order, and absent ones take no slot.
        SidebarMenuItem headerItems[] = {identity, search};
        
        for (SidebarMenuItem item : headerItems) {
            if (item != null) {
                if (item.getItemId() == itemId) {
                    return index;
                }
                index++;
            }
        }
        
        for (SidebarMenuSection sec : this.sections) {
            int row = sec.getItemIndex(itemId);
            if (row >= 0) {
                return index + row;
            } else {
                index += sec.getCount();
            }
        }
        
        return -1; // Not found
    }
	
	/*package*/
	void saveState(Bundle outState) {
		if (this.identity != null) {
			outState.putBoolean("hasIdentity", true);
			this.identity.saveState(outState);
		} else {
			outState.putBoolean("hasIdentity", false);
		}
		
		// Sections are numbered from 1 in their current sorted order. restoreState must see the
		// same sections in the same order for the numbers to line up.
		if (!Util.isEmpty(this.sections)) {
			int secNumber = 1;
			for (SidebarMenuSection sec : this.sections) {
				sec.saveState(outState, secNumber++);
			}
		}
	}
	
	/*package*/
	void restoreState(Bundle savedInstanceState) {
		boolean hasIdentity = savedInstanceState.getBoolean("hasIdentity");
		
		if (hasIdentity) {
			// The identity must still exist here when the saved state recorded one.
			this.identity.restoreState(savedInstanceState);
		} else {
			// An identity that was absent when saved is dropped on restore.
			this.identity = null;
		}

		if (!Util.isEmpty(this.sections)) {
			int secNumber = 1;
			for (SidebarMenuSection sec : this.sections) {
				sec.restoreState(savedInstanceState, secNumber++);
			}
		}
	} 
	
	public SidebarFooter getFooter() {
		return this.footer;
	}
	
	public void setFooter(SidebarFooter footer) {
		// A null footer is rejected, so getFooter() stays non-null after this call.
		if (footer == null) {
			throw new NullPointerException("Footer is null");
		}
		
		this.footer = footer;
        this.footer.setParent(this);
	}
	
    @Override
    public int getSelectionAfter(int position, int previousPosition) {
        return -3;
    }
	
	/**
	 * @param menuItem
	 * @return True if the menuItem is the last one in a section
	 */
	public boolean isLastInSection(SidebarMenuItem menuItem) {
		for (SidebarMenuSection sec : sections) {
			List<SidebarMenuItem> items = sec.getItems();
			// Only sections with a negative getMinShowing() are considered. For the others this
			// returns false even for their last item.
			if (sec.getMinShowing() < 0 && !items.isEmpty() && items.get(items.size() - 1) == menuItem) {
				return true;
			}
		}
		
		return false;
	}
	
    /**
     * @return True if the given section is the top section in this menu.
     */
    public boolean isFirstSection(SidebarMenuSection section) {
        // Because sections are kept sorted, this is the section with the lowest order.
        return section != null && !sections.isEmpty() && sections.get(0) == section;
    }
}
