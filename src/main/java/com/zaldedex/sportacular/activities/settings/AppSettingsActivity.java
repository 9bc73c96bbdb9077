/*
 * Builds the app-wide settings screen as a list of clickable rows, each row a renderer that
 * handles its own click. buildContentView inflates the layout and captures the ListView, and
 * onStartInit then creates the adapter and fills it through addItemsToAdapter, so the view must be
 * built before the rows are added. Rotation, location and autoplay rows read their current value
 * from SportacularDao once, offer a list dialog, store the pick and ask the app to restart this
 * activity. Language, logout and clear-data rows first ask for confirmation; a language or logout
 * change ends in a full app restart. Favorites are refreshed in a background task, with a re-login
 * prompt on bad credentials.
 */
package com.zaldedex.sportacular.activities.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.adapter.SimpleOnClickAdapter;
import com.zaldedex.sportacular.adapter.TitleAndSelectionListItemRenderer;
import com.zaldedex.sportacular.adapter.TitleOnlyListItemRenderer;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.data.webdao.ConfigsDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.account.OnLogoutFinishedListener;
import com.yahoo.citizen.android.core.data.AutoPlayPref;
import com.yahoo.citizen.android.core.data.LocationPref;
import com.yahoo.citizen.android.core.data.RotationPref;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.ui.common.SimpleTextListDialog;
import com.yahoo.citizen.android.ui.common.YListDialog;
import com.yahoo.citizen.common.BadYahooCredentialsException;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.AppInitializer;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.manager.LocaleManager;
import com.yahoo.mobile.ysports.prefs.SportacularSupportedLocale;

import java.util.Locale;
import java.util.Map;

/**
 * Settings screen for app-wide preferences.
 */
public class AppSettingsActivity extends SportacularActivityChromeCast {

    /**
     * Created in onStartInit; every add* method calls adapter.add, so they only work after that
     * assignment.
     */
    private SimpleOnClickAdapter adapter;
    /**
     * Set in buildContentView and used in onStartInit, so it is null if the layout lacks the
     * listview id.
     */
    private ListView listView;

    /**
     * Collaborators are reached through Lazy and fetched with get() at each point of use rather
     * than held directly.
     */
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportacularDao> sportacularDao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<ConfigsDao> configsDao = Lazy.attain(this, ConfigsDao.class);
    private final Lazy<FavoriteTeamsService> favesService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<AppInitializer> mAppInit = Lazy.attain(this, AppInitializer.class);
    private final Lazy<LocaleManager> localeManager = Lazy.attain(this, LocaleManager.class);

