package com.yahoo.mobile.ysports.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.DefaultSportMVO;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.citizen.vdata.data.WeeklySportMVO;
import com.yahoo.citizen.vdata.data.football.WeekData;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.manager.ScoresContext;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Represents the schedule for a sport with the available games for each date
 */
public class GameSchedule extends BaseObject {
	/**
	 * Keys are day-floored millis (see dateToLong). seqSchedule is in ascending date order because
	 * the constructor adds days in increasing order.
	 */
	private final Map<Long, ScoresContext> schedule    = Maps.newHashMap();
	private final List<ScoresContext>      seqSchedule = Lists.newArrayList();

	private final Sport              sport;
	private final ScoresContext      todaysContext;

    private Date  minDate;
    private Date  maxDate;
    
    public Date getMinDate() {
		return minDate;
	}

	public Date getMaxDate() {
		return maxDate;
	}

	private WeekData weekData;
    private Integer preSeasonWeeks;
    private Integer regularSeasonWeeks;
    private Integer regularAndPostSeasonWeeks;
    private Integer totalWeeks;
	private Integer[] weeks;
	
    /**
     * Flooring maps any time within a day to the same key, so hasGame works for any time of day.
     */
    public static long dateToLong(Date date) {
        return DateUtil.floorDay(date).getTime();
    }

    /**
     * The dummy has no games and no min/max dates, so navigation always takes the empty-schedule
     * branches.
     */
    public static GameSchedule newDummyInstance(Sport sport) {
        return new GameSchedule(sport);
    }

    private GameSchedule(Sport sport) {
        this.sport = sport;
        todaysContext = ScoresContext.newEmptyContext(sport);
    }

	public GameSchedule(DefaultSportMVO sportMvo) {
		sport = getSportFromSportMvo(sportMvo);
        todaysContext = new ScoresContext(sport, DateUtil.getTodayFloored());

        // The schedule bits are preferred. Any exception there falls back to the sport's own min
        // and max dates.
        try {
            minDate = DateUtil.floorDay(sportMvo.getGameScheduleBits().getMinDate().getDate());
            maxDate = DateUtil.ceil(sportMvo.getGameScheduleBits().getMaxDate().getDate());
        } catch (Exception e) {
        	SLog.e(e, "no game schedule bits found for sport %s, sportMVO: %s", sport, sportMvo);
            minDate = DateUtil.floorDay(sportMvo.getMinDate());
            maxDate = DateUtil.ceil(sportMvo.getMaxDate());
        }

        // hasGame(i) is indexed by day offset from minDate. If daysBetween returns 9, offsets
        // 0..10 are checked.
        int numDays = DateUtil.daysBetween(minDate, maxDate) + 2;
        Date day = DateUtil.floorDay(minDate);

        for (int i = 0; i < numDays; i++) {
        	boolean hasGame = sportMvo.hasGame(i);

        	if (hasGame) {
        		// day is floored, so date.getTime() matches the key that dateToLong produces.
        		Date date = DateUtil.addDay(day, i);
        		ScoresContext scoresContext = new ScoresContext(sport, date);
        		schedule.put(date.getTime(), scoresContext);
        		seqSchedule.add(scoresContext);
        	}
        }
	}
	
	/**
	 * Only the weekly data is set here. The date schedule stays empty and min/max stay null, and
	 * getWeeks needs this constructor because totalWeeks is otherwise null.
	 */
	public GameSchedule(WeeklySportMVO sportMvo) {
		sport = getSportFromSportMvo(sportMvo);
		
		weekData = new WeekData(sport, sportMvo);
		preSeasonWeeks = weekData.getPreSeasonWeeks();
		regularSeasonWeeks = weekData.getRegularSeasonWeeks();
		regularAndPostSeasonWeeks = weekData.getRegularAndPostSeasonWeeks();
		totalWeeks = weekData.getTotalWeeks();
		
		todaysContext = ScoresContext.newInstance(sport, sportMvo);
	}

	public boolean hasGame(Date date) {
		date = DateUtil.floorDay(date);
		return schedule.containsKey(dateToLong(date));
	}

	public ScoresContext getScoresContextWithGamesNearest() {
		return getScoresContextWithGamesNearest(todaysContext);
	}
	
	/**
	 * Based on the start date, find the closest date on or after it that has a game (or the last date with games)
	 */
	private ScoresContext getScoresContextWithGamesNearest(ScoresContext ref) {
		ScoresContext out = null;
		if (seqSchedule.isEmpty()) {
			out = ref.copy();
		} else {
			out = getScoresContextWithGamesNext(ref, 0);			
		}
		return out;
	}
	
