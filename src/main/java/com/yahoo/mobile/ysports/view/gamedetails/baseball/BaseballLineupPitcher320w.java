/*
 * A card for one starting pitcher, showing team and name, win-loss record, ERA, strikeouts, walks,
 * WHIP and a headshot; tapping the card opens that player's page. The constructor inflates the
 * layout and takes a formatter from the configuration for the hosting activity's sport.
 * render(game, side) reads either the away or home pitcher fields and fills the views. Any missing
 * number shows as "-". The card is created in code by BaseballLineup320w and rendered once per
 * side.
 */
package com.yahoo.mobile.ysports.view.gamedetails.baseball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.CompFactory;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBaseballYVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class BaseballLineupPitcher320w extends BaseRelativeLayout {
    private final Lazy<ImgHelper> imgHelper;
    private final Lazy<SportFactory> sportFactory;
    private final Lazy<SportacularActivity> sActivity;
    private final Lazy<ScreenEventManager> screenEventManager;
    
    private final TextView pitcherNameTextView;
    private final TextView pitcherWinLossTextView;
    private final TextView pitcherEra;
    private final TextView pitcherStrikeouts;
    private final TextView pitcherWalks;
    private final TextView pitcherWhip;
    private final ImageView pitcherImage;
    private final Formatter formatter;
    private final CompFactory compFactory;
    
    public BaseballLineupPitcher320w(Context context) {
        // Passes null attributes because this view is only built in code, never from XML.
        super(context, null);
        
        imgHelper = Lazy.attain(this, ImgHelper.class);
        sportFactory = Lazy.attain(this, SportFactory.class);
        sActivity = Lazy.attain(this, SportacularActivity.class);
        screenEventManager = Lazy.attain(this, ScreenEventManager.class);
        
        LayoutInflater.from(getContext()).inflate(R.layout.baseball_lineup_pitcher, this, true);
        pitcherNameTextView = (TextView) findViewById(R.id.pitcher_name);
        pitcherWinLossTextView = (TextView) findViewById(R.id.winLoss);
        pitcherEra = (TextView) findViewById(R.id.era);
        pitcherStrikeouts = (TextView) findViewById(R.id.strikeouts);
        pitcherWalks = (TextView) findViewById(R.id.walks);
        pitcherWhip = (TextView) findViewById(R.id.whip);
        pitcherImage = (ImageView) findViewById(R.id.baseball_lineup_pitcher_image);
        
        final SportacularActivity activity = sActivity.get();
        final Sport sport = activity.getSport();
        // The sport-specific formatter is used by getWinLoss to build the record text.
        formatter = sportFactory.get().getConfig(sport).getCompFactory().getFormatter(getContext());
        compFactory = sportFactory.get().getConfig(sport).getCompFactory();
    }
    
    public void render(final GameDetailsBaseballYVO game,
            AwayHome awayHome) throws Exception {
        // The headshot width comes from the same dimension resource that the game-status view
        // uses.
        final int width = (int) getResources().getDimension(R.dimen.headshotCutoutWidth);
        String playerName = null;
        String yahooIdFull = null;
        String team = null;
        String csnId = null;
        Integer wins = null;
        Integer losses = null;
        Integer strikeouts = null;
        Float era = null;
        Integer walks = null;
        BigDecimal whip = null;
        
        // Only AWAY selects the away fields; any other value, including null, takes the home
        // branch.
        if(awayHome == AwayHome.AWAY) {
            team = game.getAwayTeamAbbrev();
            playerName = game.getAwayPitcher();
            // The numeric csnid is turned into a String, because both the image loader and the
            // player-page intent take it in that form.
            csnId = Long.toString(game.getAwayPitcherCsnid());
            yahooIdFull = game.getAwayPitcherYahooIdFull();
            wins = game.getAwayPitcherWins();
            losses = game.getAwayPitcherLosses();
            strikeouts = game.getAwayPitcherStrikeouts();
            era = game.getAwayPitcherEra();
            walks = game.getAwayPitcherWalksAllowed();
            whip = game.getAwayPitcherWhip();
        } else {
            team = game.getHomeTeamAbbrev();
            playerName = game.getHomePitcher();
            csnId = Long.toString(game.getHomePitcherCsnid());
            yahooIdFull = game.getHomePitcherYahooIdFull();
            wins = game.getHomePitcherWins();
            losses = game.getHomePitcherLosses();
            strikeouts = game.getHomePitcherStrikeouts();
            era = game.getHomePitcherEra();
            walks = game.getHomePitcherWalksAllowed();
            whip = game.getHomePitcherWhip();
        }
        
        imgHelper.get().loadHeadshotCutoutImageAsync(csnId, pitcherImage, true, width, true);
        // Team and name are joined with a colon, for example "AWY: name".
        pitcherNameTextView.setText(String.format("%s: %s", team, playerName));
        pitcherWinLossTextView.setText(getWinLoss(wins, losses));
        // Strikeouts and walks use the shared Formatter helper, which, as its name indicates,
        // falls back to a dash when the value is null.
        pitcherStrikeouts.setText(Formatter.getStringFromIntegerDefaultDash(strikeouts));
        pitcherEra.setText(formatFloat(era));
        pitcherWalks.setText(Formatter.getStringFromIntegerDefaultDash(walks));
        String whipValue = null;
        // A null WHIP shows "-"; otherwise it goes through formatFloat as a float, so 1.234
        // becomes "1.23".
        if (whip == null) {
            whipValue = "-";
        } else {
            String format = formatFloat(whip.floatValue());
            whipValue = format;
        }
        pitcherWhip.setText(whipValue);

        // The anonymous listener below can capture only final or effectively final locals, so the
        // chosen values are copied here.
        final String fCsnId = csnId;
        final String fYahooIdFull = yahooIdFull;
        final String fName = playerName;
        
        // The listener covers the whole card, and each call to render replaces it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    final PlayerPageActivity.PlayerPageActivityIntent intent = new PlayerPageActivity.PlayerPageActivityIntent.Builder(game.getSport(), fCsnId)
                        .yahooPlayerId(fYahooIdFull)
                        .playerName(fName)
                        .build();
                    screenEventManager.get().firePlayerPageOpen(intent);
                } catch (final Exception ex) {
                    // A failed player-page open is logged as a warning with the game id and csnid,
                    // and the tap then does nothing.
                    SLog.w(ex, "unable to show player card for game: %s, player: %s", game.getGameId(), fCsnId);
                }
            }
        });
    }
    
    /**
     * Turns a nullable Float into two-decimal text, or "-" when there is no value.
     */
    private String formatFloat(Float onThis) {
        String ret = null;
        if (onThis != null) {
            try {
                // The pattern gives at least one integer digit and exactly two decimals, so 3.5
                // becomes "3.50" and .75 becomes "0.75".
                NumberFormat formatter = new DecimalFormat("#0.00");
                ret = formatter.format(onThis);
            } catch (Exception e) {
                SLog.e(e);
            }
        }
        
        // A null input and a failed format both end here and show "-".
        if (ret == null) {
            ret = "-";
        }
        
        return ret;
    }
    
    private String getWinLoss(final Integer wins, final Integer loses) {
        String ret = null;
        
        // Both counts must be present; if either wins or losses is null, the record shows "-".
        if (wins != null && loses != null) {
            ret = formatter.winLoss(wins, loses);
        } else {
            ret = "-";
        }
        
        return ret;
    }
}
