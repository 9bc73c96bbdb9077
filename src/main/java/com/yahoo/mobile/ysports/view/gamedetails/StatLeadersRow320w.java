/*
 * Renders one row comparing an away and a home stat leader, with each side's name, an HTML stat
 * line and, for sports with headshots, a headshot image. Tapping a side can open that player's
 * page. The constructor picks one of two layouts by whether the current sport has headshots and
 * caches each side's views. The public render unpacks a StatLeadersYVO into six strings and passes
 * them to a private render that fills the views and wires click listeners; those listeners route
 * through onPlayerClick to the screen event manager. The row is made visible only when at least
 * one side has a complete id, name and stat line.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.StatLeaderYVO;
import com.yahoo.citizen.vdata.data.v2.game.StatLeadersYVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

/**
 * UI responsible for rendering a stat leaders row for a team.
 */
public class StatLeadersRow320w extends BaseRelativeLayout {

    /**
     * Player id passed to the headshot loader in place of a real id when a side has no usable
     * leader, so that side's image slot is still loaded.
     */
    private static final String DUMMY_ATHLETE_ID = "0";
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    /**
     * The activity supplies the current sport, which decides both which layout is inflated and
     * whether headshots are loaded.
     */
    private final Lazy<SportacularActivity> activity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<ScreenEventManager> screenEventManager = Lazy.attain(this, ScreenEventManager.class);

    private final ImageView awayLeaderImg;
    private final LinearLayout awayPlayer;
    private final TextView awayName;
    private final TextView awayStats;

    private final ImageView homeLeaderImg;
    private final LinearLayout homePlayer;
    private final TextView homeName;
    private final TextView homeStats;

