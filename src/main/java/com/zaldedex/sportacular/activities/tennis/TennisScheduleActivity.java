/*
 * Shows a tennis schedule list for the sport carried by this activity's intent. Each start looks
 * up the list view, builds a fresh adapter, then fetches tournaments in the background, starting
 * sixty days back. When the fetch finishes, the results go to the adapter and the list scrolls
 * toward the first tournament that has not ended. The fields today and matches are written by the
 * background task and read by the finished callback, so that callback depends on running after the
 * task. Each row shows name, dates, status and surface, and finished tournaments also show their
 * recent champion.
 */
package com.zaldedex.sportacular.activities.tennis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.titlebar.SimpleTextTitleBar;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.data.webdao.TennisWebDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.vdata.data.TennisMatchStatus;
import com.yahoo.citizen.vdata.data.TennisTournament;

import java.util.Date;
import java.util.List;

public class TennisScheduleActivity extends SportacularActivity {

    @Inject
    private Sportacular app;

    @Inject
    private SportacularDao sportacularDao;

    @Inject
    private TennisWebDao tennisWebDao;

    private ListView schedule;
    private Date today;
    private List<TennisTournament> matches;
    private SimpleListAdapter<TennisTournament> adapter;

    @Override
    public ViewGroup buildContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.tennis_schedule, null);
    }

    @Override
    public short getRootMenuId() {
        return 11;
    }

    @Override
    protected SportacularTitleBar buildTitleBar() {
        // The title is the sport enum's name followed by " Schedule", for example a sport named
        // TENNIS gives "TENNIS Schedule".
        return new SimpleTextTitleBar(this, app, sportacularDao).updateText(String.format("%s Schedule", getSIntent().getSport().name()));
    }

    @Override
    public void onStart() {
        super.onStart();
        schedule = (ListView) getContentLayout().findViewById(R.id.schedule);
        adapter = buildAdapter();
        // The network fetch runs in the first delegate and the list is filled in the second, so
        // today and matches must be assigned before finished reads them.
        Worker.execInProgress(this, new Worker.WorkerDelegate() {
            @Override
            public void run() throws Exception {
                today = new Date();
                // Starting sixty days before now means recently finished tournaments are listed
                // along with current and upcoming ones.
                final Date start = DateUtil.addDay(today, -60);
                matches = tennisWebDao.getSchedule(getSIntent().getSport(), start);
            }
        }, new Worker.FinishedDelegate() {
            @Override
            public void finished(boolean success) {
                // finished ignores its success flag and always passes whatever matches holds to
                // the adapter.
                adapter.updateItems(matches);
                schedule.setAdapter(adapter);

                try {
                    // Find the first ongoing/upcoming event and scroll there.
                    int index = -1;
                    // index starts at -1 and grows once for each tournament whose end date is not
                    // after now, stopping at the first that is. With three ended tournaments and
                    // then an upcoming one, index ends at 2, so the selection lands on the last
                    // ended row, just above the first upcoming one.
                    for (TennisTournament eachTournament : matches) {
                        if (eachTournament.getEndDate().after(today)) {
                            break;
                        }
                        index += 1;
                    }
                    // An index of 0 or -1 means at most one ended tournament comes first, so the
                    // list stays at the top.
                    if (index > 0) {
                        schedule.setSelection(index);
                    }
                } catch (Exception e) {
                    // An exception during the search, such as a null end date, is only logged and
                    // the list keeps its current position.
                    log().error(e, "Failed to find first ongoing/upcoming game to scroll to.");
                }
            }
        });
    }

    private SimpleListAdapter<TennisTournament> buildAdapter() {
        return new SimpleListAdapter<TennisTournament>(this) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View v = convertView;
                // A recycled row is reused as is, and only a missing one is inflated; every text
                // field is then overwritten.
                if (v == null) {
                    v = TennisScheduleActivity.this.getLayoutInflater().inflate(R.layout.tennis_tournament_row, null);
                }

                TennisTournament tournament = getItem(position);
                String recentChampion = "";
                // Only FINAL tournaments get " - " plus the champion appended, so the status reads
                // like "<status display> - <champion>"; other statuses show their display text
                // alone.
                if (tournament.getStatus() == TennisMatchStatus.FINAL) {
                    recentChampion = " - " + tournament.getRecentChampion();
                }
                ((TextView) v.findViewById(R.id.name)).setText(tournament.getName());
                ((TextView) v.findViewById(R.id.dates)).setText(tournament.getDateString());
                ((TextView) v.findViewById(R.id.status)).setText(new StringBuilder().append(tournament.getStatus().display()).append(recentChampion).toString());
                ((TextView) v.findViewById(R.id.surface)).setText(tournament.getSurface());

                return v;
            }

        };
    }
}
