/*
 * A sectioned list adapter for standings tables. Callers build rows in order through the add
 * methods; each row is a RowItem tagged with a type string and a layout. populateView dispatches
 * on that tag to a render method, which sport subclasses override to fill the stat columns through
 * setField. Ranks are worked out when teams are added: rankCounter counts within a division, and
 * the result is stored per team in teamRank for lookup at render time. The formatter and sport
 * config are resolved from the SportFactory in the constructor.
 */
package com.yahoo.citizen.android.ui.team.renderer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SimpleSectionAdapter;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;
import com.yahoo.citizen.vdata.data.StandingsYVO;
import com.yahoo.kiwi.collect.Maps;

import java.util.Map;

public class TeamStandingsAdapter extends SimpleSectionAdapter<Object> {
    /**
     * FIELDS and DIVIDS are parallel arrays. Index n gives the text view and the divider of column
     * n, so a fieldNumber outside 0–6 throws ArrayIndexOutOfBoundsException in setField.
     */
    protected static final int[]     FIELDS   = {R.id.team_standings_field0, R.id.team_standings_field1, 
                                                             R.id.team_standings_field2, R.id.team_standings_field3, R.id.team_standings_field4, R.id.team_standings_field5, R.id.team_standings_field6};
    protected static final int[]     DIVIDS   = {R.id.team_standings_divider0, R.id.team_standings_divider1, 
                                                             R.id.team_standings_divider2, R.id.team_standings_divider3, R.id.team_standings_divider4, R.id.team_standings_divider5, R.id.team_standings_divider6};
    /**
     * These tags are matched with StrUtl.equals in populateView. A row whose tag matches none of
     * them is left unrendered.
     */
    public static final String       TYPE_Team           = "TeamSection";
    public static final String       TYPE_Division       = "DivisionSection";
    public static final String       TYPE_League         = "LeagueSection";
    public static final String       TYPE_Header         = "Header";
    public static final String       TYPE_Footer         = "FooterSection";
    public static final String       TYPE_GroupPanel     = "GroupPanel";
    public static final String       TYPE_PlayoffDelimiter = "PlayoffDelimiter";
    public static final int NO_FAVORITES = -1;
    protected final SportConfig      sportConfig;
    protected final Lazy<ImgHelper>  imgHelper           = Lazy.attain(this, ImgHelper.class);
    /**
     * The map is keyed by the team object. If the same team is added twice, only the last rank is
     * kept, and every row for that team shows it.
     */
    protected final Map<LeagueTeamStandingMVO, String> teamRank = Maps.newHashMap();
    protected final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    
    protected final Formatter        fmt;
    protected int rankCounter = 0;  // use in conjunction with showAndIncrementRank flag
    protected int firstFavoriteTeamPosition = NO_FAVORITES;

    /**
     * The field initialiser for sportFactory has already run by the time this body executes, so
     * get() can be called here.
     */
    public TeamStandingsAdapter(Context context, Sport sport) {
        super(context);
        this.fmt = sportFactory.get().getCompFactory(sport).getFormatter(getContext());
        this.sportConfig = sportFactory.get().getConfig(sport);
    }

    @Override
    protected final void populateView(RowItem<Object> rowItem, int position, View convertView) {
        String type = rowItem.getType();
        if (StrUtl.equals(type, TYPE_League)) {
            renderLeague((String) rowItem.getData(), convertView);
        }
        else if (StrUtl.equals(type, TYPE_Division)) {
            renderDivision((String) rowItem.getData(), convertView);
        }
        else if (StrUtl.equals(type, TYPE_Team)) {
            // The rank is looked up by the row's data object. It is null if that team never went
            // through addTeam.
            renderTeam((LeagueTeamStandingMVO) rowItem.getData(), teamRank.get(rowItem.getData()), convertView);
        }
        else if (StrUtl.equals(type, TYPE_Footer)) {
            renderFooter(convertView);
        }
        else if (StrUtl.equals(type, TYPE_GroupPanel)) {
            renderGroupPanel((String) rowItem.getData(), convertView);
        }
        else if (StrUtl.equals(type, TYPE_PlayoffDelimiter)) {
            renderPlayoffDelimiter(convertView);
        }
        else if (StrUtl.equals(type, TYPE_Header)) {
            renderHeader(convertView,(String) rowItem.getData());
        }
    }

