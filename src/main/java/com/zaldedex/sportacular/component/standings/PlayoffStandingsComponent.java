/*
 * Shows playoff series grouped into one list section per round. When the component is attached, a
 * background task fetches the rounds for the sport from the web DAO. On the UI thread, a sectioned
 * adapter is built with one section per round, each backed by its own series adapter. Errors, a
 * null result or an empty result hide the progress bar and show a not-available message instead.
 * The list field is set in onCreate and used when the results arrive, so onCreate must run before
 * onAttach.
 */
package com.zaldedex.sportacular.component.standings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularViewComponent;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SeparatedListAdapter;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.service.AdManagerService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.adapter.SectionHeaderTitleAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.PlayoffMatchupYVO;
import com.yahoo.citizen.vdata.data.PlayoffRoundYVO;

import java.util.List;
import java.util.Map;

public class PlayoffStandingsComponent extends SportacularViewComponent {

    /**
     * Decides which results are fetched and how round names are found, and is passed to every row
     * adapter for the team links.
     */
    private final        Sport                           sport;
    /**
     * Created empty in onCreate so the list has an adapter while loading; a successful load
     * installs a new one.
     */
    private              SeparatedListAdapter<String>    mainAdapter;
    private              ListView                        list;
    private final Lazy<WebDao>                        webDao           = Lazy.attain(this, WebDao.class);
    private final Lazy<ImgHelper>                     imgHelper        = Lazy.attain(this, ImgHelper.class);
    private final Lazy<Sportacular>                   app              = Lazy.attain(this, Sportacular.class);

    private final Lazy<AdManagerService> adManagerService = Lazy.attain(this, AdManagerService.class);

    public PlayoffStandingsComponent(SportacularActivity sportacularActivity, Sport sport) {
        // The layout must provide the list, status, progress_bar and status_text views that this
        // class looks up.
        super(sportacularActivity, R.layout.default_listview_ff);
        this.sport = sport;
    }

    public Sport getSport() {
        return sport;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        list = vtk().findListViewById(R.id.list);
        mainAdapter = new PlayoffSeriesSeparatedAdapter(getContext());
        list.setAdapter(mainAdapter);
        list.setBackgroundDrawable(null);
        list.setDivider(getResources().getDrawable(R.drawable.divider_grey_padded_2x));
        list.setDividerHeight(1);
        // A transparent selector means a touch on a row shows no highlight; taps are handled only
        // by the team name and logo views.
        list.setSelector(android.R.color.transparent);
    }

