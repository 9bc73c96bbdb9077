package com.yahoo.citizen.android.core.util.format.fantasy;

/**
 * inteface for providing stat lines.
 *
 * @param <BOX_SCORE_TYPE>
 */
public interface FantasyStatLineProvider<BOX_SCORE_TYPE> {

    /**
     * should return the stat line text for the given athlete and position.
     */
    public String getStatLine(String athleteCsnId, String position);
}
