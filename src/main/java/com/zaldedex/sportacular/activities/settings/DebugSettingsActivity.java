/*
 * Builds a list screen of developer tools, where each row is a renderer added to one
 * SimpleOnClickAdapter that is also the list's item click listener. buildContentView must run
 * before onStartInit, because it assigns the listView that onStartInit fills. Some rows open other
 * screens. Others change stored settings (the endpoint, the ads endpoint, the profiler flag) and
 * then restart this activity, because each row reads its current value only once, when the row is
 * built. Further rows clear cached images or widget game data, log cache state, log a test
 * exception, or re-register with GCM inside a progress task.
 */
package com.zaldedex.sportacular.activities.settings;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.activities.test.DeviceDPIActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.activities.LunchMenuActivity;
import com.zaldedex.sportacular.activities.TourneyBracketActivity;
import com.zaldedex.sportacular.adapter.SimpleOnClickAdapter;
import com.zaldedex.sportacular.adapter.TitleAndSelectionListItemRenderer;
import com.zaldedex.sportacular.adapter.TitleOnlyListItemRenderer;
import com.zaldedex.sportacular.component.common.EndpointDialogFragment;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.service.debug.ProfilerService;
import com.zaldedex.sportacular.widget.PreferenceBasedWidgetManager;
import com.zaldedex.sportacular.widget.ScoresWidgetManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BitmapCacheDao;
import com.yahoo.citizen.android.core.data.EndpointViewPref;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.data.WebCacheDao;
import com.yahoo.citizen.android.core.service.AdManagerService;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.SportsLauncher;
import com.yahoo.mobile.ysports.view.example.tab.ProperTabAwareExampleActivity;

/**
 * Handles debug & development settings
 */
public class DebugSettingsActivity extends SportacularActivity {
    
    /**
     * Service handles resolved through Lazy; each is dereferenced with get() only inside the row
     * builders or click handlers that use it.
     */
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<AlarmManager> alarmManager = Lazy.attain(this, AlarmManager.class);
    private final Lazy<WebCacheDao> wcdao = Lazy.attain(this, WebCacheDao.class);
    private final Lazy<BitmapCacheDao> bcdao = Lazy.attain(this, BitmapCacheDao.class);
    private final Lazy<SportsLauncher> launcher = Lazy.attain(this, SportsLauncher.class);
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<AdManagerService> adManagerService = Lazy.attain(this, AdManagerService.class);
    
    /**
     * Assigned by buildContentView and used by onStartInit to attach the adapter.
     */
    private ListView listView;
    /**
     * Holds every row renderer; it is created in onStartInit and is both the list's adapter and
     * its item click listener.
     */
    private SimpleOnClickAdapter adapter;
    
    /**
     * Polling limits for the GCM loops: up to 100 checks, 100 ms apart (Thread.sleep takes
     * milliseconds), so each wait gives up after about 10 seconds.
     */
    private static final int MAX_WAIT_TRIES = 100;
    private static final int WAIT_TIME = 100;

    public DebugSettingsActivity() {
        super();
    }
    
    @Override
    public ViewGroup buildContentView() {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container; the list is then looked up inside the inflated view.
        ViewGroup rv = (ViewGroup)getLayoutInflater().inflate(R.layout.listview_fill_with_empty_view, null);
        listView = (ListView)rv.findViewById(R.id.listview);
        return rv;
    }
    
    @Override
    public void onStartInit() {
        super.onStartInit();
        // Any exception while building rows is logged and passed to sendErrorResults instead of
        // propagating; rows added before the failure stay in the list.
        try
        {
            // set up adapter
            adapter = new SimpleOnClickAdapter(this);
            // The same adapter receives item clicks; each renderer below supplies the onClick for
            // its row.
            listView.setAdapter(adapter);
            listView.setDividerHeight(0);
            listView.setOnItemClickListener(adapter);
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            
            // add settings items
            addTourney();
            addThrowException();
            addClearWidgets();
            addClearImages();
            addGcmReset();
            addProfiler();
            addEndpoint();
            addAdsEndpoint();
            addDensity();
            addLunchMenu();
            addLogCacheDebug();
                        
            addTabAwareSampleActivity();
        } 
        catch (Exception e) {
            SLog.e(e);
            lch().sendErrorResults(e);
        }
    }

