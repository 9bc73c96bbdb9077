/*
 * Picks a highlight color for a play, either from a play object's flags or from keywords in its
 * description text. A result of -1, which as an ARGB int is opaque white, means no highlight.
 */
package com.zaldedex.sportacular.component;

import android.graphics.Color;

import com.yahoo.citizen.android.core.Colors;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.PlayDetailHockeyYVO;
import com.yahoo.citizen.vdata.data.v2.game.PlayDetailYVO;

/**
 * returns the play highlight color (or white) for the given play
 * 
 */
public class PlayColorSelector extends BaseObject {

    private static final int SCORE_COLOR = Colors.YELLOW;
    
    public int getPlayColor(PlayDetailYVO play) {
        int color = -1;
        // The scoring flag wins for every sport; hockey play types are checked only otherwise,
        // with type 1 giving the score color, type 2 red and any other type none.
        if (play.isScoringPlay()) {
            color = SCORE_COLOR;
        } else {
            if (play instanceof PlayDetailHockeyYVO) {
                PlayDetailHockeyYVO nhl = (PlayDetailHockeyYVO) play;
                switch (nhl.getPlayType()) {
                case 1:
                    color = SCORE_COLOR;
                    break;
                case 2:
                    color = Color.RED;
                    break;
                default:
                    break;
                }
            }
        }

        return color;
    }
    
    public int getPlayColor(String description) {
        int color = -1;
        if (description != null) {
            // Case-insensitive substring checks, with the score words tested first, so "Penalty,
            // then score" gives the score color, not red.
            if (description.toLowerCase().contains("score") || description.toLowerCase().contains("homer")) {
                color = SCORE_COLOR;
            } else if (description.toLowerCase().contains("penalty")) {
                color = Color.RED;
            }
        } else {
            SLog.w("play description unavailale when attempting to set play color");
        }
        
        return color;
    }
}
