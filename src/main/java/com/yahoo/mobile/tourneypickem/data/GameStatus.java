package com.yahoo.mobile.tourneypickem.data;

import com.yahoo.mobile.ysports.tourney.R;

public enum GameStatus {

    /** GAME IS SCHEDULED TO TAKE PLACE */
    SCHEDULED(R.string.game_status_scheduled),

    /** GAME IS CURRENTLY HAPPENING */
    STARTED(R.string.game_status_started),

    /** GAME HAS ENDED */
    FINAL(R.string.game_status_final),

    /** GAME HAS BEEN RESCHEDULED FOR A FUTURE DATE */
    RESCHEDULED(R.string.game_status_rescheduled),

    /** GAME HAS BEEN DELAYED */
    DELAYED(R.string.game_status_delayed),

    /** GAME HAS BEEN SUSPENDED */
    SUSPENDED(R.string.game_status_suspended);

    private final int resId;

    private GameStatus(int resId) {
        this.resId = resId;
    }

    public int getLabelResId() {
        return resId;
    }

    /**
     * Only STARTED counts as in-game.
     */
    public boolean isInGame() {
        return this == STARTED;
    }

    /**
     * DELAYED counts as pre-game, while isNotStarted leaves DELAYED out and includes RESCHEDULED
     * and SUSPENDED. The two checks are not interchangeable.
     */
    public boolean isPreGame() {
        return this == SCHEDULED || this == DELAYED;
    }

    public boolean isFinal() {
        return this == FINAL;
    }

    public boolean isNotStarted() {
        return this == SCHEDULED || this == RESCHEDULED || this == SUSPENDED;
    }

    public boolean isSuspendedOrRescheduled() {
        return this == RESCHEDULED || this == SUSPENDED;
    }

    public boolean isSuspended() {
        return this == SUSPENDED;
    }

}
