package com.yahoo.mobile.ysports.view.schedule;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.component.tabs.TabsComponentOld;
import com.zaldedex.sportacular.data.webdao.NascarWebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.RaceMVO;

import java.util.Collections;
import java.util.List;

/**
 * View to hold the tabs and lists for a NASCAR schedule
 */
public class NascarScheduleContainerView extends ScheduleContainerView<RaceMVO, NascarScheduleView> implements TabsComponentOld.OnTabChangeListener {
	
	private final Lazy<NascarWebDao> nascarWebDao = Lazy.attain(this, NascarWebDao.class);

	public NascarScheduleContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected NascarScheduleView buildTabViewType() {
		return new NascarScheduleView(NascarScheduleContainerView.this);
	}

	@Override
	protected List<RaceMVO> retrieveSchedule(NascarWebDao.FuturePast futurePast) throws Exception {
        List<RaceMVO> races = nascarWebDao.get().getRaces(getSport(), futurePast);
        // Past races are reversed in place, so their order is the opposite of what getRaces
        // returned. If this throws, downloadSchedule logs a warning and the tab says the
        // schedule is unavailable.
        if(futurePast == NascarWebDao.FuturePast.PAST) {
            Collections.reverse(races);
        }
		return races;
	}
}
