/*
 * Action-bar option that shares the game a caller sets through setGame as plain text. isValid
 * reports whether both a matchup title and a game URL can be built. onClick logs a share event
 * with the league and game state, then opens the system chooser with a message built from that
 * title and URL. With no game set, the title and URL are empty strings and onClick does nothing.
 */
package com.zaldedex.sportacular.actionbar;

import android.content.Context;
import android.content.Intent;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.ISimpleGame;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Map;

public class ShareGameYAction extends YActionBarSecondaryOption {

    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    /**
     * Null until setGame is called; each method that reads its members checks for null first.
     */
    private ISimpleGame game;
    
    public ShareGameYAction(Context ctx, int iconResId) {
        super(ctx, iconResId);
    }
    
    public ISimpleGame getGame() {
        return game;
    }
    
    private String getGameTitle() {
        
        String title = "";
        
        if(game != null) {
            // The formatter comes from the config of the game's own sport, so the title follows
            // that sport's matchup format.
            Formatter fmt = sportFactory.get().getConfig(game.getSport()).getCompFactory().getFormatter(getContext());
            title = fmt.getTeamMatchupTitleLong(game);
        }
        
        return title;
    }
    
    private String getGameUrl() {
        
        String url = "";
        if(game != null) {
            url = game.getGameUrl();
        }
        
        return url;
    }
    
    /**
     * False when no game is set, when the formatter yields an empty title, or when the game has an
     * empty URL.
     */
    public boolean isValid() {
        
        return !StrUtl.isEmpty(getGameTitle()) && !StrUtl.isEmpty(getGameUrl());
    }
    
    @Override
    public void onClick() {
        
        if(game != null) {
            
            // Tracking failures are logged and swallowed so that the share itself still goes
            // ahead.
            try{
                Map<String, Object> params = Maps.newHashMap();
                params.put("league_id", game.getSport().getSportacularSymbolModern());
                // game_state is added only when a status exists, since name() would throw on null.
                if(game.getGameStatus() != null){
                    params.put("game_state", game.getGameStatus().name()); 
                }
                tracker.get().logEventUserAction("game_details_share_click", params);
            }catch (Exception ex) {
                SLog.e(ex);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The checkout_game string takes the title and then the URL as its two format
            // arguments.
            intent.putExtra(Intent.EXTRA_TEXT, getContext().getResources().getString(R.string.checkout_game, getGameTitle(), getGameUrl()));
            getContext().startActivity(Intent.createChooser(intent, getContext().getResources().getString(R.string.share_with)));
        }
    }

    public void setGame(ISimpleGame game) {
        this.game = game;        
    }    
}
