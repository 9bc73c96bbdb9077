/*
 * Hosts the standings screen for the current sport as a set of tabs under a title built from the
 * sport's long name and its standings label. On startup it rebuilds the tab host: it clears any
 * existing tabs, picks a fixed tab set by numeric sport id, and gives each tab an intent that
 * opens a league, conference or playoff standings activity with a league value as an extra. Any
 * exception during the build, including an unlisted sport id, is logged, and the no-data dialog is
 * shown while the activity finishes.
 */
package com.zaldedex.sportacular.activities.standings;

import android.content.Intent;
import android.os.Message;
import android.widget.TabHost;

import com.zaldedex.android.activities.base.SportacularTabActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.util.IntentUtl;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.sportcfg.SportUtl;
import com.zaldedex.sportacular.titlebar.SimpleTextTitleBar;
import com.zaldedex.sportacular.titlebar.TitleBar;

public class StandingsTabActivity extends SportacularTabActivity {

    @Override
    public short getRootMenuId() {
        return 1;
    }

    @Override
    public TitleBar buildTitleBar() {
        Sport sport = state().getSport();
        String standingsStr = getString(SportUtl.config(sport).getStandingsLabel());
        // The long name and the label are joined with a single space, so long name L and label S
        // give "L S".
        String title = String.format("%s %s", SportUtl.longName(sport), standingsStr);
        return new SimpleTextTitleBar(this).updateText(title);
    }

    @Override
    public void onStartup(Message msg) {
        super.onStartup(msg);
        buildTabHost();
    }

    /*
     * HELPERS
     */

    private void buildTabHost() {
        try {
            long sportId = SportUtl.sportId(state().getSport());
            TabHost tabHost = getTabHost();
            tabHost.setCurrentTab(0); // select the 1st tab before clearing
            tabHost.clearAllTabs();
            // The long id is narrowed to int because a Java switch cannot take a long.
            switch ((int) sportId) {
                case 1:
                    // Each tab passes its league value under the extra
                    // "com.zaldedex.sportacular.league". The value can differ from the tab label,
                    // as with "Top 25" and "Top25".
                    addTab("AL", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "AL"));
                    addTab("NL", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "NL"));
                    break;
                case 2:
                    addTab("AFC", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "AFC"));
                    addTab("NFC", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "NFC"));
                    break;
                // Three tabs; the Conf tab opens ConferenceStandingsActivity, while the other two
                // open LeagueStandingsActivity.
                case 3:
                    addTab("Top 25", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "Top25"));
                    addTab("BCS", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "BCS"));
                    addTab("Conf", new Intent(IntentUtl.toAction(ConferenceStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "Conf"));
                    break;
                // Playoffs is added first, so the setCurrentTab(0) after the switch opens the
                // playoff bracket.
                case 4:
                    addTab("Playoffs", new Intent(IntentUtl.toAction(PlayoffStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "Playoffs"));
                    addTab("East", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "East"));
                    addTab("West", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "West"));
                    break;
                // A single Conf tab that opens conference standings.
                case 5:
                    addTab("Conf", new Intent(IntentUtl.toAction(ConferenceStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "Conf"));
                    break;
                // The same three tabs as id 4, with Playoffs first.
                case 6:
                    addTab("Playoffs", new Intent(IntentUtl.toAction(PlayoffStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "Playoffs"));
                    addTab("East", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "East"));
                    addTab("West", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "West"));
                    break;
                // Like ids 4 and 6 but without a Playoffs tab.
                case 7:
                    addTab("East", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "East"));
                    addTab("West", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "West"));
                    break;
                // Ids 20 to 23, 25 and 26 each get one tab whose label and league extra are the
                // same string.
                case 20:
                    addTab("English Premier League", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "English Premier League"));
                    break;
                case 21:
                    addTab("Spanish La Liga", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "Spanish La Liga"));
                    break;
                case 22:
                    addTab("Italian Serie A", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "Italian Serie A"));
                    break;
                case 23:
                    addTab("German Bundesliga", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "German Bundesliga"));
                    break;
                case 25:
                    addTab("Champions League", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "Champions League"));
                    break;
                case 26:
                    addTab("UEFA Euro", new Intent(IntentUtl.toAction(LeagueStandingsActivity.class)).putExtra(
                            "com.zaldedex.sportacular.league", "UEFA Euro"));
                    break;
                default:
                    // Caught below, so an id with no case here ends in the no-data dialog instead
                    // of an empty tab host.
                    throw new IllegalStateException("Define Standings for sport: " + sportId);
            } // switch ((int) sportId)
            // Once the tabs are rebuilt, the first tab added becomes the selected tab.
            tabHost.setCurrentTab(0); // select the 1st tab
            // Passes a fixed 50 to the base class's tab-height setter.
            setTabHeight(50);
        } catch (Exception e) {
            log().error(e);
            // Shows the no-data dialog and finishes the activity, so no part-built tab host is
            // left on screen.
            Sportacular.showNoDataDialogAndFinish(this);
        }
    }

}
