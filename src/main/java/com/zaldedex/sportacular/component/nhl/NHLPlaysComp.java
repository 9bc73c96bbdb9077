/*
 * Shows a game's NHL plays in a ListView in two sections, scoring plays and the rest, each split
 * by period headers. renderWithPlays gives the plays to a ListGrouper with two keys, scoring flag
 * first and then period plus scoring flag. It passes the grouped items to the one adapter that the
 * component keeps for its whole life. Each item carries one flag per key, in the order the keys
 * were added. ConditionalListAdapter reads those flags to pick a play row, a section header or a
 * period header, and it reads team abbreviations from the component's game.
 */
package com.zaldedex.sportacular.component.nhl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.BasePlaysComp;
import com.zaldedex.sportacular.utilities.ListGrouper;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.GamePlayDetail;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

import java.util.List;

public class NHLPlaysComp extends BasePlaysComp {

    /**
     * Built once per component and reused on every render, so a later render only swaps its items
     * and does not set a new adapter.
     */
    private final ConditionalListAdapter playsAdapter = new ConditionalListAdapter(this);

    public NHLPlaysComp(SportacularActivity sportacularBaseActivity,  Sport sport, GameYVO game) {
        super(sportacularBaseActivity, sport, game);
    }

    @Override
    public void renderWithPlays(ListView listView, List<GamePlayDetail> plays) {
        try {
            ListGrouper<GamePlayDetail> grouper = new  ListGrouper<GamePlayDetail> (plays);

            // group plays into scoring and penalties
            grouper.addCondition(new ListGrouper.Condition<GamePlayDetail>() {
                @Override
                public Object getKey(int pos, GamePlayDetail gamePlayDetails) {
                    return gamePlayDetails.isScoringPlay();
                }
            });

            // only show period header if there are plays in that period for this list
            grouper.addCondition(new ListGrouper.Condition<GamePlayDetail>() {
                @Override
                public Object getKey(int pos, GamePlayDetail gamePlayDetails) {
                    // getPeriod() plus a boolean compiles only as string concatenation, so period
                    // "2" gives the key "2true" or "2false". The same period therefore gets its
                    // own header in both the scoring and the penalty section.
                    return gamePlayDetails.getPeriod() + gamePlayDetails.isScoringPlay();
                }
            });
            playsAdapter.updateItems(grouper.process());
            // Only the first render attaches the adapter and removes the dividers. Later renders
            // reuse the attached adapter and just tell the list that its data changed.
            if (listView.getAdapter() == null) {
                listView.setAdapter(playsAdapter);
                listView.setDividerHeight(0);
            } else {
                playsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            SLog.e(e);
            CoreExceptionHandler.handleError(getActivity(), e);
        }
    }

    public static class ConditionalListAdapter extends SimpleListAdapter<ListGrouper.ConditionalListItem<GamePlayDetail>> {
        private final NHLPlaysComp comp;

        public ConditionalListAdapter(NHLPlaysComp comp) {
            super(comp.getActivity());
            this.comp = comp;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ListGrouper.ConditionalListItem<GamePlayDetail> conditionalListItem = getItem(position);
                // The order of the checks matters: an item with no flag set is a play, and if both
                // flags were set the section header would win over the period header.
                if (conditionalListItem.allFalse()) {
                    return renderPlay(position, convertView, parent, conditionalListItem.getRef());
                } else if (conditionalListItem.getCondition(0)) {
                    return renderPlayTypeHeader(position, convertView, parent, conditionalListItem.getRef());
                } else  if (conditionalListItem.getCondition(1)) {
                    return renderPeriodHeader(position, convertView, parent, conditionalListItem.getRef());
                }
            } catch (Exception e) {
                SLog.e(e);
            }
            // Also reached when an item has a flag set but matches neither branch, so that row
            // comes out as an empty View.
            return new View(comp.getActivity()); // hide rows due to errors
        }


        /**
         * Ignores convertView and inflates a new row for every call. The team is the away team
         * only for AwayHome.AWAY, and any other value, null included, shows the home abbreviation.
         */
        public View renderPlay(int position, View convertView, ViewGroup parent, GamePlayDetail playDetails) {
            View nhlScoringPlay = comp.getActivity().getLayoutInflater().inflate(R.layout.nhlscoringplay, null);
            String scoringTeamAbbrev;
            if (playDetails.getAwayHome() == AwayHome.AWAY) {
                scoringTeamAbbrev = comp.getGame().getAwayTeamAbbrev();
            } else {
                scoringTeamAbbrev = comp.getGame().getHomeTeamAbbrev();
            }
            ViewTK.setText(nhlScoringPlay, R.id.scoringTeamAbbrev, scoringTeamAbbrev);
            ViewTK.setText(nhlScoringPlay, R.id.scoringTimeIn, Functions.minSec(playDetails.getPlayTime()));
            ViewTK.setText(nhlScoringPlay, R.id.message, playDetails.getDetails());
            // Only scoring plays show the running score. Other plays hide both score views, which
            // lines up with the period header that hides the team columns for the same case.
            if (playDetails.isScoringPlay()) {
                ViewTK.setText(nhlScoringPlay, R.id.awayScore, playDetails.getAwayScore(), "0");
                ViewTK.setText(nhlScoringPlay, R.id.homeScore, playDetails.getHomeScore(), "0");
            } else {
                ViewTK.setGone(nhlScoringPlay, R.id.awayScore);
                ViewTK.setGone(nhlScoringPlay, R.id.homeScore);
            }
            return nhlScoringPlay;
        }

        /**
         * Every non-scoring item is titled as penalties, because the grouper splits plays only by
         * the scoring flag.
         */
        public View renderPlayTypeHeader(int position, View convertView, ViewGroup parent, GamePlayDetail details) {
            View view = comp.getActivity().getLayoutInflater().inflate(R.layout.scores_list_header, null);
            String title = details.isScoringPlay() ?
                    view.getResources().getString(R.string.scoring) :
                    view.getResources().getString(R.string.penalties);
            ViewTK.setText(view, R.id.scores_list_header_title, title);
            return view;
        }

        public View renderPeriodHeader(int position, View convertView, ViewGroup parent, GamePlayDetail details) {
            View header = comp.getActivity().getLayoutInflater().inflate(R.layout.nhlscoringplayheader, null);
            // The period value is formatted into the name_period string resource.
            ViewTK.setText(header, R.id.period, header.getResources().getString(R.string.name_period, details.getPeriod()));
            if (details.isScoringPlay()) {
                ViewTK.setText(header, R.id.awayAbbrev, comp.getGame().getAwayTeamAbbrev());
                ViewTK.setText(header, R.id.homeAbbrev, comp.getGame().getHomeTeamAbbrev());
            } else {
                ViewTK.setGone(header, R.id.awayAbbrev);
                ViewTK.setGone(header, R.id.homeAbbrev);
            }
            return header;
        }

    }
}
