/*
 * Shows a SidebarMenu model as a list inside a FrameLayout and keeps the list, footer, identity
 * row and a dimming overlay in step with that model. setSidebarMenu stores the menu, and
 * initializeListView builds the footer and adapter once the child views exist, either from
 * setSidebarMenu or from onFinishInflate. Row taps go through onItemClick, which picks one route
 * per item: a viewHost dialog, an activity, the AppManager, or a posted callback to the client
 * listener. Methods that add or remove sections and items first move the list's checked position
 * by the number of rows added or removed, and then refresh the adapter. Login and logout rewrite
 * the identity node and close the identity popup, and showing that popup fades the dimmer in.
 */
package com.yahoo.mobile.client.share.sidebar.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.yahoo.android.sharing.ShareTextItemBean;
import com.yahoo.android.storedetect.AppStore;
import com.yahoo.android.storedetect.StoreDetect;
import com.yahoo.mobile.client.share.sidebar.AppManager;
import com.yahoo.mobile.client.share.sidebar.MenuItemAdapter;
import com.yahoo.mobile.client.share.sidebar.OnAppClickListener;
import com.yahoo.mobile.client.share.sidebar.OnFooterClickListener;
import com.yahoo.mobile.client.share.sidebar.OnMenuItemAccessoryClickListener;
import com.yahoo.mobile.client.share.sidebar.OnMenuItemClickListener;
import com.yahoo.mobile.client.share.sidebar.OnMenuItemLongClickListener;
import com.yahoo.mobile.client.share.sidebar.OnSectionEditListener;
import com.yahoo.mobile.client.share.sidebar.R;
import com.yahoo.mobile.client.share.sidebar.SidebarIdentity;
import com.yahoo.mobile.client.share.sidebar.SidebarInterface;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;
import com.yahoo.mobile.client.share.sidebar.SidebarNode;
import com.yahoo.mobile.client.share.sidebar.adapter.SidebarMenuAdapter;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeFragment;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeHandler;
import com.yahoo.mobile.client.share.sidebar.edit.impl.EditModeHandlerWrapper;
import com.yahoo.mobile.client.share.sidebar.eyc.SidebarMenuDisplay;
import com.yahoo.mobile.client.share.sidebar.footer.FooterManager;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.sidebar.util.ListViewSelectionHelper;
import com.yahoo.mobile.client.share.sidebar.util.SidebarStyleable;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

/**
 * Default implementation of {@link SidebarMenuDisplay}
 */
public class SidebarMenuView extends FrameLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SidebarMenuDisplay, SidebarComponent {
    private static final String TAG = "SidebarMenuView";

    /**
     * Value of selectedItemId when no item id is remembered, so nothing is selected again after a
     * reload.
     */
    public static final int NO_ITEM_ID_SELECTED = -1;

    /**
     * Custom row adapters keyed by menu id. Key 0 holds an adapter that was registered with no
     * ids. The whole array is handed to each SidebarMenuAdapter this view creates.
     */
    private final SparseArray<MenuItemAdapter> customMenuItemAdapters = new SparseArray<MenuItemAdapter>();

    /**
     * Passed to SidebarInterface.closeMenu when an auto-closing item is tapped. It is changed only
     * through setGravity.
     */
    private int gravity = Gravity.START;

    // layout
    private SidebarMenuListView listView;
    /**
     * Overlay that covers the rows below the identity row while the identity popup is shown. It is
     * GONE at other times.
     */
    private View sidebarDimmer;

    // data
    private SidebarMenu menu;
    private AppManager appManager;

    // listener
    private OnMenuItemClickListener menuItemListener;
    private OnFooterClickListener footerListener;
    private OnMenuItemLongClickListener menuItemLongClickListener;
    private OnAppClickListener appListener;

    // footer
    private FooterManager footerManager;
    private View footerView;

    private SidebarMenuViewHost viewHost;

    /**
     * Registered with the list view as its only sub-menu listener. Clients add their own listener
     * behind it through setNext, so this object is never replaced.
     */
    private final ChainedSubMenuItemsLoadedListener subMenuItemsLoadedListener = new ChainedSubMenuItemsLoadedListener();

    /**
     * The last id given to setSelectedItem. It is kept so the selection can be worked out again
     * from the id when the row positions change.
     */
    private int selectedItemId = NO_ITEM_ID_SELECTED;
    
    /**
     * Closed after auto-closing items are tapped. setSidebarLayout ignores null, so once set it
     * cannot be cleared.
     */
    private SidebarInterface sidebarLayout;

