/*
 * Shared parent of the three standings screens; it builds their title bar and handles a sport
 * change. A sport may have a playoff race, or a playoffs view while the config reports playoffs
 * active. In either case the title bar gets a menu with one entry per available screen and
 * preselects the running screen's entry. Picking another entry starts that screen for the same
 * sport. Otherwise a plain sport selector with a fixed standings caption is shown, or a hidden bar
 * if building it throws.
 */
package com.zaldedex.sportacular.activities.standings;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.data.webdao.ConfigsDao;
import com.zaldedex.sportacular.titlebar.HiddenTitleBar;
import com.zaldedex.sportacular.titlebar.SelectSportTitleBar;
import com.zaldedex.sportacular.titlebar.SelectSportTitleBarWithMenu;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.Sport;

import java.util.List;

public abstract class TeamStandingsBaseActivity extends SportacularActivity {

    /**
     * Menu entries are found by these ids, not by list position, since the race and playoffs
     * entries are optional.
     */
    private static final int STANDINGS_ID = 0;
    private static final int PLAYOFFS_RACE_ID = 1;
    private static final int PLAYOFFS_VIEW_ID = 2; 
    
    ///////////////////////////////////////////////////////////////
    // Members injection 
    ///////////////////////////////////////////////////////////////
    @Inject
    private ConfigsDao            configsDao;
    @Inject
    private SportConfigFactory    sportConfigFactory;  

    @Override 
    public short getRootMenuId(){
        return 13;
    }

