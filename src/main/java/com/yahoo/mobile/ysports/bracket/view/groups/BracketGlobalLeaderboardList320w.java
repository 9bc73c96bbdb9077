/*
 * Shows the overall contest leaderboard. refresh turns on the loading overlay, then fetches
 * bracket data (stale data allowed) and the standings for the contest pool key in a background
 * task. Both outcomes hide the overlay; on success the list gets a column header row and an
 * adapter over the standings. The disclaimer is shown only when bracket state has non-empty text,
 * and this is decided once at construction. setBusy implements BusyListener by toggling the
 * overlay.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.SimpleTask;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingsVo;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.bracket.activity.BusyListener;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.bracket.view.pooldetails.PoolInfoColumnHeader320w;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class BracketGlobalLeaderboardList320w extends BaseRelativeLayout implements BusyListener {

    /*
     * injects
     */

    /* bracket web data access */
    private Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);

    /* activity */
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);

    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);

    /*
     * end injects
     */

    private final ListView globalLeaderboardsResultsList;
    private final ViewGroup headerView;
    private final View loadingOverlay;
    private final TextView disclaimer;


    public BracketGlobalLeaderboardList320w(final Context context, final AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_global_leaderboard_list_320w, this, true);
        globalLeaderboardsResultsList = (ListView)findViewById(R.id.bracket_global_leaderboard_list_320w_brackets);
        // Inflated with no parent and kept for the view's lifetime, so the same header row is
        // reused across refreshes.
        headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.linearlayout_fw, null);
        headerView.setBackgroundColor(getResources().getColor(R.color.divider_bracket));
        loadingOverlay = findViewById(R.id.bracket_groups_list_loading_overlay);
        disclaimer = (TextView) findViewById(R.id.bracket_global_leaderboard_disclaimer);
        if(StrUtl.isEmpty(bracketState.get().getContestDisclaimer())) {
            disclaimer.setVisibility(GONE);
        } else {
            disclaimer.setVisibility(VISIBLE);
            disclaimer.setText(bracketState.get().getContestDisclaimer());
        }
    }

    private void setData(final TourneyGameMvo gameData, final TourneyGroupStandingsVo overallStandingsInfo) {

        // The header is added only once however many refreshes run, and it is added before
        // setAdapter below.
        if(globalLeaderboardsResultsList.getHeaderViewsCount() == 0){
            globalLeaderboardsResultsList.addHeaderView(headerView, null, false);
        }

        // Null standings only log a warning and leave any earlier header content and adapter in
        // place.
        if (overallStandingsInfo == null) {
            SLog.w("global standings was null");
        } else {

            // The old column header is cleared first so repeated refreshes do not stack headers.
            headerView.removeAllViews();
            PoolInfoColumnHeader320w columnHeader = new PoolInfoColumnHeader320w(getContext(), null);
            columnHeader.showQuickenLoans();
            headerView.addView(columnHeader);

            // The standings are copied into a new list and handed to a fresh adapter each time.
            ListAdapter mAdapter = new BracketGroupStandingsListAdapter(getContext(), Lists.newArrayList(overallStandingsInfo.getStandings()));
            globalLeaderboardsResultsList.setAdapter(mAdapter);
        }
    }

    public void refresh() {
        // The overlay goes up before the task starts, and both branches of onPostExecute take it
        // down.
        setBusy(true);
        new SimpleTask() {

            private TourneyGameMvo bracketsInfo;
            private TourneyGroupStandingsVo overallStandingsInfo;

            @Override
            protected void doInBackground() throws Exception {
                // The two requests run one after the other; if either throws, neither result is
                // used and the error path runs.
                bracketsInfo = bracketDao.get().getBracketsAllowStale();
                CacheAwareWebResponse<TourneyGroupStandingsVo> standingsCaw = bracketDao.get().getGroupStandings(bracketState.get().getContestPoolKey());
                overallStandingsInfo =  standingsCaw.getPayload();
            }

            @Override
            protected void onPostExecute(final Exception exception) {
                if (exception != null) {
                    setBusy(false);
                    BracketUtil.handleError(exception, "could not load leaderboard", activity.get());
                } else {
                    setBusy(false);
                    setData(bracketsInfo, overallStandingsInfo);
                }
            }
        }.execute();
    }

    @Override
    public void setBusy(final boolean busy) {
        // The null check keeps this working for a layout that has no loading overlay.
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(busy ? View.VISIBLE : GONE);
        }
    }

    @Override
    protected void onShown(boolean firstTime) {
        super.onShown(firstTime);
        SLog.d("TRACK: onShown");
    }

    @Override
    protected void onNotShown(final boolean destroyed) {
        super.onNotShown(destroyed);
        SLog.d("TRACK: onNotShown");
    }
}
