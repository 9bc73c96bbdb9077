/*
 * Starts a device-DPI activity under Robolectric and asks its NBA component factory for a team
 * standings adapter. It fills the adapter with the NBA standings fetched through the core web DAO,
 * with the LocalDataService rule backing the test. It then renders every adapter row and checks
 * the flattened row texts. The fetch runs on a worker thread and is joined before any rows are
 * added, while views are built on the test thread. Each row's text comes from the recursive texts
 * helper.
 */
package com.yahoo.citizen.android.ui.team.renderer;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.LeagueStandingMVO;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;
import com.yahoo.mobile.ysports.service.FirstRunService;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.activities.test.DeviceDPIActivity;
import com.zaldedex.sportacular.LocalDataService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sport's standings adapter, filled from the service's standings as the standings list fills it, shows division header rows and each team's record. */
@RunWith(RobolectricTestRunner.class)
public class TeamStandingsAdapterTest {
    @Rule public final LocalDataService data = new LocalDataService();

    /**
     * Walks a view tree depth first and collects the text of each visible TextView, each followed
     * by '|'. A view that is not VISIBLE drops its whole subtree, so hidden labels never appear in
     * a row string. Example: a visible row holding TextViews "W" and "L" gives "W|L|".
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                sb.append(((TextView) v).getText()).append('|');
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    sb.append(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void showsTeamRecordsUnderDivisions() throws Exception {
        FuelInjector.attain(RuntimeEnvironment.getApplication(), FirstRunService.class).markFirstRun();
        SportacularActivity host = Robolectric.buildActivity(DeviceDPIActivity.class,
                new DeviceDPIActivity.DeviceDPIActivityIntent().getIntent()).setup().get();
        // Runs the main-looper work queued during activity setup, advancing the clock by one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TeamStandingsAdapter adapter = host.getCompFactory(Sport.NBA).getTeamStandingsAdapter(host);
        // get() blocks until the worker returns the standings, so the adapter is filled only after
        // the fetch has finished.
        List<LeagueStandingMVO> standings = Executors.newSingleThreadExecutor().submit(
                () -> FuelInjector.attain(host, CoreWebDao.class).getStandings(Sport.NBA, null)).get();
        int teams = 0;
        for (LeagueStandingMVO league : standings) {
            for (LeagueStandingMVO div : league.getGroups()) {
                // Each division adds one header row labelled with the league abbreviation and
                // division name, for example "EC Eastern Conference Atlantic", before its team
                // rows.
                adapter.addDivision(league.getAbbr() + " " + div.getName());
                for (LeagueTeamStandingMVO team : div.getTeams()) {
                    adapter.addTeam(team, true);
                    // Counts team rows so the expected total can be worked out below.
                    teams++;
                }
            }
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built with no recycled view and a new FrameLayout parent; rows are
            // joined with newlines.
            shown.append(texts(adapter.getView(i, null, new FrameLayout(host)))).append('\n');
        }
        String[] rows = shown.toString().split("\n");
        // split drops trailing empty strings, so the final newline adds no row. Example: 10 teams
        // give 12 rows.
        assertEquals(shown.toString(), teams + 2, rows.length); // two divisions
        assertTrue(rows[0], rows[0].startsWith("W|L|PCT|GB|L10|") && rows[0].contains("EC Eastern Conference Atlantic|"));
        // The first team's 14-8 record gives 14/22 = .636, shown with "-" games back as leader.
        assertTrue(rows[1], rows[1].contains("|Peaks|14|8|.636|-|"));
        // Games back is ((14 - 11) + (12 - 8)) / 2 = (3 + 4) / 2 = 3.5.
        assertTrue(rows[2], rows[2].contains("|Waves|11|12|.478|3.5|"));
    }
}
