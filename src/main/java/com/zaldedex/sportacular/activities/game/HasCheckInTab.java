/*
 * One-method contract for switching an implementer from pre to post check-in.
 */
package com.zaldedex.sportacular.activities.game;

public interface HasCheckInTab {
    void switchFromPreToPostCheckIn();
}
