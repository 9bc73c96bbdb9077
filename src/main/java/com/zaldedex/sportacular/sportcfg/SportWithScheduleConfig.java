/*
 * Chooses the schedule screen intent for a sport: golf, racing and tennis each get their own
 * schedule activity intent, and every other sport falls back to the config's start intent.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.nascar.NascarScheduleActivity;
import com.zaldedex.sportacular.activities.pga.GolfScheduleActivity;
import com.zaldedex.sportacular.activities.tennis.TennisScheduleActivity;
import com.yahoo.citizen.common.Sport;

/**
 * Base SportConfig for sports with a 'Schedule' navicon
 */
public abstract class SportWithScheduleConfig extends SportConfig {

	/**
	 * The sport's schedule intent
	 */
	public SportacularIntent getScheduleIntent() {
		Sport sport = getSport();
		// Computed first as the fallback and replaced when a branch matches, so getStartIntent is
		// called even for golf, racing and tennis.
		SportacularIntent out = getStartIntent();
		if (sport.isGolf()) {
		    out = new GolfScheduleActivity.GolfScheduleActivityIntent(sport);
		} else if (sport.isRacing()) {
		    out = new NascarScheduleActivity.NascarScheduleActivityIntent(sport);
		} else if (sport.isTennis()) {
		    out = new TennisScheduleActivity.TennisScheduleActivityIntent(sport);
		}
		return out;
	}
}