	/**
	 * Starting from the page context ref provided, step left or right until an offset from ref which contains games is found.
	 * Positive offsets indicate going right, negative go left.
	 */
	public ScoresContext getScoresContextWithGames(ScoresContext ref, int offset) {
		ScoresContext out = ref;
		if (seqSchedule.isEmpty()) {
			out = ref.copyWithOffset(offset);
		} else if (offset < 0) {
			// Each step moves to the previous day with games. An offset of -2 takes two such
			// steps.
			for (int i=-1; i >= offset; i--) {
				out = getScoresContextWithGamesPrev(out, -1);
			}
		} else if (offset > 0) {
			for (int i=1; i <= offset; i++) {
				out = getScoresContextWithGamesNext(out, 1);
			}
		} else {
			out = getScoresContextWithGamesNext(ref, 0);
		}
		return out; 
	}
	
	
	/**
	 * Get the scores context with games at or after the one provided (moved forward by offset first).
	 * If there are no later games, the last context with games is given.
	 */
	private ScoresContext getScoresContextWithGamesNext(ScoresContext ref, int offset) {
		ScoresContext out = null;
		if (seqSchedule.isEmpty()) {
			// With no schedule the move is always one page, whatever the offset is.
			out = offset == 0? ref.copy() : ref.copyWithOffset(1);
		} else {
			Date tempDate = ref.getGameDate();
			// A date past maxDate clamps to the last day with games.
			if (tempDate.after(maxDate)) {
				out = seqSchedule.get(seqSchedule.size()-1);
			} else {
				// Only a positive offset moves the start. With 0 the ref date itself can match.
				if (offset > 0) {
					tempDate = DateUtil.addDay(tempDate, offset);
				}
				
				// Need to find the closest scores date with games.
				// If the current date has games then keep it.
				// if not, step forward until we find the nearest with games
				while (!tempDate.after(maxDate)) {
					if (hasGame(tempDate)) {
						out = getScoresContextByDate(tempDate);
						break;
					}
					tempDate = DateUtil.addDay(tempDate, 1);
				}

				// There are no more games, so use the last date with games
				if (out == null) {
					out = seqSchedule.get(seqSchedule.size()-1);
				}
			}
		}
		return out;
	}
	
	/**
	 * Get the scorescontext with games before or at the one provided.
	 */
	private ScoresContext getScoresContextWithGamesPrev(ScoresContext ref, int offset) {
		ScoresContext out = null;
		if (seqSchedule.isEmpty()) {
			out = offset == 0? ref.copy() : ref.copyWithOffset(-1);
		} else {
			Date tempDate = ref.getGameDate();
			// A date before minDate clamps to the first day with games.
			if (tempDate.before(minDate)) {
				out = seqSchedule.get(0);
			} else {
				// Only a negative offset moves the start. With 0 the ref date itself can match.
				if (offset < 0) {
					tempDate = DateUtil.addDay(tempDate, offset);
				}
				
				// Need to find the closest scores date with games.
				// If the current date has games then keep it.
				// if not, step backward until we find the nearest with games
				while (!tempDate.before(minDate)) {
					if (hasGame(tempDate)) {
						out = getScoresContextByDate(tempDate);
						break;
					}
					tempDate = DateUtil.addDay(tempDate, -1);
				}

				// There are no earlier games, so use the first date with games
				if (out == null) {
					out = seqSchedule.get(0);
				}
			}
		}
		return out;
	}
	
	private ScoresContext getScoresContextByDate(Date date) {
		return schedule.get(dateToLong(date));
	}

	public Integer[] getWeeks() {
		if (weeks == null) {
			// With 2 preseason weeks and 3 regular-plus-post weeks this gives [-2,-1,1,2,3]. The
			// array has totalWeeks slots, and any slots beyond pre plus regular-and-post stay
			// null.
			weeks = new Integer[totalWeeks];
			int index = 0;
			if (preSeasonWeeks > 0) {
				for (int i = preSeasonWeeks; i > 0; i--) {
					weeks[index++] = -i;
				}
			}
			for (int i = 1; i <= regularAndPostSeasonWeeks; i++) {
				weeks[index++] = i;
			}
		}
		
		// A copy is returned, so callers cannot alter the cached array.
		Integer[] weeks = new Integer[this.weeks.length];
		System.arraycopy(this.weeks, 0, weeks, 0, this.weeks.length);
		
		return weeks;
	}
	
	public int weekToIndex(int week) {
		Integer[] allWeeks = getWeeks();
		// When week is not present the result is 1, not 0 or -1.
		int index = 1;
		for (int i = 0; i < allWeeks.length; i++) {
			if (allWeeks[i] != null && allWeeks[i] == week) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	public int indexToWeek (int index) {
		// index must lie in 0..getWeeks().length-1.
		return getWeeks()[index];
	}
	
	/**
	 * Indicates if the provided context is on the last page with games
	 * @return true if on the last page with games, else false
	 */
	public boolean isLastContextWithGames(ScoresContext testContext) {
		boolean success = false;
		// Any exception is logged and the result is false.
		try {
			if (seqSchedule.isEmpty()) {
				success = false;
			} else {
				Date lastGameDate = seqSchedule.get(seqSchedule.size()-1).getGameDate();
				success = lastGameDate.equals(testContext.getGameDate());
			}
		} catch (Exception e) {
			SLog.e(e);
		}
		return success;
	}
	
	/**
	 * Indicates if the provided context is on the first page with games
	 * @return true if on the first page with games, else false
	 */
	public boolean isFirstContextWithGames(ScoresContext testContext) {
		boolean success = false;
		// Any exception is logged and the result is false.
		try {
			if (seqSchedule.isEmpty()) {
				success = false;
			} else {
				Date firstGameDate = seqSchedule.get(0).getGameDate();
				success = firstGameDate.equals(testContext.getGameDate());
			}
		} catch (Exception e) {
			SLog.e(e);
		}
		return success;
	}

	private Sport getSportFromSportMvo(SportMVO sportMvo) {
		return Sport.getSportFromSportacularSymbolModern(sportMvo.getNameModern(), null);
	}
}