    /**
     * When sub-menu items finish loading, works out the remembered item's list position again from
     * its id and selects it, and only then calls the client's listener, so that listener sees the
     * updated selection.
     */
    private class ChainedSubMenuItemsLoadedListener implements SubMenuItemsLoadedListener  {
        private SubMenuItemsLoadedListener next;

        public void setNext(SubMenuItemsLoadedListener listener) {
            next = listener;
        }

        @Override
        public void onSubMenuItemsLoaded() {
            if (selectedItemId != NO_ITEM_ID_SELECTED) {
                setSelectedItem(selectedItemId);
            }
            if (next != null) {
                next.onSubMenuItemsLoaded();
            }
        }
    }

    /**
     * Expandable items that have sub-items are expanded or collapsed here. Accessory taps on any
     * other item are passed on to the listener set through setOnMenuItemAccessoryClickListener, if
     * there is one.
     */
    private class SideBarMenuViewAccessoryClickListener implements
            OnMenuItemAccessoryClickListener {

        private OnMenuItemAccessoryClickListener remoteAccesoryListener = null;

        @Override
        public void onMenuItemAccessoryClick(SidebarMenuItem menuItem,
                View accessoryView) {
            // The item works out the checked position after the change from the current checked
            // position and the list position of the tapped accessory view. The list then moves its
            // selection to match the rows being shown or hidden.
            if (menuItem.isExpandable() && !Util.isEmpty(menuItem.getSubItems())) {
                Analytics.getInstance();
                if (menuItem.getState() == SidebarMenuItem.UIState.COLLAPSED) {
                    Analytics.getInstance().logMenuItemExpandCollapseEvent(menuItem, true);
                    listView.expandItem(menuItem, menuItem.getSelectionAfter(
                            listView.getCheckedItemPosition(),
                            listView.getPositionForView(accessoryView)));
                } else {
                    Analytics.getInstance().logMenuItemExpandCollapseEvent(menuItem, false);
                    listView.collapseItem(menuItem, menuItem.getSelectionAfter(
                            listView.getCheckedItemPosition(),
                            listView.getPositionForView(accessoryView)));
                }
            } else if (remoteAccesoryListener != null) {
                remoteAccesoryListener.onMenuItemAccessoryClick(
                        menuItem, accessoryView);
            }
        }
    }
    /**
     * Created in onFinishInflate, so setOnMenuItemAccessoryClickListener may only be called after
     * inflation.
     */
    private SideBarMenuViewAccessoryClickListener menuItemAccessoryListener;

    /**
     * The framework calls onFinishInflate only when a view is inflated from XML. This constructor
     * therefore inflates its own layout and calls onFinishInflate itself to look up the children.
     */
    public SidebarMenuView(Context context) {
        super(context);
        getLayoutInflater().inflate(R.layout.sidebar_menu_include, this, true);
        onFinishInflate();
    }
    /**
     * When the view comes from XML, the framework calls onFinishInflate after the child views are
     * added, and the child lookups happen there.
     */
    public SidebarMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SidebarMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    /**
     * Finds the list and the dimmer, and builds the list contents if a menu is already set. It
     * then creates the AppManager with whatever app listener exists at that moment and hides the
     * dimmer.
     */
    @Override
    protected void onFinishInflate() {
        listView = (SidebarMenuListView) findViewById(R.id.main_menu);
        sidebarDimmer = findViewById(R.id.sidebar_dimmer);

        initializeListView();

        appManager = new AppManager(getContext(), this.appListener);

        // by default, it shall be transparent.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(0);
        aa.setFillAfter(true);
        // The theme attribute decides whether dimming is used at all, and it defaults to true.
        // When it is false, dimSidebar does nothing.
        showDimmer = SidebarStyleable.getBoolean(getThemedContext(), R.styleable.SidebarTheme_sidebarIdentityPopupDimmer, true);
        if (showDimmer) {
            sidebarDimmer.startAnimation(aa);
        }
        sidebarDimmer.setVisibility(GONE);
        menuItemAccessoryListener = new SideBarMenuViewAccessoryClickListener();


    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes any footer dialog and the identity popup when the view leaves the window. Setting
        // identityPopup to null makes a later getIdentityDropDown build a new popup.
        if (footerManager != null) {
            footerManager.dismissDialog();
        }
        if(identityPopup != null){
            identityPopup.dismiss();
        }
        identityPopup = null;
        super.onDetachedFromWindow();
    }



    /**
     * Set a {@link SidebarMenuViewHost}, the object that will be tasked with displaying
     * resources like custom views, dialogs, etc.
     */
    public void setViewHost(SidebarMenuViewHost viewHost) {
        this.viewHost = viewHost;
    }

