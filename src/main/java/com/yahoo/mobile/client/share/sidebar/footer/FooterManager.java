package com.yahoo.mobile.client.share.sidebar.footer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.share.sidebar.FooterPopupMenuItem;
import com.yahoo.mobile.client.share.sidebar.OnFooterClickListener;
import com.yahoo.mobile.client.share.sidebar.OnMenuItemClickListener;
import com.yahoo.mobile.client.share.sidebar.R;
import com.yahoo.mobile.client.share.sidebar.SidebarFooter;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * A Class to help handle FooterMenuItems. 
 *
 */
public class FooterManager {
    /**
     * Held for the popup's lifetime; getFooterItemsFromMenu reads it without a null check, so
     * showFooterPopup needs a non-null menu.
     */
    private final SidebarMenu menu;
    /**
     * Filled on the first showFooterPopup call and kept, so footer items added to the menu later
     * are not picked up.
     */
    private List<FooterPopupMenuItem> footerMenuItems;
    private final Context context;
    private final LayoutInflater inflater;
    private OnFooterClickListener footerClickListener;
    private OnMenuItemClickListener menuItemListener;
    private View footerView;
    
    public FooterManager(Context context, LayoutInflater inflater, SidebarMenu menu) {
        this.context = context;
        this.menu = menu;
        this.inflater = inflater;
    }
    
    /**
     * Set the global MenuItemListener. This allows hooks for
     * onTermsClick and onPrivacyClick. Passing in an OnFooterClickListener type
     * will allow you to set a click listener for custom footerMenuItems as well.
     * @param l {@link com.yahoo.mobile.client.share.sidebar.OnMenuItemClickListener}
     * Sets the listener for the Footer items
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        // A listener that also implements OnFooterClickListener serves both roles. Any other type
        // leaves the earlier footer listener in place.
        this.menuItemListener = l;
        if (l instanceof OnFooterClickListener) {
            this.footerClickListener = (OnFooterClickListener) l;
        }
    }
    
    /**
     * @param l sets the listener for custom items in the footer popup menu.
     */
    public void setOnFooterClickListener(OnFooterClickListener l) {
        // Calling this after setOnMenuItemClickListener replaces the footer listener that call may
        // have set.
        footerClickListener = l;
    }
    
    /**
     * Function to show terms, privacy and any other items to show in the footer.
     * This is done by showing a dialog that lists the items.
     */
    void showFooterPopup() {
        final String[] items;
        
        // The list is always terms at index 0, privacy at 1, then the footer's extra items. Click
        // indexes rely on this order.
        if (footerMenuItems == null) {
            footerMenuItems = getFooterItemsFromMenu();
        }
        
        items = new String[footerMenuItems.size()];
                
        for (int i = 0; i < footerMenuItems.size(); i++) {
           items[i] = footerMenuItems.get(i).getTitle();
        }
        
        // The dialog is built only once and reused. Its rows and click handler come from the first
        // call.
        if (footerdialog == null) {
        
            Context ctx = context;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                    ctx instanceof ContextThemeWrapper) {
                // Below API 14 the dialog is built from the unthemed base context
                ctx = ContextThemeWrapper.class.cast(ctx).getBaseContext();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    // Nothing is dispatched without a menu item listener, not even custom items
                    // that have a footer listener.
                    if (menuItemListener == null) {
                    } else {
                        // The dialog index maps straight into footerMenuItems because the rows
                        // were built from that list in the same order.
                        FooterPopupMenuItem item = footerMenuItems.get(i);
                        
                        Analytics analytics = Analytics.getInstance();
                        if (item.getId() == R.id.sidebar_terms) {
                            menuItemListener.onTermsClick();
                            analytics.logFooterTap(Analytics.Dest.TERMS);
                        } else if (item.getId() == R.id.sidebar_privacy) {
                            menuItemListener.onPrivacyClick();
                            analytics.logFooterTap(Analytics.Dest.PRIVACY);
                        } else {
                            if (footerClickListener != null){
                                footerClickListener.onFooterItemClick(item);
                            }
                        }
                    }
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            footerdialog = builder.create();
        }      
        footerdialog.show();
    }
    
    /**
     * Create the default footer view
     * @return default terms, privacy and logo view
     * on the sidebar.
     */
    public View createFooterView() {
        final String termsAndPrivacy = context.getString(R.string.sidebar_terms_and_privacy);
        // Must be inflated before updateFooterLogoImage, which does nothing while footerView is
        // null.
        footerView = inflater.inflate(R.layout.sidebar_footer, null);

        updateFooterLogoImage();

        View.OnClickListener footerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFooterPopup();
            }
        };
        
        TextView footerTextView = (TextView) footerView
                .findViewById(R.id.sidebar_privacy);
        
        // Footer clicks are managed by FooterManager implementation
        if (footerTextView != null) {
            footerTextView.setText(termsAndPrivacy);
            footerTextView.setClickable(true);
            // The text view and the whole footer share one listener, so a tap on either opens the
            // popup.
            footerTextView.setOnClickListener(footerClickListener);
        }
        footerView.setClickable(true);
        footerView.setOnClickListener(footerClickListener);

        return footerView;
    }
    
    /**
     * Use the SidebarFooter within the SidebarMenu
     * item to get the image resource
     * to display.
     */
    public void updateFooterLogoImage() {
        // This is safe to call before createFooterView. Until the view exists it does nothing.
        if (menu != null && footerView != null) {
            SidebarFooter footer = menu.getFooter();
            ImageView logo = (ImageView) footerView.findViewById(R.id.sidebar_logo);
	        
			// A logo of -1 means none is set, so the layout's own image stays.
			if (logo != null && footer != null && footer.getLogo() != -1) {
			    logo.setImageResource(footer.getLogo());
			}
        }
    }
    
    private List<FooterPopupMenuItem> getFooterItemsFromMenu() {
        List<FooterPopupMenuItem> footerItems = new ArrayList<FooterPopupMenuItem>();
        SidebarFooter footer = menu.getFooter();
        
        FooterPopupMenuItem termItem = new FooterPopupMenuItem();
        termItem.setId(R.id.sidebar_terms);
        termItem.setTitle(context.getString(R.string.sidebar_terms));
        footerItems.add(termItem);
        
        FooterPopupMenuItem privacyItem = new FooterPopupMenuItem();
        privacyItem.setId(R.id.sidebar_privacy);
        privacyItem.setTitle(context.getString(R.string.sidebar_privacy));
        footerItems.add(privacyItem);
        
        if (footer != null) {
            // Additional items follow terms and privacy, keeping their list order.
            footerItems.addAll(footer.getAdditionalItems());
        }
        
        return footerItems;
    }
    
    private Dialog footerdialog;
    
    /**
     * Dismiss the footer menu if it exists.
     */
    public void dismissDialog() {
        // This only hides the dialog; it is kept and shown again by the next showFooterPopup.
        if(footerdialog != null) {
            footerdialog.dismiss();
        }
    }    
}
