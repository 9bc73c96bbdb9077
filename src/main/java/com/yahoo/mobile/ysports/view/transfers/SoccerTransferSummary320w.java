/*
 * Shows a soccer transfer-window summary in one of three modes: a message with the opening date
 * when it is far off, a countdown when opening is at most 20 days away, or a panel for an open or
 * closed window with a team-colored progress bar or a closing message and the team logo.
 * setDataContext builds the data key, onGetData fetches TransfersMVO with that key, and onRender
 * picks the mode by comparing today with the period's start and end. The team, key and fetched
 * data are held in fields between these calls.
 */
package com.yahoo.mobile.ysports.view.transfers;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.ColorUtl;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.anim.ExpandAnimation;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.TransfersDataSvc;
import com.yahoo.mobile.ysports.data.transfers.TransfersMVO;
import com.yahoo.mobile.ysports.view.BaseDataRelativeLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.Calendar;
import java.util.Date;

public class SoccerTransferSummary320w extends BaseDataRelativeLayout {

    /**
     * Duration in milliseconds shared by the fill and empty progress-bar animations.
     */
    private static final int DAYS_ELAPSED_ANIMATION_DURATION = 500; // ms
    private static final int DAYS_BEFORE_TO_SHOW_COUNTDOWN = 20;   // days
    private static final String DEFAULT_COLOR_HEXCODE = "4FC281";

    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<TransfersDataSvc> transfersSvc = Lazy.attain(this, TransfersDataSvc.class);
    private final Lazy<com.yahoo.citizen.common.DateUtil> dateUtil = Lazy.attain(this, DateUtil.class);

    private final FrameLayout preFarWindowView;
    private final TextView preFarMessage;
    private final LinearLayout preNearWindowView;
    private final FrameLayout countdownTimer;
    private final RelativeLayout inPostWindowView;
    private final LinearLayout totalsLayout;
    private final TextView inTotal;
    private final TextView outTotal;
    private final TextView netTotal;
    private final TextView numTransfers;
    private final TextView totalExchanged;
    private final TextView startDateTextView;
    private final TextView endDateTextView;
    private final TextView message;
    private final ImageView teamLogo;
    private final FrameLayout transferWindowBackground;
    final LinearLayout transferWindowFill;
    private final LinearLayout transferWindowEmpty;
    private TeamMVO team;
    private DataKey transfersDataKey;
    private TransfersMVO transfersData;

