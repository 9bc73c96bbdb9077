/*
 * Describes which scores to show: a sport plus either a game date or a week number, with an
 * optional conference id, and lets callers step between neighbouring dates or weeks. Whether the
 * date or the week applies comes from Sport.isWeekBased, so sport must be set before most methods
 * run. Weeks are numbered negatively for preseason (-1, -2, ...) and from 1 afterwards.
 * weekToIndex, indexToWeek and the private offset helpers turn these into contiguous positions
 * using the preseason count from WeekData. State round-trips through JSON, which copy relies on.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.football.WeekData;

import java.util.Date;

import org.json.JSONObject;

public class ScoresContext extends BaseObject implements JSONSerializable {
    private Sport sport;
    private Date gameDate;
    private Integer gameWeek;
    /**
     * Keeps the week the context was built or parsed with; setWeek and offset change only
     * gameWeek.
     */
    private Integer origGameWeek;
    /**
     * Defaults to 0 for contexts built without one, but fromJSON stores null when the key is
     * absent.
     */
    private Long conferenceId = 0L;
    private WeekData weekData;

    public ScoresContext() {
    }

    public ScoresContext(Sport sport, SportMVO vals) {
        init(sport, vals);
    }

    public ScoresContext(Sport sport, SportMVO vals, long conferenceId) {
        init(sport, vals);
        this.conferenceId = conferenceId;
    }

    /**
     * vals must be non-null; the WeekData is built from the same sport and values.
     */
    private void init(Sport sport, SportMVO vals) {
        this.sport = sport;
        this.gameDate = vals.getGameDate();
        this.gameWeek = vals.getWeek();
        this.origGameWeek = this.gameWeek;
        this.weekData = new WeekData(sport, vals);
    }

    @Override
    public boolean fromJSON(JSONObject jo) {
        if (jo != null) {
            try {
                sport = JSUtl.getEnum(jo, "sport", Sport.class, null);
                gameDate = JSUtl.getDate(jo, "gameDate", null);
                gameWeek = JSUtl.getInteger(jo, "gameWeek", null);
                origGameWeek = JSUtl.getInteger(jo, "origGameWeek", null);
                conferenceId = JSUtl.getLong(jo, "conferenceId", null);
                weekData = JSUtl.getJSONSerializable(jo, "weekData", new WeekData());
                // Parsing succeeds only when the sport resolves, since getType and most other
                // methods depend on it; the other fields are assigned either way.
                if (sport != null) {
                    return true;
                }
            } catch (Exception e) {
                log().error(e);
            }
        }
        return false;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo;
        try {
            jo = new JSONObject();
            JSUtl.putEnum(jo, "sport", sport);
            JSUtl.putDate(jo, "gameDate", gameDate);
            JSUtl.putInteger(jo, "gameWeek", gameWeek);
            JSUtl.putInteger(jo, "origGameWeek", origGameWeek);
            JSUtl.putLong(jo, "conferenceId", conferenceId);
            JSUtl.putJSONSerializable(jo, "weekData", weekData);
        } catch (Exception e) {
            log().error(e);
            jo = new JSONObject();
        }
        return jo;
    }

    @Override
    public String toString() {
        return describe();
    }

    public String describe() {
        return String.format(
            "%s, %s, %s, confId=%s",
            sport,
            getType(),
                getType() == ScoresContextType.WEEK ? getWeek() : getGameDate(),
            getConferenceId()
        );
    }

    public String getScoresContextIdentifier() {
        String out = "";

        //conf id is not set if sport is not NCAA
        String conf = "";
        // Non-NCAA sports leave the last part empty, so a week context for week 5 gives sport_5_
        // with a trailing underscore.
        if(getSport().isNCAA()) {
            conf = String.valueOf(getConferenceId());
        }
        switch (getType()) {
            case DATE:
                out = String.format("%s_%s_%s", getSport(), getGameDate().toString(), conf);
                break;
            case WEEK:
                out = String.format("%s_%s_%s", getSport(), getWeek(), conf);
                break;
        }
        return out;
    }

    public WeekData getWeekData() {
        return weekData;
    }

    public ScoresContext copy() {
        ScoresContext out = new ScoresContext();
        // Copies by serializing and parsing back, so only fields written by toJSON survive, and
        // weekData is rebuilt from its JSON.
        out.fromJSON(toJSON());
        return out;
    }

    /**
     * Maps weeks to zero-based positions with preseason first: with 4 preseason weeks, week -1
     * gives 0, week -4 gives 3 and week 1 gives 4.
     */
    public int weekToIndex(int week) {
        return week < 0
                ? Math.abs(week) - 1
                : (weekData.getPreSeasonWeeks() + week - 1);
    }

    public int weekToIndex() {
        return weekToIndex(getWeek());
    }

    /**
     * Inverse of weekToIndex: with 4 preseason weeks, index 3 gives week -4 and index 4 gives week
     * 1.
     */
    public int indexToWeek(int index) {
        return index < weekData.getPreSeasonWeeks()
                ? -(index + 1)
                : (index - weekData.getPreSeasonWeeks()) + 1;
    }

    public ScoresContext offset(int offset) {
        switch (getType()) {
            case DATE:
                setGameDate(DateUtil.addDay(getGameDate(), offset));
                break;
            case WEEK:
                int offsetWeek = offsetWeek(getWeek(), offset);
                // Worked with 4 preseason weeks and 17 later weeks: week 17 plus 1 gives position
                // 17, which wraps to week -1, and week -1 minus 1 gives position -5, which wraps
                // to week 17. Any overshoot, however large, lands on the opposite end rather than
                // counting on from it.
                int pos = weekToOffset(getWeek()) + offset;
                // Positions past either end wrap: below the first preseason position goes to the
                // last week, and past the last week goes to the first preseason week.
                if (pos < -weekData.getPreSeasonWeeks()) {
                    offsetWeek = weekData.getRegularAndPostSeasonWeeks();
                }
                if (pos >= weekData.getRegularAndPostSeasonWeeks()) {
                    offsetWeek = offsetToWeek(-weekData.getPreSeasonWeeks());
                }
                setWeek(offsetWeek);
                break;
        }
        return this;
    }

    public int offsetFrom(ScoresContext ref) {
        if (getType() != ref.getType()) {
            throw new IllegalStateException("Incompatible ScoresContext Date vs Week");
        }
        final int out;
        switch (getType()) {
            case DATE:
                out = DateUtil.daysBetween(ref.getGameDate(), getGameDate());
                break;
            case WEEK:
                out = weeksBetween(ref.getWeek(), getWeek());
                break;
            default:
                throw new IllegalStateException("week/date type not recognized: " + getType());
        }
        return out;
    }

    /**
     * Subtracts the second position from the first, so weeks 3 and 5 give 2 - 4 = -2.
     */
    private int weeksBetween(int aWeek, int bWeek) {
        return weekToOffset(aWeek) - weekToOffset(bWeek);
    }

    private int offsetWeek(int week, int offset) {
        return offsetToWeek(weekToOffset(week) + offset);
    }

    /**
     * Positions start at minus the preseason count: with 4 preseason weeks, week -1 is -4, week -4
     * is -1 and week 1 is 0, so the last preseason week sits just before week 1.
     */
    private int weekToOffset(int week) {
        return week < 0
                ? -(weekData.getPreSeasonWeeks() + week + 1)
                : (week - 1);
    }

    /**
     * Inverse of weekToOffset: with 4 preseason weeks, position -4 gives week -1 and position 0
     * gives week 1.
     */
    private int offsetToWeek(int pos) {
        return pos < 0
                ? -(weekData.getPreSeasonWeeks() + pos + 1)
                : (pos + 1);
    }

    public ScoresContextType getType() {
        // Throws if sport is null, as on a default-constructed context before fromJSON has run.
        return getSport().isWeekBased() ? ScoresContextType.WEEK : ScoresContextType.DATE;
    }

    public Date getGameDate() {
        return gameDate;
    }

    public ScoresContext setGameDate(Date gameDate) {
        this.gameDate = gameDate;
        return this;
    }

    public Integer getOrigWeek() {
        return origGameWeek;
    }

    public Integer getWeek() {
        return gameWeek;
    }

    public ScoresContext setWeek(Integer week) {
        gameWeek = week;
        return this;
    }

    public Sport getSport() {
        return sport;
    }

    public Long getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(Long conferenceId) {
        this.conferenceId = conferenceId;
    }
}
