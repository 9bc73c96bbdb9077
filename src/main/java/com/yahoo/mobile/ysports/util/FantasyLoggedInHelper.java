package com.yahoo.mobile.ysports.util;

import android.view.View;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.view.gamedetails.FantasyPlayers320w;
import com.yahoo.mobile.ysports.view.gamedetails.FantasyPlayersLoginPrompt320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;

/**
 * Small helper that shows or hides the fantasy modules depending on whether the user is logged in.
 */
public class FantasyLoggedInHelper extends FuelBaseObject {
    
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final SectionHeaderOneField320w sectionHeaderFantasy;
    private final FantasyPlayersLoginPrompt320w loginPrompt;
    private final FantasyPlayers320w fantasy;
    
    public FantasyLoggedInHelper(SectionHeaderOneField320w sectionHeaderFantasy,
        FantasyPlayersLoginPrompt320w loginPrompt, FantasyPlayers320w fantasy) {
        
        this.sectionHeaderFantasy = sectionHeaderFantasy;
        this.loginPrompt = loginPrompt;
        this.fantasy = fantasy;
    }

    /**
     * Call this when the fantasy modules become visible to the user.
     */
    public void onVisible(String gameCsnId, Sport sport) {
        
        // Logged-in users get the fantasy module loaded for this game, with the login prompt
        // hidden.
        if(auth.get().isLoggedIn()) {
            loginPrompt.setGone();
            fantasy.associateView(new View[]{sectionHeaderFantasy});
            // Set before doGetDataThenShow so the load uses this game and sport.
            fantasy.setDataContext(gameCsnId, sport);
            fantasy.doGetDataThenShow();
            
        } else {
            // Logged-out users see only the login prompt.
            sectionHeaderFantasy.setGone();
            loginPrompt.setVisibility(View.VISIBLE);
            fantasy.setGone();
        }
    }
}
