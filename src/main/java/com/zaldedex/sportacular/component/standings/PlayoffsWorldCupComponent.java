/*
 * Hosts a World Cup playoffs view built from the wcup_playoff_container layout. The view's data
 * load for the stored sport starts in onAttach, so it begins only once the component is attached
 * to a container.
 */
package com.zaldedex.sportacular.component.standings;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularViewComponent;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.view.standings.PlayoffsWorldCupView320w;

public class PlayoffsWorldCupComponent extends SportacularViewComponent  {

    private final PlayoffsWorldCupView320w playoffsView;
    private final Sport sport;

    public PlayoffsWorldCupComponent(SportacularActivity activity, Sport sport) {
        super(activity, R.layout.wcup_playoff_container);
        // The cast assumes the playoffs_world_cup view in that layout is a
        // PlayoffsWorldCupView320w.
        this.playoffsView = (PlayoffsWorldCupView320w) findViewById(R.id.playoffs_world_cup);
        this.sport = sport;
    }
    
    @Override
    protected void onCreate() {
        super.onCreate();
    }
    
    @Override
    protected void onAttach(ViewGroup container) {
        super.onAttach(container);
        // super.onAttach runs first, then the sport given at construction is handed to the view.
        playoffsView.loadData(sport);
    }

}
