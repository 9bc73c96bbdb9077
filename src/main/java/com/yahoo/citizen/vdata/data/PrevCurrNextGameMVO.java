/*
 * Holds up to three games, the previous, the current and the next, and can return those present as
 * a collection. getGames builds a new list on each call in that fixed order and skips null slots.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collection;
import java.util.List;

@Deprecated
public class PrevCurrNextGameMVO extends BaseObject {
    private GameMVO prevGame;
    private GameMVO currGame;
    private GameMVO nextGame;

    public GameMVO getPrevGame() {
        return prevGame;
    }

    public GameMVO getCurrGame() {
        return currGame;
    }

    public GameMVO getNextGame() {
        return nextGame;
    }

    @Override
    public String toString() {
        return "PrevCurrNextGameMVO [prevGame=" + prevGame + ", currGame=" + currGame + ", nextGame=" + nextGame
                + "]";
    }

    /**
     * With prevGame null and both others set, returns [currGame, nextGame]; with all three null it
     * returns an empty list, never null.
     */
    public Collection<GameMVO> getGames(){
        List<GameMVO> out = Lists.newArrayList();
        addIfNotNull(out,prevGame);
        addIfNotNull(out, currGame);
        addIfNotNull(out, nextGame);
        return out;
    }

    private void addIfNotNull(List<GameMVO> out, GameMVO gameMvo){
        if(gameMvo != null){
            out.add(gameMvo);
        }
    }
}
