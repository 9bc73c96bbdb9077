/*
 * Shows a sport's scores as a date selector above a swipeable pager, and builds both only after a
 * scores context has been loaded off the main thread. onCreate registers a conference-change
 * listener and then starts an AsyncTask. The task's background step fetches the ScoresContext, and
 * its post-execute step either offers a retry dialog or attaches the selector and pager. After
 * that, scoresContext is the shared state: selector changes and conference picks overwrite it and
 * push it into the pager, while pager swipes overwrite it and re-render the selector. When a
 * drawer is supplied, the conference picker menu entry is added on resume and removed on pause.
 */
package com.zaldedex.sportacular.frag.home;

import android.os.AsyncTask;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.ConferencePickerYAction;
import com.zaldedex.sportacular.activities.scores.ConfPickerService;
import com.zaldedex.sportacular.activities.scores.ConferenceDrawer;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.data.webdao.ConfigsDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.scores.IConfPickerService;
import com.yahoo.citizen.android.ui.scores.ScoresDateSelector;
import com.yahoo.citizen.android.ui.scores.ScoresPagerComp;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.ScoresContext;

/**
 * Home Scores Fragment
 */
public class HomeFragScores extends UIViewComponent2 implements ScoresPagerComp.ScoresPagerCompHandler {

    /**
     * Tag that links the add in onResume to the remove in onPause, so both calls must use this
     * same value.
     */
    private static final String CONFERENCE_PICKER_YACTION = "ConferencePickerYAction";

    /**
     * Collaborators are read through get() where they are used; the background task reads webDao,
     * sdao, confMgr and configsDao off the main thread.
     */
    private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private Lazy<SportacularDao> sdao = Lazy.attain(this, SportacularDao.class);
    private Lazy<ConferenceManager> confMgr = Lazy.attain(this, ConferenceManager.class);
    private Lazy<ConfPickerService> confPickerService = Lazy.attain(this, ConfPickerService.class);
    private Lazy<ConfigsDao> configsDao = Lazy.attain(this, ConfigsDao.class);

    /**
     * Null until the background load succeeds; afterwards the selector, swipe and conference
     * callbacks keep replacing it or changing it in place.
     */
    private ScoresContext scoresContext;
    private Sport sport;
    private ConferenceDrawer drawer;
    /**
     * Both stay null until onPostExecute builds them; onScoresPagerFragSwiped and
     * onSelectorChanged dereference them directly, so those callbacks must arrive after that
     * point.
     */
    private ScoresDateSelector selector;
    private ScoresPagerComp pager;

    /**
     * drawer may be null, and then onResume and onPause skip the conference picker menu option.
     */
    public HomeFragScores(SportacularActivity act, Sport sport, ConferenceDrawer drawer) {
        super(act, R.layout.scorespagernavlayout);
        this.sport = sport;
        this.drawer = drawer;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // A conference pick writes into scoresContext and pushes it to the pager, so it is ignored
        // until the task below has set both.
        confPickerService.get().addOnConferenceChangedListener(new IConfPickerService.OnConferenceChangedListener() {
            @Override
            public void onClick(ConferenceMVO conf) {
                if (scoresContext == null || pager == null) {
                    return;
                }
                scoresContext.setConferenceId(conf.getConferenceId());
                onSelectorChanged(scoresContext);
            }
        });

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... nothing) {
                try {
                    // Fetches only when no context exists yet; any exception is logged and leaves
                    // the field null, which onPostExecute treats as no data.
                    if (scoresContext == null) {
                        scoresContext = webDao.get().getScoresContext(sport, sdao.get(), confMgr.get(),
                                configsDao.get());
                    }
                } catch (Exception e) {
                    SLog.e(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // A null context means the fetch failed or returned nothing; the dialog's retry
                // action restarts the whole activity rather than rerunning this task.
                if (scoresContext == null) {
                    CSApplicationBase.showNoDataDialogBackOr(getActivity(),
                            getResources().getString(R.string.retry), new Runnable() {

                                @Override
                                public void run() {
                                    app.get().restartActivity(getActivity());
                                }
                            });
                    return;

                }
                try {
                    // Selector and pager start from the same context object; if construction
                    // throws, the error is only logged and pager may stay null, so the conference
                    // listener keeps ignoring picks.
                    selector = new ScoresDateSelector(getActivity(), scoresContext,
                            new ScoresDateSelector.OnScoresContextChangeListener() {
                                @Override
                                public void onChange(ScoresContext scoresContext) {
                                    onSelectorChanged(scoresContext);
                                }
                            }, true);

                    attachAndActivate(R.id.navContainer, selector);
                    pager = new ScoresPagerComp(getActivity(), scoresContext, HomeFragScores.this);
                    attachAndActivate(R.id.pagerContainer, pager);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        };
        BaseActivity.taskExecute(task);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Adding here and removing in onPause keeps the picker option in the action bar only
            // while this component is resumed.
            if (drawer != null) {
                getActivity().getYActionBar().addSecondaryMenuOption(new ConferencePickerYAction(getContext()),
                        CONFERENCE_PICKER_YACTION);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            if (drawer != null) {
                getActivity().getYActionBar().removeSecondaryMenuOptionByTag(CONFERENCE_PICKER_YACTION);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void onScoresPagerFragSwiped(ScoresContext sc) {
        // A swipe to another page stores its context and re-renders the selector so the shown date
        // matches; the pager is not called back, because it already shows this page.
        this.scoresContext = sc;
        selector.render(sc);
    }

    /**
     * The selector has changed (date, conference). Save the new context and
     * update the pager to display the correct games.
     */
    public void onSelectorChanged(ScoresContext sc) {
        this.scoresContext = sc;
        // Unlike a swipe, a selector or conference change must drive the pager to reload the games
        // for the new context.
        pager.updateScoresContext(sc);
    }
}
