/*
 * Holds lifecycle logic that a host activity delegates to. onCreate fills the activity's state
 * from the saved bundle, then from intent state found on it or its parents, and creates the badge
 * support that onResume and onPause depend on, so onCreate must run first. onResume validates the
 * app and either starts recovery or saves state and posts STARTUP or RESUME to the lifecycle
 * handler. Recovery reloads data in a worker and then restarts the activity or shows a no-data
 * dialog and finishes. The recovering flag and resumeCount are shared across these calls.
 */
package com.zaldedex.android.activities.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.core.AppStateException;
import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.ads.AdsLayout;
import com.zaldedex.android.core.data.entity.Badge;
import com.zaldedex.android.core.dialog.DialogSupport;
import com.zaldedex.android.core.handler.LCHandler;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.android.core.lang.YCSIntent;
import com.zaldedex.android.core.support.badges.BadgeSupport;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.base.SportacularBaseObject;
import com.zaldedex.sportacular.component.profile.BadgePopup;
import com.zaldedex.sportacular.data.Conference;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.data.YSpaces;
import com.zaldedex.sportacular.sportcfg.SportUtl;
import com.zaldedex.sportacular.utilities.MenuHelper;
import com.zaldedex.sportacular.utilities.SportacularTracker;

import java.util.List;

public class SportacularActivitySupport extends SportacularBaseObject {
    /**
     * The only caller shown, doAppInit, always passes null as the result.
     */
    public interface AppInitCallback { void onFinish(boolean success, Object result); }

    private final MenuHelper menuHelper;
    private final SportacularTracker tracker;
    private final ISportacularActivity sActivity;
    private BadgeSupport badgeSupport;
    private AdsLayout adView;
    private final long lastAdRoll = 0;
    private final int adAttempts = 0;
    /**
     * Set in onStart and read in onStop to measure how long the activity was shown.
     */
    private long startTime = 0;
    private long resumeTime = 0;
    /**
     * Set by recover and cleared only at the end of a worker run that did not throw; it blocks a
     * second recovery and stops onResume from saving state or posting lifecycle messages.
     */
    private boolean recovering = false;
    /**
     * Counts onResume calls: the first posts STARTUP and later ones post RESUME.
     */
    private int resumeCount = 0;

    public SportacularActivitySupport(ISportacularActivity sActivity) {
        Sportacular app = sActivity.app();
        this.sActivity = sActivity;
        menuHelper = new MenuHelper(app, sActivity);
        tracker = app.getTracker();
    }

    public void onActivate() {
        // Ads are looked up and initialised on each activation, before the activity's own hook
        // runs.
        doAdInit();
        sActivity.onActivate();
    }
    /**
     * Called from onPause, which wraps it so a failure here is only logged.
     */
    public void onPassivate() {
        sActivity.onPassivate();
    }

    public void onCreate(Bundle savedInstanceState) {
        log().verbose("------ onCreate ------");
        try {
            //load state
            sActivity.state().copyFrom(savedInstanceState);
            // Intent state is applied after the bundle, so a non-empty intent state wins over
            // values restored from the bundle.
            SAState state = getJSONStateFromIntent(sActivity.getActivity());
            if (state != null) {
                sActivity.state().copyFrom(state);
            }

            //register badge info
            badgeSupport = new BadgeSupport(sActivity);
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Shows one translucent dialog per badge, each closed either by the popup's close callback or
     * by tapping its layout; a badge that fails to render is logged and the loop goes on to the
     * next.
     */
    private void showEarnedBadgesDialog(List<Badge> badgeList) {
        DialogSupport dialog = new DialogSupport(sActivity);
        for (Badge b : badgeList) {
            try {
                final Dialog dlg = new Dialog(sActivity.getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                LinearLayout view = (LinearLayout) sActivity.getLayoutInflater().inflate(R.layout.translucent_dialog, null);
                BadgePopup popup = new BadgePopup(sActivity, b, new BadgePopup.BadgePopupClosed() {
                    public void onClose() {
                        dlg.dismiss();
                    }
                });

                view.addView(popup.render());
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dlg.dismiss();
                    }
                });
                dlg.setContentView(view);
                dlg.show();
            } catch (Exception e) {
                log().error(e);
            }
        }
    }

    public void onStart() {
        try {
            startTime = System.currentTimeMillis();
            tracker.logActivityStart(sActivity);
        } catch (Exception e) {
            log().error(e);
        }
    }

    public void onResume() {
        try {
            resumeTime = System.currentTimeMillis();
            tracker.logActivityStart(sActivity);
            // Tab host activities do not listen for earned-badge broadcasts; onPause must use the
            // same test so registration and unregistration stay paired.
            if (!(sActivity instanceof SportacularTabActivity)) {
                badgeSupport.registerReceiverForEarnedBadgeBroadcast(new BadgeSupport.OnEarnedBadgesReceived() {
                    public void onReceive(IBaseActivity<? extends CSApplicationBase> bActivity, List<Badge> badgeList) {
                        showEarnedBadgesDialog(badgeList);
                    }
                });
            }
        } catch (Exception e) {
            log().error(e);
        }

        // Counted even when tracking or badge registration threw, because the catch above swallows
        // those errors.
        resumeCount++;

        sActivity.setPaused(false);
        // An invalid app starts recovery, which sets recovering so the block below is skipped.
        try {
            checkState();
        } catch (AppStateException e) {
            log().error(e);
            recover();
        }
        if (!recovering) {
            try {
                sActivity.app().dao().saveStateToPreferences(
                        sActivity.state()
                );

                // For example, the first resume with a valid app gives resumeCount 1 and posts
                // STARTUP; the second gives 2 and posts RESUME.
                if(resumeCount == 1) {
                    sActivity.lch().sendMessage(LCHandler.LCMsg.STARTUP);
                } else {
                    sActivity.lch().sendMessage(LCHandler.LCMsg.RESUME);
                }
            } catch (Exception e) {
                log().error(e);
            }
        }
    }

