/*
 * Scoring-plays module for baseball whose period headers name the batting team and the runs
 * counted from that period's play text.
 */
package com.zaldedex.sportacular.component;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GamePlayDetail;
import com.yahoo.citizen.vdata.data.PeriodPlayDetail;

/**
 * MLB score summary
 */
public class MLBScoringPlaysModuleComponent extends DefaultScoringPlaysModuleComponent {
    
	private static final String HOMERED = "homered";
	private static final String SCORED = "scored";
	
    public MLBScoringPlaysModuleComponent(SportacularActivity sActivity, Game game) {
        super(sActivity);
        init(sActivity, game);
    }

    @Override
    protected String buildPeriodTitle(PeriodPlayDetail periodPlays) {
        int runs = 0;
        
        // Each occurrence adds one run: "A homered. B scored." splits into two pieces on each
        // word, adding 1 + 1 = 2.
        for(GamePlayDetail play: periodPlays.getPlayDetails()) {
          // count homered and scored occurrences in the period details
        	runs += play.getDetails().split(HOMERED).length-1;
        	runs += play.getDetails().split(SCORED).length-1;
        }
        
        String periodText = periodPlays.getPeriod();
        // A period starting with "Top" belongs to the away team and any other to the home team,
        // giving for example "Top 3rd - AWY (2)".
        String formattedPeriodText = String.format(
            "%s - %s (%d)",
            periodText,
            periodText.startsWith("Top") ? game.getAwayTeamAbbrev() : game.getHomeTeamAbbrev(),
            runs
        );
        
        return formattedPeriodText;
    }

}
