package com.yahoo.citizen.vdata.data;

import android.content.Context;

import java.math.BigDecimal;

/**
 * This API provides access to information about events in sports games.
 * 
 */
public interface GamePlayDetail extends HasScore {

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