    protected void renderLeague(String header, View view) {
        TextView leagueHeader = (TextView)view.findViewById(R.id.header_text);
        leagueHeader.setText(header);
    }

    protected void renderDivision(String division, View view) {
        TextView divisionHeader = (TextView)view.findViewById(R.id.header_text);
        divisionHeader.setText(division);
    }
    
    protected void renderTeam(LeagueTeamStandingMVO team, String rank, View view) {
        try {
            // A failed logo load is only logged, so the name and indicator below are still set.
            imgHelper.get().loadTeamImageAsync(team.getCsnId(), (ImageView) view.findViewById(R.id.team_standings_team_logo), true, R.dimen.spacing_teamImage_3x);
        }
        catch (Exception e) {
            SLog.e(e, "Trouble loading image");
        }
        ViewTK.findTextViewById(view, R.id.team_standings_team_name_text).setText(team.getName());
        String extraText = getExtraIndicator(team);
        TextView extraTextView = ViewTK.findTextViewById(view, R.id.team_standings_extra_text);
        // Both branches set visibility, so a row view reused from another team does not keep that
        // team's indicator.
        if (StrUtl.isNotEmpty(extraText)) {
            extraTextView.setText(extraText);
            extraTextView.setVisibility(View.VISIBLE);
        }
        else {
            extraTextView.setVisibility(View.GONE);
        }
    }

    protected void renderFooter(View view) {
        Integer keyResourceId = getFooterTextResourceId();
        // A null resource ID yields an empty array and hides all three lines. A two-entry array
        // fills line1 and line2 and hides line3. Entries past the third are ignored.
        String[] footers = keyResourceId == null
            ? new String[0]
            : getContext().getResources().getStringArray(keyResourceId);
        if (footers.length > 0) {
            ViewTK.findTextViewById(view, R.id.line1).setText(footers[0]);
        }
        else {
            ViewTK.findViewById(view, R.id.line1).setVisibility(View.GONE);
        }
        if (footers.length > 1) {
            ViewTK.findTextViewById(view, R.id.line2).setText(footers[1]);
        }
        else {
            ViewTK.findViewById(view, R.id.line2).setVisibility(View.GONE);
        }
        if (footers.length > 2) {
            ViewTK.findTextViewById(view, R.id.line3).setText(footers[2]);
        }
        else {
            ViewTK.findViewById(view, R.id.line3).setVisibility(View.GONE);
        }
    }


    protected void renderGroupPanel(String groupMatchList, View convertView) {
        // noop by default
    }
    
    protected void renderPlayoffDelimiter(View view) {
        // A delimiter row reuses the header layout with its text cleared.
        ViewTK.findTextViewById(view, R.id.header_text).setText(null);
    }

    protected void renderHeader(View view, String headerString) {
        ViewTK.findTextViewById(view, R.id.header_text).setText(headerString);
    }

    /**
     * Returning null means no legend; subclasses return a string-array resource ID.
     */
    public Integer getFooterTextResourceId() {
        return null;
    }
    
    public void addDivision(String divisionName) {
        // Resetting here makes ranking restart at 1 for each division.
        rankCounter = 0;
        add(new RowItem<Object>(divisionName, getHeaderLayout(), TYPE_Division).addBevel());
    }

    public void addHeader(String string) {
        add(new RowItem<Object>(string, getHeaderLayout(), TYPE_Header).addBevel());
    }
    
    public void addTeam(LeagueTeamStandingMVO team, boolean showAndIncrementRank) {
        // An example: after addDivision, three calls with true store "1", "2" and "3". A call with
        // false in between stores "" and does not advance the counter.
        String rank = "";
        if (showAndIncrementRank) {
            rankCounter++;
            rank = String.valueOf(rankCounter);
        }
        teamRank.put(team,  rank);
        add(new RowItem<Object>(team, getTeamLayout(), TYPE_Team).addBevel());
    }
    
    public void addFavoriteSoccerTeam(LeagueTeamStandingMVO team) {
        addTeam(team, false); 
        // Only the first favourite sets the position. It counts every row type added so far, not
        // just teams.
        if (firstFavoriteTeamPosition == NO_FAVORITES) {
            // getCount() - 1 since we just added the favorite team to the adapter
            firstFavoriteTeamPosition = getCount() - 1; 
        }
    }
    
    /**
     * @return position of the first favorite team added, or NO_FAVORITES
     */
    public int getFirstFavoriteTeamPosition() {
        return firstFavoriteTeamPosition;
    }

