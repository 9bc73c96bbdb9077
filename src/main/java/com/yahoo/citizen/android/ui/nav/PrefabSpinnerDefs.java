/*
 * Groups the spinner definitions that the drill-down classes plug into CustomDrillDown slots, each
 * typed by the item it lists. Every def gives four things: whether a blank entry exists, a short
 * label for the closed spinner, a longer label for each dropdown row, and the item list. A null
 * item stands for the blank or "all" entry in every populate method. Dependencies are reached
 * through Lazy fields and read with get() at the point of use. All item loaders except
 * PlayerStatTypeSpinnerDef's log any exception and return an empty list. TeamSpinnerDef is the
 * only def that reads input from its provider, through getSpinnerData.
 */
package com.yahoo.citizen.android.ui.nav;

import android.app.Application;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.ConfigsDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.ui.common.CustomDrillDown;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.PlayerStatType;
import com.yahoo.citizen.vdata.data.TeamGroupMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PrefabSpinnerDefs{

    /**
     * Common spinner definition for a league spinner
     * Provides the team groups of a sport
     *
     */
    public static class LeagueSpinnerDef extends CustomDrillDown.CustomSpinnerDef<TeamGroupMVO>{
        private final Lazy<WebDao> dao = Lazy.attain(this, WebDao.class);
        private final Lazy<Application> app = Lazy.attain(this, Application.class);

        private final Sport sport;

        public LeagueSpinnerDef(CustomDrillDown.SpinnerDataProvider provider, Sport sport) {
            super(provider);
            this.sport = sport;
        }

        @Override
        public boolean hasBlankOption(int spinnerNumber) {
            // Always offers a blank entry; both populate methods render it with the all-league
            // string.
            return true;
        }

        @Override
        public void populateSpinnerSelected(int spinnerNumber, View view, int position, TeamGroupMVO data) {
            // The closed spinner shows the group abbreviation; dropdown rows below use the full
            // name wrapped in the set_of_teams format.
            final String txt = data == null ? getAllString() : data.getAbbr();
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(txt);
        }

        @Override
        public void populateSpinnerOption(int spinnerNumber, View view, int position, TeamGroupMVO data) {
            final String txt = data == null ? getAllString() : getTeamString(data.getName());
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(txt);
        }

        private String getAllString() {
            // Formats all_league_stats with the sport's long name, so the blank entry reads
            // differently for each sport.
            return app.get().getString(R.string.all_league_stats, app.get().getString(sport.getLongNameRes()));
        }

        private String getTeamString(String name) {
            return app.get().getString(R.string.set_of_teams, name);
        }

        @Override
        public Collection<TeamGroupMVO> getSpinnerItems(int spinnerNumber) {
            Collection<TeamGroupMVO> spinnerItems;
            try{
                // Any exception from the DAO lands in the catch, and the spinner then gets no
                // items instead of failing.
                spinnerItems = dao.get().getAllTeamsBySport(sport);
            } catch (Exception e){
                SLog.e(e, "could not get spinner items for %s - %s", sport, spinnerNumber);
                spinnerItems = Collections.emptyList();
            }
            return spinnerItems;
        }
    }

    /**
     * Soccer transfers league spinner def
     *
     */
    public static class SoccerTransfersLeagueSpinnerDef extends CustomDrillDown.CustomSpinnerDef<Sport>{
        private final Lazy<Application> app = Lazy.attain(this, Application.class);
        private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);

        public SoccerTransfersLeagueSpinnerDef(CustomDrillDown.SpinnerDataProvider provider) {
            super(provider);

        }

        @Override
        public boolean hasBlankOption(int spinnerNumber) {
            // No blank entry is offered, so the null branches in the populate methods only run if
            // a null item is passed in anyway.
            return false;
        }

        @Override
        public void populateSpinnerSelected(int spinnerNumber, View view, int position, Sport data) {
            final String txt = data == null ? getAllString() : app.get().getString(data.getLongNameRes());
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(txt);
        }

        @Override
        public void populateSpinnerOption(int spinnerNumber, View view, int position, Sport data) {
            final String txt = data == null ? getAllString() : app.get().getString(data.getLongNameRes());
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(txt);
        }

        private String getAllString() {
            return app.get().getString(R.string.all_leagues);
        }

        @Override
        public Collection<Sport> getSpinnerItems(int spinnerNumber) {
            List<Sport> spinnerItems;
            try{
                spinnerItems = Lists.newArrayList();
                // Keeps the order of getActiveSports and drops sports without transfers. For
                // example, active [A, B, C] where only B and C have transfers gives [B, C].
                for (Sport s:sportFactory.get().getActiveSports()){
                    if (s.hasTransfers()){
                        spinnerItems.add(s);
                    }
                }
            } catch (Exception e){
                SLog.e(e, "could not get spinner items for %s", spinnerNumber);
                // On success the list is a fresh ArrayList. On failure it is the immutable
                // Collections.emptyList().
                spinnerItems = Collections.emptyList();
            }
            return spinnerItems;
        }
    }

    public static class TeamSpinnerDef extends CustomDrillDown.CustomSpinnerDef<TeamMVO>{
        private final Sport sport;
        private final Lazy<WebDao> dao = Lazy.attain(this, WebDao.class);
        private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);

        public TeamSpinnerDef(CustomDrillDown.SpinnerDataProvider provider, Sport sport) {
            super(provider);
            this.sport = sport;
        }

        private int getTeamsStringRes(){
            // Soccer sports get "clubs" wording, and every other sport gets "teams".
            // getAllTeamsStringRes below follows the same rule.
            return sport.isSoccer() ? R.string.clubs : R.string.teams;
        }

        private int getAllTeamsStringRes(){
            return sport.isSoccer() ? R.string.all_clubs : R.string.all_teams;
        }

        @Override
        public boolean hasBlankOption(int spinnerNumber){
            return true;
        }

        @Override
        public void populateSpinnerSelected(int spinnerNumber, View view, int position, TeamMVO data){
            // The closed spinner shows the team abbreviation, or the plain teams label for the
            // blank entry. Dropdown rows use the full name and the "all" label.
            final String abbr = data == null ? view.getResources().getString(getTeamsStringRes()) : data.getAbbreviation();
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(abbr);
        }

        @Override
        public void populateSpinnerOption(int spinnerNumber, View view, int position, TeamMVO data){
            final String name = data == null ? view.getResources().getString(getAllTeamsStringRes()) : data.getName();
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(name);

            ImageView iv = (ImageView) view.findViewById(R.id.option_icon);
            // The icon is set to GONE before either branch runs. Neither branch in this method
            // makes it visible again.
            iv.setVisibility(View.GONE);
            if(data != null){
                try{
                    // A failure while starting the image load is only logged, so the row keeps its
                    // text.
                    imgHelper.get().loadTeamImageAsync(data.getCsnid(), iv, true, R.dimen.spacing_teamImage_3x);
                } catch (Exception e){
                    SLog.e(e, "load team image async failed for team %s", data.getCsnid());
                }
            } else{
                iv.setImageResource(R.drawable.blank10x10);
            }
        }

        @Override
        public Collection<TeamMVO> getSpinnerItems(int spinnerNumber){
            Collection<TeamMVO> result = Collections.emptyList();
            try{
                // The provider decides the input. SportDrillDown passes spinner 1's selection, and
                // SoccerTransfersDrillDown passes the chosen Sport.
                Object spinnerData = getProvider().getSpinnerData(spinnerNumber);
                // The NCAA path casts without a null check. A null conference, such as the blank
                // entry, throws when getConferenceId is called, and the catch below turns that
                // into an empty list.
                if (sport.isNCAA()){
                    ConferenceMVO conf = (ConferenceMVO) spinnerData;
                    // The conference id is sent as a string, so id 12 becomes "12".
                    result = dao.get().getAllTeamsBySportAndConfFlat(sport, String.valueOf(conf.getConferenceId()));
                } else if (spinnerData != null) {
                    if (spinnerData instanceof Sport){
                        // This local shadows the sport field, so teams are fetched for the sport
                        // picked in the other spinner, not the one given to the constructor.
                        Sport sport = (Sport) spinnerData;
                        result = dao.get().getAllTeamsBySportFlat(sport);
                    } else{
                        // Any other input type throws ClassCastException here, which is caught
                        // below. A non-NCAA null input keeps the initial empty list.
                        TeamGroupMVO group = (TeamGroupMVO) spinnerData;
                        result = group.getAllTeams(TeamMVO.SORT_TEAM_BY_NAME);
                    }
                }
            } catch (Exception e){
                SLog.e(e, "get spinner pitems failed for spinner # %s, sport: %s", spinnerNumber, sport);
                result = Collections.emptyList();
            }
            return result;
        }
    }
    
    public static class ConferenceSpinnerDef extends CustomDrillDown.CustomSpinnerDef<ConferenceMVO>{

        private final Lazy<ConferenceManager> conferenceManager = Lazy.attain(this, ConferenceManager.class);

        private final Sport sport;
        private final ConferenceMVO.ConferenceContext confContext;
        private final boolean hasBlank;
        /**
         * Not final, but it is only assigned in the second constructor. The first constructor
         * leaves it null, so no reordering happens.
         */
        private Long selected;

        public ConferenceSpinnerDef(CustomDrillDown.SpinnerDataProvider provider, Sport sport, ConferenceMVO.ConferenceContext confContext) {
            super(provider);
            this.sport = sport;
            this.confContext = confContext;
            // Short form: the blank entry is on and nothing is preselected.
            hasBlank = true;
        }

        public ConferenceSpinnerDef(CustomDrillDown.SpinnerDataProvider provider, Sport sport, ConferenceMVO.ConferenceContext confContext, Long selected, boolean hasBlank) {
            super(provider);
            this.sport = sport;
            this.selected = selected;
            this.hasBlank = hasBlank;
            this.confContext = confContext;
        }

        @Override
        public boolean hasBlankOption(int spinnerNumber){
            return hasBlank;
        }

        @Override
        public void populateSpinnerSelected(int spinnerNumber, View view, int position, ConferenceMVO data){
            // The closed spinner shows the abbreviation, or the confs label for the blank entry.
            // Options show the full name, or all_conferences.
            final String txtSelected = data == null ? view.getResources().getString(R.string.confs) : data.getConferenceAbbrev();
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(txtSelected);
        }

        @Override
        public void populateSpinnerOption(int spinnerNumber, View view, int position, ConferenceMVO data){
            final String conferenceName = data == null ? view.getResources().getString(R.string.all_conferences) : data.getConferenceName();
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(conferenceName);
        }

        @Override
        public List<ConferenceMVO> getSpinnerItems(int spinnerNumber){
            List<ConferenceMVO> result;
            try {
                result = Lists.newArrayList(conferenceManager.get().getConferences(sport, confContext));
                //put the selected conference first
                if (selected != null){
                    ConferenceMVO selectedMvo = null;
                    for (ConferenceMVO mvo:result){
                        if (mvo.getConferenceId() == selected.longValue()){
                            selectedMvo = mvo;
                            break;
                        }
                    }
                    if (selectedMvo != null){
                        // The object removed is the one found in the list, so the same entry is
                        // reinserted at index 0 and the size stays the same.
                        result.remove(selectedMvo);
                        result.add(0, selectedMvo);
                    }
                }
            } catch (Exception e) {
                SLog.e(e, "get spinner items failed for item %s on sport %s", spinnerNumber, sport);
                result = Collections.emptyList();
            }
            return result;
        }
    }

    public static class TeamStandingsSpinnerDef extends CustomDrillDown.CustomSpinnerDef<SpinnerItem>{
        private final Lazy<ConfigsDao> configsDao = Lazy.attain(this, ConfigsDao.class);
        private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
        private final Lazy<Application> app = Lazy.attain(this, Application.class);
        private final Sport sport;
        /**
         * Holds the id of the entry to move to the front, not a list position. Null means keep the
         * natural order.
         */
        private final Integer selected;
        private final boolean hasBlank;

        public TeamStandingsSpinnerDef(CustomDrillDown.SpinnerDataProvider provider, Sport sport, Integer selected) {
            super(provider);
            this.sport = sport;
            this.selected = selected;
            // Short form: the blank entry is on by default.
            hasBlank = true;
        }

        public TeamStandingsSpinnerDef(CustomDrillDown.SpinnerDataProvider provider, Sport sport, Integer selected, boolean hasBlank) {
            super(provider);
            this.sport = sport;
            this.selected = selected;
            this.hasBlank = hasBlank;
        }

        @Override
        public boolean hasBlankOption(int spinnerNumber){
            return hasBlank;
        }

        @Override
        public void populateSpinnerSelected(int spinnerNumber, View view, int position, SpinnerItem data) {
            // A null item is the blank entry and is shown with no text.
            final String txtSelected = data == null ? "" : data.getName();
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(txtSelected);
        }

        @Override
        public void populateSpinnerOption(int spinnerNumber, View view, int position, SpinnerItem data) {
            // Options use the same name as the closed spinner, with an empty string for the blank
            // entry.
            final String txtSelected = data == null ? "" : data.getName();
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(txtSelected);
        }

        @Override
        public List<SpinnerItem> getSpinnerItems(int spinnerNumber){
            List<SpinnerItem> spinnerItems;
            try{
                Resources res = app.get().getResources();
                // The playoffs flag is read once and used twice: to decide whether any list is
                // built, and to gate the playoffs-view entry.
                boolean hasPlayoffs = configsDao.get().isSportPlayoffsActive(sport);

                // Without other standings there is nothing to choose from, so the list is empty
                // rather than holding a lone default entry.
                if (!sport.hasOtherStandings(hasPlayoffs)){
                    spinnerItems = Collections.emptyList();
                }
                else{

                    Formatter fmt = sportFactory.get().getCompFactory(sport).getFormatter(app.get());
                    spinnerItems = Lists.newArrayList();
                    // Ids are fixed by kind: 0 is regular standings and is always present, 1 is
                    // playoffs race when the sport has one, and 2 is playoffs view only when
                    // playoffs are active and the sport supports it. Each label is the sport's
                    // short name, a space, then the formatter's name.
                    spinnerItems.add(new SpinnerItem(0,res.getString(sport.getShortNameRes()) + " " + res.getString(fmt.getTeamStandingsName())));

                    if (sport.hasPlayoffsRace()){
                        spinnerItems.add(new SpinnerItem(1, res.getString(sport.getShortNameRes()) + " " + res.getString(fmt.getPlayoffsRaceName())));
                    }
                    if (hasPlayoffs && sport.hasPlayoffsView()){
                        spinnerItems.add(new SpinnerItem(2,res.getString(sport.getShortNameRes()) + " " + res.getString(fmt.getPlayoffsViewName())));
                    }

                    // Moves the entry whose id matches selected to the front. For example, [0, 1,
                    // 2] with selected 2 gives [2, 0, 1]. This loop has no break, so the last
                    // match would win, but the ids added above are distinct.
                    if (selected != null){
                        SpinnerItem selectedItem = null;
                        for (SpinnerItem item:spinnerItems){
                            if (item.getId() == selected.intValue()){
                                selectedItem = item;
                            }
                        }
                        if (selectedItem != null){
                            spinnerItems.remove(selectedItem);
                            spinnerItems.add(0, selectedItem);
                        }
                    }
                }
            } catch (Exception e){
                SLog.e(e, "could not set up standings spinner items for sport %S, returning empty list", sport);
                spinnerItems = Collections.emptyList();
            }
            return spinnerItems;
        }
    }

    public static class PlayerStatTypeSpinnerDef extends CustomDrillDown.CustomSpinnerDef<PlayerStatType>{
        private final Sport sport;

        public PlayerStatTypeSpinnerDef(CustomDrillDown.SpinnerDataProvider provider, Sport sport) {
            super(provider);
            this.sport = sport;
        }

        @Override
        public boolean hasBlankOption(int spinnerNumber) {
            return false;
        }

        @Override
        public void populateSpinnerSelected(int spinnerNumber, View view, int position, PlayerStatType data) {
            // The closed spinner shows the short stat label and options show the long one. The
            // blank text is the same in both but is unreachable here, since hasBlankOption is
            // false.
            final String txt = data == null ? view.getResources().getString(R.string.stats_label) : data.getStatShort(view.getContext());
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(txt);
        }

        @Override
        public void populateSpinnerOption(int spinnerNumber, View view, int position, PlayerStatType data) {
            final String txt = data == null ? view.getResources().getString(R.string.stats_label) : data.getStatLong(view.getContext());
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(txt);
        }

        @Override
        public List<PlayerStatType> getSpinnerItems(int spinnerNumber) {
            // Unlike the other defs there is no try/catch, so an exception from getSportTypes
            // reaches the caller.
            List<PlayerStatType> list = PlayerStatType.getSportTypes(sport);
            return list;
        }
    }


}
