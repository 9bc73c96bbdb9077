/*
 * Holds one player's punt-return totals, filled from JSON by Gson, and builds the static column
 * definitions that render them as a stats table. Each column pairs a Function, which turns an
 * instance into display text, with a StatDef that carries header and label string resources.
 * getStatDefs wraps these in StatHeaderDef entries that also carry an alignment. The functions and
 * definitions are static and built lazily on the first getStatDefs call, functions before stat
 * defs, and every instance then shares them.
 */
package com.yahoo.citizen.vdata.data.football;

import com.google.gson.annotations.SerializedName;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.PlayerXMVO;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FootballPlayerStatsPuntReturnXMVO extends FootballPlayerStatsXMVO {
	/**
	 * Set once the static functions and stat defs exist, so later getStatDefs calls skip
	 * rebuilding them.
	 */
	private static AtomicBoolean initialized = new AtomicBoolean();

	// FIELDS
	private static StatDef<FootballPlayerStatsPuntReturnXMVO> STAT_PlayerFLastName = null;
	private static Function<FootballPlayerStatsPuntReturnXMVO, String> FUNCTION_PuntReturn_PuntReturns = null;
	private static StatDef<FootballPlayerStatsPuntReturnXMVO> STAT_PuntReturn_PuntReturns = null;
	private static Function<FootballPlayerStatsPuntReturnXMVO, String> FUNCTION_PuntReturn_PuntReturnYards = null;
	private static StatDef<FootballPlayerStatsPuntReturnXMVO> STAT_PuntReturn_PuntReturnYards = null;
	private static Function<FootballPlayerStatsPuntReturnXMVO, String> FUNCTION_PuntReturn_PuntReturnAverage = null;
	private static StatDef<FootballPlayerStatsPuntReturnXMVO> STAT_PuntReturn_PuntReturnAverage = null;
	private static Function<FootballPlayerStatsPuntReturnXMVO, String> FUNCTION_PuntReturn_PuntTouchdowns = null;
	private static StatDef<FootballPlayerStatsPuntReturnXMVO> STAT_PuntReturn_PuntTouchdowns = null;
	/**
	 * Lazily built column list returned by getStatDefs; its order is the table's column order.
	 */
	private static List<StatHeaderDef<FootballPlayerStatsPuntReturnXMVO>> STAT_DEFS = null;
	
	// DATA
	private Integer puntReturnYards;
	private Integer puntReturns;
	/**
	 * Gson reads this field from the JSON key PuntTDs; the two fields above have no annotation, so
	 * their keys come from their field names under Gson's naming policy.
	 */
	@SerializedName("PuntTDs")
	private Integer puntTouchdowns;

	public Integer getPuntReturns() {
		return puntReturns;
	}

	public Integer getPuntTouchdowns() {
		return puntTouchdowns;
	}

	public Integer getPuntReturnYards() {
		return puntReturnYards;
	}
	
	/**
	 * Initialize the stat value functions.
	 */
	private static void initializeFunctions()
	{
		FUNCTION_PuntReturn_PuntReturns = new Function<FootballPlayerStatsPuntReturnXMVO, String>(){
			@Override
			public String apply(final FootballPlayerStatsPuntReturnXMVO input) {
				return Formatter.getStringFromIntegerDefaultDash(input.getPuntReturns()); 
			}
		};
		FUNCTION_PuntReturn_PuntReturnYards = new Function<FootballPlayerStatsPuntReturnXMVO, String>(){
			@Override
			public String apply(final FootballPlayerStatsPuntReturnXMVO input) {
				// A player with no returns shows a dash instead of his yardage. The null test runs
				// first so the zero comparison never unboxes a null Integer. Example: 0 returns
				// and 12 yards gives "-", while 3 returns and 12 yards gives the formatted 12.
				return (input.getPuntReturns() == null || input.getPuntReturns() == 0) ? "-" : Formatter.getStringFromIntegerDefaultDash(input.getPuntReturnYards()); 
			}
		};
		FUNCTION_PuntReturn_PuntReturnAverage = new Function<FootballPlayerStatsPuntReturnXMVO, String>(){
			@Override
			public String apply(final FootballPlayerStatsPuntReturnXMVO input) {	
				// Unlike the yards and touchdown columns, this one has no zero-return guard; what
				// a null or zero count yields is up to StrUtl.getFractionString, called with
				// yards, returns and 1.
				return StrUtl.getFractionString(input.getPuntReturnYards(), input.getPuntReturns(), 1); 
			}
		};
		FUNCTION_PuntReturn_PuntTouchdowns = new Function<FootballPlayerStatsPuntReturnXMVO, String>(){
			@Override
			public String apply(final FootballPlayerStatsPuntReturnXMVO input) {
				// Same guard as the yards column: touchdowns show a dash whenever the return count
				// is null or 0.
				return (input.getPuntReturns() == null || input.getPuntReturns() == 0) ? "-" : Formatter.getStringFromIntegerDefaultDash(input.getPuntTouchdowns()); 
			}
		};
	}
	
	/**
	 * Initialize the FootballPlayerStatsPuntReturnXMVO StatDef instances.
	 */
	private static void initializeStatDefs()
	{
		// The name column reuses PlayerXMVO.FunctionPlayerFLastName rather than a function built
		// here, so it needs no entry in initializeFunctions.
		STAT_PlayerFLastName = new StatDef<FootballPlayerStatsPuntReturnXMVO>(R.string.name, R.string.player_name, new PlayerXMVO.FunctionPlayerFLastName());
		// Each StatDef stores the function built in initializeFunctions, which is why that method
		// must run first. The fourth argument differs per column: "0" for the count columns and
		// "-" for yards and average.
		STAT_PuntReturn_PuntReturns = new StatDef<FootballPlayerStatsPuntReturnXMVO>(R.string.punt_ret_abbrev, R.string.punt_ret, FUNCTION_PuntReturn_PuntReturns, "0");
		STAT_PuntReturn_PuntReturnYards = new StatDef<FootballPlayerStatsPuntReturnXMVO>(R.string.yards_abbrev, R.string.punt_ret_yds, FUNCTION_PuntReturn_PuntReturnYards, "-");
		STAT_PuntReturn_PuntReturnAverage = new StatDef<FootballPlayerStatsPuntReturnXMVO>(R.string.punt_ret_abbrev, R.string.punt_ret_avg, FUNCTION_PuntReturn_PuntReturnAverage, "-");
		STAT_PuntReturn_PuntTouchdowns = new StatDef<FootballPlayerStatsPuntReturnXMVO>(R.string.touchdowns_abbrev, R.string.punt_ret_tds, FUNCTION_PuntReturn_PuntTouchdowns, "0");
	}
	
	/**
	 * Initialize the functions and stat defs once.
	 */
	private static void initialize() {
		// Functions are built before stat defs because each StatDef captures the current value of
		// its function field; in the reverse order every stat column would hold null.
		if (!initialized.get()) {
			initializeFunctions();
			initializeStatDefs();
			initialized.set(true);
		}
	}
	
	public static List<StatHeaderDef<FootballPlayerStatsPuntReturnXMVO>> getStatDefs() {
		initialize();
		// Built only on the first call and then reused. The caller gets the shared list itself, so
		// any change to it is seen by every later caller.
		if (STAT_DEFS == null) {
			STAT_DEFS = Lists.newArrayList(
					new StatHeaderDef<FootballPlayerStatsPuntReturnXMVO>(StatHeaderDef.Alignment.LEFT, STAT_PlayerFLastName),				
					new StatHeaderDef<FootballPlayerStatsPuntReturnXMVO>(StatHeaderDef.Alignment.RIGHT, STAT_PuntReturn_PuntReturns),
					new StatHeaderDef<FootballPlayerStatsPuntReturnXMVO>(StatHeaderDef.Alignment.RIGHT, STAT_PuntReturn_PuntReturnYards),
					new StatHeaderDef<FootballPlayerStatsPuntReturnXMVO>(StatHeaderDef.Alignment.RIGHT, STAT_PuntReturn_PuntReturnAverage),
					new StatHeaderDef<FootballPlayerStatsPuntReturnXMVO>(StatHeaderDef.Alignment.RIGHT, STAT_PuntReturn_PuntTouchdowns)
					);
		}
		return STAT_DEFS;
	}	
}