    public final void addFooter() {
        // The footer also resets the counter, so teams added after it start again at 1.
        rankCounter = 0;
        add(new RowItem<Object>(null, getFooterLayout(), TYPE_Footer).addBevel());
    }

    public void addGroupPanel(String groupId) {
        add(new RowItem<Object>(groupId, getGroupPanelLayout(), TYPE_GroupPanel).addBevel());
    }

    protected int getHeaderLayout() {
        return R.layout.teamstandings_header_row;
    }

    protected int getTeamLayout() {
        return R.layout.teamstandings_value_row;
    }

    protected int getFooterLayout() {
        return R.layout.three_text_rows_mw;
    }

    protected int getDelimiterLayout() {
        return R.layout.section_delimiter;
    }
    
    protected int getGroupPanelLayout() {
        return R.layout.soccer_group_match_list;
    }

    protected void setField(View view, int fieldNumber, int[] widthsDp, String value) {
        // Looks up this field's width at the same index in widthsDp, so the array needs an entry
        // for every field number used.
        setField(view, fieldNumber, widthsDp[fieldNumber], value);
    }

    protected void setField(View view, int fieldNumber, int dpWide, String value) {
        // The divider and field are made visible on every call. Columns a subclass never sets keep
        // whatever visibility the layout gives them.
        View divider = ViewFinder.find(view, DIVIDS[fieldNumber]);
        divider.setVisibility(View.VISIBLE);
        TextView field = (TextView)ViewFinder.find(view, FIELDS[fieldNumber]);
        field.setVisibility(View.VISIBLE);
        field.setText(value);
        // The width is given in dp and converted to pixels for the current screen density.
        field.setWidth(ViewTK.dipToPixel(getContext(), dpWide));
    }

    protected void showAndSetRank(View view, String rank) {
        View viewRank = ViewFinder.find(view, R.id.team_standings_rank);
        View divider = ViewFinder.find(view, R.id.team_standings_divider);
        // An empty rank, as addTeam stores when ranking is off, hides both the rank cell and its
        // divider.
        if (StrUtl.isEmpty(rank)) {
            viewRank.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        else {
            viewRank.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            TextView field = (TextView)ViewFinder.find(view, R.id.team_standings_team_rank_text);
            field.setVisibility(View.VISIBLE);
            field.setText(rank);
        }
    }
        
    /** 
     * Returns the extra indicator text (x, y, z) for a team, or an empty string if there is none
     * @param team
     * @return
     */
    protected String getExtraIndicator(LeagueTeamStandingMVO team) {
        String retVal = "";            
        try {
            StandingsYVO yvo = team.getStandings();
            Integer resId = null;
            // Only the first match in this chain applies. Conference or home clinches map to z,
            // then division to y, then playoff to x, so a team that has clinched both its division
            // and a playoff spot shows y. Any exception is logged and leaves the empty string.
            if (yvo.getClinchedConference()) {
                resId = R.string.dashz;
            }
            else if (yvo.getClinchedHome()) { 
                resId = R.string.dashz;
            }
            else if (yvo.getClinchedDivision()) {
                resId = R.string.dashy;
            }
            else if (yvo.getClinchedPlayoff()) {
                resId = R.string.dashx;
            }
            if (resId != null) {
                retVal = getContext().getResources().getString(resId);
            }
        } 
        catch (Exception e) {
            SLog.e(e);
        }
        return retVal;
    }
    
    public boolean hasExtraIndicators() {
        try {
            // Scans rows in order and checks only team rows, returning true at the first non-empty
            // indicator. An exception on one row is logged and the scan moves on to the next row.
            for (int i=0; i < getCount(); i++) {
                try {
                    RowItem<Object> item = getItem(i);
                    if (StrUtl.equals(item.getType(), TYPE_Team)) {
                        LeagueTeamStandingMVO team = (LeagueTeamStandingMVO) item.getData();
                        String extraText = getExtraIndicator(team);
                        if (StrUtl.isNotEmpty(extraText)) {
                            return true;
                        }
                    }
                }
                catch (Exception eee) {
                    SLog.e(eee);
                }
            } 
        }
        catch (Exception ee) {
            SLog.e(ee);
        }
        return false;
    }

    /**
     * Defaults to false; subclasses can return true to change this behaviour.
     */
    public boolean showDivisionLeadersSeparateFromWildcard() {
        return false;
    }    
}
