/*
 * Builds and handles the options menu for an activity. The menu's contents and the intent for each
 * item come from the SportConfig of the activity's current sport. That config is looked up on
 * first use and then kept for the life of this helper. A selected item starts its configured
 * intent if there is one; otherwise ids 3, 6 and 10 are handled here as resume, an app-info dialog
 * and a feedback mail. The enable methods change which items can be pressed, and
 * prepareOptionsMenu disables only the currently selected button.
 */
package com.zaldedex.sportacular.utilities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import com.zaldedex.android.activities.base.ISportacularActivity;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.handler.LCHandler;
import com.zaldedex.android.core.lang.YCSIntent;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.base.SportacularBaseObject;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.zaldedex.sportacular.sportcfg.SportUtl;

public class MenuHelper extends SportacularBaseObject {
   
    /**
     * Holds one menu entry as immutable fields: the id, the label and icon resources, and the
     * Intent to launch.
     */
    public static class MenuButton {
     
        public final short menuId;
        public final int drawableId;
        public final Intent intent;
        public final int labelId;
        
        public MenuButton(final short menuId, final int labelId, final int drawableId, final Intent intent) {
            this.menuId = menuId;
            this.labelId = labelId;
            this.drawableId = drawableId;
            this.intent = intent;
        }
    }
    
    private final Sportacular app;
    private final ISportacularActivity activity;
    private SportConfig sportConfig = null;
    
    public MenuHelper(final Sportacular app, final ISportacularActivity activity) {
        this.app = app;
        this.activity = activity;
    }
    
    // ----------------------------------------------------------------

    public static void addMenuItem(final short menuId, final int labelId, final int drawableId, final Menu menu, final Resources res) {
        // The public form always puts the item in group 0.
        addMenuItem((short)0, menuId, labelId, drawableId, menu, res);
    }
    
    private static void addMenuItem(final short gourpId, final short menuId, final int labelId, final int drawableId, final Menu menu, final Resources res) {
        // The label is resolved here, so labelId must be a string resource id.
        MenuItem out = menu.add(gourpId, menuId, 0, res.getString(labelId));
        
        // A drawableId of 0 or less means the item gets no icon.
        if (drawableId > 0) {
            out.setIcon(drawableId);
        }
    }
    
    // ----------------------------------------------------------------
        
    private SportConfig getSportConfig() {
        // The sport is read only on the first call; if the activity's sport changes later, this
        // helper keeps using the first config.
        if (sportConfig == null) {
            sportConfig = SportUtl.config(activity.state().getSport());
        }

        return sportConfig;
    }

    /**
     * Top level Menu creation rules. Handles menu creation for any sport
     * and any activity that uses the default Sportacular menu. If any menu
     * changes need to be made, add them to the SportConfig subclass for that
     * sport.
     *
     * @param menu menu instance to be created.
     */
    public boolean createMainMenu(final Menu menu) {
        // Exceptions from the config lookup or from building the menu are logged, and true is
        // still returned so the menu shows whatever items were added before the failure.
        try {
            SportConfig cfg = getSportConfig();
            cfg.createMainMenu(this, menu);
            
        } catch (final Exception e) {
            log().error(e);
            
        }
        
        return true;
    }

    /**
     * Main menu item selection
     *
     * @param item menu item that was selected
     */
    public boolean mainMenuItemSelected(final ISportacularActivity activity, final MenuItem item) {
        // The public form always passes killActivity false, so a configured intent is always
        // launched.
        return mainMenuItemSelected(activity, item, false);
        
    }
    
    private boolean mainMenuItemSelected(final ISportacularActivity activity, final MenuItem item, boolean killActivity) {
        boolean handled = true;
        
        // A null item skips all handling but still returns true.
        if (item != null) {
            SportConfig cfg = getSportConfig();
            // A configured intent takes precedence over the built-in ids below. The id is cast to
            // short, so an id above 32767 wraps; for example, 40000 becomes -25536.
            Intent intent = cfg.getMenuIntent((short)item.getItemId());
            
            if (intent != null) {
                if (!killActivity) {
                    // When killActivity is true, a configured item counts as handled but nothing
                    // is started.
                    app.startActivity(activity.getActivity(), YCSIntent.newIntent(intent), activity.state());
                }
                
            } else if (3 == item.getItemId()) {
                // resume
                activity.lch().sendMessage(LCHandler.LCMsg.RESUME);
                
            } else if (6 == item.getItemId()) {
                // About
                showAppInfoDialog(activity);
                
            } else if (10 == item.getItemId()) {
                // send feedback
                final Intent mailTo = new Intent(android.content.Intent.ACTION_SEND);
                final String theSubject = "Sportacular for Android - v" + app.getAppVersion();
                mailTo.setType("plain/text");
                mailTo.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
                mailTo.putExtra(android.content.Intent.EXTRA_SUBJECT, theSubject);
                mailTo.putExtra(android.content.Intent.EXTRA_TEXT, "");
                app.startExternalActivity(activity.getActivity(), mailTo);
                
            } else {
                
                // An id with no intent and no built-in case returns false.
                handled = false;
            }

        }
        return handled;
    }
    
