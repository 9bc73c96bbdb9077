/*
 * Fills the line-score table of a baseball game: team names, nine inning columns, and runs, hits
 * and errors totals for each side. The constructor seeds the table from the Game summary, blanking
 * every inning cell and putting a dash in each total, and render later overwrites it from a
 * GameDetails. Inning columns are filled right to left from the end of the period list, so with
 * twelve periods the columns show periods four to twelve. Each column is filled by its own guarded
 * call, and a column's cells depend on that period's played flag and on whether the game is final.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.LineScoreController;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;
import com.yahoo.citizen.vdata.data.GamePeriod;

import java.util.ArrayList;

/**
 * Shows the innings, score, hits and errors for an MLB game
 * 
 */
public class MLBLineScoreController extends ModuleComponent implements LineScoreController{
    private final LinearLayout layout;
    
    public MLBLineScoreController(SportacularActivity activity, Game game) {
        // The module title is taken from the game's status label.
        super(activity, game.getGameStatus().getLabel());
        layout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.mlb_game_details_linescores, null);
        initDefaultView(game);
    }

    private void initDefaultView(Game game) {
        TextView inningView = (TextView) layout.findViewById(R.id.inningText);
        inningView.setText(game.getPeriod());
        
        TextView awayTeamView = (TextView) layout.findViewById(R.id.awayTeamText);
        awayTeamView.setText(game.getAwayTeam());
        
        TextView homeTeamView = (TextView) layout.findViewById(R.id.homeTeamText);
        homeTeamView.setText(game.getHomeTeam());
        
        // Inning cells start empty and totals start as a dash until the first render replaces
        // them.
        ViewTK.setText("", layout, R.id.homeInn9, R.id.homeInn8, R.id.homeInn7, R.id.homeInn6, R.id.homeInn5, R.id.homeInn4, R.id.homeInn3, R.id.homeInn2, R.id.homeInn1);
        ViewTK.setText("", layout, R.id.awayInn9, R.id.awayInn8, R.id.awayInn7, R.id.awayInn6, R.id.awayInn5, R.id.awayInn4, R.id.awayInn3, R.id.awayInn2, R.id.awayInn1);
        ViewTK.setText("-", layout, R.id.awayTotal, R.id.awayHits, R.id.awayErrors, R.id.homeTotal, R.id.homeHits, R.id.homeErrors);
    }

    @Override
    public void render(GameDetails gameDetails){
        setInningsText(gameDetails);
        setRunsHitsErrorsText(gameDetails);
    }
    
    /**
     * Copies the six totals straight from the details, with no fallback for missing values.
     */
    protected void setRunsHitsErrorsText(GameDetails gameDetails) {
        TextView awayTotalView = (TextView) layout.findViewById(R.id.awayTotal);
        awayTotalView.setText(gameDetails.getAwayScore());
        
        TextView awayHitsView = (TextView) layout.findViewById(R.id.awayHits);
        awayHitsView.setText(gameDetails.getAwayHits());
        
        TextView awayErrorsView = (TextView) layout.findViewById(R.id.awayErrors);
        awayErrorsView.setText(gameDetails.getAwayErrors());
        
        TextView homeTotalView = (TextView) layout.findViewById(R.id.homeTotal);
        homeTotalView.setText(gameDetails.getHomeScore());
        
        TextView homeHitsView = (TextView) layout.findViewById(R.id.homeHits);
        homeHitsView.setText(gameDetails.getHomeHits());
        
        TextView homeErrorsView = (TextView) layout.findViewById(R.id.homeErrors);
        homeErrorsView.setText(gameDetails.getHomeErrors());
    }

    // Fills the nine inning columns with the last nine game periods
    protected void setInningsText(GameDetails gameDetails) {
        ArrayList<GamePeriod> gamePeriods = gameDetails.getGamePeriods();
        // A null or empty period list leaves whatever the table already shows.
        if ( gamePeriods != null && gamePeriods.size() > 0){
            final int size = gamePeriods.size();
            // Index counts down from the last period: with 12 periods, inn9 gets index 11 and inn1
            // gets index 3.
            int inning = size - 1;
            setInningText(gameDetails, gamePeriods.get(inning--), R.id.inn9, R.id.awayInn9, R.id.homeInn9);
            setInningText(gameDetails, gamePeriods.get(inning--), R.id.inn8, R.id.awayInn8, R.id.homeInn8);
            setInningText(gameDetails, gamePeriods.get(inning--), R.id.inn7, R.id.awayInn7, R.id.homeInn7);
            setInningText(gameDetails, gamePeriods.get(inning--), R.id.inn6, R.id.awayInn6, R.id.homeInn6);
            setInningText(gameDetails, gamePeriods.get(inning--), R.id.inn5, R.id.awayInn5, R.id.homeInn5);
            setInningText(gameDetails, gamePeriods.get(inning--), R.id.inn4, R.id.awayInn4, R.id.homeInn4);
            setInningText(gameDetails, gamePeriods.get(inning--), R.id.inn3, R.id.awayInn3, R.id.homeInn3);
            setInningText(gameDetails, gamePeriods.get(inning--), R.id.inn2, R.id.awayInn2, R.id.homeInn2);
            setInningText(gameDetails, gamePeriods.get(inning--), R.id.inn1, R.id.awayInn1, R.id.homeInn1);
        }
    }
    
    /**
     * Labels one column and fills its away and home cells according to the period's played flag.
     */
    private void setInningText(GameDetails gameDetails, GamePeriod gamePeriod, int idInn, int idAway, int idHome){
        try{
            if(gamePeriod == null){
                log().error("Game Period is null");
                return;
            }
            // Refreshes the overall inning label from the current period each time a column is
            // filled.
            TextView inningLabel = (TextView) layout.findViewById(R.id.inningText);
            inningLabel.setText(gameDetails.getPeriod());
            
            TextView inningTextView = (TextView) layout.findViewById(idInn);
            inningTextView.setText(gamePeriod.getPeriod());
            
            TextView awayTeamTextView = (TextView) layout.findViewById(idAway);
            TextView homeTeamTextView = (TextView) layout.findViewById(idHome);
            // A null flag or Y means the period is complete, so both scores are shown.
            if(gamePeriod.getPlayed() == null || gamePeriod.getPlayed().contentEquals("Y")){
                awayTeamTextView.setText(gamePeriod.getAwayScore());
                homeTeamTextView.setText(gamePeriod.getHomeScore());
            }
            else if(gamePeriod.getPlayed().contentEquals("A")){
                awayTeamTextView.setText(gamePeriod.getAwayScore());
                if(gameDetails.isFinal()){
                    homeTeamTextView.setText("-");
                }
            }
            else{
                // Any other flag blanks both cells, so a column for a period with no play yet
                // shows nothing.
                awayTeamTextView.setText("");
                homeTeamTextView.setText("");
            }
        }catch(Exception e){
            // The failure is logged with the period, and because each column has its own try the
            // remaining columns are still filled.
            log().error(e,"Trouble setting inning information for %s",gamePeriod);
        }
    }

    @Override
    protected View getInnerLayout() {
        return layout;
    }
}