    private void addTabAwareSampleActivity() {
        // This row opens its screen through the launcher, while the other navigation rows go
        // through the app's startActivity.
        TitleOnlyListItemRenderer renderer = new TitleOnlyListItemRenderer(this, R.string.debug_activity_label) {
            public void onClick() {
                launcher.get().launchIntent(new ProperTabAwareExampleActivity.ProperTabAwareExampleActivityIntent(), false);
            }
        };
        adapter.add(renderer);
    }
    
    private void addTourney() {
        TitleOnlyListItemRenderer renderer = new TitleOnlyListItemRenderer(this, R.string.tourney) {
            public void onClick() {
                // The bracket intent comes from its factory method and is started with this
                // activity as the source.
                TourneyBracketActivity.TourneyBracketActivityIntent i = TourneyBracketActivity.TourneyBracketActivityIntent.newIntent();
                app.get().startActivity(DebugSettingsActivity.this, i);
            }
        };
        adapter.add(renderer);
    }
    
    // adds throw exception item for remote logging testing
    private void addThrowException() {
        TitleOnlyListItemRenderer renderer = new TitleOnlyListItemRenderer(this, R.string.settings_throw_exception) {
            public void onClick() {
                // The exception is logged through SLog.e, not thrown, so the screen keeps running;
                // the toast confirms that the log call was made.
                SLog.e(new Exception("Testing remote logging of handled exceptions"));
                Toast.makeText(DebugSettingsActivity.this.getContext(), "Error Logged", Toast.LENGTH_LONG).show();
            }
        };
        adapter.add(renderer);
    }

    private void addLunchMenu() {
        TitleOnlyListItemRenderer renderer = new TitleOnlyListItemRenderer(this, R.string.settings_lunch_menu) {
            public void onClick() {
                app().startActivity(DebugSettingsActivity.this, new LunchMenuActivity.LunchMenuActivityIntent());
            }
        };
        adapter.add(renderer);
    }

    private void addDensity() {
        TitleOnlyListItemRenderer renderer = new TitleOnlyListItemRenderer(this, R.string.settings_device_dpi_activity) {
            public void onClick() {
                app().startActivity(DebugSettingsActivity.this, new DeviceDPIActivity.DeviceDPIActivityIntent());
            }
        };
        adapter.add(renderer);
    }
    
    private void addEndpoint() {
        // Read once when the row is built, so the label stays fixed until the activity is
        // recreated, which the dialog's onClose triggers.
        final EndpointViewPref endpoint = urlHelper.get().getEndpoint();
        TitleAndSelectionListItemRenderer<EndpointViewPref> renderer = 
            new TitleAndSelectionListItemRenderer<EndpointViewPref>(this, R.string.settings_endpoint, endpoint) {
                protected String getSelectionLabel() {
                    return getData().getLabel();
                }
                public void onClick() {
                    FragmentManager fm = getSupportFragmentManager();
                    // The tag identifies the dialog fragment in the fragment manager.
                    new RestartOnCloseEndpointDialog().show(fm, "EndpointDialogFragment");
                }
            };
        adapter.add(renderer);
    }

    /**
     * Static and public so the fragment manager can recreate it by class. onClose casts its host
     * to DebugSettingsActivity, so it must only be shown from this activity.
     */
    public static class RestartOnCloseEndpointDialog extends EndpointDialogFragment {
        public void onClose() {
            DebugSettingsActivity activity = (DebugSettingsActivity) getActivity();
            activity.app().restartActivity(activity);
        }
    }
    
