/*
 * Supplies one player's per-game hockey stats together with cached groups of column definitions
 * for goalies and skaters. initialize() assigns fifteen StatDef fields once. The private getters
 * put those fields into fixed lists only on first use. The public getGoalieGameStatsList() and
 * getSkaterGameStatsList() each call initialize() before touching the private getters, because
 * those getters read the fields without initializing them. The goalie result holds one group and
 * the skater result holds two.
 */
package com.yahoo.citizen.vdata.data.nhl;

import com.yahoo.citizen.vdata.data.HasPlayerGameInfoOld;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatsRecordType;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class HockeyPlayerGameStat extends HockeyPlayerStat implements HasPlayerGameInfoOld {
	// Set only after initializeStatDefs() has assigned every field, so a true value means no
	// StatDef field is still null.
	private static AtomicBoolean initialized = new AtomicBoolean();
	private static StatDef<HockeyPlayerGameStat> STATDEF_FaceoffsWon = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_FaceoffsLost = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_FaceoffPercent = null;

	private static StatDef<HockeyPlayerGameStat> STATDEF_ShotsAgainst = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_GoalsAllowed = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_Saves = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_TimeOnIce = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_PenaltyMinutes = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_SavePercent = null;

	private static StatDef<HockeyPlayerGameStat> STATDEF_Goals = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_Assists = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_Points = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_PlusMinus = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_Shots = null;
	private static StatDef<HockeyPlayerGameStat> STATDEF_BlockedShots = null;

	private static List<? extends StatDef<HockeyPlayerGameStat>> GOALIE_GAME_STAT_DEFS = null;
	private static List<List<? extends StatDef<HockeyPlayerGameStat>>> GOALIE_GAME_STATS_LIST = null;

	private static List<? extends StatDef<HockeyPlayerGameStat>> SKATER_GAME_STAT_DEFS = null;
	private static List<? extends StatDef<HockeyPlayerGameStat>> SKATER_GAME_STAT_DEFS2 = null;
	private static List<List<? extends StatDef<HockeyPlayerGameStat>>> SKATER_GAME_STATS_LIST = null;

	// Records this object as a game record by passing StatsRecordType.game to the parent
	// constructor.
	public HockeyPlayerGameStat() {
		super(StatsRecordType.game);
	}

	// A player counts as having played only when the game count is above zero; zero or a negative
	// count returns false.
	@Override
	public boolean getPlayed() {
		return getGames() > 0;
	}

	private static void initializeStatDefs() {
		STATDEF_FaceoffsWon = new FaceoffsWonFunction();
		STATDEF_FaceoffsLost = new FaceoffsLostFunction();
		STATDEF_FaceoffPercent = new FaceoffPercentFunction();
		STATDEF_ShotsAgainst = new ShotsAgainstFunction();
		STATDEF_GoalsAllowed = new GoalsAllowedFunction();
		STATDEF_Saves = new SavesFunction();
		STATDEF_TimeOnIce = new TimeOnIceFunction();
		STATDEF_PenaltyMinutes = new PenaltyMinutesFunction();
		STATDEF_SavePercent = new SavesPercentFunction();
		STATDEF_Goals = new GoalsFunction();
		STATDEF_Assists = new AssistsFunction();
		STATDEF_Points = new PointsFunction();
		STATDEF_PlusMinus = new PlusMinusFunction();
		STATDEF_Shots = new ShotsFunction();
		STATDEF_BlockedShots = new BlockedShotsFunction();
	}

	private static void initialize() {
		if (!initialized.get()) {
			initializeStatDefs();
			initialized.set(true); // must be after
		}
	}

	// Does not call initialize() itself; called before it, the list would hold six nulls and keep
	// them, since it is cached on first build.
	private static List<? extends StatDef<HockeyPlayerGameStat>> getGoalieGameStatDefs() {
		if (GOALIE_GAME_STAT_DEFS == null) {
			GOALIE_GAME_STAT_DEFS = Lists.newArrayList(STATDEF_ShotsAgainst, STATDEF_GoalsAllowed,
					STATDEF_Saves, STATDEF_SavePercent, STATDEF_TimeOnIce, STATDEF_PenaltyMinutes);
		}
		return GOALIE_GAME_STAT_DEFS;
	}

	// The outer list is unmodifiable, but the single inner goalie list it holds is still the
	// shared mutable list from getGoalieGameStatDefs().
	public static List<List<? extends StatDef<HockeyPlayerGameStat>>> getGoalieGameStatsList() {
		initialize();
		if (GOALIE_GAME_STATS_LIST == null) {
            List<List<? extends StatDef<HockeyPlayerGameStat>>> tmp = Lists.newArrayList();
			// Goalies get only one group: shots against, goals allowed, saves, save percentage,
			// time on ice and penalty minutes.
			tmp.add(getGoalieGameStatDefs());
			GOALIE_GAME_STATS_LIST = Collections.unmodifiableList(tmp);
		}
		return GOALIE_GAME_STATS_LIST;
	}

	// First skater group, holding scoring stats; like the goalie getter it relies on initialize()
	// having already run.
	private static List<? extends StatDef<HockeyPlayerGameStat>> getSkaterGameStatDefs() {
		if (SKATER_GAME_STAT_DEFS == null) {
			SKATER_GAME_STAT_DEFS = Lists.newArrayList(STATDEF_Goals, STATDEF_Assists,
					STATDEF_Points, STATDEF_PlusMinus, STATDEF_Shots, STATDEF_BlockedShots);
		}
		return SKATER_GAME_STAT_DEFS;
	}

	// Second skater group: penalty minutes, time on ice and the three faceoff columns, the same
	// StatDef instances the goalie group reuses where they overlap.
	private static List<? extends StatDef<HockeyPlayerGameStat>> getSkaterGameStatDefs2() {
		if (SKATER_GAME_STAT_DEFS2 == null) {
			SKATER_GAME_STAT_DEFS2 = Lists.newArrayList(STATDEF_PenaltyMinutes, STATDEF_TimeOnIce,
					STATDEF_FaceoffsWon, STATDEF_FaceoffsLost, STATDEF_FaceoffPercent);
		}
		return SKATER_GAME_STAT_DEFS2;
	}

	public static List<List<? extends StatDef<HockeyPlayerGameStat>>> getSkaterGameStatsList() {
		initialize(); // must be first
		// This outer list is returned as built, not wrapped as unmodifiable, so it holds the two
		// skater groups in order: scoring first, then minutes and faceoffs.
		if (SKATER_GAME_STATS_LIST == null) {
			SKATER_GAME_STATS_LIST = Lists.newArrayList(getSkaterGameStatDefs(), getSkaterGameStatDefs2());
		}
		return SKATER_GAME_STATS_LIST;
	}
}
