/*
 * Shows one race's name, start time, track and location, plus the lap and mile count and the
 * previous winner when a distance is known. The view is inflated once in the constructor and
 * starts hidden. udpateRaceDetails stores new details and calls render, which shows and fills the
 * fields when details are present and hides the module when they are null. show and hide only
 * toggle the visibility of the inflated layout.
 */
package com.zaldedex.sportacular.component.nascar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.RaceDetailsMVO;

public class RaceDetailsNoDriversModuleComponent extends ModuleComponent {
    // Injected dependencies
    private final Lazy<DateUtil>            dateUtil  = Lazy.attain(this, DateUtil.class);

    /**
     * Inflated once and reused; each render call refills the same TextViews.
     */
    private final ViewGroup          detailsLayout;
    private RaceDetailsMVO           eventDetails;

    public RaceDetailsNoDriversModuleComponent(SportacularActivity sActivity) {
        super(sActivity);
        detailsLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.nascar_race_details, null);
        hide();
    }

    @Override
    protected View getInnerLayout() {
        return detailsLayout;
    }

    @Override
    public View render() {
        // A failure while filling fields is only logged.
        // show() has already run, so the module can stay visible with partly filled fields.
        try {
            if (eventDetails != null) {
                show();
                TextView name = (TextView) detailsLayout.findViewById(R.id.raceName);
                TextView date = (TextView) detailsLayout.findViewById(R.id.raceDate);
                TextView trackName = (TextView) detailsLayout.findViewById(R.id.raceTrackName);
                TextView location = (TextView) detailsLayout.findViewById(R.id.raceLocation);
                TextView miles = (TextView) detailsLayout.findViewById(R.id.raceTotalMiles);
                TextView previousWinner = (TextView) detailsLayout.findViewById(R.id.racePreviousWinner);
                name.setText(eventDetails.getEventName());
                date.setText(dateUtil.get().toString_EEEEMMMMdhmma(eventDetails.getStartTime()));
                trackName.setText(eventDetails.getTrackName());
                location.setText(eventDetails.getTrackLocation());
                // A null or zero total marks an unknown distance, and both the distance line and
                // the previous-winner line become INVISIBLE. Unlike GONE, INVISIBLE keeps their
                // space in the layout.
                if (eventDetails.getTotalMiles() != null && eventDetails.getTotalMiles().floatValue() > 0.0F) {
                    miles.setVisibility(View.VISIBLE);
                    // %.0f rounds away the decimals, so 200 laps and 500.4 miles give "200 <laps
                    // text>, 500 <miles text>".
                    miles.setText(String.format("%d "+ getResources().getString(R.string.laps) +", %.0f "+ getResources().getString(R.string.miles), eventDetails.getTotalLaps(), eventDetails.getTotalMiles()));
                    previousWinner.setText(String.format(getResources().getString(R.string.previous_winner) + ": %s", eventDetails.getPreviousWinner()));
                    // Within this branch the previous-winner line is removed from the layout
                    // entirely when the name is empty.
                    previousWinner.setVisibility(StrUtl.isEmpty(eventDetails.getPreviousWinner()) ? View.GONE : View.VISIBLE);
                } else {
                    miles.setVisibility(View.INVISIBLE);
                    previousWinner.setVisibility(View.INVISIBLE);
                }
            } else {
                hide();
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return detailsLayout;
    }

    @Override
    public void show() {
        try {
            detailsLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void hide() {
        try {
            detailsLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            SLog.e(e);
        }
    }
    
    /**
     * Passing null hides the module, because render takes its hide branch.
     */
    public void udpateRaceDetails(RaceDetailsMVO details) {
    	this.eventDetails = details;
    	render();
    }
}
