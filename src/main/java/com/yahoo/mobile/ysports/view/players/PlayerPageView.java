/*
 * Shows a player card. Construction inflates the card layout, starts the loading indicator and
 * blanks the text fields. displayPlayerCard then starts the cover photo, headshot and stats loads,
 * plus an async fetch of the player detail. The detail reaches onPostExecute, which fills in the
 * name, the position/jersey/team line, height/weight and birth date, then hides the loading
 * indicator or marks it failed. Whichever way that fetch ends, a listener registered through
 * setOnLoadCompleteListener is told once it finishes.
 */
package com.yahoo.mobile.ysports.view.players;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.SmallLoadingView;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.PlayerDetailMVO;
import com.yahoo.kiwi.base.Joiner;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.stats.PlayerStats320w;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlayerPageView extends BaseLinearLayout {

    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);

    private final ImageView coverPhoto;
    private final ImageView playerImage;
    private final PlayerStats320w playerStats;
    private final LinearLayout playerDetails;
    private final TextView playerName, playerInfo, playerHeightWeight, playerDOB;
    /**
     * Shown from construction until the player detail either arrives (hide) or fails (failed).
     */
    private SmallLoadingView playerLoading;
    /**
     * Null unless set, and checked before each callback. It is read when the fetch ends, so only a
     * listener set by then is called for that fetch.
     */
    private OnLoadCompleteListener listener;

    /**
     * Callback for the end of the player-detail fetch, invoked on success and on failure alike.
     */
    public abstract static class OnLoadCompleteListener {
        public abstract void loadCompleted();
    }


    public PlayerPageView(Activity activity) {
        super(activity, null);
        LayoutInflater.from(getContext()).inflate(R.layout.default_player_card, this, true);

        // The loading view is shown first so the card reads as loading until renderPlayerInfo
        // finishes.
        playerLoading = (SmallLoadingView) findViewById(R.id.player_card_loading);
        playerLoading.show();

        this.playerName = (TextView) findViewById(R.id.player_card_name);
        this.playerInfo = (TextView) findViewById(R.id.player_card_info);
        this.playerHeightWeight = (TextView) findViewById(R.id.player_card_height_weight);
        this.playerDOB = (TextView) findViewById(R.id.player_card_date_of_birth);
        this.playerDetails = (LinearLayout) findViewById(R.id.player_card_details);

        this.playerStats = (PlayerStats320w)findViewById(R.id.player_card_stats);
        this.playerImage = (ImageView)findViewById(R.id.player_card_headshot);
        this.coverPhoto = (ImageView)findViewById(R.id.player_card_header);

        //Clear out the textviews on first creation
        clearTextFields();
    }

    private void clearTextFields() {
        this.playerName.setText("");
        this.playerInfo.setText("");
        this.playerHeightWeight.setText("");
        this.playerDOB.setText("");
    }

    /**
     * Takes the player id used by every loader and the sport that decides headshots, team naming
     * and formatting. The image and stats loads run on their own; only the detail fetch drives the
     * loading view and the listener.
     */
    public void displayPlayerCard(String playerCsnId, Sport sport) {

        //Load the cover photo
        imgHelper.get().loadPlayerCoverPhotoAsync(playerCsnId, coverPhoto);

        //Load the headshot
        if (sport.hasHeadshots()) {
            // getDimension returns pixels as a float, and the cast truncates, e.g. 120.75 becomes
            // 120.
            final int headshotCutoutWidth = (int) getResources().getDimension(R.dimen.headshotCutoutWidth);
            imgHelper.get().loadHeadshotCutoutImageAsync(playerCsnId, playerImage, true, headshotCutoutWidth, false);
        } else {
            // GONE rather than INVISIBLE, so the card takes no space for a headshot this sport
            // lacks.
            playerImage.setVisibility(GONE);
        }

        //Load the stats
        playerStats.setDataContext(playerCsnId);
        // The stats view needs its data context set before it is asked to fetch and show.
        playerStats.doGetDataThenShow();

        //Load the player info
        renderPlayerInfo(playerCsnId, sport);
    }


    private void renderPlayerInfo(final String playerCsnId, final Sport sport) {
        // The formatter is looked up here, on the calling thread, and captured for use in
        // onPostExecute.
        final Formatter formatter = sportFactory.get().getConfig(sport).getCompFactory().getFormatter(getContext());

        new AsyncTaskSafe<PlayerDetailMVO>() {
            @Override
            protected PlayerDetailMVO doInBackground(Map<String, Object> keyvals) throws Exception {
                // Runs in the background; an exception here is carried in the payload and rethrown
                // in onPostExecute.
                return PlayerPageView.this.webDao.get().getPlayerInfo(playerCsnId);
            }
            
            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<PlayerDetailMVO> payload) {
                super.onPostExecute(keyvals, payload);
                try {
                    // Turns a failed fetch into an exception, so it lands in the same catch as
                    // rendering errors.
                    payload.rethrowIfHasException();
                    PlayerDetailMVO playerDetail = payload.getData();

                    //Set name
                    playerName.setText(formatter.getPlayerDisplayName(playerDetail));

                    //format the player status, team name, and jersey number
                    String teamName = sport.getTeamDisplayName(playerDetail.getTeamName(), playerDetail.getTeamLocation());
                    // The position gets a trailing space to sit apart from the jersey number, e.g.
                    // "QB" becomes "QB ". With no position, the empty string leaves nothing before
                    // the number.
                    String playerPosition = "";

                    if (StrUtl.isNotEmpty(playerDetail.getPosition())) {
                        playerPosition = playerDetail.getPosition() + " ";
                    }

                    //Set player info
                    if (teamName != null) {
                        // With a team, the player_card_player_info resource arranges position,
                        // jersey number and team.
                        playerInfo.setText(getResources().getString(R.string.player_card_player_info, playerPosition, playerDetail.getJerseyNumber(), teamName));
                    } else {
                        // Without a team, the text is the position, then the hash string resource,
                        // then the jersey number.
                        playerInfo.setText(String.format("%s" + getResources().getString(R.string.hash) + "%s", playerPosition, playerDetail.getJerseyNumber()));
                    }

                    //Set height and weight
                    List<String> attributes = Lists.newArrayList();
                    String height = playerDetail.getHeightByLocale(Locale.getDefault(), getResources());
                    String weight = playerDetail.getWeightByLocale(Locale.getDefault(), getResources());
                    if (height != null) {
                        attributes.add(height);
                    }
                    if (weight != null) {
                        attributes.add(weight);
                    }
                    // Only non-null values are joined. Both give "height, weight", one gives that
                    // value alone, and none gives an empty string.
                    playerHeightWeight.setText(Joiner.on(", ").join(attributes));

                    //Set date of birth
                    if (playerDetail.getDateOfBirth() != null) {
                        // Without a birth date the field keeps its earlier text, which is empty
                        // after construction.
                        playerDOB.setText(getResources().getString(R.string.born) + ": " + DateUtil.format(playerDetail.getDateOfBirth().getDate(), "MMM d yyyy"));
                    }

                    // Reached only after every field is set; any exception above skips this and
                    // calls failed instead.
                    playerLoading.hide();
                } catch (Exception ex) {
                    SLog.e(ex);
                    // INVISIBLE hides the partial details but keeps their space in the layout.
                    playerDetails.setVisibility(INVISIBLE);
                    playerLoading.failed();
                } finally {
                    // Placed in finally so the listener hears of both success and failure.
                    if (listener != null) {
                        listener.loadCompleted();
                    }
                }
            }
        }.execute();
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        this.listener = listener;
    }
}
