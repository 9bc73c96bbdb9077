/*
 * Plugs NASCAR into the generic ScheduleActivity by supplying its list component and its data. The
 * activity's sport comes from its intent. For either the FUTURE or the PAST tab, the race list is
 * fetched from NascarWebDao for that sport. Past races are reversed before being returned, so they
 * appear in the opposite order from the DAO's.
 */
package com.zaldedex.sportacular.activities.nascar;

import android.content.Intent;

import com.google.inject.Inject;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.ScheduleActivity;
import com.zaldedex.sportacular.component.nascar.NascarScheduleComponent;
import com.zaldedex.sportacular.component.tabs.TabsComponentOld;
import com.zaldedex.sportacular.data.webdao.NascarWebDao;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.RaceMVO;

import java.util.Collections;
import java.util.List;

public class NascarScheduleActivity extends ScheduleActivity<RaceMVO, NascarScheduleComponent> implements TabsComponentOld.OnTabChangeListener {

	@Inject private NascarWebDao nascarWebDao;


    @Override
    protected NascarScheduleComponent buildComponentType() {
        // The component is built with the sport carried by this screen's intent.
        return new NascarScheduleComponent(this, this.getSIntent().getSport());
    }


    @Override
    protected List<RaceMVO> retrieveSchedule(NascarWebDao.FuturePast futurePast) throws Exception {
        // Called by the base class with the time window it wants to show.
        List<RaceMVO> races = nascarWebDao.getRaces(getSIntent().getSport(), futurePast);
        
        if( futurePast == NascarWebDao.FuturePast.PAST ) {
            // Reverses the list in place: races [A, B, C] are returned as [C, B, A].
            Collections.reverse(races);
        }
        return races;
    }


    public static class NascarScheduleIntent extends SportacularIntent {

        protected NascarScheduleIntent(Intent intent) {
            super(intent);
        }

        public NascarScheduleIntent(Sport sport) {
            // Launch with this constructor; the protected one wraps a received intent for reading.
            super(NascarScheduleActivity.class, sport);
        }
    }
}
