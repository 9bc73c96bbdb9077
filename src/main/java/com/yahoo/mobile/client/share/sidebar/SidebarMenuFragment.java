/*
 * Hosts a SidebarMenuView inside a fragment. Before the view exists, the setters store the menu,
 * listeners, layout, gravity and adapter in fields, and onCreateView pushes them all into the
 * freshly inflated view; once it exists, most calls go straight to it. The arguments bundle built
 * by newInstance/createBundle carries the theme id, the apps and partner customizations and an
 * optional XML menu asset name. onCreate reads these, parses the XML menu and creates the EYC
 * client, which relies on onAttach having stored the application context first. onResume starts
 * the EYC tasks or closes the client, and onDestroy cancels and closes them; the dialog helpers
 * re-link listeners and handlers to dialog fragments that the fragment manager recreates.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.android.sharing.ShareDialogFragment;
import com.yahoo.android.sharing.ShareItemBean;
import com.yahoo.android.sharing.services.CopyToClipboardProvider;
import com.yahoo.mobile.client.share.eyc.EYCClient;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeFragment;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeHandler;
import com.yahoo.mobile.client.share.sidebar.edit.impl.EditModeDialogFragment;
import com.yahoo.mobile.client.share.sidebar.edit.impl.EditModeHandlerWrapper;
import com.yahoo.mobile.client.share.sidebar.eyc.AppsSectionBuilder;
import com.yahoo.mobile.client.share.sidebar.eyc.EYCTask;
import com.yahoo.mobile.client.share.sidebar.eyc.SidebarMenuDisplay;
import com.yahoo.mobile.client.share.sidebar.gui.SidebarComponent;
import com.yahoo.mobile.client.share.sidebar.gui.SidebarMenuView;
import com.yahoo.mobile.client.share.sidebar.gui.SidebarMenuViewHost;
import com.yahoo.mobile.client.share.sidebar.subnav.MoreSitesDialogFragment;
import com.yahoo.mobile.client.share.sidebar.util.SidebarStyleable;
import com.yahoo.mobile.client.share.sidebar.util.XmlMenuParser;
import com.yahoo.mobile.client.share.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Use this class when trying to embed a sidebar menu within a fragment layout. Will automatically
 * handle retrieval of eyc items on resume, and display of More Sites overflow menu. <br/>
 * Use options Bundle or static 'newInstance()' methods to provide custom theme id and/or
 * apps section customization.<br/>
 * <br/>
 * Configurable options and defaults:<br/>
 * <ul>
 * <li>R.style.Theme_Sidebar_Light(_ActionBarOverlay)(default) vs R.style.Theme_Sidebar_Dark(_ActionBarOverlay)</li>
 * <li>AppsSectionCustomization</li>
 * <li>PartnerAppsCustomization. Shows up as another section in sidebar.</li>
 * </ul>
 **/
