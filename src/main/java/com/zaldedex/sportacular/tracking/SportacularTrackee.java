/*
 * Supplies what the tracker reads from a tracked screen: its context, sport and game status.
 */
package com.zaldedex.sportacular.tracking;

import android.content.Context;

import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;

public interface SportacularTrackee {
    Context getContext();

    Sport getSport();
    
    GameStatus getGameStatus();
}