    private void addAdsEndpoint() {
        // Captured once as a final value; the dialog below uses its ordinal to preselect the
        // current choice.
        final AdManagerService.AdEndpointPref endpoint = adManagerService.get().getAdEndpointPref();
        TitleAndSelectionListItemRenderer<AdManagerService.AdEndpointPref> renderer = 
            new TitleAndSelectionListItemRenderer<AdManagerService.AdEndpointPref>(this, R.string.settings_ads_endpoint, endpoint) {
                protected String getSelectionLabel() {
                    return getData().getLabel();
                }
                public void onClick() {
                    AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
                    ab.setTitle(getString(R.string.settings_ads_endpoint));
                    // The preselected row is the current pref's ordinal, and a tap maps the
                    // position back with fromId, so the label array must follow the enum order.
                    // For example, tapping position 2 stores the pref for id 2.
                    ab.setSingleChoiceItems(AdManagerService.AdEndpointPref.toLabelArray(), endpoint.ordinal(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try
                            {
                                AdManagerService.AdEndpointPref newPref = AdManagerService.AdEndpointPref.fromId(which);
                                adManagerService.get().setAdEndpointPref(newPref);
                                // The restart rebuilds the row with the new label; if fromId or
                                // the save throws, the error is only logged and no restart
                                // happens.
                                app().restartActivity(DebugSettingsActivity.this);
                            }
                            catch (Exception e) {
                                SLog.e(e);
                            }
                        }
                    });
                    ab.show();
                }
            };
        adapter.add(renderer);
    }

    protected void addProfiler() {
        // Read as a Boolean from the stored prefs; it decides the On/Off label shown on the row.
        Boolean profilerEnabled = prefsDao.get().getBoolean("profilerServiceEnabled");
        TitleAndSelectionListItemRenderer<Boolean> profilerEnabledRenderer = 
            new TitleAndSelectionListItemRenderer<Boolean>(this, R.string.settings_profiler_enabled, profilerEnabled) {

                protected String getSelectionLabel() {
                    return (getData()) ? getResources().getString(R.string.on) : getResources().getString(R.string.off);
                }

                public void onClick() {

                    // Alert dialog to popup
                    android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(getActivity());
                    b.setTitle(getResources().getString(R.string.debug_profiler_running));
                    
                    // Build items to display
                    String[] items = new String[2];
                    items[0] = getResources().getString(R.string.off);
                    items[1] = getResources().getString(R.string.on);                    
                    b.setItems(items, new DialogInterface.OnClickListener() {                        
                        public void onClick(final DialogInterface dialog, final int which) {
                            
                            // position: 1 on // position: 0 off                           
                            if (which == 1) {
                                // Turning on stores true and then schedules the profiler alarm;
                                // turning off stores false and cancels it. Both branches then
                                // restart the screen so the row label matches the stored flag.
                                prefsDao.get().putBooleanToUserPrefs("profilerServiceEnabled", true);
                                ProfilerService.toggleRepeatingAlarm(app.get(), alarmManager.get());
                                Toast.makeText(getActivity(), getResources().getString(R.string.debug_prof_run), Toast.LENGTH_SHORT).show();   
                                
                            } else {
                                prefsDao.get().putBooleanToUserPrefs("profilerServiceEnabled", false);
                                ProfilerService.cancelAlarm(app.get(), alarmManager.get());    
                                Toast.makeText(getActivity() , getResources().getString(R.string.debug_prof_stop), Toast.LENGTH_SHORT).show();
                            }
                            app().restartActivity(DebugSettingsActivity.this);
                        }
                    });
                    
                    b.show();
                    
                }
            };
        adapter.add(profilerEnabledRenderer);

    }

    protected void addClearImages() {
        TitleOnlyListItemRenderer clearImages = new TitleOnlyListItemRenderer(this, R.string.settings_cached_images) {            
            public void onClick() {
                String msg = getResources().getString(R.string.debug_remove_cached_games_widget);
                // Nothing is cleared unless the user confirms: the Runnable is the positive
                // action, and the cancel button gets null.
                Sportacular.showMsgDialogPosNeg(DebugSettingsActivity.this, msg,
                    getResources().getString(R.string.ok), new Runnable() {
                        public void run() {                           
                            // Starts as null so the catch block can tell whether the progress
                            // dialog was ever shown before dismissing it.
                            ProgressDialog pd = null;
                            try  
                            {                       
                                // Clear cache
                                String status =  getResources().getString(R.string.debug_clear_widget);
                                pd = ProgressDialog.show(DebugSettingsActivity.this, "", status);
                                // Runs between showing and dismissing the progress dialog; on
                                // failure the catch logs the error, dismisses any shown dialog,
                                // and shows a longer error toast.
                                imgHelper.get().clearCachedImages();
                                pd.hide();
                                pd.dismiss();
                                status =  getResources().getString(R.string.debug_clear_cached_images);
                                Toast.makeText(DebugSettingsActivity.this, status, Toast.LENGTH_SHORT).show();   
                            }
                            catch (Exception e) {
                                SLog.e(e);
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                String status =  getResources().getString(R.string.debug_clear_cache_image_error);
                                Toast.makeText(DebugSettingsActivity.this, status, Toast.LENGTH_LONG).show();   
                            }
                        }
                    }, 
                    getResources().getString(R.string.cancel), null);
            }
        };
        adapter.add(clearImages);
    }
    
    protected void addGcmReset() {
        TitleOnlyListItemRenderer gcmRegister = new TitleOnlyListItemRenderer(getActivity(), R.string.settings_debug_gcm_rereg) {
            public void onClick() {
                // The whole unregister and re-register sequence, including the polling sleeps,
                // runs in the task's doInBackground rather than in onClick.
                new SimpleProgressTask(getActivity(), getResources().getString(R.string.debug_reregister_gcm), true) {
                    protected void doInBackground() throws Exception {
                        // An empty id means no current registration, so the unregister step and
                        // its wait are skipped.
                        String regId = GCMRegistrar.getRegistrationId(getActivity());
                        
                        // unregister
                        if(StrUtl.isNotEmpty(regId))
                        {
                            alertManager.get().unregisterGcm();
                            // Waits until both the local id is empty and the server flag is
                            // cleared; if that never happens within the tries, the loop ends
                            // quietly and registration proceeds anyway.
                            int tries = MAX_WAIT_TRIES;
                            while(--tries >= 0) {
                                if(StrUtl.isEmpty(GCMRegistrar.getRegistrationId(getActivity())) && !GCMRegistrar.isRegisteredOnServer(getActivity())){
                                    SLog.d("unregistered GCM %s", regId);
                                    break;
                                }
                                Thread.sleep(WAIT_TIME);
                            }
                        }
                        
                        // register
                        GCMRegistrar.register(app.get(), alertManager.get().getGcmSenderId());
                        int tries = MAX_WAIT_TRIES;
                        while(--tries >= 0) {
                            regId = GCMRegistrar.getRegistrationId(getActivity());
                            if(StrUtl.isNotEmpty(regId) && GCMRegistrar.isRegisteredOnServer(getActivity())){
                                SLog.d("registered GCM %s", regId);
                                break;
                            }
                            Thread.sleep(WAIT_TIME);
                        }
                    }
                }.execute();
            }
        };
        adapter.add(gcmRegister);
    }
    
    protected void addLogCacheDebug() {
        TitleOnlyListItemRenderer logCache = new TitleOnlyListItemRenderer(this, R.string.settings_log_cache_debug_info) {
            public void onClick() {
                // Asks the web cache DAO and the bitmap cache DAO to report their state; the row
                // shows no feedback of its own.
                wcdao.get().debugState();
                bcdao.get().debugState();
            }
        };
        adapter.add(logCache);
    }
    
    protected void addClearWidgets() {
        TitleOnlyListItemRenderer clearWidget = new TitleOnlyListItemRenderer(this, R.string.settings_widget_data) {            
            public void onClick() {
                String msg = getResources().getString(R.string.debug_remove_saved_games_widget);
                Sportacular.showMsgDialogPosNeg(DebugSettingsActivity.this, msg,
                    getResources().getString(R.string.ok), 
                    new Runnable() {
                        public void run() {
                            // Clear cache
                            String status =  getResources().getString(R.string.debug_clear_widget_done);
                            // The progress dialog and the final toast both use the same done
                            // message, and the widget data is cleared between them.
                            ProgressDialog pd = ProgressDialog.show(DebugSettingsActivity.this, "", status);
                            // A new PreferenceBasedWidgetManager is created on each confirmation
                            // and used only through the ScoresWidgetManager type.
                            ScoresWidgetManager sms = new PreferenceBasedWidgetManager();
                            sms.clearGameData();
                            pd.hide();
                            pd.dismiss();
                            Toast.makeText(DebugSettingsActivity.this, status, Toast.LENGTH_SHORT).show();   
                        }
                    }, 
                    getResources().getString(R.string.cancel), null);
            }
        };
        adapter.add(clearWidget);
    }
    
    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.setActionMode(new TitleModeBasic(this)
            .setTitle(getString(R.string.settings_debug_title))
        );
    }
    
    /**
     * Opens this screen for a given sport; the protected constructor wraps an existing Intent.
     */
    public static class DebugSettingsIntent extends SportacularIntent {
        public DebugSettingsIntent(Sport sport) {
            super(DebugSettingsActivity.class, sport);
        }
        protected DebugSettingsIntent(final Intent in) {
            super(in);
        }
    }
}
