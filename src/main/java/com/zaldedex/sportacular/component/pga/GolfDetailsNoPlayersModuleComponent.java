/*
 * Shows a tournament details block (name, date range, course, location and purse) built from a
 * GolfTournamentMVO. The layout is inflated and hidden in the constructor. updateTournamentDetails
 * stores the tournament and calls render, which shows and fills the block when a tournament is set
 * and hides it when it is null. Failures while formatting or filling views are logged rather than
 * thrown, so the caller always gets the layout back.
 */
package com.zaldedex.sportacular.component.pga;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.GolfTournamentMVO;

/**
 * This is used in the leaderboard header when displaying a golf tournament
 * where we don't have a list of golfers. It contains dates,
 * names, and purse info.
 *
 */
public class GolfDetailsNoPlayersModuleComponent extends ModuleComponent {
    private final RelativeLayout detailsLayout;
    /**
     * Tournament read by render; it stays null until updateTournamentDetails is called, and while
     * null the block stays hidden.
     */
    private GolfTournamentMVO eventDetails;

    // Services 
    private final Lazy<DateUtil> dateUtil = Lazy.attain(this, DateUtil.class);
    
	public GolfDetailsNoPlayersModuleComponent(SportacularActivity sActivity) { 
		super(sActivity);
		detailsLayout = inflateRelativeLayout(R.layout.golf_tournament_details);
        // Starts hidden so the block takes no space before any tournament is supplied.
        hide();
	}

	@Override
	protected View getInnerLayout() {
		return detailsLayout;
	}	
	
	@Override
	public View render() {	
	    try {
	        if (eventDetails != null) {
	            show();
	            
	            TextView eventName = (TextView) detailsLayout.findViewById(R.id.eventName); 
	            TextView date = (TextView) detailsLayout.findViewById(R.id.date); 
	            TextView courseName = (TextView) detailsLayout.findViewById(R.id.courseName);   
	            TextView location = (TextView) detailsLayout.findViewById(R.id.location);
	            TextView purseLine = (TextView) detailsLayout.findViewById(R.id.purseLine);
	            
	            // The dates have their own try, so a start or end date that fails to parse hides
	            // only the date line, while name, course, location and purse are still filled
	            // below.
	            try {
	                String startDate = dateUtil.get().toString_mmmdMaybeYear(
	                                            DateUtil.toDateFromUTCLocalString(eventDetails.getStartDate()));
	                
	                String endDate = dateUtil.get().toString_mmmdMaybeYear(
	                                            DateUtil.toDateFromUTCLocalString(eventDetails.getEndDate()));
	                // Joins the two formatted dates with a spaced dash, start first.
	                date.setText(String.format("%s - %s", startDate, endDate));
	                date.setVisibility(View.VISIBLE);
	            }
	            catch (Exception e) {
	                SLog.e(e);
	                date.setVisibility(View.GONE);
	            }
	            
	            eventName.setText(eventDetails.getName());
	            courseName.setText(eventDetails.getCourseName());
	            location.setText(eventDetails.getLocation());
	            // The localized purse label is joined into the format string before formatting;
	            // %,.0f groups thousands and drops decimals, so a purse of 9000000.0 shows as
	            // "$9,000,000" after the label in an English locale.
	            purseLine.setText(String.format(getResources().getString(R.string.purse) + ": $%,.0f", eventDetails.getTotalPurse()));
	        }
	        else {
	            hide();
	        }
	    }
	    catch (Exception e) {
	        SLog.e(e);
	    }
	    
        // Returns the same layout whether it is shown, hidden or partly filled after an error.
        return detailsLayout;
	}
	
    @Override
    public void show() {
        try {
            detailsLayout.setVisibility(View.VISIBLE);
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void hide() {
        try {
            detailsLayout.setVisibility(View.GONE);
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }
	
    /**
     * Replaces the stored tournament and redraws at once; passing null hides the block.
     */
    public void updateTournamentDetails(GolfTournamentMVO details) {        
        eventDetails = details;
        render();
    }
}
