/*
 * Minimal player identity: a CSN id string, a display name, and first and last names.
 */
package com.yahoo.citizen.vdata.data;

public interface BasicPlayerInfo {
	String getPlayerCsnId();
	String getPlayerName();
	String getFirstName();
	String getLastName();
}