    /**
     * @return the registered {@link SidebarMenuViewHost}
     */
    public SidebarMenuViewHost getViewHost() {
        return viewHost;
    }

    @Override
    public Context getThemedContext() {
        return getContext();
    }

    @Override
    public LayoutInflater getThemedLayoutInflater() {
        return getLayoutInflater();
    }

    /**
     * list listener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Positions at or past menu.getCount() are ignored, which leaves out the footer row added
        // after the menu rows. Every row before that is cast to SidebarMenuItem.
        if (parent instanceof SidebarMenuListView && position < menu.getCount()) {
            SidebarNode tappedNode = menuAdapter.getItem(position);
            final SidebarMenuItem menuItem = (SidebarMenuItem) tappedNode;
            // Only the first matching branch runs. For example, an item with the system status id
            // but a null URL, or the identity row with no click listener set, falls through to the
            // later branches.
            if(menuItem.getItemId() == R.id.sidebar_item_more_sites){
                //log analytics event first
                Analytics.getInstance().logNavigationEvent(menuItem);

                if (viewHost != null)
                    viewHost.showMoreSitesDialog(menuItem);
                else
                    Log.e(TAG, "No view host set, unable to display the More Sites dialog");
            }else if(menuItem.getItemId() == R.id.sidebar_item_share_this_app) {
                logEvent(menuItem);
                shareThisApp();
                if (sidebarLayout != null && menuItem.isAutoClose()) {
                    sidebarLayout.closeMenu(gravity);
                }
            } else if (menuItem.getItemId() == R.id.sidebar_item_system_status &&
                    menuItem.getUrl() != null) {
                logEvent(menuItem);
                getContext().startActivity(YMobileMiniBrowserActivity.getIntent(
                        getContext(), menuItem.getUrl()));
                if (sidebarLayout != null && menuItem.isAutoClose()) {
                    sidebarLayout.closeMenu(gravity);
                }
            } else if ((menuItem == menu.getIdentity() || menuItem.getItemId() == R.id.sidebar_identity) && menuItemListener != null) {
                menuItemListener.onIdentityClick();
            } else if (!Util.isEmpty(menuItem.getActivity())){
                // Any item that names an activity goes to the AppManager, whatever its id.
                appManager.launchAppOrAppstore(menuItem); 
            } else if (menuItem.getItemId() == R.id.sidebar_item_app_with_link &&
                    !Util.isEmpty(menuItem.getUrl())) {
                getContext().startActivity(YMobileMiniBrowserActivity.getIntent(getContext(), menuItem.getUrl()));
                Analytics.getInstance().logAppEvent(
                        menuItem.getTrackingOutcome(),
                        3);
            } else {
                // Default route: log the tap, forget the remembered selection for selectable items
                // so it is not applied again later, clear the sub-selection, and close the sidebar
                // if the item auto-closes.
                logEvent(menuItem);
                if (menuItem.isSelectable()) {
                    selectedItemId = NO_ITEM_ID_SELECTED;
                }
                menu.clearSubSelectionIndex();
                if (sidebarLayout != null && menuItem.isAutoClose()) {
                    sidebarLayout.closeMenu(this.gravity);
                }
                if (menuItemListener != null) {
                    // The client callback is posted to run after this click has been handled and
                    // after the close has been requested.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            menuItemListener.onMenuItemClick(menuItem);
                        }
                    });
                }
            }

        }
    }

    /**
     * list listener
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> list, View item, int position, long id) {
        // Always returns true, so a long press is consumed even when no listener is set or the row
        // is not a SidebarMenuItem, and no click follows it.
        Object itemObj = menuAdapter.getItem(position);
        if (menuItemLongClickListener != null && itemObj instanceof SidebarMenuItem) {
            menuItemLongClickListener.onMenuItemLongClick((SidebarMenuItem)itemObj, item);
        }
        return true;
    }

    /**
     * Items with the settings, help, feedback, share or rate ids get a named event with their
     * tracking outcome, and only share adds the TAP action. System status gets its own call, and
     * any other item is logged as a plain menu item click.
     */
    private void logEvent(SidebarMenuItem item) {
        Analytics analytics = Analytics.getInstance();
        Analytics.ItemTrackingInfo outcome = item.getTrackingOutcome();
        if (item.getItemId() == R.id.sidebar_item_settings) {
            analytics.logEvent("sbsdk_show_settings",
                    outcome,
                    null, null, null);
        } else if (item.getItemId() == R.id.sidebar_item_help) {
            analytics.logEvent("sbsdk_help",
                    outcome,
                    null, null, null);
        } else if (item.getItemId() == R.id.sidebar_item_send_feedback) {
            analytics.logEvent("sbsdk_feedback",
                    outcome,
                    null, null, null);
        } else if (item.getItemId() == R.id.sidebar_item_share_this_app) {
            analytics.logEvent("sbsdk_share",
                    outcome,
                    Analytics.Action.TAP, null, null);
        } else if (item.getItemId() == R.id.sidebar_item_rate_this_app) {
            analytics.logEvent("sbsdk_rate",
                    outcome,
                    null, null, null);
        } else if (item.getItemId() == R.id.sidebar_item_system_status) {
            analytics.logSystemStatusClickEvent(item);
        } else {
            analytics.logMenuItemClickEvent(item);
        }
    }

