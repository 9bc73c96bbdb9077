/*
 * Shows a NASCAR race leaderboard as a list of drivers, with a race details block and a column
 * header above the rows. init, called from the constructor, runs the base setup, creates the race
 * info component, and adds its layout and the column header as non-selectable list headers before
 * attaching the adapter. Tapping a driver row creates a driver info controller that fetches that
 * driver's details and opens them in a dialog once loading succeeds. udpateRaceDetails forwards
 * race details to the race info component, and renderData adds a lap counter to the column header.
 */
package com.zaldedex.sportacular.component.nascar;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.LeaderboardModuleComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.RenderFinishedDelegate;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.RaceDetailsMVO;
import com.yahoo.citizen.vdata.data.RaceDriverMVO;

import java.util.List;

public class NascarLeaderboardModuleComponent extends LeaderboardModuleComponent<RaceDetailsMVO, RaceDriverMVO> {

    private RaceDetailsNoDriversModuleComponent mRaceInfoComponent;

    public NascarLeaderboardModuleComponent(SportacularActivity sActivity) {
        super(sActivity);
        init();
    }

    protected void init() {
        try {
            super.init();
            mRaceInfoComponent = new RaceDetailsNoDriversModuleComponent(mActivity);
            View header = mRaceInfoComponent.getInnerLayout();
            // ListView headers need AbsListView layout params, so the race info layout gets full
            // width and a height that wraps its content.
            header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));

            // Race info comes first and the column header second; false keeps both from being
            // selectable.
            getResults().addHeaderView(header, null, false);
            getResults().addHeaderView(getHeader(), null, false);
            // Headers are added before setAdapter because older Android versions require that
            // order.
            getResults().setAdapter(getAdapter());
            getResults().setDivider(null);
            getResults().setSelector(R.color.transparent_background);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    protected int getHeaderResource() {
        return R.layout.auto_leaderboard_header;
    }

    @Override
    protected int getFooterResource() {
        return R.layout.default_frame_layout;
    }

    @Override
    public void renderData() {
        super.renderData();

        int total = getDetails().getTotalLaps();
        // The displayed lap is capped at the total, so 205 laps completed in a 200-lap race shows
        // lap 200 of 200.
        int lap = Math.min(total, getDetails().getLapsCompleted().intValue());
        ViewTK.setText(getHeader(), R.id.lap,
                this.getResources().getString(R.string.lap_of_uppercase, lap, total));
    }

    @Override
    protected OldSimpleListAdapter<RaceDriverMVO> buildAdapter() {

        OldSimpleListAdapter<RaceDriverMVO> simpleListAdapter = new OldSimpleListAdapter<RaceDriverMVO>(
                getActivity()) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A recycled convertView is reused when present, so every field below is set on
                // each call to keep a reused row from showing its previous driver.
                LinearLayout row = (android.widget.LinearLayout) convertView;

                if (row == null) {
                    // Inflate the view
                    row = (LinearLayout) NascarLeaderboardModuleComponent.this.getLayoutInflater()
                            .inflate(R.layout.nascar_leaderboard_row, null);
                }

                RaceDriverMVO result = getItem(position);

                ViewTK.setText(row, R.id.pos, result.getRank(),
                        NascarLeaderboardModuleComponent.this.getResources().getString(
                                R.string.dash_padded_with_spaces));

                ViewTK.setText(row, R.id.carNumber, NascarLeaderboardModuleComponent.this.getResources().getString(
                        R.string.hash_car_number, result.getCarNumber()),
                        NascarLeaderboardModuleComponent.this.getResources().getString(
                                R.string.dash_padded_with_spaces));

                ViewTK.setText(row, R.id.driver, result.getDriverName(),
                        NascarLeaderboardModuleComponent.this.getResources().getString(
                                R.string.dash_padded_with_spaces));

                return row;

            }

        };
        return simpleListAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener buildOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                try {

                    // The item is read through parentView's adapter rather than getAdapter(),
                    // because the list wraps the adapter to account for the two headers, and only
                    // that wrapped adapter maps the clicked position to the right driver.
                    RaceDriverMVO result = (RaceDriverMVO) parentView.getAdapter().getItem(position);
                    String driverCsnId = result.getCsnid();

                    // Each tap creates a new controller and info layout, so each dialog gets its
                    // own view.
                    NascarDriverInfoController ndiCntrl = new NascarDriverInfoController(mActivity);
                    final RelativeLayout infoView = ndiCntrl.getView();

                    ndiCntrl.render(new RenderFinishedDelegate() {
                        // The dialog opens only after the fetch finishes, and only when it
                        // succeeded.
                        public void finished(boolean success) {
                            if (!success) {
                                return;
                            }
                            // Show driver info modal
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                            dialogBuilder.setIcon(null);
                            dialogBuilder.setView(infoView);
                            final AlertDialog alertDialog = dialogBuilder.show();
                            // The dialog closes on a touch outside it, or on a tap on the info
                            // view through the click listener below.
                            alertDialog.setCanceledOnTouchOutside(true);
                            infoView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    }, driverCsnId);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        };
    }

    @Override
    protected boolean hasDetailInfo() {
        List<RaceDriverMVO> results = getDetails().getResults();
        // Detail info exists only when the race has a non-null, non-empty results list.
        return results != null && !results.isEmpty();
    }

    @Override
    protected List<RaceDriverMVO> getResultsFromEvent() {
        return getDetails().getResults();
    }

    public void udpateRaceDetails(RaceDetailsMVO details) {
        try {
            // Failures in the race info update are logged and not passed to the caller.
            mRaceInfoComponent.udpateRaceDetails(details);
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
