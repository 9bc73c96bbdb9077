/*
 * Describes which part of a sport's scores schedule is viewed. Week-based sports use a game week
 * plus the season's week counts, and other sports use a day passed through DateUtil.floorDay; both
 * can carry an optional conference id. Instances come from the static factories or constructors
 * and are varied through the copyWith methods, which copy first and then reassign one field on the
 * copy. Week navigation maps week numbers to positions in a lazily built array with preseason
 * weeks first as negatives, and offsets wrap around the season. getDescriptor gives the text used
 * by toString and by the equality helpers.
 */
package com.yahoo.mobile.ysports.manager;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ScoresContextType;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.citizen.vdata.data.football.WeekData;

import java.util.Calendar;
import java.util.Date;

public class ScoresContext extends BaseObject {
    /**
     * Returned by getConferenceId when no conference id was set.
     */
    public static final long DEFAULT_CONFERENCE_ID = 0L;
    /**
     * Set only by newEmptyContext; copies are built through constructors and start with it false.
     */
    private boolean empty = false;

    private Sport sport;
    private Integer gameWeek;
    private Integer origGameWeek;
    private Integer totalWeeks;
    private Integer regularSeasonWeeks;
    private Integer preSeasonWeeks;
    private Integer regularAndPostSeasonWeeks;
    private Long conferenceId;

    private Date gameDate;

    /**
     * Cache for getWeeks. It is built once from the week counts and not rebuilt when they change,
     * and a copy starts without it.
     */
    private Integer[] weeks;

    /**
     * Leaves conferenceId null, which getConferenceId reports as DEFAULT_CONFERENCE_ID.
     */
    public ScoresContext(Sport sport, int gameWeek, int preSeasonWeeks, int regularSeasonWeeks,
                         int regularAndPostSeasonWeeks, int totalWeeks) {
        this.sport = sport;
        this.gameWeek = gameWeek;
        this.preSeasonWeeks = preSeasonWeeks;
        this.regularSeasonWeeks = regularSeasonWeeks;
        this.regularAndPostSeasonWeeks = regularAndPostSeasonWeeks;
        this.totalWeeks = totalWeeks;
    }

    public ScoresContext(Sport sport, Date gameDate) {
        this.sport = sport;
        this.gameDate = DateUtil.floorDay(gameDate);
    }

    public static final ScoresContext newInstance(Sport sport, SportMVO vals) {
        return newInstance(sport, vals, 0L);
    }

    /**
     * Week-based sports get week 1 of a one-week season with no preseason, and other sports get
     * today. isEmpty() returns true for the result.
     */
    public static final ScoresContext newEmptyContext(Sport sport) {
        ScoresContext out;
        if (sport.isWeekBased()) {
            out = new ScoresContext(sport, 1, 0, 1, 1, 1);
        } else {
            out = new ScoresContext(sport, DateUtil.getTodayFloored());
        }

        out.empty = true;

        return out;
    }

    /**
     * Week-based sports take the week from vals and the season counts from WeekData. Other sports
     * ignore vals and use the current time, which the date constructor passes through
     * DateUtil.floorDay.
     */
    public static final ScoresContext newInstance(Sport sport, SportMVO vals, Long conferenceId) {
        ScoresContext out = null;

        if (sport.isWeekBased()) {
            WeekData weekData = new WeekData(sport, vals);
            out = new ScoresContext(sport, vals.getWeek(), weekData.getPreSeasonWeeks(),
                weekData.getRegularSeasonWeeks(), weekData.getRegularAndPostSeasonWeeks(),
                weekData.getTotalWeeks(), conferenceId);
        } else {
            Date today = Calendar.getInstance().getTime();
            out = new ScoresContext(sport, today, conferenceId);
        }

        return out;
    }

    /**
     * Returns false if either side is null, including when both are.
     */
    public static final boolean equalDescriptors(ScoresContext in1, ScoresContext in2) {
        return (in1 != null && in2 != null && in1.getDescriptor().equals(in2.getDescriptor()));
    }

    public ScoresContext(Sport sport, Date gameDate, Long conferenceId) {
        this(sport, gameDate);
        this.conferenceId = conferenceId;
    }

    public ScoresContext(Sport sport, int gameWeek, int preSeasonWeeks, int regularSeasonWeeks,
                         int regularAndPostSeasonWeeks, int totalWeeks, Long conferenceId) {
        this(sport, gameWeek, preSeasonWeeks, regularSeasonWeeks, regularAndPostSeasonWeeks,
            totalWeeks);
        this.conferenceId = conferenceId;
    }

    /**
     * Null week fields become 0 because the int constructor cannot take null. The empty flag is
     * not carried over.
     */
    public ScoresContext copy() {
        ScoresContext scoresContext;
        if (sport.isWeekBased()) {
            int gameWeekInt = (gameWeek == null) ? 0 : gameWeek;
            int preseasonWeeksInt = (preSeasonWeeks == null) ? 0 : preSeasonWeeks;
            int regularSeasonWeeksInt = (regularSeasonWeeks == null) ? 0 : regularSeasonWeeks;
            int regularAndPostSeasonWeeksInt =
                (regularAndPostSeasonWeeks == null) ? 0 : regularAndPostSeasonWeeks;
            int totalWeeksInt = (totalWeeks == null) ? 0 : totalWeeks;
            scoresContext = new ScoresContext(sport, gameWeekInt, preseasonWeeksInt,
                regularSeasonWeeksInt, regularAndPostSeasonWeeksInt, totalWeeksInt, conferenceId);
        } else {
            scoresContext = new ScoresContext(sport, gameDate, conferenceId);
        }

        return scoresContext;
    }

