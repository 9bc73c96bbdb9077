/*
 * Read-only view of a subscription: its scope, its type and three scope checks.
 */
package com.zaldedex.sportacular.data.alert;

import com.yahoo.citizen.vdata.data.alerts.AlertType;

public interface IAlertSubscription {

	boolean isGameAlert();

	boolean isTeamAlert();

	boolean isDraftAlert();

	AlertScope getAlertScope();
	AlertType getAlertType();
}
