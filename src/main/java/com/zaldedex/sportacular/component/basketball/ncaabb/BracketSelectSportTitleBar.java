/*
 * Sport-picker title bar built on a bracket layout that also holds a tourney button, whose taps go
 * to an optional listener. onCreate runs the parent setup first and then wires the button.
 * hideTourneyButton and showTourneyButton toggle its visibility and log any failure instead of
 * throwing.
 */
package com.zaldedex.sportacular.component.basketball.ncaabb;

import android.view.View;

import com.zaldedex.sportacular.titlebar.SelectSportTitleBar;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.common.OnSportChangedListener;
import com.yahoo.citizen.common.Sport;

import java.util.List;

public class BracketSelectSportTitleBar extends SelectSportTitleBar{
    /**
     * May be null, in which case taps on the tourney button are ignored.
     */
    private OnTourneyClickedListener tourneyClicked;
    
    public BracketSelectSportTitleBar(UIActivity activity, String sportsPickerCompTitle, List<Sport> sports, Sport selectedSport, 
                                OnSportChangedListener sportChanged, OnTourneyClickedListener tourneyClicked){
        // Supplies the bracket layout, which must contain tourney_button for onCreate and the show
        // and hide methods to find it.
        super(activity, com.zaldedex.sportacular.R.layout.bracket_titlebar_sport, sportsPickerCompTitle, sports, selectedSport, sportChanged);
        this.tourneyClicked = tourneyClicked;
    }
    
    @Override
    protected void onCreate(){
        super.onCreate();
        vtk().findViewById(com.zaldedex.sportacular.R.id.tourney_button).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The null check lets a caller build the bar without a tourney listener.
                if(tourneyClicked != null){
                    tourneyClicked.onTourneyClick();
                }
            }   
        });
    }
    
    
    public void hideTourneyButton(){
        // Exceptions are logged and swallowed, so a failed lookup cannot break title bar setup.
        try{
            vtk().setGone(com.zaldedex.sportacular.R.id.tourney_button);
        } catch (Exception e){
            log().error(e);
        }
    }
    
    public void showTourneyButton(){
        try{
            vtk().setVisible(com.zaldedex.sportacular.R.id.tourney_button);
        } catch (Exception e){
            log().error(e);
        }
    }
    
    /**
     * Callback fired when the tourney button is tapped.
     */
    public interface OnTourneyClickedListener{
        public void onTourneyClick();
    }
}
