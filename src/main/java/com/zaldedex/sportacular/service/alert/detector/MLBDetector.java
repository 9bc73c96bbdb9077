/*
 * Narrows detection to three alert types, game start, game end and score change, reusing the
 * inherited checks.
 */
package com.zaldedex.sportacular.service.alert.detector;

import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.data.alert.AlertSetting;

import org.json.JSONObject;

public class MLBDetector extends BaseDetector {

    @Override
    public boolean detect(AlertSetting as, Sport sport, JSONObject out, Object objPre, Object objCur) {

        try {
            // Unlike the base class, scope is not checked; a failed cast or a throwing check is
            // logged and gives false.
            Game gamePre = (Game) objPre;
            Game gameCur = (Game) objCur;

            switch (as.getType()) {
                case GAME_START:
                    return detectGameStart(as, out, gamePre, gameCur);
                case GAME_END:
                    return detectGameEnd(as, out, gamePre, gameCur);
                case GAME_SCORECHANGE:
                    return detectGameScoreChange(as, out, gamePre, gameCur);
                // Every other type, including the inning and period changes the base class
                // supports, reports no alert.
                default:
                    break;
             }
        } catch (Exception e) {
        	log().error(e);
        }
        
        return false;
    }

}
