/*
 * Abstract base for the expandable "Scoring Summary" module. A subclass calls init, which stores
 * the game, sets a loading title and starts update. update fetches the scoring plays from WebDao
 * in a Worker background job and calls render once the job finishes. render rebuilds the plays
 * section with one bold period heading per period, from the subclass's buildPeriodTitle, followed
 * by that period's plays from addPlays. It hides the module when there are no plays or when
 * anything throws.
 */
package com.zaldedex.sportacular.component;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.citizen.android.core.Colors;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GamePlayDetail;
import com.yahoo.citizen.vdata.data.PeriodPlayDetail;

import java.util.Collections;
import java.util.List;

/**
 * A controller for the expandable 'Scoring Summary' section at the bottom of
 * the screen
 *
 *
 */
public abstract class DefaultScoringPlaysModuleComponent extends ModuleComponent {

    protected Game game;
    private List<PeriodPlayDetail> scoringPlays;
    /**
     * This field initialiser runs after the ModuleComponent constructor, so getLayoutInflater is
     * already usable here.
     */
    protected final ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.default_latest_plays, null);
    private ViewGroup playsSection;
    @Inject private WebDao webDao;

    /**
     * Constructor
     * @param sActivity
     */
    public DefaultScoringPlaysModuleComponent(SportacularActivity sActivity) {
        super(sActivity, "Scoring Summary");
    }

    /**
     * Sets up the section and starts loading the scoring plays
     * @param sActivity
     * @param game
     */
    protected void init(SportacularActivity sActivity, Game game) {
        this.game = game;
        // Starting with an empty list lets a render before the fetch completes hide the module
        // instead of failing.
        this.scoringPlays = Collections.emptyList();
        setTitle("Loading Scoring Summary");
        playsSection = (ViewGroup) layout.findViewById(R.id.gamePlays);
        update(game);
    }

    public void update(final Game game) {
        Worker.exec(new Worker.WorkerDelegate() {
            @Override
            public void run() throws Exception {
                // The list is replaced on the worker. If the fetch throws, the previous list
                // stays.
                scoringPlays = webDao.getScoringPlays(game);
            }
        }, new Worker.FinishedDelegate() {
            @Override
            public void finished(boolean success) {
                // render runs whether or not the fetch succeeded, so a failed first load leaves
                // the empty list and a hidden module.
                render();
            }
        });
    }

    @Override
    public View render() {
        try {
            // The title changes from "Loading Scoring Summary" only once there are plays to show.
            if (!scoringPlays.isEmpty()) {
                setTitle("Scoring Summary");
                // Cleared before rebuilding so repeated updates do not duplicate the headings and
                // rows.
                playsSection.removeAllViews();
                for (PeriodPlayDetail periodPlays : scoringPlays) {
                    TextView periodTitle = new TextView(getActivity());
                    periodTitle.setText(buildPeriodTitle(periodPlays));
                    periodTitle.setTextColor(Colors.DARK_YELLOW);
                    periodTitle.setTypeface(null, Typeface.BOLD);
                    periodTitle.setPadding(0, lutl().d2p(3.0), 0, lutl().d2p(3.0));
                    playsSection.addView(periodTitle);
                    addPlays(periodPlays, playsSection);
                }
                show();
            } else {
                hide();
            }
        } catch (Exception e) {
            hide();
            log().error(e);
        }
        return getView();
    }

    protected abstract String buildPeriodTitle(PeriodPlayDetail periodPlays);

    /**
     * The default rendering is one white TextView per play, prefixed with a bullet character.
     */
    protected void addPlays(PeriodPlayDetail periodPlays, ViewGroup addTo) {
        for (GamePlayDetail play : periodPlays.getPlayDetails()) {
            TextView playDetail = new TextView(getActivity());
            playDetail.setText("\u25CF " + play.getDetails());
            playDetail.setTextColor(Color.WHITE);
            playsSection.addView(playDetail);
        }
    }

    @Override
    public View getInnerLayout() {
        return layout;
    }
}