    @Override
    public ViewGroup buildContentView() {
        // Inflated with no parent; the returned group becomes the screen content, and the inner
        // ListView is kept for onStartInit.
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.listview_fill_with_empty_view, null);
        listView = (ListView) viewGroup.findViewById(R.id.listview);
        return viewGroup;
    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(R.string.settings_title_app)));
    }

    @Override
    public void onStartInit() {
        // The superclass setup runs before this class touches the list or the adapter.
        super.onStartInit();

        // Any exception here, including one thrown while building a row, is logged and reported
        // through lch().sendErrorResults instead of ending the activity; rows added before the
        // failure stay in the adapter.
        try {
            adapter = new SimpleOnClickAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(adapter);
            // Rows do not take focus and the list allows a single choice; taps are routed to the
            // adapter, which was also set as the item click listener.
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setDividerHeight(0);

            addItemsToAdapter();
        } catch (Exception e) {
            SLog.e(e, "could not set up app.get() settings");
            lch().sendErrorResults(e);
        }
    }

    /**
     * Rows are added in this sequence; the favorites and logout rows are only added when the user
     * is logged in at the time the screen is built, and the debug row only outside release builds.
     */
    private void addItemsToAdapter() {
        addRotation();
        addLocale();
        addAlertSettingsLink();
        if (auth.get().isLoggedIn()) {
            addUpdateFavorites();
        }
        if (auth.get().isLoggedIn()) {
            addYahooLogout();
        }
        addLocation();
        addAutoplay();
        addClearData();
        if (!SBuild.isRelease()) {
            addDebugLink();
        }
        addCredits();
    }

    private void addAutoplay() {
        // Read once here; the same instance is the row's data and the source of the dialog labels,
        // so the row keeps showing this value until the activity is rebuilt.
        final AutoPlayPref autoPlayPref = sportacularDao.get().getAutoPlayPref();
        adapter.add(new TitleAndSelectionListItemRenderer<AutoPlayPref>(this, R.string.autoplay, autoPlayPref) {

            @Override
            protected String getSelectionLabel() {
                return AppSettingsActivity.this.getString(getData().getResId());
            }

            @Override
            public void onClick() {
                SimpleTextListDialog dialog = new SimpleTextListDialog(AppSettingsActivity.this.getActivity(), AppSettingsActivity.this.getResources().getString(R.string.autoplay), new YListDialog.DialogEventListener() {
                    @Override
                    public void onClick(int index) {
                        // The tapped position is turned into a preference with fromIndex, so the
                        // label array order has to match the index order that fromIndex uses.
                        AutoPlayPref newPref = AutoPlayPref.fromIndex(index);
                        sportacularDao.get().setAutoPlayPref(newPref);
                        // Restarting the activity rebuilds the rows, which reads the newly stored
                        // preference for the label.
                        app.get().restartActivity(AppSettingsActivity.this);
                    }
                });
                dialog.create(convertResArrayToStringArray(autoPlayPref.toLabelArray()));
                dialog.show();
            }
        });
    }

    private void addLocale() {
        adapter.add(new TitleAndSelectionListItemRenderer<Void>(this, R.string.language, null) {
            @Override
            protected String getSelectionLabel() {
                // Stays empty if looking up the user locale throws, so the row then shows no
                // selection text.
                String selectedLanguageName = "";
                try {
                    final SportacularSupportedLocale sportacularSupportedLocale = localeManager.get().getUserSportacularSupportedLocale();
                    // With no user-chosen locale, the device default locale's display name is
                    // shown; otherwise the label resource of the chosen supported locale.
                    selectedLanguageName = sportacularSupportedLocale == null ? Locale.getDefault().getDisplayName() : AppSettingsActivity.this.getString(sportacularSupportedLocale.getLabelRes());
                } catch (Exception e) {
                    SLog.e(e);
                }
                return selectedLanguageName;
            }

            @Override
            public void onClick() {
                SimpleTextListDialog dialog = new SimpleTextListDialog(AppSettingsActivity.this.getActivity(), AppSettingsActivity.this.getString(R.string.language), new YListDialog.DialogEventListener() {
                    @Override
                    public void onClick(final int index) {
                        try {
                            // Both are resolved before the dialog so that picking the locale
                            // already in use shows no restart prompt.
                            final SportacularSupportedLocale oldLocale = localeManager.get().getUserSportacularSupportedLocale();
                            final SportacularSupportedLocale newLocale = SportacularSupportedLocale.fromIndex(index);
                            // no user locale chosen yet counts as a change
                            if (oldLocale == null || !oldLocale.equals(newLocale)) {
                                // The new locale is only stored when the user confirms the
                                // restart; cancelling leaves the current locale in place.
                                showRestartAppDialog(new OnRestartClickedListener() {
                                    @Override
                                    public void onRestartClicked() {
                                        try {
                                            localeManager.get().setUserPreferredLocale(newLocale);
                                        } catch (Exception e) {
                                            SLog.e(e);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            SLog.e(e);
                        }
                    }
                });
                // The labels come from the static label array, whose positions are the indexes
                // passed to fromIndex above.
                dialog.create(convertResArrayToStringArray(SportacularSupportedLocale.toLabelArray()));
                dialog.show();
            }
        });
    }

    /**
     * Shows a restart confirmation; cancel only dismisses, while confirm runs the callback and
     * then restarts the whole app.
     */
    private void showRestartAppDialog(final OnRestartClickedListener onRestartClickedListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.restart);
        dialogBuilder.setMessage(R.string.restart_app);
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback runs before the restart so that whatever it stores, such as the
                // locale, is in place when the app starts again.
                onRestartClickedListener.onRestartClicked();
                app.get().restartApp();
            }
        });
        dialogBuilder.show();
    }

    private void addCredits() {
        adapter.add(new TitleOnlyListItemRenderer(this, R.string.settings_title_credits) {
            @Override
            public void onClick() {
                // Opens the credits screen; no sport is passed.
                app.get().startActivity(AppSettingsActivity.this, new SettingsCreditsActivity.SettingsCreditsActivityIntent());
            }

        });
    }

    private void addAlertSettingsLink() {
        adapter.add(new TitleOnlyListItemRenderer(this, R.string.settings_title_alerts) {
            @Override
            public void onClick() {
                // The sport from this screen's own intent is passed on to the alert settings
                // screen.
                app.get().startActivity(AppSettingsActivity.this, new AlertSettingsActivity.AlertSettingsIntent(AppSettingsActivity.this.getSIntent().getSport()));
            }
        });
    }

    private void addDebugLink() {
        adapter.add(new TitleOnlyListItemRenderer(this, R.string.settings_debug_link) {
            @Override
            public void onClick() {
                // Carries the current sport into the debug settings screen, as the alerts link
                // does.
                app.get().startActivity(AppSettingsActivity.this, new DebugSettingsActivity.DebugSettingsIntent(AppSettingsActivity.this.getSIntent().getSport()));
            }
        });
    }

    private void addClearData() {
        adapter.add(new TitleOnlyListItemRenderer(this, R.string.settings_clear_data) {
            @Override
            public void onClick() {
                // The confirm action clears the data; the cancel button has no action and just
                // closes the dialog.
                Sportacular.showMsgDialogPosNeg(AppSettingsActivity.this, AppSettingsActivity.this.getResources().getString(R.string.remove_app_data_confirm), AppSettingsActivity.this.getResources().getString(R.string.ok), new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Config data is cleared first, then the anonymous login is
                            // invalidated; if clearing throws, the login step is skipped and a
                            // toast shows the failure text followed by the exception message.
                            configsDao.get().clearAllData();
                            auth.get().invalidateAnonymousLogin();
                        } catch (Exception e) {
                            SLog.e(e);
                            Toast.makeText(AppSettingsActivity.this.getContext(), AppSettingsActivity.this.getResources().getString(R.string.clear_data_fail) + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, AppSettingsActivity.this.getResources().getString(R.string.cancel), null);
            }
        });
    }


    private void addYahooLogout() {
        adapter.add(new TitleOnlyListItemRenderer(this, R.string.settings_yahoo_logout) {
            @Override
            public void onClick() {
                Runnable onOkAction = new Runnable() {
                    @Override
                    public void run() {
                        // The signed-out toast appears as soon as the user confirms, before the
                        // logout call starts.
                        Toast.makeText(AppSettingsActivity.this, AppSettingsActivity.this.getString(R.string.signed_out), Toast.LENGTH_SHORT).show();
                        auth.get().doLogout(new OnLogoutFinishedListener() {
                            @Override
                            public void onLogoutFinished(Exception exception) {
                                // These steps run the same way whether or not an exception is
                                // passed: the initializer is invalidated, the app restarts and
                                // this activity finishes.
                                mAppInit.get().invalidate();
                                app.get().restartApp();
                                AppSettingsActivity.this.getActivity().finish();
                            }
                        });
                    }
                };

                Sportacular.showMsgDialogPosNeg(AppSettingsActivity.this, AppSettingsActivity.this.getString(R.string.settings_yahoo_logout_confirm), AppSettingsActivity.this.getString(R.string.ok), onOkAction, AppSettingsActivity.this.getString(R.string.cancel), null);
            }
        });
    }

    private void addLocation() {
        // Captured once; used for the row label and for building the dialog choices.
        final LocationPref locationPref = sportacularDao.get().getLocationPref();
        adapter.add(new TitleAndSelectionListItemRenderer<LocationPref>(this, R.string.settings_location, locationPref) {
            @Override
            protected String getSelectionLabel() {
                return AppSettingsActivity.this.getString(getData().getResId());
            }

            @Override
            public void onClick() {
                SimpleTextListDialog dialog = new SimpleTextListDialog(AppSettingsActivity.this.getActivity(), AppSettingsActivity.this.getResources().getString(R.string.location_pref), new YListDialog.DialogEventListener() {
                    @Override
                    public void onClick(int index) {
                        // The tapped position maps to a LocationPref through fromIndex, then it is
                        // stored and the screen restarted to show it.
                        LocationPref newPref = LocationPref.fromIndex(index);
                        sportacularDao.get().setLocationPref(newPref);
                        app.get().restartActivity(AppSettingsActivity.this);
                    }
                });

                dialog.create(convertResArrayToStringArray(locationPref.toLabelArray()));
                dialog.show();
            }
        });
    }

    private void addRotation() {
        // The current rotation setting is read once and backs both the row label and the dialog
        // labels.
        final RotationPref pref = sportacularDao.get().getRotationPref();
        adapter.add(new TitleAndSelectionListItemRenderer<RotationPref>(this, R.string.settings_rotation, pref) {
            @Override
            protected String getSelectionLabel() {
                return AppSettingsActivity.this.getString(getData().getResId());
            }

            @Override
            public void onClick() {
                SimpleTextListDialog dialog = new SimpleTextListDialog(AppSettingsActivity.this.getActivity(), AppSettingsActivity.this.getResources().getString(R.string.rotation_pref), new YListDialog.DialogEventListener() {
                    @Override
                    public void onClick(int index) {
                        // The tapped position is passed to fromId to pick the new rotation
                        // setting, which is then stored before the activity restarts.
                        RotationPref newPref = RotationPref.fromId(index);
                        sportacularDao.get().setRotationPref(newPref);
                        app.get().restartActivity(AppSettingsActivity.this);
                    }
                });

                dialog.create(convertResArrayToStringArray(pref.toLabelArray()));
                dialog.show();
            }
        });
    }

    private void addUpdateFavorites() {

        adapter.add(new TitleOnlyListItemRenderer(this, R.string.settings_favorites_update) {
            @Override
            public void onClick() {
                // The toast uses the application object as its context, so it is shown independent
                // of this activity.
                Toast.makeText(app.get(), AppSettingsActivity.this.getString(R.string.settings_favorites_updating), Toast.LENGTH_SHORT).show();

                // refreshFromServer runs in doInBackground; any exception it throws is handed to
                // onPostExecute inside the payload rather than thrown.
                new AsyncTaskSimple<Void>() {

                    @Override
                    protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
                        favesService.get().refreshFromServer();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {
                        // On success nothing is shown; only a failure produces a log entry and a
                        // toast.
                        if (payload.hasException()) {
                            SLog.e(payload.getException(), "failed to refresh favorite teams");
                            Toast.makeText(app.get(), AppSettingsActivity.this.getString(R.string.settings_favorites_update_failed), Toast.LENGTH_SHORT).show();

                            // Only a credentials failure triggers renewYahooAuth; an exception
                            // from that call is logged and dropped.
                            if (payload.getException() instanceof BadYahooCredentialsException) {
                                SLog.w("bad yahoo credentials, prompting for login");
                                try {
                                    auth.get().renewYahooAuth();
                                } catch (Exception e1) {
                                    SLog.e(e1, "renewYahooAuth failed");
                                }
                            }
                        }
                    }

                }.execute();

            }
        });
    }

    /**
     * Callback that showRestartAppDialog runs just before restarting the app.
     */
    private interface OnRestartClickedListener {
        void onRestartClicked();
    }

    /** convert an array of label resource ids into a string array of their labels */
    private String[] convertResArrayToStringArray(int[] resIds) {
        // Output keeps the input order, e.g. ids {a, b} give {getString(a), getString(b)}; an
        // empty array gives an empty array.
        String[] labels = new String[resIds.length];
        int i = 0;
        for (int resId : resIds) {
            labels[i++] = getString(resId);
        }

        return labels;
    }

    // ------------------------------------------------------
    // Intent
    // ------------------------------------------------------
    public static class AppSettingsIntent extends SportacularIntent {

        /**
         * Wraps an existing Intent so its extras, such as the sport, can be read back.
         */
        protected AppSettingsIntent(Intent intent) {
            super(intent);
        }

        /**
         * Builds an intent aimed at this activity carrying the given sport, which the alert and
         * debug links read back via getSIntent().
         */
        public AppSettingsIntent(Sport sport) {
            super(AppSettingsActivity.class, sport);
        }

    }

}