public class SidebarMenuFragment extends Fragment implements SidebarMenuDisplay, SidebarComponent,
        SidebarMenuViewHost {

    /**
     * Log tag shared by the sidebar package (field is package-private).
     */
    static final String TAG = "Sidebar";

    private static final String ARG_EYC_ENV = "eycEnv";

    /**
     * Written under "selected" by onSaveInstanceState when there is no view to ask for a position.
     */
    public static final int NO_ITEM_ID_SELECTED = -1;
    public static final int THEME_LIGHT = R.style.Theme_Sidebar_Light;
    public static final int THEME_DARK = R.style.Theme_Sidebar_Dark;
    public static final int THEME_LIGHT_ACTION_BAR_OVERLAY = R.style.Theme_Sidebar_Light_ActionBarOverlay;
    public static final int THEME_DARK_ACTION_BAR_OVERLAY = R.style.Theme_Sidebar_Dark_ActionBarOverlay;
    /**
     * Used by getThemeIdFromArguments whenever the arguments or the theme key are absent.
     */
    public static final int THEME_DEFAULT = THEME_LIGHT;

    /**
     * Bundle keys filled by createBundle and read back in onCreate; the partner key is always
     * written, the apps key only when a customization is passed.
     */
    public static final String ARG_THEME_ID = "themeId";
    public static final String ARG_APPS_CUSTOM = "appsCustom";
    public static final String ARG_PARTNER_APPS_CUSTOM = "partnerAppsCustom";

    /**
     * Dialog fragments are shown and later looked up under these tags, so a show and its lookup
     * must use the same string.
     */
    private static final String MORE_SITES_DIALOG_FRAGMENT_TAG = "moreSitesDialog";
    private static final String EDIT_MODE_FRAGMENT_TAG = "editModeFragment";

    /**
     * Null until onCreateView; every forwarding method checks it, and calls made before then
     * either land in the fields below or are dropped.
     */
    private SidebarMenuView sidebarMenuFrame;
    private SidebarMenu menu;
    private OnMenuItemClickListener menuItemListener;
    private OnMenuItemAccessoryClickListener menuItemAccessoryListener;
    private OnMenuItemLongClickListener menuItemLongClickListener;
    private OnAppClickListener appListener;
    private OnFooterClickListener footerListener;
    private SubMenuItemsLoadedListener subMenuItemsLoadedListener;

    /**
     * Built lazily by initThemedContextAndInflater and cleared in onDestroy, so getThemedContext
     * and getThemedLayoutInflater return null outside that span.
     */
    Context themedContext;
    LayoutInflater inflater;

    /**
     * Defaults used unless onCreate finds the matching key in the arguments.
     */
    private AppsSectionCustomization appsSectionCustom = new AppsSectionCustomization();
    private AppsSectionCustomization partnerAppsSectionCustom = new AppsSectionCustomization();

    private boolean identityMenuEnabled;
    private SidebarInterface sidebarLayout;

    private EYCClient eycClient;
    private EYCTask eycTask;
    private EYCTask eycPartnerTask;
    private Context appContext;
    /**
     * Holds the wrapped handler from setEditModeHandler, or null.
     */
    private EditModeHandler editModeHandler;

    /**
     * Pending adapter registration, kept only while sidebarMenuFrame is null and applied in
     * onCreateView.
     */
    private int[] customMenuItemIds;
    private MenuItemAdapter customMenuItemAdapter;

    /**
     * setGravity only stores this value; the view receives it in onCreateView.
     */
    private int gravity = Gravity.START;

    /**
     * Each overload funnels into createBundle, filling in THEME_DEFAULT, a fresh
     * AppsSectionCustomization or a null file name where not given.
     */
    public static SidebarMenuFragment newInstance() {
        return newInstance(THEME_DEFAULT);
    }
    /**
     * Passing a new default customization means the bundle does contain ARG_APPS_CUSTOM, unlike
     * the file-name-only overloads.
     */
    public static SidebarMenuFragment newInstance(int themeId) {
        AppsSectionCustomization appsCustom = new AppsSectionCustomization();
        return newInstance(themeId, appsCustom);
    }
    public static SidebarMenuFragment newInstance(int themeId, AppsSectionCustomization appsCustom) {
        return newInstance(themeId, appsCustom, null);
    }
    public static SidebarMenuFragment newInstance(int themeId,
            AppsSectionCustomization appsCustom, String xmlMenuFileName) {
        SidebarMenuFragment frag = new SidebarMenuFragment();
        Bundle args = createBundle(themeId, appsCustom, xmlMenuFileName);
        frag.setArguments(args);
        return frag;
    }
    public static SidebarMenuFragment newInstance(String xmlMenuFileName) {
        return newInstance(THEME_DEFAULT, xmlMenuFileName);
    }
    /**
     * Passes null apps customization, so createBundle leaves that key out and onCreate keeps the
     * field's default instance.
     */
    public static SidebarMenuFragment newInstance(int themeId, String xmlMenuFileName) {
        SidebarMenuFragment frag = new SidebarMenuFragment();
        Bundle args = createBundle(themeId, null/*appsCustom*/, xmlMenuFileName);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The theme id is always stored; the apps customization and file name only when non-null, and
     * the partner settings always come from PartnerAppsCustomization.initializePartnerSettings().
     * The literal "xmlMenuFileName" key is the one onCreate reads back.
     */
    protected static Bundle createBundle(int themeId,
            AppsSectionCustomization appsCustom, String xmlMenuFileName) {
        Bundle args = new Bundle();
        args.putInt(ARG_THEME_ID, themeId);
        if (appsCustom != null) {
            args.putParcelable(ARG_APPS_CUSTOM, appsCustom);
        }
        args.putParcelable(ARG_PARTNER_APPS_CUSTOM, PartnerAppsCustomization.initializePartnerSettings());
        if (xmlMenuFileName != null) {
            args.putString("xmlMenuFileName", xmlMenuFileName);
        }
        return args;
    }

    @Override
    public Context getThemedContext() {
        return themedContext;
    }

    @Override
    public LayoutInflater getThemedLayoutInflater() {
        return inflater;
    }

    /**
     * Sets a class-level SidebarMenu object to hold menu data for this fragment.
     * Use if not parsing menu from XML.
     **/
    @Override
    public void setSidebarMenu(SidebarMenu menu) {
        // Stored for onCreateView if the view does not exist yet; also re-links an edit mode
        // dialog that survived a configuration change, since it needs the new menu object.
        this.menu = menu;
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setSidebarMenu(menu);
        }
        initializeEditModeFragmentAfterConfigurationChange();
    }

    @Override
    public void notifyMenuChanged() {
        // Refreshes the view and then re-links the edit mode dialog to the current menu.
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.notifyMenuChanged();
        }
        initializeEditModeFragmentAfterConfigurationChange();
    }

    @Override
    public void setSidebarLayout(SidebarInterface sidebarLayout) {
        // Kept so onCreateView can pass it on; getSidebarLayout still returns null until the view
        // exists.
        this.sidebarLayout = sidebarLayout;
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setSidebarLayout(sidebarLayout);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requires an arguments bundle (it is dereferenced without a null check) and appContext
        // from onAttach. A file name in the arguments overrides any menu set earlier through
        // setSidebarMenu.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle.containsKey(ARG_APPS_CUSTOM)) {
            appsSectionCustom = bundle.getParcelable(ARG_APPS_CUSTOM);
        }
        if (bundle.containsKey(ARG_PARTNER_APPS_CUSTOM)) {
            partnerAppsSectionCustom = bundle.getParcelable(ARG_PARTNER_APPS_CUSTOM);
        }

        String fileName = bundle.getString("xmlMenuFileName");
        if (!Util.isEmpty(fileName)) {
            try {
                InputStream in = appContext.getAssets().open(fileName);
                // The inner try closes the asset stream even when parsing fails; both IOException
                // and XmlPullParserException then surface as RuntimeException.
                try {
                    XmlMenuParser parser = new XmlMenuParser();
                    menu = parser.parse(in, appContext, appsSectionCustom);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (XmlPullParserException e) {
                throw new RuntimeException(e);
            }
        }

        // With no menu yet the client is created anyway, because apps may still be needed;
        // onResume closes it once a menu without apps is known.
        if (menu == null || menu.hasApps()) {
            eycClient = EYCClient.buildNewInstanceFromApplicationBase(appContext);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreate, which needs this context for assets and the EYC client.
        appContext = activity.getApplicationContext();
    }

    /**
     * @returns a boolean indicating if inflater was created normally
     **/
    private boolean initThemedContextAndInflater(LayoutInflater defaultInflater) {
        // the stored instances already exist; we don't need to recreate.
        if (themedContext != null && inflater != null) {
            // Both are cached from an earlier call; they are only reset in onDestroy.
            return true;
        }

        // Falls back to an inflater from the activity when none is given; returns false only when
        // neither an inflater nor an activity is available.
        int themeId = getThemeIdFromArguments();
        if (defaultInflater == null) {
            if (getActivity() == null) { // we can't create the layout yet
                return false;
            }
            defaultInflater = LayoutInflater.from(getActivity());
        }
        // The wrapper layers the sidebar theme over the inflater's context, and the cloned
        // inflater resolves theme attributes of inflated views through it.
        themedContext = new ContextThemeWrapper(defaultInflater.getContext(), themeId);
        inflater = defaultInflater.cloneInContext(themedContext);
        return true;
    }

    /**
     * The parameter shadows the field, so the themed this.inflater is used for inflation and the
     * passed one only seeds it. On recreation, menu state and the "signedIn" flag are restored
     * from the bundle written by onSaveInstanceState.
     */
    @SuppressLint("NewAPI")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initThemedContextAndInflater(inflater);

        if (menu == null) {
            Log.w(TAG, "Menu object should be set at this point!");
        }
        boolean signedIn = false;
        if (savedInstanceState != null) {
            if (menu != null) {
                menu.restoreState(savedInstanceState);
            }
            signedIn = savedInstanceState.getBoolean("signedIn");
        }
        // A menu without a tools section gets the default one, with all five flags true.
        if (menu != null && menu.getToolsSection() == null) {
            menu.addDefaultToolsSection(themedContext,
                    new boolean[] {true, true, true, true, true});
        }

        // Inflated without a parent; the returned view is attached by the fragment framework.
        sidebarMenuFrame = (SidebarMenuView) this.inflater.inflate(R.layout.sidebar_menu, null);
        sidebarMenuFrame.setViewHost(this);
        sidebarMenuFrame.setSidebarMenu(menu);
        sidebarMenuFrame.setSignedIn(signedIn);
        sidebarMenuFrame.setOnMenuItemAccessoryClickListener(menuItemAccessoryListener);
        sidebarMenuFrame.setIdentityMenuEnabled(identityMenuEnabled);
        sidebarMenuFrame.setSidebarLayout(sidebarLayout);
        sidebarMenuFrame.setEditModeHandler(editModeHandler);
        sidebarMenuFrame.setGravity(gravity);

        // register listeners which were set prior to creation of sidebarMenuFrame:
        sidebarMenuFrame.setOnAppClickListener(appListener);
        sidebarMenuFrame.setOnFooterClickListener(footerListener);
        sidebarMenuFrame.setOnMenuItemClickListener(menuItemListener);
        sidebarMenuFrame.setOnMenuItemLongClickListener(menuItemLongClickListener);
        sidebarMenuFrame.setSubMenuItemsLoadedListener(subMenuItemsLoadedListener);

        // A pending adapter is registered only when both it and a non-empty id array were stored.
        if (customMenuItemAdapter != null && customMenuItemIds != null
                && customMenuItemIds.length > 0) {
            sidebarMenuFrame.registerMenuItemAdapter(customMenuItemAdapter, customMenuItemIds);
        }
        return sidebarMenuFrame;
    }

    @Override
    public void onDestroy() {
        // Dropping these lets the next creation rebuild them through initThemedContextAndInflater.
        themedContext = null;
        inflater = null;
        // Both tasks and the client are released here because onResume may have started tasks that
        // are still running.
        if (eycTask != null) {
            eycTask.cancel();
        }
        if (eycPartnerTask != null) {
            eycPartnerTask.cancel();
        }
        if (eycClient != null) {
            eycClient.close();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After a configuration change the fragment manager recreates dialog fragments, but
        // listener and handler references set on them are lost, so they are found by tag and set
        // again.
        super.onActivityCreated(savedInstanceState);
        MoreSitesDialogFragment moreSitesDialogFragment = (MoreSitesDialogFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(MORE_SITES_DIALOG_FRAGMENT_TAG);
        if (moreSitesDialogFragment != null) {
            initializeMoreSitesDialogFragment(moreSitesDialogFragment);
        }
        initializeEditModeFragmentAfterConfigurationChange();
    }

    /**
     * No-op until both a menu and an activity exist; it is called from setSidebarMenu,
     * notifyMenuChanged and onActivityCreated, so whichever of these runs once both are present
     * does the re-linking.
     */
    private void initializeEditModeFragmentAfterConfigurationChange() {
        if (menu != null && getActivity() != null) {
            EditModeDialogFragment editModeFragment = (EditModeDialogFragment)
                    getActivity().getSupportFragmentManager().findFragmentByTag(EDIT_MODE_FRAGMENT_TAG);
            if (editModeFragment != null) {
                editModeFragment.restoreSectionFromNewMenu(menu);
                editModeFragment.setHandler(editModeHandler);
            }
        }
    }

    /**
     * Cancels both earlier tasks before anything else, so repeated calls never leave two loads of
     * the same section running, and returns false without starting new ones when the fragment is
     * not added.
     */
    protected boolean executeEYCAsyncTask() {
        if (eycTask != null) {
            eycTask.cancel();
        }
        if (eycPartnerTask != null) {
            eycPartnerTask.cancel();
        }
        if (!isAdded()) {
            return false;
        }
        /**
         * partner apps section
         */
        if (partnerAppsSectionCustom.getPartner() != null && !partnerAppsSectionCustom.getPartner().trim().equals("")
                && !partnerAppsSectionCustom.getPartner().equals("yahoo")) {
            eycPartnerTask = new EYCTask(this, eycClient);
            AppsSectionBuilder partnerAppsSectionBuilder = new AppsSectionBuilder(
                    themedContext,
                    menu,
                    partnerAppsSectionCustom.getPartner());
            eycPartnerTask.execute(
                    true,
                    partnerAppsSectionCustom.isMoreAppsEnabled(),
                    partnerAppsSectionCustom.isMoreSitesEnabled(),
                    partnerAppsSectionCustom.getPartner(),
                    partnerAppsSectionBuilder,
                    null);
        }
        /**
         * Yahoo apps & sites section
         */
        eycTask = new EYCTask(this, eycClient);
        AppsSectionBuilder appsSectionBuilder = new AppsSectionBuilder(
                themedContext,
                menu,
                appsSectionCustom.getPartner());
        // A visibility of null or "sb" sends no extra parameters; any other value v sends the
        // single pair visibility=v.
        Map<String, String> additionalQueryStringParameters = null;
        if (appsSectionCustom.getVisibility() != null &&
                !"sb".equals(appsSectionCustom.getVisibility())) { // non-standard visibility only
            additionalQueryStringParameters = new HashMap<String, String>();
            additionalQueryStringParameters.put("visibility",
                    appsSectionCustom.getVisibility());
        }
        eycTask.execute(
                true,
                appsSectionCustom.isMoreAppsEnabled(),
                appsSectionCustom.isMoreSitesEnabled(),
                appsSectionCustom.getPartner(),
                appsSectionBuilder,
                additionalQueryStringParameters);
        // True means the tasks were started, not that they succeeded.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the view first so any menu changes made while paused are shown.
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.notifyMenuChanged();
        }
        // A menu with apps starts the EYC tasks; a known menu without apps closes the client and
        // nulls it, so later resumes skip both branches. While the menu is null the client is
        // kept.
        if (menu != null && menu.hasApps() && eycClient != null) {
            executeEYCAsyncTask();
        } else if (menu != null && eycClient != null) {
            eycClient.close();
            eycClient = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (sidebarMenuFrame != null) {
            // Only the login popup display is refreshed on a configuration change.
            sidebarMenuFrame.updateLoginPopupDisplay();
        }
    }

    @Override
    public void showMoreSitesDialog(final SidebarMenuItem moreSites) {
        // Any existing More Sites dialog is removed in the same transaction, so at most one is
        // shown under this tag.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(MORE_SITES_DIALOG_FRAGMENT_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        // Adding to the back stack makes a back press reverse this transaction.
        ft.addToBackStack(null);
        // Create and show the dialog.
        int themeId = getThemeIdFromArguments();
        // The dialog lists the sub-items of the given item and uses this fragment's theme id.
        MoreSitesDialogFragment newFragment = MoreSitesDialogFragment.newInstance(moreSites.getSubItems(), themeId);
        // The click listener is set before showing; onActivityCreated sets it again on recreation.
        initializeMoreSitesDialogFragment(newFragment);
        newFragment.show(ft, MORE_SITES_DIALOG_FRAGMENT_TAG);
    }

    @Override
    public void showEditModeDialog(SidebarMenuSection section) {
        // Same remove, back stack and show order as showMoreSitesDialog, under the edit mode tag.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(EDIT_MODE_FRAGMENT_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        int themeId = getThemeIdFromArguments();
        EditModeDialogFragment editModeFragment = EditModeDialogFragment.newInstance(themeId);
        // Section and handler are set in code, not in arguments, which is why
        // initializeEditModeFragmentAfterConfigurationChange restores both later.
        editModeFragment.setSection(section);
        editModeFragment.setHandler(editModeHandler);
        editModeFragment.show(ft, EDIT_MODE_FRAGMENT_TAG);
    }

    @Override
    public void showShareThisAppDialog(ShareItemBean shareItemBean) {
        // The share dialog theme comes from the sidebarShareTheme attribute of the themed context,
        // so it must be called while that context exists.
        ShareDialogFragment shareFragment =
                ShareDialogFragment.newInstance(shareItemBean,
                        SidebarStyleable.getResourceId(getThemedContext(), R.styleable.SidebarTheme_sidebarShareTheme));

        // Adds copy-to-clipboard as a sharing option.
        shareFragment.registerServiceProvider(new CopyToClipboardProvider());
        shareFragment.show(getFragmentManager(), "share_fragment");
    }

    private int getThemeIdFromArguments() {
        Bundle args = getArguments();
        // Falls back to THEME_DEFAULT when there are no arguments or no theme key.
        return args != null ? args.getInt(ARG_THEME_ID, THEME_DEFAULT) : THEME_DEFAULT;
    }

    private void initializeMoreSitesDialogFragment(MoreSitesDialogFragment newFragment) {
        // More Sites items report clicks to the same listener as ordinary menu items.
        newFragment.setOnMenuItemClickListener(menuItemListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Menu state and the signed-in flag go into the bundle that onCreateView reads back;
        // without a view, signed-in is saved as false.
        if (menu != null) {
            menu.saveState(outState);
        }
        outState.putBoolean("signedIn", sidebarMenuFrame != null && sidebarMenuFrame.isSignedIn());
        outState.putInt("selected", sidebarMenuFrame != null ?
                sidebarMenuFrame.getSelectedPosition() : NO_ITEM_ID_SELECTED);
    }

    @Override
    public void login(String userName) {
        // The login and logout overloads and the badge and accessory calls below forward to the
        // view only; calls made before onCreateView are not kept.
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.login(userName);
        }
    }

    @Override
    public void login(String userName, String subtitle) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.login(userName, subtitle);
        }
    }

    @Override
    public void login(String userName, int iconResId) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.login(userName, iconResId);
        }
    }

    @Override
    public void login(String userName, Drawable img) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.login(userName, img);
        }
    }

    @Override
    public void login(String userName, String subtitle, int iconResId) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.login(userName, subtitle, iconResId);
        }
    }

    @Override
    public void login(String userName, String subtitle, Drawable img) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.login(userName, subtitle, img);
        }
    }

    @Override
    public void logout() {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.logout();
        }
    }

    @Override
    public void setBadgeTextFor(int itemId, String badgeText) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setBadgeTextFor(itemId, badgeText);
        }
    }

    @Override
    public void setAccessoryIconFor(int itemId, Drawable accessory) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setAccessoryIconFor(itemId, accessory);
        }
    }

    @Override
    public void setAccessoryIconFor(int itemId, int res) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setAccessoryIconFor(itemId, res);
        }
    }

    @Override
    public void clearAccessoryIconFor(int itemId) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.clearAccessoryIconFor(itemId);
        }
    }

    @Override
    public void clearBadgeTextFor(int itemId) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.clearBadgeTextFor(itemId);
        }
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        // Each listener setter stores its listener so onCreateView can apply it, and forwards it
        // immediately when the view exists.
        menuItemListener = listener;
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setOnMenuItemClickListener(listener);
        }
    }

    @Override
    public void setOnFooterClickListener(OnFooterClickListener listener) {
        footerListener = listener;
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setOnFooterClickListener(listener);
        }
    }

    @Override
    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return menuItemListener;
    }

    @Override
    public void setOnMenuItemLongClickListener(OnMenuItemLongClickListener listener) {
        menuItemLongClickListener = listener;
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setOnMenuItemLongClickListener(listener);
        }
    }

    @Override
    public void setOnAppClickListener(OnAppClickListener listener) {
        appListener = listener;
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setOnAppClickListener(listener);
        }
    }

    @Override
    public void setOnMenuItemAccessoryClickListener(OnMenuItemAccessoryClickListener listener) {
        menuItemAccessoryListener = listener;
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setOnMenuItemAccessoryClickListener(listener);
        }
    }

    @Override
    public void setSubMenuItemsLoadedListener(SubMenuItemsLoadedListener listener) {
        // Stored and forwarded like the other listeners.
        subMenuItemsLoadedListener = listener;
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setSubMenuItemsLoadedListener(listener);
        }
    }

    @Override
    public void setEditModeHandler(EditModeHandler editModeHandler) {
        // A null handler clears the field. Any other handler is wrapped but only stored; the view
        // gets it in onCreateView and edit dialogs get it when shown or re-linked.
        if (editModeHandler == null) {
            this.editModeHandler = null;
        } else {
            this.editModeHandler = new EditModeHandlerWrapper(editModeHandler) {
                @Override
                public void onEditModeExited(EditModeFragment editMode) {
                    // The menu is refreshed before the wrapped handler hears that edit mode ended.
                    SidebarMenuFragment.this.notifyMenuChanged();
                    super.onEditModeExited(editMode);
                }
            };
        }
    }

    @Override
    public void scrollToTop() {
        // The scroll, section, item and selection calls below forward to the view and do nothing
        // while it is null.
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.scrollToTop();
        }
    }

    @Override
    public void removeSection(int sectionId) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.removeSection(sectionId);
        }
    }

    @Override
    public void addSection(SidebarMenuSection section) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.addSection(section);
        }
    }

    @Override
    public void removeMenuItem(int itemId) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.removeMenuItem(itemId);
        }
    }

    @Override
    public void addMenuItemToSection(int sectionId, SidebarMenuItem menuItem) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.addMenuItemToSection(sectionId, menuItem);
        }
    }

    @Override
    public void setSelectedItem(int itemId) {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setSelectedItem(itemId);
        }
    }

    @Override
    public void registerMenuItemAdapter(MenuItemAdapter adapter, int... ids) {
        // With a view the adapter is registered at once and not stored; otherwise the pair
        // replaces any earlier pending pair and waits for onCreateView.
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.registerMenuItemAdapter(adapter, ids);
        } else {
            customMenuItemAdapter = adapter;
            customMenuItemIds = ids;
        }
    }

    @Override
    public void setGravity(int gravity) {
        // Only stored, as noted on the field.
        this.gravity = gravity;
    }

    @Override
    public void showIdentityMenu() {
        // The identity menu show and hide calls forward only; the enabled flag in the next method
        // is stored as well.
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.showIdentityMenu();
        }
    }

    @Override
    public void hideIdentityMenu() {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.hideIdentityMenu();
        }
    }

    @Override
    public void setIdentityMenuEnabled(boolean enabled) {
        identityMenuEnabled = enabled;
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.setIdentityMenuEnabled(enabled);
        }
    }

    @Override
    public SidebarMenu getMenu() {
        // Returns the view's menu once the view exists, otherwise the menu set earlier or parsed
        // in onCreate.
        return sidebarMenuFrame != null ? sidebarMenuFrame.getMenu() : menu;
    }

    @Override
    public void resetSelected() {
        if (sidebarMenuFrame != null) {
            sidebarMenuFrame.resetSelected();
        }
    }

    @Override
    public SidebarInterface getSidebarLayout() {
        // Reads the layout back from the view, not from the stored field.
        return sidebarMenuFrame != null ? sidebarMenuFrame.getSidebarLayout() : null;
    }

    /**
     * Clears the cache of the EYC client, if any.
     */
    public void clearEYCCache() {
        // Does nothing after onResume has closed and nulled the client for a menu without apps.
        if (eycClient != null) {
            eycClient.clearCache();
        }
    }

    public SidebarMenuView getSidebarMenuView() {
        // Null before onCreateView.
        return sidebarMenuFrame;
    }

    public int getGravity() {
        // Returns the stored value, which may differ from the view's if setGravity was called
        // after the view was created.
        return gravity;
    }
}
