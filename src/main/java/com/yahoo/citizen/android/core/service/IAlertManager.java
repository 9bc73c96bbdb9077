package com.yahoo.citizen.android.core.service;

import android.content.Context;

import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;

import java.util.Set;

/**
 * Every operation declares a checked Exception, so callers must handle failure on each call. Alert
 * types come in two forms: string names (the ByStrings methods) and AlertTypeServer values. Both
 * single-team and set-of-teams forms exist for subscribing by strings, but unsubscribing is per
 * team only.
 */
public interface IAlertManager {

	/**
	 * Get the default alert types.
	 */ 
	public Set<String> getDefaultAlerts();

	/**
	 * Ensures that alerts have been enabled.
	 */
	public void enableAlertsIfNeeded(Context ctx) throws Exception;

	/**
	 * Subscribe a team to the given alert types.
	 */
	public void subscribeToTeamAlertsByStrings(TeamMVO team, Set<String> incoming) throws Exception;
	
	/**
	 * Subscribe each of the given teams to the given alert types.
	 */
	public void subscribeToTeamAlertsByStrings(Set<TeamMVO> teams, Set<String> incoming) throws Exception;
	
	/**
	 * Un-subscribe a team from the given alert types.
	 */
	public void unsubscribeFromTeamAlertsByStrings(TeamMVO team, Set<String> incoming) throws Exception;

	
	/**
	 * Subscribe a team to the given alert types.
	 */
	public void subscribeToTeamAlerts(TeamMVO team, Set<AlertTypeServer> incoming) throws Exception;

	/**
	 * Un-subscribe a team from the given alert types.
	 */
	public void unsubscribeFromTeamAlerts(TeamMVO team, Set<AlertTypeServer> toRemove) throws Exception;

	/**
	 * Subscribe a team to a single alert type.
	 */
	public void subscribeToTeamAlert(TeamMVO team, AlertTypeServer alertType) throws Exception;

	/**
	 * Un-subscribe a team from a single alert type.
	 */
	public void unsubscribeFromTeamAlert(TeamMVO team, AlertTypeServer alertType) throws Exception;

	/**
	 * Auto-subscribe the given teams to league news.
	 */
	public void autoSubscribeToLeagueNews(Set<TeamMVO> selectedTeams) throws Exception;
}