    /**
     * Does nothing while menu is null. Otherwise it rebuilds the click wiring, identity defaults,
     * footer and adapter for the current menu, so each new menu gets a fresh FooterManager and
     * SidebarMenuAdapter.
     */
    private void initializeListView(){
        if (menu != null) {
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            listView.setSubMenuItemsLoadedListener(subMenuItemsLoadedListener);

            initializeIdentity();


            // The footer manager copies the listeners held right now. Listeners set later are
            // passed to it through the setters.
            footerManager = new FooterManager(getContext(), getLayoutInflater(), menu);
            footerManager.setOnMenuItemClickListener(this.menuItemListener);
            footerManager.setOnFooterClickListener(this.footerListener);

            // footer
            if (footerView != null) {
                // Removes the footer from an earlier call, so that calling this again does not
                // stack footers.
                listView.removeFooterView(footerView);
            }
            View footer = footerManager.createFooterView();
            footerView = footer;
            // The footer is added before setAdapter, which ListView requires on older platform
            // levels.
            listView.addFooterView(footer);

            // adapter
            menuAdapter = new SidebarMenuAdapter(getContext(), getLayoutInflater(), menu, customMenuItemAdapters);
            menuAdapter.setOnMenuItemAccessoryClickListener(menuItemAccessoryListener);
            // Edit requests for a section are shown by the view host. Without a host they are only
            // logged.
            menuAdapter.setOnSectionEditListener(new OnSectionEditListener() {
                
                @Override
                public void onEditSection(SidebarMenuSection section) {
                    if (viewHost != null) {
                        viewHost.showEditModeDialog(section);
                    } else {
                        Log.e(TAG, "No view host set, unable to show the edit mode dialog");
                    }
                    
                }
            });
            listView.setAdapter(menuAdapter);

            if(menu.getIdentity() != null){
                // Measures row 0, the identity row, at exactly the view's width with unlimited
                // height, so the row's height is known before layout.
                View v = menuAdapter.getView(0, null, null);
                if(v != null) {
                    // push the dimmer below the identity row
                    v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                    FrameLayout.LayoutParams params = FrameLayout.LayoutParams.class.cast(sidebarDimmer.getLayoutParams());
                    // The dimmer starts below the identity row and the action bar overlay. For
                    // example, a 96 px row and a 48 px overlay give a top margin of 144 px, so the
                    // identity row stays undimmed.
                    params.topMargin = v.getMeasuredHeight() + SidebarStyleable.getActionBarOverlayHeight(getThemedContext());
                }
            }
                       
        }
    }

    /**
     * Get the footer manager, which is responsible for creating the footer view
     */
    public FooterManager getFooterManager(){
        return footerManager;
    }

    /**
     * When signed out, the identity shows the sign-in title and the themed signed-out icon. When
     * signed in, the themed signed-in icon is used only if there is neither an icon resource (-1)
     * nor a drawable, so an icon supplied at login is kept.
     */
    private void initializeIdentity() {
        if (menu != null) {
            SidebarIdentity identity = menu.getIdentity();
            if (identity != null) {
                if (!signedIn) {
                    identity.setTitle(getContext().getString(R.string.sidebar_sign_in));
                    identity.setIcon(SidebarStyleable.getDefaultDrawable(getContext(), R.styleable.SidebarTheme_sidebarIdentitySignedOut));
                }else{
                    if(identity.getIconRes() == -1 && identity.getIconDrawable() == null) {
                        identity.setIcon(SidebarStyleable.getDefaultDrawable(getContext(), R.styleable.SidebarTheme_sidebarIdentitySignedIn));
                    }
                }

            }
        }
    }

    

    @Override
    public SidebarInterface getSidebarLayout() {
        return sidebarLayout;
    }
    
