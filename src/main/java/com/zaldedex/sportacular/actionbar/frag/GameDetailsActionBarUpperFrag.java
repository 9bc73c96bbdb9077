/*
 * Upper action-bar fragment that shows a game's status, both team logos and both scores.
 * onCreateView inflates the layout and keeps references to its five views. The setters write into
 * those references, which stay null until onCreateView has run. Logos load asynchronously by team
 * id, and a failure there is logged with the id instead of being thrown.
 */
package com.zaldedex.sportacular.actionbar.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarFrag;
import com.yahoo.citizen.common.SLog;

public class GameDetailsActionBarUpperFrag extends YActionBarFrag {

    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private TextView gameStatus;
    private TextView awayScore;
    private TextView homeScore;
    private ImageView homeTeamImage;
    private ImageView awayTeamImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Inflated with a null parent, so the root layout parameters in the layout are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.yab_upper_gamedetails, null);
        
        gameStatus = (TextView)view.findViewById(R.id.gameStatus);
        awayTeamImage = (ImageView)view.findViewById(R.id.awayTeamImg);
        homeTeamImage = (ImageView)view.findViewById(R.id.homeTeamImg);
        awayScore = (TextView)view.findViewById(R.id.awayScore);
        homeScore = (TextView)view.findViewById(R.id.homeScore);
        
        return view;
    }
    
    public void setAwayTeamImage(String teamCsnId){

        try{          
            // The team-image spacing is passed as a dimension resource id, not resolved to pixels
            // here.
            imgHelper.get().loadTeamImageAsync(teamCsnId, awayTeamImage, true, R.dimen.spacing_teamImage_3x);
        }catch (Exception e) {
            // Only the team id goes into the log; the exception itself is not logged.
            SLog.e("Error Loading TeamImage for teamCsnId: "+teamCsnId);
        }
    }

    public void setHomeTeamImage(String teamCsnId){
       
        try{
            imgHelper.get().loadTeamImageAsync(teamCsnId, homeTeamImage, true, R.dimen.spacing_teamImage_3x);
        }catch (Exception e) {
            SLog.e("Error Loading TeamImage for teamCsnId: "+teamCsnId);
        }

    }
    
    public void setAwayScore(int score){
        // Each score is shown as its decimal text, for example 21 becomes "21" and 0 becomes "0";
        // a zero score is not left blank.
        ViewTK.setText(awayScore, String.valueOf(score), "");
    }
    
    public void setHomeScore(int score){
        ViewTK.setText(homeScore, String.valueOf(score), "");
    }
    
    public void setGameStatus(String status){
        ViewTK.setText(gameStatus, status, "");
    }
    
}
