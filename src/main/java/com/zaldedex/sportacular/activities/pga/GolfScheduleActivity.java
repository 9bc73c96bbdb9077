/*
 * Supplies the golf parts of the generic ScheduleActivity: a GolfScheduleComponent for the
 * intent's sport, and that sport's tournament list fetched through the injected WebDao. The
 * FuturePast choice from the base class is passed through unchanged, and any fetch exception
 * propagates back to it.
 */
package com.zaldedex.sportacular.activities.pga;

import com.google.inject.Inject;
import com.zaldedex.sportacular.activities.ScheduleActivity;
import com.zaldedex.sportacular.component.pga.GolfScheduleComponent;
import com.zaldedex.sportacular.data.webdao.NascarWebDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.citizen.vdata.data.GolfTournament;

import java.util.List;

public class GolfScheduleActivity extends ScheduleActivity<GolfTournament, GolfScheduleComponent> {
	@Inject
	private WebDao webDao;

	@Override
	protected GolfScheduleComponent buildComponentType() {
		return new GolfScheduleComponent(this, getSIntent().getSport());
	}

	@Override
	protected List<GolfTournament> retrieveSchedule(NascarWebDao.FuturePast fp) throws Exception {
		return webDao.sendGetGolfTournamentsInline(getSIntent().getSport(), fp);
	}
}