    public void onPause() {
        // PAUSE is posted before the activity is marked paused and before the handler's pending
        // messages are cleared.
        sActivity.lch().sendMessage(LCHandler.LCMsg.PAUSE);

        BaseLogger.verbose(sActivity.getClass(), "------ onPause ------");
        sActivity.setPaused(true);
        sActivity.lch().clearAllMessages();

        try {
            // This must mirror the registration condition in onResume.
            if (!(sActivity instanceof SportacularTabActivity)) {
                badgeSupport.unregisterReceiverForEarnedBadgeBroadcast();
            }
        } catch (Exception e) {
            log().error(e);
        }

        try {
            onPassivate();
        } catch (Exception e) {
            log().error(e);
        }
    }

    public void onStop() {
        try {
            // Elapsed time since the last onStart, e.g. started at 1000 ms and stopped at 4000 ms
            // gives 3000 ms.
            tracker.logEventTime("Activity View Time", sActivity.getClass(), System.currentTimeMillis() - startTime);
        } catch (Exception e) {
            log().error(e);
        }
    }

    public void onDestroy() {
        // adView is null if no ad layout was found or onActivate never ran.
        if (adView != null) adView.release();
    }


    public void checkState() throws AppStateException {
        log().verbose("------ checkState ------ ");
        // Failure is signalled by exception so that onResume can catch it and start recovery.
        if (!sActivity.isAppValid()) {
            log().error("---------------- checkState failed ----------------");
            throw new AppStateException("App found to be in an invalid state - forcing restart");
        }
    }

    public void recover() {
        // Pending lifecycle messages are dropped even when a recovery is already under way.
        sActivity.lch().clearAllMessages();
        if (!recovering) {
            log().warn("Recovering...");
            recovering = true;
            // On success the app restarts this activity; on failure a no-data dialog is shown and
            // the activity finishes.
            doAppInit(new AppInitCallback() {
                public void onFinish(boolean success, Object result) {
                    if (success) {
                        sActivity.app().restartActivity(sActivity);
                    } else {
                        Sportacular.showNoDataDialogAndFinish(sActivity.getActivity());
                    }
                }
            });
        } else {
            log().verbose("Recovery already in progress");
        }
    }

    /**
     * Runs the data reload through Worker.execInProgress and reports its success to the callback;
     * for NCAA sports it fetches and stores the sport's conferences first.
     */
    public void doAppInit(final AppInitCallback callback) {
        try {
            Worker.execInProgress(sActivity , new Worker.WorkerDelegate() {
                public void run() throws Exception {
                    Sport sport = sActivity.state().getSport();

                    //ncaa conferences
                    if (SportUtl.config(sport).isNCAA()) {
                        List<Conference> conferenceList = WebDao.getNCAAConferences(sport); //load conferences
                        sActivity.app().conferenceManager().updateConferences(conferenceList, sport);
                    }

                    recovering = false; //unlock if we know this operation succeeded
                }
            }, new Worker.FinishedDelegate() {
                public void finished(boolean success) {
                    callback.onFinish(success, null);
                }
            });
        } catch (Exception e) {
            // If the worker cannot be started, the callback is never called and the no-data dialog
            // is shown directly.
            log().error(e);
            Sportacular.showNoDataDialogAndFinish(sActivity.getActivity());
        }
    }

    /**
     * Walks up the parent chain: returns this activity's intent state if its JSON is non-empty,
     * else asks the parent, and returns null once a null parent is reached. For example, a sub-tab
     * with empty intent state under a tab host whose intent carries state gets the host's state.
     */
    private SAState getJSONStateFromIntent(Activity activity) {
        try {
            if (activity != null) {
                try {
                    YCSIntent yi = YCSIntent.newIntent(activity.getIntent());
                    SAState state = SAState.newCopy(yi.getStateCopy());
                    if (!JSUtl.isEmpty(state.toJSON())) {
                        return state;
                    }
                } catch (Exception e) {
                    // A failed read is not fatal; the search continues with the parent below.
                    log().warn("trouble obtaining state for " + activity);
                }

                //this activity didn't have state, try waterfalling up parents
                return getJSONStateFromIntent(activity.getParent());
            }
        } catch (Exception e) {
            log().error(e);
        }

        log().warn("Forced to return empty state");
        return null;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Same merge as the first step of onCreate, without the intent state.
        sActivity.state().copyFrom(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Writes the current state into the outgoing bundle, which onCreate or
        // onRestoreInstanceState later reads back.
        sActivity.state().overwrite(outState);
    }

    public MenuHelper getMenuHelper() {
        return menuHelper;
    }

    /**
     * Looks for the ad layout inside the activity's content layout and initialises it with the
     * space id; Boolean.valueOf yields true only when the debug resource string is "true",
     * ignoring case.
     */
    private void doAdInit() {
        adView = (AdsLayout)sActivity.getContentLayout().findViewById(R.id.adsLayout);
        if (adView != null) {
            String spaceId = YSpaces.get(sActivity);
            log().verbose("SPACEID: %s", spaceId);
            Resources res = sActivity.getActivity().getResources();
            boolean debug = Boolean.valueOf(res.getString(R.string.medialets_debug));
            adView.initializeAd(spaceId, sActivity.getActivity(), debug);
        } else {
            log().warn("Didn't find an ad location on %s", sActivity.getActivity().getClass().getSimpleName());
        }
    }
}
