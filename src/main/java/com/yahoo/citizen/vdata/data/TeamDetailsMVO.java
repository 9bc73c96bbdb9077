/*
 * Adds a previous, current and next game holder to the inherited team record fields, readable
 * through a getter and shown in toString ahead of the inherited text.
 */
package com.yahoo.citizen.vdata.data;

public class TeamDetailsMVO extends TeamRecordMVO {
    private PrevCurrNextGameMVO prevCurrNextGame;

    public PrevCurrNextGameMVO getPrevCurrNextGame() {
        return prevCurrNextGame;
    }

    @Override
    public String toString() {
        return "TeamDetailsMVO [prevCurrNextGame=" + prevCurrNextGame + " super=" + super.toString() + "]";
    }
}
