/*
 * Abstract base for the app's title bars that tracks the current sport and drives the options
 * menu. onCreate resolves the sport when none was set and wires the subclass's overflow view to
 * showMenu and the back action to onBackClick; the hardware menu key also opens showMenu. The menu
 * lists the sport's configured buttons minus those leading to the current screen, and
 * onMenuItemClicked handles a few menu ids directly before falling back to the button's intent. On
 * each restart the current sport is saved as the user's default.
 */
package com.zaldedex.sportacular.titlebar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.standings.PlayoffRaceActivity;
import com.zaldedex.sportacular.activities.standings.PlayoffsActivity;
import com.zaldedex.sportacular.activities.standings.TeamStandingsActivity;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.core.tracking.Tracker;
import com.yahoo.citizen.android.ui.MenuButton;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.android.ui.common.SimpleMenuItemDialog;
import com.yahoo.citizen.android.ui.common.SimpleTextListDialog;
import com.yahoo.citizen.android.ui.common.YListDialog;
import com.yahoo.citizen.android.ui.titlebar.UITitleBar;
import com.yahoo.citizen.common.Sport;

import java.util.List;
import java.util.Map;

public abstract class SportacularTitleBar extends UITitleBar {
    /**
     * Current sport, set by subclasses through setSport or resolved in onCreate; it selects the
     * SportConfig whose buttons fill the menu.
     */
    private Sport   sport;

    @Inject
    private Sportacular             app;

    @Inject
    private SportacularDao          sportacularDao;

    @Inject
    private SportConfigFactory      sportConfigFactory;

    @Inject
    private Activity                activity;

    @Inject
    private RTConf          rtConf;

    @Inject
    private Tracker         tracker;

    /**
     * Maps the canonical names of the three standings activities to one shared type, so
     * getMenuButtons treats their menu entries as the same screen when filtering out the current
     * one.
     */
    private static final String TEAM_STANDINGS_TYPE = "TEAM_STANDINGS";
    private static final Map<String, String> activityToType = ImmutableMap.<String, String>builder()
            .put(TeamStandingsActivity.class.getCanonicalName(), TEAM_STANDINGS_TYPE)
            .put(PlayoffRaceActivity.class.getCanonicalName(), TEAM_STANDINGS_TYPE)
            .put(PlayoffsActivity.class.getCanonicalName(), TEAM_STANDINGS_TYPE)
            .build();

