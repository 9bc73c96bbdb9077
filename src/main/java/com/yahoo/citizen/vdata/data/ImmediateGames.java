/*
 * Sorts a handful of games into previous, current and next slots once, at construction, by each
 * game's state, and reports which slots are filled. getGameInfoStatus turns the filled slots into
 * one GameInfoStatus. It prefers a live game, then a previous-and-next pair, then either one
 * alone. The slots never change after construction, and the collection is kept as given and
 * returned by getGames.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.Collection;

public class ImmediateGames extends BaseObject {

    public enum GameInfoStatus {
        CURRENT, GAME_SOON, PREV_AND_NEXT, PREVIOUS, NEXT, UNKNOWN
    };

    private final Collection<GameMVO> games;
    private GameMVO previousGame;
    private GameMVO currentGame;
    private GameMVO nextGame;

    public ImmediateGames(Collection<GameMVO> games) {
        this.games = games;

        // More than three games is only logged; every game is still sorted into the slots.
        if (games.size() > 3) {
            SLog.w("I don't expect more than 3 games, got %d", games.size());
        }

        // When several games share a state, the last one in the collection wins
        for (GameMVO game: games) {
            // In-progress and suspended or rescheduled games both count as current. A game that
            // matches none of the four checks fills no slot.
            if (game.isInGame() || game.isSuspendedOrRescheduled()) {
                currentGame = game;
            } else if (game.isFinal()) {
                previousGame = game;
            } else if (game.isPreGame()) {
                    nextGame = game;
            }
        }
    }

    public boolean hasPreviousGame() {
        return previousGame != null;
    }

    public boolean hasCurrentGame() {
        return currentGame != null;
    }

    public boolean hasNextGame() {
        return nextGame != null;
    }

    public Collection<GameMVO> getGames() {
        return games;
    }

    public GameMVO getPreviousGame() {
        return previousGame;
    }

    public GameMVO getCurrentGame() {
        return currentGame;
    }

    public GameMVO getNextGame() {
        return nextGame;
    }

    public boolean isEmpty() {
        return games.isEmpty();
    }

    /**
     * Example: the previous game did not start today and the next starts in two days, so the
     * result is GAME_SOON. If the next game is five days off, the result is PREV_AND_NEXT. If
     * DateUtil.isToday holds for the previous game's start, the result is PREV_AND_NEXT whatever
     * the next game's time.
     */
    public GameInfoStatus getGameInfoStatus() {
            GameInfoStatus gameInfoStatus;
            if (hasCurrentGame()) {
                gameInfoStatus = GameInfoStatus.CURRENT;
            } else if (hasPreviousGame() && hasNextGame()) {
                if(DateUtil.isToday(previousGame.getStartTime()))
                {
                    gameInfoStatus = GameInfoStatus.PREV_AND_NEXT;
                } else if (isGameSoon(nextGame)) {
                    gameInfoStatus = GameInfoStatus.GAME_SOON;
                } else {
                    gameInfoStatus = GameInfoStatus.PREV_AND_NEXT;
                }
            } else if (hasPreviousGame()) {
                gameInfoStatus = GameInfoStatus.PREVIOUS;
            } else if (hasNextGame()) {
                gameInfoStatus = GameInfoStatus.NEXT;
            } else {
                gameInfoStatus = GameInfoStatus.UNKNOWN;
            }
            return gameInfoStatus;
    }

    /**
     * True once the current time passes three days before the game's start, and still true after
     * it has started. Example: a start at noon on day 10 gives a threshold of noon on day 7, so
     * checking on day 8 returns true and on day 6 false. The product 259,200,000 fits in an int. A
     * null start time throws.
     */
    private static boolean isGameSoon(GameMVO gameMVO) {
        long now = System.currentTimeMillis();
        long threeDaysBeforeGameStart = gameMVO.getStartTime().getTime() - 1000 * 60 * 60 * 24 * 3;
        return (now > threeDaysBeforeGameStart);
    }

}
