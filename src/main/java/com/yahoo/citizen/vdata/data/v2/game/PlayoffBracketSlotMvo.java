/*
 * One bracket position: its slot id, which PlayoffBracketMvo uses as the map key, the game placed
 * there, and whether the home team is drawn in the top position.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.common.BaseObject;

public class PlayoffBracketSlotMvo extends BaseObject {

    private String slotId;

    private boolean homeTeamOnTop;

    private GameMVO game;

    public String getSlotId() {
        return slotId;
    }

    public boolean isHomeTeamOnTop() {
        return homeTeamOnTop;
    }

    public GameMVO getGame() {
        return game;
    }

    @Override
    public String toString() {
        return "PlayoffGameMvo [slot=" + slotId + ", homeTeamOnTop=" + homeTeamOnTop + ", game=" + game + "]";
    }

}
