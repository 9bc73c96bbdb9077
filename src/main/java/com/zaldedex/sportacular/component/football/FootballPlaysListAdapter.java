/*
 * Renders the rows of one period's play list, choosing for each item between a header row and a
 * play row. A header row shows the period name and both team abbreviations. A play row shows the
 * offense team, clock, down and distance, description and running score. The grouping flags on
 * each item decide the row type: an item with no flag set becomes a play row, and one whose first
 * flag is set becomes a header. Play rows are tinted by whether the play scored, and no row is
 * clickable.
 */
package com.zaldedex.sportacular.component.football;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.utilities.ListGrouper;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.FootballGamePlayDetail;
import com.yahoo.citizen.vdata.data.TeamMVO;

public class FootballPlaysListAdapter extends OldSimpleListAdapter<ListGrouper.ConditionalListItem<FootballGamePlayDetail>> {

    private final FootballPlaysComponent fragment;
    private final Formatter formatter;
    private final TeamMVO awayTeam;
    private final TeamMVO homeTeam;

    public FootballPlaysListAdapter(FootballPlaysComponent frag, TeamMVO awayTeam, TeamMVO homeTeam, int period) {
        super(frag.getActivity());
        fragment = frag;
        formatter = new Formatter(frag.getActivity());
        this.awayTeam = awayTeam;
        this.homeTeam = homeTeam;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, so the list recycles header and play views separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 0 and every other position is type 1, so recycled views are handed
        // back by position.
        return position == 0 ? 0 : 1;
    }

    /**
     * Every row is display only.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ListGrouper.ConditionalListItem<FootballGamePlayDetail> listItems = getItem(position);
            // An item with no condition true becomes a play row; one whose first condition is true
            // becomes a header row.
            if (listItems.allFalse()) {
                return renderDefault(position, convertView, parent, listItems.getRef());
            } else if (listItems.getCondition(0)) {
                return renderCondition1(position, convertView, parent, listItems.getRef());
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        // Reached on an exception or when neither branch matched; an empty View keeps the list
        // from failing.
        return new View(fragment.getActivity());
    }

    public View renderDefault(int position, View convertView, ViewGroup parent, FootballGamePlayDetail playDetails)
            throws Exception {
        View row = convertView;

        if (row == null) {
            row = fragment.getActivity().getLayoutInflater().inflate(R.layout.footballplaysrow, null);
        }

        // Any value other than AWAY picks the home team.
        TeamMVO team = (playDetails.getTeamOnOffense() == AwayHome.AWAY ? awayTeam : homeTeam);

        ViewTK.setText(row, R.id.offenseTeam, team.getAbbreviation());
        ViewTK.setText(row, R.id.time, formatter.toMinSec(playDetails.getPlayTime()));
        ViewTK.setText(row, R.id.details, playDetails.getDetails());
        ViewTK.setText(row, R.id.awayScore, playDetails.getAwayScore(), "");
        ViewTK.setText(row, R.id.homeScore, playDetails.getHomeScore(), "");

        // A down of "0" clears the text explicitly, because a recycled row may still show an
        // earlier play's down. Otherwise, down "3" with 7 yards to go is shown as the formatter's
        // ordinal for "3" followed by " & 7".
        if (playDetails.getDown().equals("0"))
            ViewTK.setText(row, R.id.downInfo, "");
        else
            ViewTK.setText(
                row,
                R.id.downInfo,
                String.format("%s & %s",
                    formatter.getOrdinalNumber(playDetails.getDown()),
                    playDetails.getYardsToGo()));

        // The rendering code is the same for all cases except for scoring detail plays
        // Changing the color between 'scoring' and 'normal' cases.

        Resources res = getContext().getResources();
        int color = res.getColor(R.color.sportacular_yellow);
        int defaultColor = res.getColor(R.color.primary);

        // Both colors are applied on every call so a recycled row never keeps an earlier play's
        // scoring tint.
        if (!playDetails.isScoringPlay()) {
            color = defaultColor;
        }

        ViewTK.setTextColor(row, R.id.offenseTeam, color);
        ViewTK.setTextColor(row, R.id.time, color);
        ViewTK.setTextColor(row, R.id.downInfo, color);
        ViewTK.setTextColor(row, R.id.details, color);
        ViewTK.setTextColor(row, R.id.awayScore, color);
        ViewTK.setTextColor(row, R.id.homeScore, color);

        return row;
    }

    public View renderCondition1(int position, View convertView, ViewGroup parent, FootballGamePlayDetail playDetails)
            throws Exception {
        View row = convertView;
        if (row == null) {
            row = fragment.getActivity().getLayoutInflater().inflate(R.layout.footballplaysheader, null);
        }

        // Header rows label the period and the away and home score columns beneath it.
        ViewTK.setText(row, R.id.period, buildPeriodString(playDetails));
        ViewTK.setText(row, R.id.awayAbbrev, awayTeam.getAbbreviation());
        ViewTK.setText(row, R.id.homeAbbrev, homeTeam.getAbbreviation());

        return row;
    }

    private String buildPeriodString(FootballGamePlayDetail playDetails) {
        final Resources res = getContext().getResources();

        // A null play gives an empty label. A period with neither overtime mark uses the quarter
        // string with the ordinal of its period number.
        if (playDetails != null) {
            // "2OT" also contains "OT", so it has to be checked first
            if (playDetails.getPeriod().contains("2OT"))
                return res.getString(R.string.two_overtime);
            else if (playDetails.getPeriod().contains("OT"))
                return res.getString(R.string.overtime);
            else
                return res.getString(R.string.name_quarter, formatter.getOrdinalNumber(playDetails.getPeriodNum()));
        } else
            return "";
    }
}
