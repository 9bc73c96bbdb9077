package com.zaldedex.sportacular;

import com.zaldedex.android.core.ActivityState;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.sportcfg.SportUtl;

import java.util.Date;

import org.json.JSONObject;

/**
 * add shared persistent state info for Sportacular Activities here
 */
public class SAState extends ActivityState {
    private final static String STATE_KEY_SUPPORTED_SPORT = "supportedSport";
    private final static String STATE_KEY_GAME = "game";
    private final static String STATE_KEY_LAST_TIME_SPORT_SET = "lastTimeSportWasSet";
    private static final String STATE_KEY_LAST_SPORT = "lastSwitchSport";

    /**
     * ScoresActivity state keys
     */
    private final static String STATE_KEY_DATE = "scoresContext_date";
    private final static String STATE_KEY_WEEK = "scoresContext_week";

    /**
     * Set whenever the scores date is set. The stored date is not reused if it has not been updated in the current day,
     * so an old date does not carry over into a new session.
     */
    private final static String STATE_KEY_UPDATED_MS = "scoresContext_updated_ms";

    private Game game;

    /**
     * Returns a new SAState holding the entries copied from any ActivityState.
     */
    public static SAState newCopy(ActivityState from) {
        SAState out = new SAState();
        out.copyFrom(from);
        return out;
    }

    /**
     * The added entry overrides any copied value under the same key.
     */
    public static SAState newCopy(ActivityState state, String key, String val) {
        SAState out = newCopy(state);
        out.putString(key, val);
        return out;
    }

    @Override
    public boolean fromJSON(JSONObject json) {
        boolean outcome = super.fromJSON(json);

        //If missing the supported sport, the state is not considered fully loaded.
        if (!JSUtl.hasKey(json, STATE_KEY_SUPPORTED_SPORT)) {
            // Otherwise the result from the base class stands unchanged.
            outcome = false;
        }

        return outcome;
    }

    public SAState copy() {
        return SAState.newCopy(this);
    }

    /**
     * @return the sport that should be used in the application based on user's "default" setting and/or the state for a specific
     *         Activity
     */
    public Sport getSport() {
        return getSport(SportUtl.sport(Sportacular.getInstance().dao().getDefaultSport().getSportId()));
    }

    /**
     * Falls back to defaultSport when no sport is stored. An unknown stored name makes valueOf
     * throw, which is logged, and defaultSport is returned.
     */
    public Sport getSport(Sport defaultSport) {
        Sport out = defaultSport;

        //The sport set in the state takes precedence over the default sport.
        try {
            String value = getString(STATE_KEY_SUPPORTED_SPORT);
            if (!StrUtl.isEmpty(value))
                out = Sport.valueOf(value);
        } catch (Exception e) {
            log().error(e);
        }

        return out;
    }

    /**
     * The switch time and sport id go to user prefs only when app is not null, but the state
     * itself is updated either way. Any exception is logged, and entries written before it remain.
     */
    public void switchSport(Sportacular app, Sport sport) {
        try {
            if (app != null) {
                app.dao().putLongToUserPrefs(STATE_KEY_LAST_TIME_SPORT_SET, System.currentTimeMillis());
                app.dao().putLongToUserPrefs(STATE_KEY_LAST_SPORT, SportUtl.sportId(sport));
            }
            putString(STATE_KEY_SUPPORTED_SPORT, sport.name());
            // the week/ date context only makes sense in the context of the previously selected sport, so clear them:
            setScoresContextDate(null);
            setScoresContextWeek(null);
        } catch (Exception e) {
            log().error(e);
        }
    }

    public void setSport(Sport supportedSport) {
        try {
            putString(STATE_KEY_SUPPORTED_SPORT, supportedSport.name());
        } catch (Exception e) {
            log().error(e);
        }
    }

    public static long getLastTimeSportChanged(Sportacular app) {
        return app.dao().getLongFromUserPrefs(STATE_KEY_LAST_TIME_SPORT_SET, 0);
    }

    public static Sport getLastSwitchSport(Sportacular app) {
        // A value that was never stored reads as 0, which is then mapped through SportUtl.sport.
        return SportUtl.sport(app.dao().getLongFromUserPrefs(STATE_KEY_LAST_SPORT, 0));
    }

    /*---------------------------------
     * Scores page state
     *---------------------------------
     */

    public Date getScoresContextDate(Date defaultDate) {
        Date out = defaultDate;
        try {
            String tmp = getString(STATE_KEY_DATE);
            if (StrUtl.isEmpty(tmp)) {
                //never set: store the default date
                setScoresContextDate(defaultDate);
            } else {
                Date tmpDate = DateUtil.toDate_mddyy(tmp);
                // Without a stored timestamp the current time is used, so the stored date counts
                // as fresh.
                Date lastUpdated = new Date(getLong(STATE_KEY_UPDATED_MS, System.currentTimeMillis()));
                if (DateUtil.isToday(lastUpdated)) {
                    out = tmpDate;
                } else {
                    // The stored date is stale: it is replaced by the default, which is stamped as
                    // updated today.
                    setScoresContextDate(defaultDate);
                }
            }
        } catch (Exception e) {
            log().error(e);
        }
        return out;
    }

    public void setScoresContextDate(Date date) {
        try {
            // Null is stored as an empty string, which getScoresContextDate treats as never set.
            String tmp = "";
            if (date != null) {
                tmp = DateUtil.toString_mddyy(date);
            }
            putString(STATE_KEY_DATE, tmp);
            // The timestamp is refreshed even when the date is cleared.
            putLong(STATE_KEY_UPDATED_MS, System.currentTimeMillis());
        } catch (Exception e) {
            log().error(e);
        }
    }

    public int getScoresContextWeek(int defaultWeek) {
        int out = defaultWeek;
        try {
            String tmp = getString(STATE_KEY_WEEK);
            if (StrUtl.isEmpty(tmp)) {
                tmp = String.valueOf(out);
                putString(STATE_KEY_WEEK, tmp);
            } else {
                // A non-numeric value throws. The exception is logged and defaultWeek is returned.
                out = Integer.valueOf(tmp);
            }
        } catch (Exception e) {
            log().error(e);
        }
        return out;
    }

    /**
     * Null clears the week. Unlike the date, no timestamp is kept, so a stored week never expires.
     */
    public void setScoresContextWeek(Integer week) {
        try {
            String tmp = "";
            if (week != null) {
                tmp = String.valueOf(week);
            }
            putString(STATE_KEY_WEEK, tmp);
        } catch (Exception e) {
            log().error(e);
        }
    }

}
