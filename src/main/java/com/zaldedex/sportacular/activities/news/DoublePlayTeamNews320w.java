/*
 * Shows a team's news stream in a frame with a team info header, and keeps the whole view
 * invisible until that header finishes rendering. render adds the news fragment for the team's
 * yahooIdFull to the activity's fragment manager. It then builds the header, renders the team into
 * it and attaches it to the fragment. Only the first render call does this work, because later
 * calls find doublePlay already set. doRefresh forwards to the fragment's stream refresh.
 */
package com.zaldedex.sportacular.activities.news;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.frag.SportacularDoublePlayFragment;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.IRefreshableView;

/**
 * Team news stream, with the team info as its header.
 *
 */
public class DoublePlayTeamNews320w extends BaseLinearLayout implements IRefreshableView {

    private static String TEAM_NEWS_FRAGMENT_TAG = "TEAM_NEWS_FRAGMENT_TAG";

    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);

    private final FrameLayout frame;
    /**
     * Set by the first render and read by doRefresh; once it is set, render does nothing.
     */
    private SportacularDoublePlayFragment doublePlay = null;
    private TeamInfoHeader320w teamInfoHeader = null;

    public DoublePlayTeamNews320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.merge_doubleplay_news_320w, this, true);
        frame = (FrameLayout)findViewById(R.id.doubleplay_container);
        // Starts hidden, and the header's render-complete callback is what makes it visible.
        setVisibility(View.INVISIBLE);
    }

    /**
     * Render the team news stream.
     * @param team
     * @throws Exception
     */
    public void render(final TeamMVO team) throws Exception {
        if (doublePlay == null) {
            FragmentManager newsFrameManager = sActivity.get().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = newsFrameManager.beginTransaction();
            doublePlay = SportacularDoublePlayFragment.newTeamNewsInstance(false, team.getYahooIdFull());
            fragmentTransaction.add(frame.getId(), doublePlay, TEAM_NEWS_FRAGMENT_TAG);
            // Unlike commitAllowingStateLoss, a plain commit is not allowed after the activity has
            // saved its instance state.
            fragmentTransaction.commit();

            // The header is created at most once, together with the fragment on the first render.
            if (doublePlay != null && teamInfoHeader == null) {
                teamInfoHeader =  new TeamInfoHeader320w(getContext(), null);
                teamInfoHeader.setOnClickListener(null);
                // The view stays invisible until the team info header reports that it has finished rendering.
                teamInfoHeader.setOnRenderCompleteListener(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.VISIBLE);
                    }
                });
                teamInfoHeader.render(team);
                // The team is rendered into the header before the header is attached to the
                // fragment.
                doublePlay.addCustomHeaderView(teamInfoHeader);
            }
        }
    }

    @Override
    public void doRefresh() {
        doublePlay.refreshNewsFeedStream(true, false);
    }

}