    @Override
    public void setSidebarLayout(SidebarInterface sidebarLayout) {
        if (sidebarLayout != null) {
            this.sidebarLayout = sidebarLayout;
        }
    }
    
    @Override
    public void login(String profileName) {
        // The overloads without an icon pass a null Drawable, which makes the identity use the
        // themed signed-in drawable.
        this.login(profileName, null, (Drawable) null);
    }

    @Override
    public void login(String profileName, String subtitle) {
        this.login(profileName, subtitle, (Drawable) null);
    }

    @Override
    public void login(String profileName, int icon) {
        this.login(profileName, null, icon);
    }

    @Override
    public void login(String profileName, Drawable icon) {
        this.login(profileName, null, icon);
    }

    /**
     * Nothing happens, not even the signedIn flag, when menu is null. An icon of -1 means none was
     * given and the themed signed-in drawable is used. Any other resource id replaces the
     * drawable, which is cleared.
     */
    @Override
    public void login(String profileName, String subtitle, int icon) {
        if (menu != null) {
            SidebarIdentity identity = menu.getIdentity();
            if (identity != null) {
                identity.setSignedIn(true);
                identity.setTitle(profileName);
                identity.setSubtitle(subtitle);
                if (icon != -1) {
                    identity.setIconRes(icon);
                    identity.setIconDrawable(null);
                } else {
                    identity.setIconDrawable(SidebarStyleable.getDrawable(getContext(), R.styleable.SidebarTheme_sidebarIdentitySignedIn));
                }

            }
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
            signedIn = true;

            // Signing in closes the identity popup if it is open.
            hideIdentityMenu();
        }
    }

    @Override
    public void login(String profileName, String subtitle, Drawable icon) {

        // Works like the resource-id version, except that a null drawable falls back to the themed
        // signed-in drawable.
        if (menu != null) {
            SidebarIdentity identity = menu.getIdentity();
            if (identity != null) {
                identity.setSignedIn(true);
                identity.setTitle(profileName);
                identity.setSubtitle(subtitle);
                if (icon != null) {
                    identity.setIconDrawable(icon);
                } else {
                    identity.setIconDrawable(SidebarStyleable.getDrawable(getContext(), R.styleable.SidebarTheme_sidebarIdentitySignedIn));
                }

            }
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
            signedIn = true;

            hideIdentityMenu();
        }
    }

    @Override
    public void logout() {
        // Resets the identity to the sign-in title with no subtitle, no icon resource (-1) and the
        // themed signed-out drawable. The adapter is refreshed, and then the popup is hidden.
        if (menu != null) {
            SidebarIdentity identity = menu.getIdentity();
            if (identity != null) {
                identity.setSignedIn(false);
                identity.setTitle(getContext().getString(R.string.sidebar_sign_in));
                identity.setIconRes(-1);
                identity.setSubtitle(null);
                identity.setIconDrawable(SidebarStyleable.getDrawable(getContext(), R.styleable.SidebarTheme_sidebarIdentitySignedOut));


            }
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
            signedIn = false;

            hideIdentityMenu();
        }
    }

    /**
     * The view's own copy of the sign-in state, read by initializeIdentity. login and logout
     * update it only when a menu is set.
     */
    private boolean signedIn;