    public ScoresContext copyWithConf(Long confId) {
        ScoresContext out = copy();
        out.conferenceId = confId;
        return out;
    }

    /**
     * Only the sport is swapped. getType follows the new sport, so if it is of the other kind, the
     * copy holds week or date fields that are unset.
     */
    public ScoresContext copyWithSport(Sport sport) {
        ScoresContext out = copy();
        out.sport = sport;
        return out;
    }

    public ScoresContext copyWithWeek(Integer gameWeek) {
        if (!getSport().isWeekBased()) {
            throw new IllegalStateException(
                "Cannot switch week for a date based ScoresContext");
        }
        ScoresContext out = copy();
        out.gameWeek = gameWeek;
        return out;
    }

    public ScoresContext copyWithDate(Date date) {
        if (getSport().isWeekBased()) {
            throw new IllegalStateException(
                "Cannot switch date for a week based ScoresContext");
        }
        ScoresContext out = copy();
        // The date is stored as given, without the floorDay applied by the constructor.
        out.gameDate = date;
        return out;
    }

    public ScoresContext copyWithOffset(int offset) {
        return copy().offset(offset);
    }


    public boolean isEmpty() {
        return empty;
    }

    @Override
    public String toString() {
        return getDescriptor();
    }

    /**
     * Shows the week for WEEK contexts and the date for DATE contexts. Season week counts and the
     * other kind's field therefore do not affect equality.
     */
    public String getDescriptor() {
        return String.format("%s, %s, %s, confId=%s", sport, getType(),
            (getType() == ScoresContextType.WEEK) ? getWeek() : getGameDate(),
            getConferenceId());
    }

    public boolean equalDescriptor(ScoresContext other) {
        return equalDescriptors(this, other);
    }

    private Integer[] getWeeks() {
        // This is lazy initialized so we don't calc the stuff below unless we need to
        if (weeks == null) {
            // Sized by totalWeeks, so slots beyond preSeasonWeeks plus regularAndPostSeasonWeeks
            // stay null. Example: pre 3, regular and post 20, total 23 gives -3, -2, -1, 1 through
            // 20.
            weeks = new Integer[totalWeeks];
            int wi = 0;
            // Preseason, reverse order
            if (preSeasonWeeks > 0) {
                for (int i = preSeasonWeeks; i > 0; i--) {
                    weeks[wi++] = -i;
                }
            }
            for (int i = 1; i <= regularAndPostSeasonWeeks; i++) {
                weeks[wi++] = i;
            }
        }
        return weeks;
    }

    /**
     * Returns the position of week in getWeeks, or 1 when it is absent. In the example above, week
     * 1 maps to index 3.
     */
    public int weekToIndex(int week) {
        int index = 1;
        Integer[] weeks = getWeeks();
        for (int i = 0; i < weeks.length; i++) {
            if (weeks[i] != null && weeks[i] == week) {
                index = i;
                break;
            }
        }
        return index;
    }

    public int weekToIndex() {
        return weekToIndex(getWeek());
    }

    /**
     * Throws for i outside 0 to totalWeeks - 1, and throws NullPointerException when unboxing a
     * slot left null.
     */
    public int indexToWeek(int i) {
        Integer[] weeks = getWeeks();
        return weeks[i];
    }

    /**
     * Changes this object in place; the only caller, copyWithOffset, applies it to a fresh copy.
     */
    private ScoresContext offset(int offset) {
        switch (getType()) {
            case WEEK:
                setWeek(offsetWeek(getWeek(), offset));
                break;
            case DATE:
                setGameDate(offsetDate(getGameDate(), offset));
                break;
        }
        return this;
    }

    private int offsetWeek(int week, int offset) {
        int oldIndex = weekToIndex(week);
        // Adding totalWeeks before the modulo keeps small negative offsets in range. With 23
        // weeks, index 0 (week -3) and offset -1 give (0 - 1 + 23) % 23 = 22, which is week 20.
        int newIndex = (oldIndex + offset + totalWeeks) % totalWeeks;
        return indexToWeek(newIndex);
    }

    private Date offsetDate(Date date, int offset) {
        return DateUtil.addDay(date, offset);
    }

    public ScoresContextType getType() {
        return getSport().isWeekBased() ? ScoresContextType.WEEK : ScoresContextType.DATE;
    }

    public Date getGameDate() {
        return gameDate;
    }

    private ScoresContext setGameDate(Date gameDate) {
        this.gameDate = gameDate;
        return this;
    }

    /**
     * Only the day of month is set to 1; the time of day of gameDate is kept.
     */
    public Date getStartOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getGameDate());
        cal.set(Calendar.DATE, 1);
        return cal.getTime();
    }

    /**
     * Moves to the first of the next month and then back one day, so the result is the last day of
     * gameDate's month whatever its length. For example, any day in a 30-day month ends on the
     * 30th.
     */
    public Date getEndOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getGameDate());
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    public Integer getOrigWeek() {
        return origGameWeek;
    }

    public Integer getWeek() {
        return gameWeek;
    }

    private ScoresContext setWeek(Integer week) {
        gameWeek = week;
        return this;
    }

    public Sport getSport() {
        return sport;
    }

    /**
     * Never null: returns 0 when no conference id was set.
     */
    public Long getConferenceId() {
        return conferenceId == null ? DEFAULT_CONFERENCE_ID : conferenceId;
    }
}