    public SoccerTransferSummary320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.soccer_transfer_summary, this, true);
        this.preFarWindowView = (FrameLayout) findViewById(R.id.soccer_transfer_summary_prefar_window);
        this.preFarMessage = (TextView) findViewById(R.id.soccer_transfer_summary_prefar_message);
        this.preNearWindowView = (LinearLayout) findViewById(R.id.soccer_transfer_summary_prenear_window);
        this.countdownTimer = (FrameLayout) findViewById(R.id.soccer_transfer_summary_countdowntimer);
        this.inPostWindowView = (RelativeLayout) findViewById(R.id.soccer_transfer_summary_inpost_window);
        this.totalsLayout = (LinearLayout) findViewById(R.id.soccer_transfer_summary_totals);
        this.inTotal = (TextView) findViewById(R.id.soccer_transfer_summary_in);
        this.outTotal = (TextView) findViewById(R.id.soccer_transfer_summary_out);
        this.netTotal = (TextView) findViewById(R.id.soccer_transfer_summary_net);
        this.numTransfers = (TextView) findViewById(R.id.soccer_transfer_summary_numtransfers);
        this.totalExchanged = (TextView) findViewById(R.id.soccer_transfer_summary_totalexchanged);
        this.startDateTextView = (TextView) findViewById(R.id.soccer_transfer_summary_startDate);
        this.endDateTextView = (TextView) findViewById(R.id.soccer_transfer_summary_endDate);
        this.message = (TextView) findViewById(R.id.soccer_transfer_summary_message);
        this.teamLogo = (ImageView) findViewById(R.id.soccer_transfer_summary_logo);
        this.transferWindowBackground =
                (FrameLayout) findViewById(R.id.soccer_transfer_summary_window_background);
        this.transferWindowFill =
                (LinearLayout) findViewById(R.id.soccer_transfer_summary_window_fill);
        this.transferWindowEmpty =
                (LinearLayout) findViewById(R.id.soccer_transfer_summary_window_empty);
    }

    /**
     * With a null team the key is built from the sport and an empty team id. Any exception is
     * logged, which leaves the previous key and team in place.
     */
    public void setDataContext(Sport sport, TeamMVO team) {
        try {
            this.team = team;
            String csnId = team == null ? "" : team.getCsnid();
            transfersDataKey = transfersSvc.get().obtainKey(sport, csnId);

            setDataContext(transfersDataKey);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public boolean onGetData(boolean userRefresh) {
        // The result is kept in transfersData for onRender; returning false reports that no data
        // came back.
        transfersData = transfersSvc.get().getData(transfersDataKey, userRefresh);
        return transfersData != null;
    }

    private void renderPreFarView(Date startDate) {
        preFarWindowView.setVisibility(VISIBLE);
        preFarMessage.setText(getResources().getString(
                R.string.transfer_window_open,
                DateUtil.format(startDate, "MMMM d"))
        );
    }

    private void renderPreNearView(Date startDate) {
        preNearWindowView.setVisibility(VISIBLE);
        countdownTimer.removeAllViews();
        // Any earlier countdown is removed first, so repeated renders never stack timers.
        SoccerTransfersCountdown countdownView = new SoccerTransfersCountdown(getContext(), null, startDate);
        countdownTimer.addView(countdownView);
    }

    private void renderInView(Date currentDate, Date startDate, Date endDate, TeamMVO team) {
        inPostWindowView.setVisibility(VISIBLE);

        message.setVisibility(View.GONE);
        startDateTextView.setVisibility(View.VISIBLE);
        endDateTextView.setVisibility(View.VISIBLE);

        // Falls back to the built-in color unless the team supplies a primary color string.
        int primaryColor = ColorUtl.getColorFromString(DEFAULT_COLOR_HEXCODE);

        if (team != null && team.getPrimaryColor() != null) {
            primaryColor = ColorUtl.getColorFromString(team.getPrimaryColor());
        }

        // Both casts assume the layout gives these views GradientDrawable backgrounds; any other
        // drawable throws here, and onRender catches it and returns FAIL_GONE_RETRY.
        GradientDrawable backgroundShape = (GradientDrawable) transferWindowBackground.getBackground();
        GradientDrawable fillShape = (GradientDrawable) transferWindowFill.getBackground();
        backgroundShape.setColor(primaryColor);
        fillShape.setColor(primaryColor);

        // The progress bar reflects how much of the transfer window has elapsed
        long currentMillis = currentDate.getTime();
        long initialMillis = startDate.getTime();
        long diffMillis = currentMillis - initialMillis;

        long totalMillis = endDate.getTime() - startDate.getTime();
        // Elapsed share of the window, computed in float: for a 30-day window with 15 days gone,
        // weight is 15/30 = 0.5, so progressPct = 0.05 + 0.90 × 0.5 = 0.5.
        float weight = (float) diffMillis / totalMillis;

        startDateTextView.setText(getResources().getString(R.string.window_opens, dateUtil.get().toString_mmmd(startDate)));
        endDateTextView.setText(getResources().getString(R.string.window_closes, dateUtil.get().toString_mmmd(endDate)));

        // Scale the elapsed fraction so the fill stays between 5% and 95% of the bar
        final float progressPct = 0.05f + 0.90f * weight;

        // The fill is given 0 and progressPct while the empty part is given 1 and 1 - progressPct,
        // so their two shares complement each other; both animations run for the same duration.
        final ExpandAnimation fillAnimation = new ExpandAnimation(0, progressPct, transferWindowFill);
        final ExpandAnimation emptyAnimation = new ExpandAnimation(1, 1 - progressPct, transferWindowEmpty);
        fillAnimation.setDuration(DAYS_ELAPSED_ANIMATION_DURATION);
        emptyAnimation.setDuration(DAYS_ELAPSED_ANIMATION_DURATION);
        transferWindowFill.startAnimation(fillAnimation);
        transferWindowEmpty.startAnimation(emptyAnimation);
    }

    private void renderPostView(Date endDate) {
        inPostWindowView.setVisibility(VISIBLE);
        message.setVisibility(View.VISIBLE);

        // The closed view reuses the in-window panel but swaps the two date labels for a single
        // message.
        startDateTextView.setVisibility(View.GONE);
        endDateTextView.setVisibility(View.GONE);

        message.setText(getResources().getString(R.string.transfer_window_closed,
                dateUtil.get().toString_mmmmd(endDate)));
    }


    @Override
    protected RenderStatus onRender() {

        try {
            // Missing data is reported as retryable, while a period without both dates is reported
            // as a wait.
            if (transfersData == null) {
                return RenderStatus.FAIL_GONE_RETRY;
            }

            Date startDate = transfersData.getPeriodStartDate();
            Date endDate = transfersData.getPeriodEndDate();

            if (startDate == null || endDate == null) {
                return RenderStatus.FAIL_GONE_WAIT;
            }

            Date today = Calendar.getInstance().getTime();

            // Hide all views before showing the appropriate because data is async
            preFarWindowView.setVisibility(GONE);
            // Hiding all three mode panels first means only the branch chosen below is visible,
            // even when an earlier render showed a different mode.
            preNearWindowView.setVisibility(GONE);
            inPostWindowView.setVisibility(GONE);

            // DAYS_BEFORE_TO_SHOW_COUNTDOWN is 20, so with 21 days to go the far message is shown
            // and with exactly 20 days the countdown is shown.
            long daysBeforeOpening = DateUtil.daysBetween(today, startDate);

            if (daysBeforeOpening > DAYS_BEFORE_TO_SHOW_COUNTDOWN) {
                renderPreFarView(startDate);
            } else if (today.before(startDate)) {
                renderPreNearView(startDate);
            } else if (today.after(startDate) || today.equals(startDate)) {
                if (today.after(endDate)) {
                    renderPostView(endDate);
                } else {
                    renderInView(today, startDate, endDate, team);
                }
                if (team != null) {
                    teamLogo.setVisibility(VISIBLE);
                    imgHelper.get().loadTeamImageAsync(
                            team.getCsnid(),
                            teamLogo,
                            true,
                            R.dimen.spacing_teamImage_9x);
                } else {
                    teamLogo.setVisibility(GONE);
                }
            }

            // The transaction count is set in every mode once a branch has run.
            numTransfers.setText(getResources().getString(R.string.num_transfers, transfersData.getTotalTransactions()));

        } catch (Exception e) {
            SLog.e(e);
            // Any exception during rendering is logged and reported as retryable rather than as a
            // success.
            return RenderStatus.FAIL_GONE_RETRY;
        }

        return RenderStatus.SUCCESS;
    }
}