    public StatLeadersRow320w(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The same sport check is repeated in render before every headshot load, so only sports
        // with headshots ever request images.
        if (activity.get().getSport().hasHeadshots())
        	// If there is a headshot, use regular layout
            LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_statleaderrow_320w, this, true);        
        else
        	// If there is no headshot, use slightly different layout
            LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_statleaderrownoheadshot_320w, this, true);           

        awayLeaderImg = (ImageView) findViewById(R.id.gamedetails_statleader_320w_awayleaderimg);
        awayPlayer = (LinearLayout) findViewById(R.id.gamedetails_statleader_320w_awayplayer);
        // bringToFront moves the player block to the end of this layout's child order, so it is
        // drawn above its siblings and gets touches first where they overlap.
        awayPlayer.bringToFront();
        awayName = (TextView) findViewById(R.id.gamedetails_statleader_320w_awayname);
        awayStats = (TextView) findViewById(R.id.gamedetails_statleader_320w_awaystats);
        
        homeLeaderImg = (ImageView) findViewById(R.id.gamedetails_statleader_320w_homeleaderimg);
        homePlayer = (LinearLayout) findViewById(R.id.gamedetails_statleader_320w_homeplayer);
        homePlayer.bringToFront();
        homeName = (TextView) findViewById(R.id.gamedetails_statleader_320w_homename);
        homeStats = (TextView) findViewById(R.id.gamedetails_statleader_320w_homestats);
    }

    /**
     * Each side gets one listener shared by its headshot and its name/stat block, so either target
     * opens the same player. A side whose id is empty gets no listener from this call.
     */
    private void setPlayerClickListeners(final String awayId, final String awayName, final String homeId, final String homeName, final GameYVO game) {
        if (StrUtl.isNotEmpty(awayId)) {
            View.OnClickListener c = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayerClick(awayId, awayName, game);
                }
            };
            awayLeaderImg.setOnClickListener(c);
            awayPlayer.setOnClickListener(c);
        }
        
        if (StrUtl.isNotEmpty(homeId)) {
            View.OnClickListener c = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayerClick(homeId, homeName, game);
                }
            };
            homeLeaderImg.setOnClickListener(c);
            homePlayer.setOnClickListener(c);
        }
    }

    /**
     * Opens the player page only when a game is given and its sport supports player cards;
     * otherwise the click does nothing. The intent carries the sport, player id and name and is
     * handed to the screen event manager rather than started here. Any exception is logged as a
     * warning and swallowed.
     */
    private void onPlayerClick(final String playerId, final String playerName, final GameYVO game) {
        try {
        	if (game != null && 
        			game.getSport().hasPlayerCard()) {
	            PlayerPageActivity.PlayerPageActivityIntent intent = new PlayerPageActivity.PlayerPageActivityIntent.Builder(game.getSport(), playerId).playerName(playerName).build();
	            screenEventManager.get().firePlayerPageOpen(intent);
        	}
        } catch (Exception e) {
            SLog.w(e, "unable to show player card for game: %s, player: %s", game.getGameId(), playerId);
        }
    }

    /**
     * A null leader leaves its three strings null, which the private render shows as the
     * no_stats_recorded text for that side. Returns whether the row was made visible.
     */
    public boolean render(final StatLeadersYVO pairOfLeaders, GameYVO game, boolean isFirst) {
        String awayPlayerId;
        String awayPlayerName;
        String awayPlayerStats;
        String homePlayerId;
        String homePlayerName;
        String homePlayerStats;
        
        // All six start null so that if reading the pair throws partway, the values not yet read
        // still reach the private render as null.
        awayPlayerId = awayPlayerName = awayPlayerStats = null;
        homePlayerId = homePlayerName = homePlayerStats = null;
        
        try {
            StatLeaderYVO awayLeader = pairOfLeaders.getAwayLeader();
            StatLeaderYVO homeLeader = pairOfLeaders.getHomeLeader();

            if (awayLeader != null) {
                awayPlayerId = awayLeader.getPlayerCsnId();
                awayPlayerName = awayLeader.getPlayerName();
                awayPlayerStats = awayLeader.getStatLine();
            }
	        
            if (homeLeader != null) {
                homePlayerName = homeLeader.getPlayerName();
                homePlayerId = homeLeader.getPlayerCsnId();
                homePlayerStats = homeLeader.getStatLine();
            }

        } catch (Exception e) {// NPE most likely
            // Exceptions are logged, not rethrown. For example, a null pairOfLeaders throws at the
            // first getter and sends six nulls on, giving a row with no stats on both sides and a
            // false result.
            SLog.e(e);
        }

        return render(awayPlayerId, awayPlayerName, awayPlayerStats, homePlayerId, homePlayerName, homePlayerStats, game, isFirst);
    }

    /**
     * The first row gets a transparent background and later rows get a drawable background, so a
     * divider can separate consecutive rows.
     */
    private boolean render(final String awayPlayerId, final String awayPlayerName, final String awayPlayerStats,
                          final String homePlayerId, final String homePlayerName, final String homePlayerStats,
                          GameYVO game, boolean isFirst) {
        try {
            if (isFirst) {
                setBackgroundColor(getResources().getColor(com.yahoo.android.fonts.R.color.transparent_background));
            } else {
                setBackgroundResource(R.drawable.bg_dark_with_light_top_divider);
            }
            // Headshot cutout width in pixels, truncated from the float dimension; the same width
            // is used for both image loads in the row.
            final int width = (int) getResources().getDimension(R.dimen.headshotCutoutWidth);

            boolean showLeader = false;

            // A side counts as present only when its id, name and stat line are all non-empty. A
            // leader with a name and id but an empty stat line is rendered with the
            // no_stats_recorded text.
            boolean hasAwayPlayer = (StrUtl.isNotEmpty(awayPlayerId) && StrUtl.isNotEmpty(awayPlayerName) && StrUtl.isNotEmpty(awayPlayerStats));
            boolean hasHomePlayer = (StrUtl.isNotEmpty(homePlayerId) && StrUtl.isNotEmpty(homePlayerName) && StrUtl.isNotEmpty(homePlayerStats));

            if (hasAwayPlayer) {
                awayName.setText(awayPlayerName);
                // The stat line is parsed as HTML, so markup in it shows as formatted text.
                awayStats.setText(Html.fromHtml(awayPlayerStats));
                if (activity.get().getSport().hasHeadshots())
                	imgHelper.get().loadHeadshotCutoutImageAsync(awayPlayerId, awayLeaderImg, true, width, true);
            } else {
                awayName.setText(getResources().getString(R.string.no_stats_recorded));
                awayName.setTextColor(getResources().getColor(R.color.secondary));
                awayStats.setText("");
                if (activity.get().getSport().hasHeadshots())
                	imgHelper.get().loadHeadshotCutoutImageAsync(DUMMY_ATHLETE_ID, awayLeaderImg, true, width, true);
            }

            if (hasHomePlayer) {
                homeName.setText(homePlayerName);
                homeStats.setText(Html.fromHtml(homePlayerStats));
                if (activity.get().getSport().hasHeadshots())
                	imgHelper.get().loadHeadshotCutoutImageAsync(homePlayerId, homeLeaderImg, true, width, true);
            } else {
                homeName.setText(getResources().getString(R.string.no_stats_recorded));
                homeName.setTextColor(getResources().getColor(R.color.secondary));
                homeStats.setText("");
                if (activity.get().getSport().hasHeadshots())
                	imgHelper.get().loadHeadshotCutoutImageAsync(DUMMY_ATHLETE_ID, homeLeaderImg, true, width, true);
            }

            // Listeners use the raw ids, so a side with an id but a missing name or stat line is
            // still clickable.
            setPlayerClickListeners(awayPlayerId, awayPlayerName, homePlayerId, homePlayerName, game);

            if (hasAwayPlayer || hasHomePlayer) {
                showLeader = true;
            }

            // This only ever makes the row visible. When neither side is present, visibility is
            // left as it was and false is returned for the caller to act on.
            if (showLeader) {
                setVisible();
            }

            return showLeader;
        } catch (Exception e) {
            // Any failure while filling the views hides the row and reports false.
            SLog.w(e, "could not show stat leader row");
            setGone();

            return false;
        }
    }
}