    public SportacularTitleBar(UIActivity ctx, int titleBarResId) {
        super(ctx, titleBarResId);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        try {
            // A sport set before this point is kept; otherwise the stored default is used unless
            // the activity branch below replaces it.
            if (sport == null) {
                sport = sportacularDao.getDefaultSport();

                // * if it's a sportacular, then use context sport
                if (activity instanceof SportacularActivity) {
                    sport = ((SportacularActivity) activity).getSIntent().getSport();
                }
            }

            // The overflow view comes from the subclass hook and may be null, in which case no
            // menu listener is attached; any exception in this setup is logged so creation carries
            // on.
            View overflow = obtainOverflowView();
            if (overflow != null) {
                overflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu();
                    }
                });
            }

            if (backAction != null) {
                backAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackClick();
                    }
                });
            }
        } catch (Exception ee) {
            log().error(ee);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // * default the next home screen to this sport
        sportacularDao.setUserDefaultSport(getSport());
    }

    // * can be overridden by derived classes if they want custom behavior when back button is click - they don't have to call super individually

    public void onBackClick() {
        getActivity().finish();
    }

    private static String getActivityNameOrType(final UIActivity act) {
        return getActivityNameOrType(act.getClass().getCanonicalName());
    }

    /**
     * Returns the shared type for a mapped activity name and the name itself otherwise; a null
     * name yields null, since ImmutableMap.get returns null for it.
     */
    private static String getActivityNameOrType(final String actName) {
        String type = activityToType.get(actName);
        if (type == null) {
            type = actName;
        }
        return type;
    }


    /**
     * Starts from the sport's configured buttons and, on a SportacularActivity, removes from the
     * returned list each button whose intent action resolves to the same name or type as the
     * current activity. Example: on PlayoffsActivity, a button whose action is the
     * TeamStandingsActivity name resolves to TEAM_STANDINGS like the current screen and is
     * removed. The loop walks the list from one getMenuButtons call while removals go to the
     * result of a second call, which is what is returned.
     */
    public List<MenuButton> getMenuButtons() {
        SportConfig sportCfg = sportConfigFactory.getConfig(sport);
        final List<MenuButton> menuButtons = sportCfg.getMenuButtons();

        // remove self(activity) from button list
        final List<MenuButton> toRemove = sportCfg.getMenuButtons();
        if (getActivity() instanceof SportacularActivity) {
            // get current activity class canonical name(or type if there is one).
            final String currActivityNameOrType = getActivityNameOrType(getActivity());

            for (MenuButton button : menuButtons) {
                YCSIntent intent = button.getIntent();
                if (intent != null) {
                    final String actName = intent.getIntent().getAction();
                    final String actNameOrType = getActivityNameOrType(actName);

                    if (actNameOrType != null && actNameOrType.equals(currActivityNameOrType)) {
                        toRemove.remove(button);
                    }
                }
            }
        }


        return toRemove;
    }

    /**
     * Menu id 3 sends a refresh only when the activity is a SportacularActivity and otherwise
     * falls through to the intent check; ids 6 and 10 show the app info dialog or start a feedback
     * email and report handled. Any other button with an intent starts it and returns true; a null
     * button or one without an intent returns false.
     */
    public boolean onMenuItemClicked(MenuButton button) {
        boolean ret = false;

        if (button != null) {
            switch (button.getMenuId()) {
                case 3:
                    if (activity instanceof SportacularActivity) {
                        ((SportacularActivity) activity).lch().sendRefresh();
                        return true;
                    }
                    break;
                case 6:
                    showAppInfoDialog(activity);
                    return true;
                case 10:
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("plain/text");
                    i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sportacular for Android - v" + app.getAppVersion());
                    i.putExtra(android.content.Intent.EXTRA_TEXT, "");
                    app.startExternalActivity(activity, i);
                    return true;
                default:
                    break;
            }
            if (button.getIntent() != null) {
                app.startActivity(activity, button.getIntent());
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Consumes only the menu key, opening the same menu as the overflow view; other keys return
     * false so the caller can handle them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean ret = true;

        log().debug("MENUBUTTON: onKeyDown %s", keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                log().debug("MENUBUTTON: onKeyDown KEYCODE_MENU");
                showMenu();
                break;
            default:
                ret = false;
                break;
        }

        return ret;
    }

    /**
     * Rebuilds the button list on each call, so it follows the current sport, and the clicked
     * position indexes that same list.
     */
    public void showMenu() {
        log().debug("MENUBUTTON: showMenu");
        final List<MenuButton> buttons = getMenuButtons();
        SimpleMenuItemDialog d = new SimpleMenuItemDialog(getActivity(), new YListDialog.DialogEventListener() {
            @Override
            public void onClick(int position) {
                log().debug("MENUBUTTON: showMenu - onMenuItemClicked( %s )", position);
                onMenuItemClicked(buttons.get(position));
            }
        });
        d.create(buttons);
        d.show();
    }

    /**
     * Order must match the which checks in showAppInfoDialog: position 0 privacy policy, 1 terms
     * of service, 2 version.
     */
    private static final String appInfoItems[] = new String[]{"Privacy Policy", "Terms of Service", "Version"};

    /**
     * Returns null, so title bars of this family supply no no-connectivity view.
     */
    @Override
    protected View obtainNoConnectivity() {
        return null;
    }

    public void showAppInfoDialog(final Activity act) {
        SimpleTextListDialog d = new SimpleTextListDialog(getActivity(), getActivity().getString(R.string.appInfoDialogTitle),
                new YListDialog.DialogEventListener() {
                    @Override
                    public void onClick(int which) {
                        // ii counts up through the positions of appInfoItems so each block handles
                        // one entry: for which == 1 only the second check matches and the terms
                        // page opens.
                        int ii = -1;
                        ii++;
                        // Any failure opening a page or the version dialog is logged so the list
                        // click does not throw.
                        try {
                            if (which == ii) {
                                // Privacy policy
                                Intent intent =
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://legal.example/privacy"));
                                app.startExternalActivity(act, intent);
                            }

                            ii++;
                            if (which == ii) {
                                // Legal Links -> ToS
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://legal.example/terms"));
                                app.startExternalActivity(act, intent);
                            }

                            ii++;
                            if (which == ii) {
                                // Version info
                                AlertDialog.Builder versionDialog = new AlertDialog.Builder(act);
                                versionDialog.setTitle("Version");
                                StringBuilder sb = new StringBuilder();

                                sb.append("Version: ").append(app.getAppVersion());
                                sb.append("\n").append("Android Release: ").append(app.getOSBuildName());
                                sb.append("\n").append("Device: ").append(app.getDeviceModel());
                                // Build number, server build, install id and push registration id
                                // are added only in debuggable builds.
                                if (app.getAppDebuggable()) {
                                    sb.append("\n").append("Build: ").append(app.getRevisionNumber());
                                    sb.append("\n").append("Server Build: ").append(rtConf.getMrestBuildVersion());
                                    sb.append("\n").append("Install id: ").append(app.getAndroidId());

                                    String regId = GCMRegistrar.getRegistrationId(app);
                                    sb.append("\n").append("GCM regId: ").append(regId);
                                    log().debug("regId: %s", regId);
                                }

                                versionDialog.setMessage(sb.toString());
                                versionDialog.setPositiveButton("Close", null);
                                versionDialog.show();

                                tracker.logEvent("app_info_version", "version", app.getAppVersion());
                            }
                        } catch (Exception ex) {
                            log().error(ex);
                        }
                    }
                });
        d.create(appInfoItems);
        d.show();
    }

    /**
     * Subclasses return the view that opens the menu, or null when their layout has none.
     */
    protected abstract View obtainOverflowView();

    public Sport getSport() {
        return sport;
    }

    /**
     * Setting the sport before onCreate keeps it from being replaced by the default resolved
     * there.
     */
    public void setSport(Sport sport) {
        this.sport = sport;
    }
}
