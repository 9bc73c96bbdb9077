/*
 * Builds and caches the column definitions for a goaltender's game line: a left-aligned name
 * column, then right-aligned shots against, goals allowed, saves, save percentage, penalty minutes
 * and time on ice. initialize() fills the static StatDef fields once. getStatDefs() wraps those
 * fields in StatHeaderDef entries on its first call and hands back the same list afterward.
 * Callers need only getStatDefs(), which runs initialize() first so the list is built from
 * assigned definitions rather than nulls.
 */
package com.yahoo.citizen.vdata.data.nhl;

import com.yahoo.citizen.vdata.data.PlayerStat;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.citizen.vdata.data.StatsRecordType;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class HockeyGoaltendingStat extends HockeyPlayerStat {
	// Turns true only after all seven StatDef fields below are assigned, so a true value means
	// none of them is still null.
	private static AtomicBoolean initialized = new AtomicBoolean();
	private static StatDef<HockeyGoaltendingStat> STAT_DEF_NameStat = null;
	private static StatDef<HockeyGoaltendingStat> STAT_DEF_ShotsAgainstStat = null;
	private static StatDef<HockeyGoaltendingStat> STAT_DEF_GoalsAllowedStat = null;
	private static StatDef<HockeyGoaltendingStat> STAT_DEF_SavesStat = null;
	private static StatDef<HockeyGoaltendingStat> STAT_DEF_SavePercentStat = null;
	private static StatDef<HockeyGoaltendingStat> STAT_DEF_TimeOnIceStat = null;
	private static StatDef<HockeyGoaltendingStat> STAT_DEF_PenaltyMinutesStat = null;
	// Built lazily by getStatDefs() and shared by every caller from then on.
	private static List<StatHeaderDef<HockeyGoaltendingStat>> STAT_DEFS = null;

	public HockeyGoaltendingStat() {
		super(StatsRecordType.game);
	}

	private static void initializeStatDefs() {
		STAT_DEF_NameStat = new PlayerStat.NameFunction();
		STAT_DEF_ShotsAgainstStat = new ShotsAgainstFunction();
		STAT_DEF_GoalsAllowedStat = new GoalsAllowedFunction();
		STAT_DEF_SavesStat = new SavesFunction();
		STAT_DEF_SavePercentStat = new SavesPercentFunction();
		STAT_DEF_TimeOnIceStat = new TimeOnIceFunction();
		STAT_DEF_PenaltyMinutesStat = new PenaltyMinutesFunction();
	}

	// If two callers both read false before either sets the flag, both run initializeStatDefs();
	// the second run only replaces the fields with fresh instances of the same functions.
	private static void initialize() {
		if (!initialized.get()) {
			initializeStatDefs();
			initialized.set(true); // must be after
		}
	}

	// The list keeps the order written here, which puts penalty minutes before time on ice even
	// though the fields are declared the other way round.
	public static List<StatHeaderDef<HockeyGoaltendingStat>> getStatDefs() {
		initialize();
		// Built once; later calls return this same mutable list, so a change made by one caller is
		// seen by all.
		if (STAT_DEFS == null) {
            STAT_DEFS = Lists.newArrayList(new StatHeaderDef<>(StatHeaderDef.Alignment.LEFT, STAT_DEF_NameStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_ShotsAgainstStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_GoalsAllowedStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_SavesStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_SavePercentStat),
                    new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_PenaltyMinutesStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_TimeOnIceStat));
		}
		return STAT_DEFS;
	}
}
