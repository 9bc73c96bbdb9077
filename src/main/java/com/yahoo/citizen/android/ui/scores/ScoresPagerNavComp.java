/*
 * Runs the scores screen for one sport: it loads the sport's ScoresContext in the background, then
 * builds a date selector and a pager on that context and keeps the two in step. Swiping the pager
 * redraws the selector's dates, and a change in the selector moves or rebuilds the pager. If no
 * context can be loaded, a no-data dialog is shown whose retry action restarts the activity.
 */
package com.yahoo.citizen.android.ui.scores;

import android.os.AsyncTask;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ScoresContext;

public class ScoresPagerNavComp extends UIViewComponent2 implements ScoresPagerComp.ScoresPagerCompHandler {

    /** the app */
    private final Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);

    /** web dao */
    private final Lazy<CoreWebDao> webDao = Lazy.attain(this, CoreWebDao.class);

    /** the sport this applies to */
    private Sport sport;

    /** the scores context and child comps */
    private ScoresContext scoresContext;
    private ScoresDateSelector selector;
    private ScoresPagerComp pager;

    public ScoresPagerNavComp(SportacularActivity activity, Sport sport) {
        super(activity, R.layout.scorespagernavlayout);
        this.sport = sport;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The fetch happens only when no context is held yet; a failed fetch leaves it
                    // null, and onPostExecute then shows the dialog.
                    if (scoresContext == null) {
                        scoresContext = webDao.get().getScoresContext(sport);
                    }
                }
                catch (Exception ex) {
                    log().error(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                /*
                 * Verify scores context
                 */
                if (scoresContext == null) {
                    // Returns without building the selector and pager, so both fields stay null.
                    CSApplicationBase.showNoDataDialogBackOr(getActivity(), "Retry", new Runnable() {
                        public void run() {
                            app.get().restartActivity(getActivity());
                        }
                    });
                    return;
                }

                try {
                    // create the view comps
                    selector = new ScoresDateSelector(getActivity(), scoresContext, new ScoresDateSelector.OnScoresContextChangeListener() {
                        public void onChange(ScoresContext updated) {
                            onSelectorChanged(updated);
                        }
                    }, true);
                    attachAndActivate(R.id.navContainer, selector);

                    // Passes this component as the pager's swipe handler, which links swipes to
                    // onScoresPagerFragSwiped.
                    pager = new ScoresPagerComp(getActivity(), scoresContext, ScoresPagerNavComp.this);
                    attachAndActivate(R.id.pagerContainer, pager);

                }
                catch (Exception ex) {
                    log().error(ex);
                }
            }
        };

        CoreActivity.taskExecute(task, new Void[0]);
    }

    /**
     * Called by the pager, which exists only after the selector has been built, so selector is set
     * by then.
     */
    public void onScoresPagerFragSwiped(ScoresContext updated) {
        this.scoresContext = updated;
        selector.render(updated);
    }

    /**
     * Called through the selector's change listener; the pager decides from the updated context
     * whether to rebuild its pages or only move to another one.
     */
    public void onSelectorChanged(ScoresContext updated) {
        this.scoresContext = updated;
        pager.updateScoresContext(updated);
    }

}
