/*
 * Callback for a changed bracket pick, given the round, the game and the picked team value.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketGameMvo;

public interface BracketPickListener {

    public void onBracketPickChanged(int round, TourneyBracketGameMvo game, int teamPick);
}
