/*
 * Fills one soccer transfer row from a TransferMVO: date, player, position, new and previous
 * teams, fee, type, certainty status, source, and either a team logo or a letter badge. The
 * helpers are injected lazily and looked up only when render runs. render sets the row's
 * visibility and its click handler, replacing any earlier handler, so a reused row takes on the
 * behavior of the transfer it last rendered. A tap opens the player page when the transfer has a
 * player id, and otherwise shows a short no-data toast.
 */
package com.yahoo.mobile.ysports.view.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.data.transfers.TransferMVO;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class SoccerTransferRow extends BaseRelativeLayout {

    /**
     * Each Lazy looks up its dependency on the first get(), so nothing is resolved until render or
     * a click needs it.
     */
    private final Lazy<DateUtil> dateUtil = Lazy.attain(this, DateUtil.class);
    private final Lazy<ImgHelper> imageHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<ScreenEventManager> screenEventManager = Lazy.attain(this, ScreenEventManager.class);

    /**
     * These view references are found once in the constructor, and render only updates their
     * contents and visibility.
     */
    private final TextView date;
    private final TextView playerName;
    private final TextView position;
    private final TextView newTeam;
    private final TextView oldTeam;
    private final TextView fee;
    private final TextView type;
    private final ImageView img;
    private final RelativeLayout imgCircle;
    private final TextView imgLetter;
    private final ImageView confirmedCheck;
    private final TextView status;
    private final TextView source;

    public SoccerTransferRow(Context context) {
        super(context, null);
        // Inflating with attachToRoot true makes the layout's views children of this row, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.soccer_transfer_row, this, true);

        date = (TextView) findViewById(R.id.soccer_transfer_row_date);
        playerName = (TextView) findViewById(R.id.soccer_transfer_row_name);
        position = (TextView) findViewById(R.id.soccer_transfer_row_position);
        newTeam = (TextView) findViewById(R.id.soccer_transfer_row_newteam);
        oldTeam = (TextView) findViewById(R.id.soccer_transfer_row_prevteam);
        fee = (TextView) findViewById(R.id.soccer_transfer_row_fee);
        type = (TextView) findViewById(R.id.soccer_transfer_row_type);

        img = (ImageView) findViewById(R.id.soccer_transfer_row_image);
        imgCircle = (RelativeLayout) findViewById(R.id.soccer_transfer_row_image_circle);
        imgLetter = (TextView) findViewById(R.id.soccer_transfer_row_image_letter);

        confirmedCheck = (ImageView) findViewById(R.id.soccer_transfer_row_confirmed);
        status = (TextView) findViewById(R.id.soccer_transfer_row_status);
        source = (TextView) findViewById(R.id.soccer_transfer_row_source);

    }

    /**
     * A null transfer hides the row. Any exception while filling it is logged and also hides the
     * row, so a failure part-way leaves the row gone rather than half shown. Only a run without
     * errors reaches setVisible.
     */
    public void render(final TransferMVO transfer) {
        if (transfer != null) {
            try {
                // The formatter comes from the config for the current activity's sport. If this
                // lookup throws, none of the views are filled and the row is hidden.
                final Formatter fmt = sportFactory.get().getConfig(sActivity.get().getSport()).getCompFactory().getFormatter(getContext());

                date.setText(dateUtil.get().toString_mmmd(transfer.getDate()));
                playerName.setText(transfer.getPlayerDisplayName());
                if(StrUtl.isNotEmpty(transfer.getPlayerPositionAbbr())) {
                    position.setText(transfer.getPlayerPositionAbbr());
                    position.setVisibility(VISIBLE);
                } else {
                    position.setVisibility(GONE);
                }

                // An empty team name becomes the not-available abbreviation. For example, an empty
                // from-team shows that abbreviation instead of a blank.
                final String toTeamName = getTeamName(transfer.getToTeamName());
                final String fromTeamName = getTeamName(transfer.getFromTeamName());
                newTeam.setText(toTeamName);
                oldTeam.setText(fromTeamName);

                String feeString = "";
                if(StrUtl.isEmpty(transfer.getFeeDisplay())) {
                    feeString = getResources().getString(R.string.transfer_unknown_fee);
                } else {
                    feeString = transfer.getFeeDisplay();
                }
                fee.setText(feeString);

                // Clear these if empty
                if(StrUtl.isNotEmpty(transfer.getTypeDisplay())) {
                    type.setText(fmt.addParen(transfer.getTypeDisplay()));
                } else {
                    type.setText("");
                }

                // The status needs both display text and a certainty value. CONFIRMED shows the
                // check mark, a green status and the primary fee color. Any other certainty grays
                // out both the status and the fee.
                if(StrUtl.isNotEmpty(transfer.getCertaintyDisplay()) && transfer.getCertainty() != null) {
                    status.setText(transfer.getCertaintyDisplay());

                    if(transfer.getCertainty().equals(TransferMVO.Certainty.CONFIRMED)) {
                        status.setTextColor(getResources().getColor(R.color.transfers_green));
                        fee.setTextColor(getResources().getColor(R.color.primary));
                        confirmedCheck.setVisibility(VISIBLE);
                    } else {
                        confirmedCheck.setVisibility(GONE);
                        status.setTextColor(getResources().getColor(R.color.secondary));
                        fee.setTextColor(getResources().getColor(R.color.secondary));
                    }
                } else {
                    // Without a certainty, the check mark is hidden and the status is cleared,
                    // while the text colors stay as they were.
                    confirmedCheck.setVisibility(GONE);
                    status.setText("");
                }

                if(StrUtl.isNotEmpty(transfer.getSource())) {
                    // The source is inserted into the transfer_source string resource, and the
                    // formatter then wraps the result in parentheses.
                    String sourceString = getResources().getString(R.string.transfer_source, transfer.getSource());
                    source.setText(fmt.addParen(sourceString));
                } else {
                    source.setText("");
                }

                // When there is a destination team id, that team's logo loads asynchronously. The
                // letter circle is set to INVISIBLE rather than GONE, so it keeps its space in the
                // layout.
                if(StrUtl.isNotEmpty(transfer.getToTeamId())) {
                    imageHelper.get().loadTeamImageAsync(transfer.getToTeamId(), img, true, R.dimen.spacing_teamImage_6x);
                    img.setVisibility(VISIBLE);
                    imgCircle.setVisibility(INVISIBLE);
                } else {
                    // Without a team id, the badge shows the first character of toTeamName. That
                    // name is already the not-available substitute if the team name was empty.
                    imgLetter.setText(toTeamName.substring(0, 1));
                    img.setVisibility(INVISIBLE);
                    imgCircle.setVisibility(View.VISIBLE);
                }

                // Fall back to Sport.Y_FB_GB when the activity has no sport or Sport.UNK.
                Sport activitySport = sActivity.get().getSport();
                boolean hasSport = activitySport != null && !activitySport.equals(Sport.UNK);
                // The sport is worked out once per render and captured by the click listener
                // below, so the player page uses the sport as it was at render time.
                final Sport sport = hasSport ? activitySport : Sport.Y_FB_GB;

                // Each successful render replaces the click listener, so a reused row acts on the
                // transfer it last rendered.
                if (StrUtl.isNotEmpty(transfer.getPlayerId())) {
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                final String playerId = transfer.getPlayerId();

                                // The player id is used both as the builder's id argument and as
                                // the yahoo player id.
                                PlayerPageActivity.PlayerPageActivityIntent intent = new PlayerPageActivity.PlayerPageActivityIntent.Builder(sport, playerId)
                                        .yahooPlayerId(playerId)
                                        .playerName(transfer.getPlayerDisplayName())
                                        .build();

                                screenEventManager.get().firePlayerPageOpen(intent);

                            } catch (Exception e) {
                                // A failure while building or firing the intent is only logged, so
                                // the tap has no visible effect.
                                SLog.e(e);
                            }
                        }
                    });

                } else {
                    setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A transfer without a player id still responds to a tap, by showing a
                            // short no-data toast.
                            Toast.makeText(getContext(), R.string.def_no_data, Toast.LENGTH_SHORT).show();
                        }

                    });
                }

                setVisible();

            } catch (Exception e) {
                SLog.e(e);
                setGone();
            }
        } else {
            setGone();
        }
    }

    /**
     * Returns s unless StrUtl.isEmpty reports it empty, in which case it returns the not-available
     * abbreviation resource.
     */
    private String getTeamName(String s) {
        return StrUtl.isEmpty(s) ? getResources().getString(R.string.not_avail_abbrev) : s;
    }

}
