package com.yahoo.citizen.vdata.data;

import android.content.Context;

import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.vdata.util.FunctionsV;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * This API provides access to information about events in sports games.
 * 
 */
public interface GamePlayDetail extends HasScore, JSONSerializable {

    /**
     * Latest period first; within one period by ascending play time (the time left). A period is
     * numbered by its period number, else by the digits of its name ("3rd" is 3), else 0.
     */
    public static final Comparator<GamePlayDetail> COMPARATOR_PLAY_TIME = new Comparator<GamePlayDetail>() {
        @Override
        public int compare(GamePlayDetail play1, GamePlayDetail play2) {
            int period1 = periodNumber(play1);
            int period2 = periodNumber(play2);
            if (period1 != period2) {
                return period2 - period1;
            }
            long time1 = play1.getPlayTime() == null ? 0L : play1.getPlayTime();
            long time2 = play2.getPlayTime() == null ? 0L : play2.getPlayTime();
            return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
        }

        private int periodNumber(GamePlayDetail play) {
            if (play.getPeriodNum() != null) {
                return play.getPeriodNum();
            }
            Long num = FunctionsV.parseIdNumber(play.getPeriod());
            return num == null ? 0 : num.intValue();
        }
    };

    /**
     * @return the Away Score up to this point in the game which is where this play takes place at
     */
    @Override
    public int getAwayScore();

    /**
     * @return the Home Score up to this point in the game which is where this play takes place at
     */
    @Override
    public int getHomeScore();

    /**
     * Get the type of detail. When a play returns from the game details API, it may be of many types, this is used to
     * determine its type.
     * 
     * @return the play type code.
     */
    public String getType();

    /**
     * Get the type of detail. When a play returns from the game details API, it may be of many types, this is used to
     * determine its type.
     * 
     * @return the play type code integerized. Defaults to 0 in the event of failure
     */
    public int getTypeInt();

    /**
     * @return true if this play represents a scoring play
     */
    public boolean isScoringPlay();

    /**
     * @param asg true if this play represents a scoring play
     */
    public void setScoringPlay(boolean asg);

    /**
     * @return a human readable string for a play at a given position
     */
    public String getDetails();
    /**
     * @return a This string can be used to lookup player information from player info API.
     */
    public String getPlayerCsnId();

    /**
     * @return The name of the player that this play event refers to.
     */
    public String getName();

    /**
     * @return the high precision time during the period which this event occured at
     */
    public BigDecimal getPlayTimeFrac();

    /**
     * @return the time in seconds that has elapsed in a particular period when this event occured at
     */
    public Long getPlayTime();

    /**
     * @param context context for things like timezone, etc
     * @return time string for a play
     */
    public String getPlayTimeAsTimeLeft(Context context);

    /**
     * The play time as "m:ss" without a context, whole seconds only.
     */
    public String getPlayTimeAsTimeLeft();

    /**
     * @return the period of a gme at which this event occurred
     */
    public String getPeriod();

    /**
     * @param period the period it is in
     */
    public void setPeriod(final String period);

    /**
     * @return the period of a gme at which this event occurred as an integer
     */
    public Integer getPeriodNum();

    /**
     * @return the Home or Away team that this score is for
     */
    public AwayHome getAwayHome();

    /**
     * @return the Home or Away team that this score is for
     */
    public AwayHome getScoringTeam();
}
