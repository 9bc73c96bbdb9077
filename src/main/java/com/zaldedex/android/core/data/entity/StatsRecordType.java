package com.zaldedex.android.core.data.entity;

/**
 * Represents the type of stats record
 * 
 */
public enum StatsRecordType
{
    
    /**
     * Represents a set of stats for a single game
     */
    game,
    
    /**
     * Represents a set of stats for an entire season
     */
    season

}