    @Override
    protected void onAttach(ViewGroup parent) {
        super.onAttach(parent);
        // Each attach starts a new fetch whose rounds replace any sections added earlier.
        new AsyncTaskSafe<List<PlayoffRoundYVO>>() {

            @Override
            protected List<PlayoffRoundYVO> doInBackground(Map<String, Object> keyvals) throws Exception {
                // Runs off the UI thread; an exception thrown here comes back in the payload
                // checked in onPostExecute.
                return webDao.get().getPlayoffResults(sport);
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<List<PlayoffRoundYVO>> payload) {
                try {

                    if ( payload.hasException() ) {
                        SLog.e(payload.getException());
                        showFail();
                    }
                    else {
                        List<PlayoffRoundYVO> playoffRounds = payload.getData();

                        // A null list and an empty list are both shown as a failure.
                        if ( playoffRounds == null || playoffRounds.isEmpty() ) {
                            showFail();
                        }
                        else {                             
                            mainAdapter = new PlayoffSeriesSeparatedAdapter(PlayoffStandingsComponent.this.getContext());
                            // Walks the rounds from last to first, so with three rounds index 2 is
                            // added first and is listed at the top.
                            for (int i = playoffRounds.size() - 1; i >= 0; i--) {
                                String roundName;
                                // NFL rounds carry their own name. Every other sport takes entry i
                                // of a string array, so array entry i must name round i; round 0
                                // uses entry 0.
                                if (getSport() == Sport.Y_NFL) {
                                    roundName = playoffRounds.get(i).getRound();
                                } else {
                                    roundName = getResources().getStringArray(getRoundNamesResourceId(sport))[i];
                                }
                                List<PlayoffMatchupYVO> conference = playoffRounds.get(i).getMatchups();

                                // Each round gets its own row adapter, filled with that round's
                                // matchups.
                                SimpleListAdapter<PlayoffMatchupYVO> adapter = new PlayoffSeriesAdapter(app.get(), getActivity(), sport, imgHelper.get()).updateItems(conference);
                                mainAdapter.addSection(roundName, adapter);
                            }
                            // The status view is hidden only on this success path.
                            list.setAdapter(mainAdapter);
                            vtk().setGone(R.id.status);
                        }
                    }
                }
                catch ( Exception e ) {
                    // Also catches UnsupportedOperationException from getRoundNamesResourceId, so
                    // an unmapped sport ends in the failure message.
                    SLog.e(e);
                    showFail();
                }
            }

            // Hides only the progress bar and sets the status text; the status view stays visible
            // to show the message.
            private void showFail() {
                vtk().setGone(R.id.progress_bar);
                vtk().setText(R.id.status_text, R.string.notavailable);
            }

            // Maps MLB, NHL and NBA to their round-name arrays. NFL never gets here because of the
            // check in the loop.
            private int getRoundNamesResourceId(Sport sport) {
                switch (sport) {
                    case MLB:
                        return R.array.mlb_playoff_array;
                    case NHL:
                        return R.array.nhl_playoff_array;
                    case NBA:
                        return R.array.nba_playoff_array;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
        }.execute();
    }

    /**
     * Renders one row per matchup with both teams, their seeds, their series totals and links to
     * each team's screen.
     */
    private final static class PlayoffSeriesAdapter extends SimpleListAdapter<PlayoffMatchupYVO> {
        private final Sportacular app;
        private final Activity activity;
        private final LayoutInflater inflater;

        private final Sport sport;
        private final ImgHelper imgHelper;

        public PlayoffSeriesAdapter(Sportacular app, Activity activity, Sport sport, ImgHelper imgHelper) {
            super(activity);
            this.app = app;
            this.activity = activity;
            this.sport = sport;
            this.imgHelper = imgHelper;
            this.inflater = LayoutInflater.from(getContext());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise a new row is inflated without a
            // parent.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.playoff_series, null);
            }

            // The click listeners capture this matchup and are set again on every bind, so a
            // recycled row opens the right team.
            final PlayoffMatchupYVO series = getItem(position);

            final TextView team1Name = (TextView) convertView.findViewById(R.id.home_name);
            final TextView team1Score = (TextView) convertView.findViewById(R.id.home_series_wins);

            final TextView team2Name = (TextView) convertView.findViewById(R.id.away_name);
            final TextView team2Score = (TextView) convertView.findViewById(R.id.away_series_wins);

            //add the seed to the team name
            team1Name.setText(String.format("%s (%s)", series.getTeam1Name(), series.getTeam1Seed()));
            team1Score.setText(series.getTeam1Total());

            //add the seed to the team name
            team2Name.setText(String.format("%s (%s)", series.getTeam2Name(), series.getTeam2Seed()));
            team2Score.setText(series.getTeam2Total());

            //Set Up Team links
            View.OnClickListener team1ClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String teamName = series.getTeam1Name();
                    // Builds the team intent from the sport, the team's Csnid and its name; the
                    // app starts it from the stored activity.
                    TeamActivity.TeamActivityIntent teamAct = new TeamActivity.TeamActivityIntent(sport, series.getTeam1Csnid(), teamName);
                    app.startActivity(activity, teamAct);
                }
            };
            convertView.findViewById(R.id.home_name).setOnClickListener(team1ClickListener);
            
            ImageView ivTeam1Logo = (ImageView) convertView.findViewById(R.id.home_logo);
            ivTeam1Logo.setOnClickListener(team1ClickListener);
            // INVISIBLE hides the logo but keeps its space in the row.
            ivTeam1Logo.setVisibility(View.INVISIBLE);

            View.OnClickListener team2ClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String teamName = series.getTeam2Name();
                    TeamActivity.TeamActivityIntent teamAct = new TeamActivity.TeamActivityIntent(sport, series.getTeam2Csnid(), teamName);
                    app.startActivity(activity, teamAct);
                }
            };
            convertView.findViewById(R.id.away_name).setOnClickListener(team2ClickListener);
            ImageView ivTeam2Logo = (ImageView) convertView.findViewById(R.id.away_logo);
            ivTeam2Logo.setOnClickListener(team2ClickListener);
            ivTeam2Logo.setVisibility(View.INVISIBLE);


            //get the correct color for the text if any
           final Resources resources = app.getResources();
            
            // Both totals are reset to the primary color first, so a recycled row does not keep
            // the yellow from an earlier series.
            int primaryColor = resources.getColor(R.color.primary);
            team1Score.setTextColor(primaryColor);
            team2Score.setTextColor(primaryColor);
            int yellow = resources.getColor(R.color.sportacular_yellow);
            // If the winner's id matches neither team, for example when it is unset, both totals
            // stay in the primary color.
            if (StrUtl.equals(series.getWinnerCsnid(), series.getTeam1Csnid())) {
                team1Score.setTextColor(yellow);
            } else if (StrUtl.equals(series.getWinnerCsnid(), series.getTeam2Csnid())) {
                team2Score.setTextColor(yellow);
            }
            
            // A failed logo load is only logged, and the row is still returned.
            try {
                // load team images async
                imgHelper.loadTeamImageAsync(series.getTeam1Csnid(), ivTeam1Logo, true, R.dimen.spacing_teamImage_6x);
                imgHelper.loadTeamImageAsync(series.getTeam2Csnid(), ivTeam2Logo, true, R.dimen.spacing_teamImage_6x);
            }
            catch ( Exception e ) {
                SLog.e(e, "could not load image async");
            }

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // No row is enabled, so a tap on a row itself does nothing.
            return false;
        }
    }

    /**
     * The top-level adapter that puts each round's rows under a header, using
     * SectionHeaderTitleAdapter for the titles.
     */
    private final static class PlayoffSeriesSeparatedAdapter extends SeparatedListAdapter<String> {

        public PlayoffSeriesSeparatedAdapter(Context context) {
            super(new SectionHeaderTitleAdapter(context));
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Reports false because the rows inside the sections are disabled.
            return false;
        }
    }

}
