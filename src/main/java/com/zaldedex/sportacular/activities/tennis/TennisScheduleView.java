/*
 * Shows today's tennis tournament schedule in a pull-to-refresh list. The constructor inflates the
 * layout and binds the pull gesture to render(), but it does not load anything itself, so the
 * first load needs a render() call. render() fetches the current sport's schedule in the
 * background. When the fetch finishes, it stops the spinner, binds the results to a new adapter
 * and scrolls past tournaments that have already ended. Each stage catches and logs its own
 * exceptions, so a failed load leaves the previous list on screen.
 */
package com.zaldedex.sportacular.activities.tennis;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.data.webdao.TennisWebDao;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.TennisMatchStatus;
import com.yahoo.citizen.vdata.data.TennisTourneyMVO;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TennisScheduleView extends BaseLinearLayout {

    //==============================================================================================
    // Data Members
    //==============================================================================================

    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<TennisWebDao> tennisWebDao = Lazy.attain(this, TennisWebDao.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<DateUtil> dateUtil = Lazy.attain(this, DateUtil.class);

    private Formatter fmt;
    private ListView schedule;
    private SwipeRefreshLayout pullToRefresh;


    //==============================================================================================
    // Public Methods
    //==============================================================================================

    public TennisScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.tennis_schedule, this, true);
        schedule = (ListView) findViewById(R.id.schedule);
        pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh_guy);
        // A pull runs the same full load as render(). The spinner is cleared in onPostExecute, so
        // it stops whether the fetch succeeds or fails.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    render();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });
    }


    public void render() {
        try {
            // The formatter is rebuilt from the current sport's config on every render, so a
            // change of sport picks up that sport's formatter.
            fmt = sportFactory.get().getConfig(sActivity.get().getSport()).getCompFactory().getFormatter(getContext());

            // The fetch happens in doInBackground, and the views are only touched in onPostExecute
            // after it completes.
            new AsyncTaskSafe<Collection<TennisTourneyMVO>>() {

                @Override
                protected Collection<TennisTourneyMVO> doInBackground(Map<String, Object> keyvals) throws Exception {
                    // The schedule is requested for the activity's current sport, anchored at the
                    // floored start of today.
                    return tennisWebDao.get().getSchedule(sActivity.get().getSport(), DateUtil.getTodayFloored());
                }

                @Override
                protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Collection<TennisTourneyMVO>> payload) {
                    try {
                        // Cleared before the error check so the spinner also stops when the
                        // payload carries an exception.
                        pullToRefresh.setRefreshing(false);

                        Exception exception = payload.getException();
                        if (exception != null) {
                            // Rethrown only to reach the catch below, which logs it. The adapter
                            // already on the list stays in place.
                            throw exception;
                        } else {
                            Collection<TennisTourneyMVO> matches = payload.getData();
                            // A new adapter is built for each load, so rows from an earlier result
                            // never mix with the new one.
                            SimpleListAdapter<TennisTourneyMVO> adapter = buildAdapter();
                            adapter.updateItems(matches);
                            schedule.setAdapter(adapter);
                            scrollToLatestMatches(matches);
                        }

                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }

            }.execute();

        } catch (Exception e) {
            SLog.e(e);
        }
    }


    //==============================================================================================
    // Private Methods
    //==============================================================================================

    private SimpleListAdapter<TennisTourneyMVO> buildAdapter() {
        return new SimpleListAdapter<TennisTourneyMVO>(getContext()) {

            @Override
            public View getView(final int position, View convertView, ViewGroup v) {
                View row = convertView;
                try {
                    if (row == null) {
                        // A row is inflated only when the list offers no view to recycle. It is
                        // inflated without a parent.
                        row = TennisScheduleView.this.getLayoutInflater().inflate(R.layout.tennis_tournament_row, null);
                    }

                    TennisTourneyMVO tournament = getItem(position);

                    // The previous champion is appended only when the status is FINAL and the
                    // champion name is non-empty. It follows a spaced dash, giving status text,
                    // dash, then name. In every other case the suffix is empty.
                    String prevChamp = tournament.getStatus() == TennisMatchStatus.FINAL &&
                            StrUtl.isNotEmpty(tournament.getPreviousChampion()) ? TennisScheduleView.this.getResources().getString(R.string.dash_padded_with_spaces) + tournament.getPreviousChampion() : "";
                    String startDateStr = dateUtil.get().toString_mdMaybeYear(tournament.getStartDate());
                    String endDateStr = dateUtil.get().toString_mdMaybeYear(tournament.getEndDate());

                    ((TextView) row.findViewById(R.id.tennis_tourney_row_name)).setText(tournament.getName());

                    ((TextView) row.findViewById(R.id.tennis_tourney_row_dates))
                            .setText(startDateStr + TennisScheduleView.this.getResources().getString(R.string.dash_padded_with_spaces) + endDateStr);

                    ((TextView) row.findViewById(R.id.tennis_tourney_row_status))
                            .setText(TennisScheduleView.this.getResources().getString(tournament.getStatus().getDisplayRes()) + prevChamp);

                    ((TextView) row.findViewById(R.id.tennis_tourney_row_surface))
                            .setText(tournament.getSurface());

                } catch (Exception e) {
                    // After a binding failure the row is still returned, so a recycled row may
                    // keep text from the item it last showed.
                    SLog.e(e);
                }
                return row;
            }
        };
    }


    /**
     * Counts the leading tournaments whose end date is not after today's floored date, and stops
     * at the first one that ends later. For example, end dates of two days ago, yesterday and next
     * week give a count of 2. Because the loop stops early, the count only marks a list position
     * when the collection is ordered by end date.
     */
    private void scrollToLatestMatches(Collection<TennisTourneyMVO> matches) {
        try {
            Date today = DateUtil.getTodayFloored();
            // An AtomicInteger rather than a local int, so the posted Runnable can read it through
            // a final reference.
            final AtomicInteger indexOfMatch = new AtomicInteger(0);
            for (TennisTourneyMVO match : matches) {
                if (match.getEndDate().after(today)) {
                    break;
                }
                indexOfMatch.incrementAndGet();
            }
            // No scroll is made when the first tournament has not ended yet.
            if (indexOfMatch.get() > 0) {
                // Posted so the scroll runs after the list has handled the adapter that was just
                // set.
                schedule.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Scrolls by that many positions relative to the current position, not
                            // to an absolute index.
                            schedule.smoothScrollByOffset(indexOfMatch.get());
                        } catch (Exception e) {
                            SLog.e(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            SLog.e(e);
        }

    }

}
