/*
 * Builds and caches two column layouts for skater lines. Both start with a left-aligned
 * name-and-position column followed by right-aligned stat columns. initialize() assigns the twelve
 * StatDef fields once. getStatDefs() and getStatDefsFull() each call it before building their list
 * on first use, then return that same list. The short layout has seven columns: it leaves out
 * points, blocked shots and the three faceoff stats. The full layout has twelve columns and uses
 * every field.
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
public class HockeySkaterStat extends HockeyPlayerStat {
	// Turns true only after all twelve FUNCTION_ fields are assigned.
	private static AtomicBoolean initialized = new AtomicBoolean();
	private static StatDef<HockeySkaterStat> FUNCTION_NameAndPositionStat = null;
	private static StatDef<HockeySkaterStat> FUNCTION_GoalsStat = null;
	private static StatDef<HockeySkaterStat> FUNCTION_AssistsStat = null;
	private static StatDef<HockeySkaterStat> FUNCTION_PointsStat = null;
	private static StatDef<HockeySkaterStat> FUNCTION_PlusMinusStat = null;
	private static StatDef<HockeySkaterStat> FUNCTION_ShotsStat = null;
	private static StatDef<HockeySkaterStat> FUNCTION_BlockedShotsStat = null;
	private static StatDef<HockeySkaterStat> FUNCTION_TimeOnIceStat = null;
	private static StatDef<HockeySkaterStat> FUNCTION_FaceoffsWonStat = null;
	private static StatDef<HockeySkaterStat> FUNCTION_FaceoffsLostStat = null;
	private static StatDef<HockeySkaterStat> FUNCTION_FaceoffPercentStat = null;
	private static StatDef<HockeySkaterStat> FUNCTION_PenaltyMinutesStat = null;
	// Seven-column layout from getStatDefs(), built on its first call.
	private static List<StatHeaderDef<HockeySkaterStat>> STAT_DEFS = null;
	// Twelve-column layout from getStatDefsFull(), built on its first call; it reuses the same
	// StatDef instances as the short layout.
	private static List<StatHeaderDef<HockeySkaterStat>> STAT_DEFS_FULL = null;

	public HockeySkaterStat() {
		super(StatsRecordType.game);
	}

	private static void initializeStatDefs() {
		// Unlike the goalie layout, which uses PlayerStat.NameFunction, skaters get the function
		// that also shows position.
		FUNCTION_NameAndPositionStat = new PlayerStat.NameAndPositionFunction();
	    FUNCTION_GoalsStat = new GoalsFunction();
		FUNCTION_AssistsStat = new AssistsFunction();
		FUNCTION_PointsStat = new PointsFunction();
		FUNCTION_PlusMinusStat = new PlusMinusFunction();
		FUNCTION_ShotsStat = new ShotsFunction();
		FUNCTION_BlockedShotsStat = new BlockedShotsFunction();
		FUNCTION_TimeOnIceStat = new TimeOnIceFunction();

		FUNCTION_FaceoffsWonStat = new FaceoffsWonFunction();
		FUNCTION_FaceoffsLostStat = new FaceoffsLostFunction();
		FUNCTION_FaceoffPercentStat = new FaceoffPercentFunction();

		FUNCTION_PenaltyMinutesStat = new PenaltyMinutesFunction();
	}

	// A repeat run from two callers that both saw false only reassigns the fields with fresh
	// instances of the same functions.
	private static void initialize() {
		if (!initialized.get()) {
			initializeStatDefs();
			initialized.set(true); // must be after
		}
	}

	// Short layout: name, goals, assists, plus/minus, shots, penalty minutes, time on ice. Points,
	// blocked shots and the faceoff columns appear only in the full layout.
	public static List<StatHeaderDef<HockeySkaterStat>> getStatDefs() {
		initialize();
		if (STAT_DEFS == null) {
            STAT_DEFS = Lists.newArrayList(new StatHeaderDef<>(StatHeaderDef.Alignment.LEFT, FUNCTION_NameAndPositionStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_GoalsStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_AssistsStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_PlusMinusStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_ShotsStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_PenaltyMinutesStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_TimeOnIceStat));
		}
		return STAT_DEFS;
	}


	// Full layout order differs from the short one: penalty minutes come before shots here, and
	// time on ice stays last.
	public static List<StatHeaderDef<HockeySkaterStat>> getStatDefsFull() {
		initialize();
		// Cached after the first build; every later caller gets the same mutable list.
		if (STAT_DEFS_FULL == null) {
            STAT_DEFS_FULL = Lists.newArrayList(new StatHeaderDef<>(StatHeaderDef.Alignment.LEFT, FUNCTION_NameAndPositionStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_GoalsStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_AssistsStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_PointsStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_PlusMinusStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_PenaltyMinutesStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_ShotsStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_BlockedShotsStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_FaceoffsWonStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_FaceoffsLostStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_FaceoffPercentStat),
					new StatHeaderDef<>(StatHeaderDef.Alignment.RIGHT, FUNCTION_TimeOnIceStat));
		}
		return STAT_DEFS_FULL;
	}
}