    /**
     * Applies only the identity defaults for the new state. The adapter is not refreshed here.
     */
    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
        initializeIdentity();
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    /**
     * The menu returns true only when an item with that id was changed, and the list is redrawn
     * only then. Both the menu and the adapter must already exist.
     */
    @Override
    public void setBadgeTextFor(int itemId, String text) {
        if (menu.setBadgeTextFor(itemId, text)) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAccessoryIconFor(int itemId, Drawable accessory) {
        if (menu.setAccessoryIconFor(itemId, accessory)) {
            menuAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setAccessoryIconFor(int itemId, int resid) {
        if (menu.setAccessoryIconFor(itemId, resid)) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearAccessoryIconFor(int itemId) {
        // Clears both forms of the accessory icon: the drawable is set to null and the resource to
        // -1.
        setAccessoryIconFor(itemId, (Drawable) null);
        setAccessoryIconFor(itemId, -1);
    }

    @Override
    public void clearBadgeTextFor(int itemId) {
        setBadgeTextFor(itemId, (String) null);
    }

    /**
     * Stored for future footer managers and also passed to the current one, if it exists.
     */
    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemListener = listener;
        if(footerManager != null){
            footerManager.setOnMenuItemClickListener(listener);
        }
    }

    @Override
    public void setOnFooterClickListener(OnFooterClickListener listener) {
        this.footerListener = listener;
        if(footerManager != null){
            footerManager.setOnFooterClickListener(listener);
        }
    }

    @Override
    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return menuItemListener;
    }

    /**
     * Read each time a long press happens, so a change takes effect on the next press.
     */
    @Override
    public void setOnMenuItemLongClickListener(OnMenuItemLongClickListener listener) {
        this.menuItemLongClickListener = listener;
    }

    /**
     * The AppManager is created in onFinishInflate with the listener held at that moment, so a
     * later listener is passed on here.
     */
    @Override
    public void setOnAppClickListener(OnAppClickListener listener) {
        this.appListener = listener;
        if(appManager != null){
            appManager.setOnAppClickListener(listener);
        }
    }

    @Override
    public void setOnMenuItemAccessoryClickListener(
            OnMenuItemAccessoryClickListener listener) {
        // The client's listener sits behind the internal wrapper, which handles expand and
        // collapse first. The adapter always receives the wrapper, never the client's listener
        // itself.
        this.menuItemAccessoryListener.remoteAccesoryListener = listener;
        if (menuAdapter != null) {
            menuAdapter.setOnMenuItemAccessoryClickListener(this.menuItemAccessoryListener);
        }
    }    

    @Override
    public void setSubMenuItemsLoadedListener(SubMenuItemsLoadedListener listener) {
        // Places the client's listener after the internal one that applies the selection again.
        subMenuItemsLoadedListener.setNext(listener);
    }

    @Override
    public void setEditModeHandler(EditModeHandler editModeHandler) {
        // Null clears the handler. Any other handler is wrapped so the menu is refreshed, and the
        // remembered selection applied again, before the handler hears that edit mode has ended.
        if (editModeHandler == null) {
            this.editModeHandler = null;
        } else {
            this.editModeHandler = new EditModeHandlerWrapper(editModeHandler) {

                @Override
                public void onEditModeExited(EditModeFragment editMode) {
                    notifyMenuChanged();
                    super.onEditModeExited(editMode);
                }

            };
        }
    }

    @Override
    public void scrollToTop() {
        listView.smoothScrollToPosition(0);
    }

    /**
     * Adds the system status item to the menu before building the list. The list is built only if
     * the view is already inflated. Otherwise onFinishInflate builds it. A null menu leaves the
     * current adapter as it is.
     */
    @Override
    public void setSidebarMenu(SidebarMenu menu) {
        this.menu = menu;

        if(menu != null){
            menu.addSystemStatusToToolsSection(this.getThemedContext());

            if(listView != null){
                initializeListView();
            }
        }
    }

    /**
     * Applies the remembered item id again before refreshing, since the rows may have moved. Does
     * nothing until an adapter exists.
     */
    @Override
    public void notifyMenuChanged() {
        if (menuAdapter != null) {
            if (selectedItemId != NO_ITEM_ID_SELECTED) {
                setSelectedItem(selectedItemId);
            }
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the share text from the app's label. If the label cannot be found, the summary stays
     * an empty string.
     */
    private void shareThisApp() {
        final PackageManager packageManager = getContext().getPackageManager();

        String content = "";
        try {
            CharSequence applicationName = packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(getContext().getPackageName(), 0));
            content = String.format(getContext().getString(R.string.sidebar_share_this_app_body), applicationName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found, share app name won't be included in share message", e);
        }

        final ShareTextItemBean itemBean = new ShareTextItemBean();
        itemBean.setTitle(getContext().getString(R.string.sidebar_share_this_app_via));
        itemBean.setSubject(getContext().getString(R.string.sidebar_share_this_app_subject));
        itemBean.setSummary(content);

        // Uses the detected installer or an available store for the link, and falls back to GOOGLE
        // when no store is found.
        AppStore source = AppStore.find(StoreDetect.detectInstallerOrAvailableAppStore(getContext()));
        if (source == null) source = AppStore.GOOGLE;
        itemBean.setURL(getContext().getString(R.string.sidebar_share_this_app_content, source.getWebUrl(getContext().getPackageName())));

        if (viewHost != null)
            viewHost.showShareThisAppDialog(itemBean);
        else
            Log.e(TAG, "No sidebar view host is set, could not display the Share This App dialog");
    }

    /**
     * Throws if there is no menu or no section with that id. The checked position is adjusted
     * while the section is still in the menu, because the counts are read from the menu.
     */
    @SuppressLint("NewApi")
    @Override
    public void removeSection(int sectionId) {
        if (menu == null) {
            throw new IllegalStateException("menu is null");
        }

        SidebarMenuSection sec = menu.getSection(sectionId);
        if (sec == null) {
            throw new IllegalArgumentException("Can't find section with id " + sectionId);
        }

        int countBeforeRemovedSection = menu.getMenuItemsCountBeforeSection(sec);
        int itemsCountInRemovedSection = sec.getCount();

        int selectedIndex = listView.getCheckedItemPosition();

        // For example, with 3 rows before a section of 4 items: a checked position of 9 becomes 5,
        // positions 4 to 7 are unchecked, and positions 3 and below stay as they are.
        if (selectedIndex > countBeforeRemovedSection + itemsCountInRemovedSection) {
            ListViewSelectionHelper.selectItem(listView, selectedIndex - itemsCountInRemovedSection);
        } else if (selectedIndex > countBeforeRemovedSection) {
            ListViewSelectionHelper.deselectItem(listView);
        }

        menu.removeSection(sectionId);
        menuAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public void addSection(SidebarMenuSection sec) {
        if (menu == null) {
            throw new IllegalStateException("menu is null");
        }

        if (sec == null) {
            throw new IllegalArgumentException("section must not be null");
        }

        // A section id of 0 skips the duplicate check, so such sections are always added. A
        // non-zero id that is already present makes the call do nothing.
        if (sec.getSectionId() != 0 && menu.getSection(sec.getSectionId()) != null) {
            // section already exists
            return;
        }

        // Added first so the count before it and its own item count can be read from the menu.
        menu.addSection(sec);

        int countBeforeAddedSection = menu.getMenuItemsCountBeforeSection(sec);
        int itemsCountInRemovedSection = sec.getCount();

        int selectedIndex = listView.getCheckedItemPosition();

        // For example, with 3 rows before a new 2-item section, a checked position of 5 becomes 7,
        // while 3 stays as it is.
        if (selectedIndex > countBeforeAddedSection) {
            ListViewSelectionHelper.selectItem(listView, selectedIndex + itemsCountInRemovedSection);
        }

        menuAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public void removeMenuItem(int itemId) {
        if (menu == null) {
            throw new IllegalStateException("menu is null");
        }

        // A negative count means no item has this id.
        int itemsCountBeforeRemovedItem = menu.getMenuItemsCountBeforeMenuItem(itemId);
        if (itemsCountBeforeRemovedItem < 0) {
            throw new IllegalArgumentException("Can't find menu item with id " + itemId);
        }

        int selectedIndex = listView.getCheckedItemPosition();
        // For example, with 4 items before the removed one, the item's row is position 5. Position
        // 7 becomes 6, position 5 is unchecked, and positions 4 and below stay as they are.
        if (selectedIndex > itemsCountBeforeRemovedItem + 1) {
            ListViewSelectionHelper.selectItem(listView, selectedIndex - 1);
        } else if (selectedIndex == itemsCountBeforeRemovedItem + 1) {
            ListViewSelectionHelper.deselectItem(listView);
        }

        menu.removeItem(itemId);
        menuAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public void addMenuItemToSection(int sectionId, SidebarMenuItem menuItem) {
        if (menu == null) {
            throw new IllegalStateException("menu is null");
        }

        SidebarMenuSection sec = menu.getSection(sectionId);
        if (sec == null) {
            throw new IllegalArgumentException("Can't find section with id " + sectionId);
        }

        // An item id of 0 skips the duplicate check. menuItem must not be null, since its id is
        // read here.
        if (menuItem.getItemId() != 0 && sec.hasItem(menuItem.getItemId())) {
            // item already exists
            return;
        }

        int countBeforeAddedSection = menu.getMenuItemsCountBeforeSection(sec);
        sec.addItem(menuItem);

        int row = sec.getItemIndex(menuItem);

        int selectedIndex = listView.getCheckedItemPosition();

        // For example, with 2 rows before the section and the new item at index 1, a checked
        // position of 4 becomes 5, while 3 stays as it is.
        if (selectedIndex > countBeforeAddedSection + row) {
            ListViewSelectionHelper.selectItem(listView, selectedIndex + 1);
        }

        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectedItem(int itemId) {
        if (menu == null) {
            throw new IllegalStateException("menu is null");
        }
        // The id is remembered even when it is not found, so a later reload or menu refresh
        // selects it once it exists.
        this.selectedItemId = itemId;

        int itemsBefore = menu.getMenuItemsCountBeforeMenuItem(itemId);
        if (itemsBefore >= 0) {
            ListViewSelectionHelper.selectItem(listView, itemsBefore);
        } else {
            ListViewSelectionHelper.deselectItem(listView);
        }

    }

    @Override
    public void registerMenuItemAdapter(MenuItemAdapter adapter, int... menuIds) {
        // A null adapter is ignored. With no ids, the adapter becomes the entry for key 0. A later
        // registration for the same id replaces the earlier one.
        if (adapter == null) {
            return;
        }

        if (menuIds == null || menuIds.length == 0) {
            customMenuItemAdapters.put(0, adapter);
            return;
        }

        for (int customMenuId : menuIds) {
            // Ids processed before a negative one stay registered when the exception is thrown.
            if (customMenuId < 0) {
                throw new IllegalArgumentException("Custom menu IDs must be positive integers");
            }
            customMenuItemAdapters.put(customMenuId, adapter);
        }

    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Get the selected ListView item position
     * @return selected item position, or {@link android.widget.ListView#INVALID_POSITION} if
     *         nothing is selected
     */
    @SuppressLint("NewApi")
    public int getSelectedPosition() {
        return listView.getCheckedItemPosition();
    }

    /**
     * Sets the dimmer to match whether the popup is currently showing. Does nothing before a popup
     * has been created.
     */
    public void updateLoginPopupDisplay() {
        if (identityPopup != null) {
            dimSidebar(identityPopup.isShowing());
        }
    }

    /**
     * Does nothing when dimming is turned off in the theme. Fading in makes the dimmer visible and
     * runs a 200 ms animation from 0 to 1. Fading out starts the reverse animation and then sets
     * the dimmer to GONE.
     */
    private void dimSidebar(boolean dim) {
        if (showDimmer) { // dim sidebar flag set, dim
            if (dim) {
                sidebarDimmer.setVisibility(View.VISIBLE);
                AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
                aa.setDuration(200);
                aa.setFillAfter(true);
                sidebarDimmer.startAnimation(aa);
            } else {
                AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
                aa.setDuration(200);
                aa.setFillAfter(true);
                sidebarDimmer.startAnimation(aa);
                sidebarDimmer.setVisibility(View.GONE);
            }
        }
    }

    private SidebarMenuAdapter menuAdapter;

    private IdentityPopup identityPopup;

    /**
     * Off by default. While it is false, no popup is created, shown or hidden.
     */
    private boolean identityMenuEnabled = false;

    /**
     * Overwritten from the theme in onFinishInflate.
     */
    private boolean showDimmer = true;

    private EditModeHandler editModeHandler = null;

    @Override
    public void showIdentityMenu() {
        if (identityMenuEnabled) {
            // Creates the popup the first time it is needed.
            getIdentityDropDown();

            // show if the identity dropdown is not already showing
            if (!identityPopup.isShowing()) {
                Analytics.getInstance().logNavigationEvent(Analytics.Dest.IDENTITY_BAR_SHOW);
                dimSidebar(true);
                identityPopup.show();
            }
        }
    }

    @Override
    public void hideIdentityMenu() {
        // The popup's dismiss listener also logs the hide and removes the dim.
        if (identityMenuEnabled && identityPopup != null && identityPopup.isShowing()) {
            Analytics.getInstance().logNavigationEvent(Analytics.Dest.IDENTITY_BAR_HIDE);
            dimSidebar(false);
            identityPopup.dismiss();
        }
    }

    /**
     * Returns null while the identity menu is disabled. Otherwise one popup is built and reused
     * until the view is detached from the window.
     */
    public IdentityPopup getIdentityDropDown() {
        if (!identityMenuEnabled) {
            return null;
        }
        if (identityPopup == null) {
            identityPopup = new IdentityPopup(this);
            // Runs whenever the popup is dismissed, so the dim is removed however the popup
            // closes.
            identityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Analytics.getInstance().logNavigationEvent(Analytics.Dest.IDENTITY_BAR_HIDE);
                    dimSidebar(false);
                }

            });
        }
        return identityPopup;
    }

    /**
     * Returns the list's first attached child when the menu has an identity. That child is the
     * identity row only while the list is scrolled to the top.
     */
    public View getIdentityView() {
        return (menu != null
                && menu.getIdentity() != null
                && listView != null
                && listView.getChildCount() > 0 ? listView.getChildAt(0) : null);
    }

    @Override
    public void setIdentityMenuEnabled(boolean enabled) {
        this.identityMenuEnabled = enabled;
    }

    @Override
    public SidebarMenu getMenu() {
        return menu;
    }

    @Override
    public void resetSelected() {
        // Clears the checked row and the sub-selection but keeps selectedItemId, so
        // notifyMenuChanged or a sub-menu load can select that item again.
        ListViewSelectionHelper.deselectItem(listView);
        if (menu != null) {
            menu.clearSubSelectionIndex();
        }
    }

}
