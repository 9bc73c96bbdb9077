/*
 * Action-bar option for buying tickets to one game. On click it checks the game, logs the click
 * with the sport's symbol, and tries to open the game's ticket deep link in another app through an
 * ACTION_VIEW intent. If that attempt throws, it opens the ticket URL in the in-app mini browser
 * instead.
 */
package com.zaldedex.sportacular.actionbar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.web.YMobileMiniBrowserService;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;

public class BuyTicketYAction extends SportacularSecondaryAction {
    
    private final Lazy<YMobileMiniBrowserService> miniBrowserService = Lazy.attain(getContext(), YMobileMiniBrowserService.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(getContext(), SportTracker.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(getContext(), SportacularActivity.class);
    /**
     * May be null; onClick checks it before calling shouldShowButton, which reads it directly.
     */
    private final GameYVO gameDetails;
    
    public BuyTicketYAction(Context ctx, GameYVO details) {
        super(ctx, R.drawable.buytickets);
        gameDetails = details;
    }
    
    @Override
    public void onClick() {
        
        if(gameDetails != null && shouldShowButton()) {
            tracker.get().logEventUserAction("game_details_tickets_click", 
                    "league_id", sActivity.get().getSport().getSportacularSymbolModern()); 
            // The catch covers a missing ticket object or link, which makes Uri.parse throw, and
            // ActivityNotFoundException when no installed app handles the intent; all of these
            // fall back to the ticket URL.
            try{
                String seatGeekDeepLink = gameDetails.getGameTickets().getSeatGeekDeepLink();               
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(seatGeekDeepLink));
                sActivity.get().startActivity(intent);
                
            }catch (Exception e) {
                miniBrowserService.get().startMiniBrowserActivity(gameDetails.getTicketUrl(), getContext());
            }
        }
    }
    
    /**
     * True only when the game is still pre-game and has a non-empty ticket URL, which is the same
     * URL the fallback opens.
     */
    public boolean shouldShowButton(){
        return (gameDetails.isPreGame() && StrUtl.isNotEmpty(gameDetails.getTicketUrl()));
    }
 }
