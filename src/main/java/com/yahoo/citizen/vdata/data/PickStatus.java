/*
 * Enumerates the four pick outcomes TEAM1, TEAM2, DRAW and NONE, with no extra state.
 */
package com.yahoo.citizen.vdata.data;

public enum PickStatus {
    TEAM1, TEAM2, DRAW, NONE
}
