/*
 * Enumerates the states a game can be in, ties each one to an Android string resource for its
 * display label, and offers predicates that group states for callers. The groups overlap:
 * SCHEDULED counts as both pre-game and not-started, DELAYED is pre-game only, and RESCHEDULED and
 * SUSPENDED are not-started but not pre-game.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.android.fuel.FuelInjector;
import com.zaldedex.sportacular.R;

public enum GameStatus {

    SCHEDULED(R.string.game_status_scheduled),

    STARTED(R.string.game_status_started),

    FINAL(R.string.game_status_final),

    RESCHEDULED(R.string.game_status_rescheduled),

    DELAYED(R.string.game_status_delayed),

    SUSPENDED(R.string.game_status_suspended);

    private final int resId;

    GameStatus(int resId) {
        this.resId = resId;
    }

    public int getLabelResId() {
        return this.resId;
    }

    public String getLabel() {
        // Looks up the label on every call through the injected application, so the text follows
        // the app's current resources.
        return FuelInjector.getApp().getString(this.resId);
    }

    public boolean isInGame() {
        return this == STARTED;
    }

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
