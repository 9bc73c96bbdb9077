/*
 * Adapts the generic schedule container to golf by supplying the per-tab view and the fetch call.
 * Each tab gets a GolfScheduleView, and a tab's tournaments come from WebDao for the activity's
 * current sport and the requested past or future selector.
 */
package com.yahoo.mobile.ysports.view.schedule;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.data.webdao.NascarWebDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.GolfTournamentMVO;

import java.util.List;

/**
 * View to hold the tabs and lists for a golf tournament schedule
 */
public class GolfScheduleContainerView extends ScheduleContainerView<GolfTournamentMVO, GolfScheduleView> {
	
	/**
	 * Resolved on first get(), which happens inside retrieveSchedule on the worker thread.
	 */
	private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

	public GolfScheduleContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GolfScheduleView buildTabViewType() {
		// The base class calls this twice on attach, so the past and upcoming tabs each get their
		// own instance.
		return new GolfScheduleView(GolfScheduleContainerView.this);
	}

	@Override
	protected List<GolfTournamentMVO> retrieveSchedule(NascarWebDao.FuturePast futurePast) throws Exception {
		// Any exception thrown here reaches downloadSchedule, which logs it and marks the tab's
		// schedule unavailable.
		return webDao.get().sendGetGolfTournamentsInline(getSport(), futurePast);
	}

}