    ///////////////////////////////////////////////////////////////
    // Protected methods
    ///////////////////////////////////////////////////////////////
    @Override
    protected SportacularTitleBar buildTitleBar() {
        SportacularTitleBar out;
        // Read once and used both to decide whether a menu is needed and whether to add the
        // playoffs entry.
        boolean playoffsActive = configsDao.isSportPlayoffsActive(getSport());
        Formatter formatter = sportConfigFactory.getConfig(getSport()).getCompFactory().getFormatter();
        if ( hasOtherStandings(playoffsActive) ) {
            List<SelectSportTitleBarWithMenu.TitleBarSpinnerItem> model = Lists.newArrayList();
            // The standings entry is always added first. Its label is the sport's short name, a
            // space, then the formatter's standings name.
            int standings_id = STANDINGS_ID;
            model.add(new SelectSportTitleBarWithMenu.TitleBarSpinnerItem(standings_id, new StringBuilder(String.valueOf(getSport().getShortName())).append(" ").append(getResources().getString(formatter.getTeamStandingsName())).toString()));
            
            if(getSport().hasPlayoffsRace()) {
                int race_id = PLAYOFFS_RACE_ID;
                model.add(new SelectSportTitleBarWithMenu.TitleBarSpinnerItem(race_id, new StringBuilder(String.valueOf(getSport().getShortName())).append(" ").append(getResources().getString(formatter.getPlayoffsRaceName())).toString()));
            }
            if(playoffsActive && getSport().hasPlayoffsView()) {
                int playoffs_id = PLAYOFFS_VIEW_ID;
                model.add(new SelectSportTitleBarWithMenu.TitleBarSpinnerItem(playoffs_id, new StringBuilder(String.valueOf(getSport().getShortName())).append(" ").append(getResources().getString(R.string.playoffs)).toString()));
            }
            // Position of the running screen in the model. For example, a sport with a race but no
            // active playoffs has ids 0 and 1, so PlayoffRaceActivity gets index 1. An id that is
            // not in the model gives -1.
            int initialTeamStandings = 0;
            if ( getActivity() instanceof TeamStandingsActivity ) {
                initialTeamStandings = indexOfSpinnerItem(model, STANDINGS_ID);
            } else if ( getActivity() instanceof PlayoffRaceActivity ) {
                initialTeamStandings = indexOfSpinnerItem(model, PLAYOFFS_RACE_ID);
            } else if ( getActivity() instanceof PlayoffsActivity ) {
                initialTeamStandings = indexOfSpinnerItem(model, PLAYOFFS_VIEW_ID);
            } else {
                // Reached only from a subclass that is none of the three screens; the standings
                // entry is preselected then.
                log().warn("wtf? there should be a selected item"); 
                initialTeamStandings = indexOfSpinnerItem(model, STANDINGS_ID);
            }
            
            String titleLabel = getResources().getString(R.string.sportsLabel);
            // Gets every sport with teams, the intent's sport, this activity as listener, the menu
            // model, the preselected index and the pick handler.
            SelectSportTitleBarWithMenu temp = new SelectSportTitleBarWithMenu(this, titleLabel, sportConfigFactory.getSportsWithTeams(), getSIntent().getSport(), this, model, initialTeamStandings, new SelectSportTitleBarWithMenu.TitleBarSpinnerItemClicked(){
                @Override
                public void onClick(SelectSportTitleBarWithMenu.TitleBarSpinnerItem selectedItem) {
                    SportacularIntent intent = null;
                    // A new intent is built only when the picked entry is not the running screen,
                    // so picking the current entry starts nothing.
                    if (selectedItem.getId() == STANDINGS_ID && !(getActivity() instanceof TeamStandingsActivity)){
                        intent = new TeamStandingsActivity.TeamStandingsActivityIntent(getSport());
                    } else if (selectedItem.getId() == PLAYOFFS_RACE_ID & !(getActivity() instanceof PlayoffRaceActivity)) {
                        intent = new PlayoffRaceActivity.PlayoffRaceActivityIntent(getSport());
                    } else if (selectedItem.getId() == PLAYOFFS_VIEW_ID && !(getActivity() instanceof PlayoffsActivity)) {
                        intent = new PlayoffsActivity.PlayoffsActivityIntent(getSport());
                    }
                    if ( intent != null ) { 
                        app().startActivityFinish(getActivity(), YCSIntent.newIntent(intent));
                    }
                }
            });

            temp.setBackActionHiddenAtStart(getSIntent().isActivityRoot());
            out = temp;
        } else {
            try {
                Sport sport = getSIntent().getSport();
                List<Sport> sportList  = sportConfigFactory.getSportsWithTeams(); 
                // A sport without teams is swapped for the first one in the list. An empty list
                // makes get(0) throw, and the catch below then shows a hidden title bar.
                if ( !sportList.contains(sport) ) {
                    sport = sportList.get(0);
                }
                String titleLabel = getResources().getString(R.string.sportsLabel);
                SelectSportTitleBar temp = new SelectSportTitleBar(this, titleLabel, sportConfigFactory.getSportsWithTeams(), sport, this);
                out = temp;
                temp.showTitlebarText(new StringBuilder(String.valueOf(sport.getShortName())).append(" ").append(getResources().getString(formatter.getTeamStandingsName())).toString());
            } catch (Exception ex) {
                log().error(ex);
                handleError("Building TeamStandingsActivity Titlebar", ex);
                out = new HiddenTitleBar(this);
            }
        }
        return out;
    }

    /**
     * Returns the position of the first item with a matching id, or -1 when there is none.
     */
    public int indexOfSpinnerItem(List<SelectSportTitleBarWithMenu.TitleBarSpinnerItem> model, int id) {
        SelectSportTitleBarWithMenu.TitleBarSpinnerItem.HasIdPredicate hasId = new SelectSportTitleBarWithMenu.TitleBarSpinnerItem.HasIdPredicate(id);
        return Iterables.indexOf(model, hasId);
    }

    // True if a playoffs race or an active playoffs view exists besides the team standings
    private boolean hasOtherStandings(boolean playoffsActive) {
        return (
                getSport().hasPlayoffsRace()|| 
                (playoffsActive && getSport().hasPlayoffsView()) 
              );
    }
    
    @Override
    public void onSportChanged(Sport newSport) {
        // A sport change opens whichever standings screen the new sport's config names as default,
        // rather than keeping the current view type.
        SportacularIntent intent =  sportConfigFactory.getConfig(newSport).getDefaultStandingsIntent();
        app().startActivityFinish(getActivity(), YCSIntent.newIntent(intent));
    }
}