    // order must match the index checks in showAppInfoDialog
    private static final String[] appInfoItems = new String[] {
        "Privacy Policy",
        "Terms of Service",
        "Version"
    };
            
    public void showAppInfoDialog(final IBaseActivity<?> bActivity) {
        final AlertDialog.Builder dlg = new AlertDialog.Builder(bActivity.getActivity());
        dlg.setTitle(R.string.appInfoDialogTitle);
        dlg.setItems(appInfoItems, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // integer is pre-incremented before each check, so which is compared with 0, 1 and
                // 2 in turn.
                int integer = -1;
                try {
                    if (which == ++integer) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://legal.example/privacy"));
                        // The browser is started from this helper's own activity, while the
                        // version dialog below is built on bActivity.
                        app.startExternalActivity(activity.getActivity(), i);
                    }
                    if (which == ++integer) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://legal.example/terms"));
                        app.startExternalActivity(activity.getActivity(), i);
                    }
                    if (which == ++integer) {
                        AlertDialog.Builder dcb = new AlertDialog.Builder(bActivity.getActivity());
                        dcb.setTitle("Version");
                        dcb.setMessage("Version: " + bActivity.app().getAppVersion() + " running Android Release: " + bActivity.app().getOSBuildName() + " on " + bActivity.app().getDeviceModel());
                        dcb.setPositiveButton("Close", null);
                        dcb.show();
                        
                        // Only the Version choice logs a tracking event.
                        app.getTracker().logGenericEvent("app_info_version",
                                        "version", bActivity.app().getAppVersion());
                    }
                } catch (Exception e) {
                    log().error(e);
                }
            }
        });
        dlg.show();
    }

    // ----------------------------------------------------------------
    // Methods for hiding and showing Menu items
    
    public void disableMenuButton(final Menu menu, final int menuButtonId) {
        // An id that is not in the menu is ignored.
        final MenuItem menuItem = menu.findItem(menuButtonId);
    
        if (menuItem != null) {
            enableMmenuItem(menuItem, false);
        }
    
    }

    /**
     * Enables the item; its visibility is not changed.
     */
    public void showMenuButton(final Menu menu, final int menuButtonId) {
        final MenuItem menuItem = menu.findItem(menuButtonId);
    
        if (menuItem != null) {
            enableMmenuItem(menuItem, true);
        }
    }

    public void prepareOptionsMenu(final Menu menu) {
        // 0x7FFF (32767, the largest short) is passed as the selected id, so every item is enabled
        // unless one has exactly that id.
        prepareOptionsMenu(menu, 0x7FFF);
    }

    public void prepareOptionsMenu(final Menu menu, final int selectedMenuButtonId) {
        final int numMenuIets = menu.size();

        for (int i = 0; i < numMenuIets; i++) {
            final MenuItem item = menu.getItem(i);
            final int buttonId = item.getItemId();
            // The item whose id equals selectedMenuButtonId is disabled, and every other item is
            // enabled.
            toggleMenuButton(menu, buttonId, selectedMenuButtonId);
        }
    }

    private void enableMmenuItem(final MenuItem menuItem, final boolean isEnabled) {
        menuItem.setEnabled(isEnabled);
    }

    private void toggleMenuButton(final Menu menu, final int menuButtonId, final int selectedMenuButtonId) {
        
        final MenuItem menuItem = menu.findItem(menuButtonId);

        if (menuItem != null) {
            if (menuButtonId == selectedMenuButtonId) {
                enableMmenuItem(menuItem, false);
                
            } else {
                enableMmenuItem(menuItem, true);
                
            }
        }
    }
    
    public Sportacular getApp() {
        return this.app;
    }
}
