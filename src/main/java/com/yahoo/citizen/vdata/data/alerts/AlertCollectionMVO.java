/*
 * Holds a user's alert subscriptions as three lists of game, team and league entries, each entry
 * carrying its own AlertMVO alerts keyed by event type. Lookups walk one list, match an entry by
 * csnid or league symbol, then ask that entry for the alert of a given type. merge folds another
 * collection into this one: it appends copies of entries that are new and merges alerts into
 * entries already present. removeBySubscriptionId strips an alert from all three lists, and
 * getDescriptions flattens every alert into AlertDisplayVO rows for display.
 */
package com.yahoo.citizen.vdata.data.alerts;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.JsonDateDayOnlyMVO;
import com.yahoo.citizen.vdata.data.JsonDateFullMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTopicManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AlertCollectionMVO extends BaseObject {
	/**
	 * The three lists are changed in place by merge and removeBySubscriptionId, so they must be
	 * mutable whenever this collection is the target of those calls. Adding to a
	 * Collections.emptyList() throws UnsupportedOperationException.
	 */
	private List<AlertTeamMVO> teams;
	private List<AlertGameMVO> games;
	private List<AlertLeagueMVO> leagues;

	/**
	 * Keeps the given lists themselves, not copies, so later changes made through either reference
	 * are seen by both.
	 */
	public AlertCollectionMVO(List<AlertGameMVO> games, List<AlertTeamMVO> teams, List<AlertLeagueMVO> leagues) {
		this.teams = teams;
		this.games = games;
		this.leagues = leagues;
	}

	/**
	 * Starts with three empty mutable lists, ready to receive entries through merge.
	 */
	public AlertCollectionMVO() {
		teams = Lists.newArrayList();
		games = Lists.newArrayList();
		leagues = Lists.newArrayList();
	}

	private List<AlertGameMVO> getGames() {
		return games;
	}

	private List<AlertTeamMVO> getTeams() {
		return teams;
	}

	private List<AlertLeagueMVO> getLeagues() {
		return leagues;
	}

	/**
	 * Counts entries, not alerts: a team entry holding two alert types adds 1 to the total.
	 */
	public int getTotalCount() {
		return teams.size() + games.size() + leagues.size();
	}

	@Override
	public String toString() {
		return "AlertCollectionMVO [games=" + games + ", teams=" + teams + ", leagues=" + leagues + "]";
	}

	/**
	 * Gson serialises the whole collection reflectively as indented JSON. Registering the two
	 * adapters makes JsonDateFullMVO and JsonDateDayOnlyMVO fields go through their own date
	 * formats.
	 */
	public String getDebugString() {
		Gson gson = new GsonBuilder()
		.setPrettyPrinting()
		.setDateFormat("yyyy-MM-dd'T'HH:mm:ss Z")
		.registerTypeAdapter(JsonDateFullMVO.class, new JsonDateFullMVO.JsonDateFullTypeAdapter())
		.registerTypeAdapter(JsonDateDayOnlyMVO.class, new JsonDateDayOnlyMVO.JsonDateDayOnlyTypeAdapter())
		.create();
		return gson.toJson(this);
	}

	/**
	 * Stops at the first game entry whose csnid equals the game id. It returns that entry's alert
	 * of eventType, or null if the entry has none, so a later entry with the same id is never
	 * consulted. It also returns null when no entry matches.
	 */
	public AlertMVO getGameAlertSubscription(GameYVO game, String eventType) {
		for (AlertGameMVO alertGameMvo : getGames()) {
			if (StrUtl.equals(alertGameMvo.getCsnid(), game.getGameId())) {
				return alertGameMvo.getAlertByType(eventType);
			}
		}
		return null;
	}

	/**
	 * Same first-match lookup for teams, compared on the team's csnid.
	 */
	public AlertMVO getTeamAlertSubscription(TeamMVO team, String eventType) {
		for (AlertTeamMVO alertTeamMvo : getTeams()) {
			if (StrUtl.equals(alertTeamMvo.getCsnid(), team.getCsnid())) {
				return alertTeamMvo.getAlertByType(eventType);
			}
		}
		return null;
	}

	/**
	 * League entries are matched on league symbol rather than csnid, and only the breaking-news
	 * alert type is looked up.
	 */
	public AlertMVO getLeagueAlertSubscription(String sportSymbol) {
		for (AlertLeagueMVO alertLeagueMvo : getLeagues()) {
			if (StrUtl.equals(alertLeagueMvo.getLeagueSymbol(), sportSymbol)) {
				return alertLeagueMvo.getAlertByType(AlertTypeServer.BreakingNews.getServerLabel());
			}
		}
		return null;
	}

	/**
	 * A HashSet, so teams equal under TeamMVO's equals appear once and the order of entries is
	 * lost.
	 */
	public Collection<TeamMVO> getTeamsWithAlerts() {
		Set<TeamMVO> out = Sets.newHashSet();
		for (AlertTeamMVO alertTeamMVO : getTeams()) {
			out.add(alertTeamMVO.getTeam());
		}
		return out;
	}

	/**
	 * Each of the three lists is processed the same way: the alert is removed from its entries,
	 * then an entry left with no alerts is dropped.
	 */
	public void removeBySubscriptionId(Long subscriptionId) {
		removeBySubscriptionId(getGames(), subscriptionId);
		removeBySubscriptionId(getTeams(), subscriptionId);
		removeBySubscriptionId(getLeagues(), subscriptionId);
	}

	/**
	 * Games, teams and leagues are merged separately, each matched on csnid.
	 */
	public void merge(AlertCollectionMVO in) {
		mergeGames(in.getGames());
		mergeTeams(in.getTeams());
		mergeLeagues(in.getLeagues());
	}

	/**
	 * Chooses the list by the request's kind. Any exception during the search, such as a failed
	 * cast or a null event type, is logged and turns into null. Null is also returned when no kind
	 * flag is set or nothing matches.
	 */
	public AlertMVO findAlert(AlertAddContextIdMVO alertAddMvo) {
		AlertMVO alert = null;
		try {
			if (alertAddMvo.isGameAlert()) {
				alert = findAlert(alertAddMvo, getGames());
			} else if (alertAddMvo.isTeamAlert()) {
				alert = findAlert(alertAddMvo, getTeams());
			} else if (alertAddMvo.isLeagueAlert()) {
				alert = findAlert(alertAddMvo, getLeagues());
			}
		} catch (Exception e) {
			SLog.e(e, "Exception searching for alert related to %s", alertAddMvo);
		}
		return alert;
	}

	/**
	 * League requests compare the context id with the league symbol, others with the csnid. Every
	 * matching entry is scanned in list order, and the first alert whose event type equals the
	 * request's is returned.
	 */
	private AlertMVO findAlert(AlertAddContextIdMVO alertAddMvo, List<? extends AlertBaseMVO> alertList) throws Exception {
		String contextId = alertAddMvo.getContextId();
		for (AlertBaseMVO alertBaseMvo : alertList) {
			if (StrUtl.equals(contextId, alertAddMvo.isLeagueAlert() ? ((AlertLeagueMVO)alertBaseMvo).getLeagueSymbol() : alertBaseMvo.getCsnid())) {
				for (AlertMVO alertMvo : alertBaseMvo.getAlerts()) {
					if (alertMvo.getEventType().equals(alertAddMvo.getEventType())) {
						return alertMvo;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Removal is deferred until after the loop because removing from the list during the for-each
	 * would throw ConcurrentModificationException. The index comes from indexOf, so it points at
	 * the first entry equal to the emptied one.
	 */
	private void removeBySubscriptionId(List<? extends AlertBaseMVO> alertBases, Long subscriptionId) {
		Integer toRemoveIndex = null;
		for (AlertBaseMVO alertBaseMvo : alertBases) {
			alertBaseMvo.removeBySubscriptionId(subscriptionId);
			if (alertBaseMvo.getAlerts().isEmpty()) {
				toRemoveIndex = alertBases.indexOf(alertBaseMvo);
			}
		}
		if (toRemoveIndex != null) {
			alertBases.remove(toRemoveIndex.intValue());
		}
	}

	/**
	 * An incoming game whose csnid is already present has its alerts merged into the existing
	 * entry. Otherwise a new entry built by the copy constructor is appended, not the incoming
	 * object itself.
	 */
	private void mergeGames(Collection<AlertGameMVO> in) {
		for (AlertGameMVO inGame : in) {
			AlertGameMVO foundGame = getAlertGameMvoByGameCsnid(inGame.getCsnid());
			if (foundGame == null) {
				getGames().add(new AlertGameMVO(inGame));
			} else {
				foundGame.mergeAlerts(inGame.getAlerts());
			}
		}
	}

	/**
	 * Same rule for teams: merge into a csnid match, otherwise append a copy.
	 */
	private void mergeTeams(Collection<AlertTeamMVO> in) {
		for (AlertTeamMVO inTeam : in) {
			AlertTeamMVO foundTeam = getAlertTeamMvoByTeamCsnid(inTeam.getCsnid());
			if (foundTeam == null) {
				getTeams().add(new AlertTeamMVO(inTeam));
			} else {
				foundTeam.mergeAlerts(inTeam.getAlerts());
			}
		}
	}

	/**
	 * Leagues are merged on csnid even though getLeagueAlertSubscription and findAlert match
	 * leagues on league symbol.
	 */
	private void mergeLeagues(Collection<AlertLeagueMVO> in) {
		for (AlertLeagueMVO inLeague : in) {
			AlertLeagueMVO foundLeague = getAlertLeagueMvoByLeagueCsnid(inLeague.getCsnid());
			if (foundLeague == null) {
				getLeagues().add(new AlertLeagueMVO(inLeague));
			} else {
				foundLeague.mergeAlerts(inLeague.getAlerts());
			}
		}
	}

	/**
	 * Linear scan returning the first entry with this csnid, or null.
	 */
	private AlertGameMVO getAlertGameMvoByGameCsnid(String csnid) {
		for (AlertGameMVO game : getGames()) {
			if (StrUtl.equals(game.getCsnid(), csnid)) {
				return game;
			}
		}

		return null;
	}

	private AlertTeamMVO getAlertTeamMvoByTeamCsnid(String csnid) {
		for (AlertTeamMVO team : getTeams()) {
			if (StrUtl.equals(team.getCsnid(), csnid)) {
				return team;
			}
		}

		return null;
	}
	private AlertLeagueMVO getAlertLeagueMvoByLeagueCsnid(String csnid) {
		for (AlertLeagueMVO league : getLeagues()) {
			if (StrUtl.equals(league.getCsnid(), csnid)) {
				return league;
			}
		}

		return null;
	}

	/**
	 * Ids are gathered in team, game, league order into a list, so duplicate ids are kept.
	 */
	public Collection<Long> getAllIds() {
		List<Long> out = Lists.newArrayList();
		accumulateSubscriptionIds(out, getTeams());
		accumulateSubscriptionIds(out, getGames());
		accumulateSubscriptionIds(out, getLeagues());

		return out;
	}

	private void accumulateSubscriptionIds(List<Long> allIds, List<? extends AlertBaseMVO> alertBaseMvos) {
		for (AlertBaseMVO alertBaseMvo : alertBaseMvos) {
			allIds.addAll(alertBaseMvo.getSubscriptionIds());
		}
	}

	/**
	 * Builds one row per alert. Team rows use the entry's sport set and team name. Game rows get a
	 * label built from the abbreviations and date. League rows get the sport's short name, or
	 * trending news when the symbol maps to no sport.
	 */
	public Collection<AlertDisplayVO> getDescriptions(Context context) throws Exception {
		List<AlertDisplayVO> out = Lists.newArrayList();

		for (AlertTeamMVO alertTeamMvo : getTeams()) {
			for (AlertMVO alertMVO : alertTeamMvo.getAlerts()) {
				AlertTypeServer alertType = AlertTypeServer.getAlertTypeFromServerLabel(alertMVO.getEventType());
				Set<Sport> sports = alertTeamMvo.getSports();
				out.add(new AlertDisplayVO(alertType, alertTeamMvo.getTeamName(), sports, alertMVO.getSubscriptionId()));
			}
		}

		// One formatter serves every game. Uses the default locale for month names.
		SimpleDateFormat df = new SimpleDateFormat("MMM d");

		for (AlertGameMVO alertGameMvo : getGames()) {
			for (AlertMVO alertMVO : alertGameMvo.getAlerts()) {
				AlertTypeServer alertType = AlertTypeServer.getAlertTypeFromServerLabel(alertMVO.getEventType());
				Calendar calendar = alertGameMvo.getStartTime().getCalendar();
				// Resetting the zone for each game makes the printed day the game's date in its
				// own calendar zone, not the device's zone.
				df.setTimeZone(calendar.getTimeZone());
				// For example, away "BOS", home "NYY" and a start on March 5 give "BOS @ NYY (Mar
				// 5)".
				String target = alertGameMvo.getAwayTeamAbbrev() + " @ " + alertGameMvo.getHomeTeamAbbrev() + " (" + df.format(calendar.getTime()) + ")";
				out.add(new AlertDisplayVO(alertType, target, alertGameMvo.getSportId(), alertMVO.getSubscriptionId()));
			}
		}

		for (AlertLeagueMVO alertLeagueMVO : getLeagues()) {
			for (AlertMVO alertMVO : alertLeagueMVO.getAlerts()) {
				AlertTypeServer alertType = AlertTypeServer.getAlertTypeFromServerLabel(alertMVO.getEventType());
				Sport sport = Sport.getSportFromCsnLeagueSymbol(alertLeagueMVO.getLeagueSymbol());
				// Hide NFL Live Stream alert in list
				if (sport != MessagingTopicManager.LeagueTopic.NFL_LIVE_STREAM.getSport()) {
					String target;
					long sportId;
					if (sport == null) {
						// a league symbol without a sport is shown as trending news
						target = context.getString(R.string.news_trending);
						// Rows without a sport carry the unknown sport's id so AlertDisplayVO can
						// still build its sport set.
						sportId = Sport.UNK.getSportId();
						SLog.d("got trending news for sportId %s", sportId);
					} else {
						sportId = sport.getSportId();
						target = context.getString(sport.getShortNameRes());
					}
					out.add(new AlertDisplayVO(alertType, target, sportId, alertMVO.getSubscriptionId()));
				}
			}
		}

		return out;
	}

	/**
	 * Collects the raw league symbols of leagues that have a breaking-news alert; the set removes
	 * duplicates.
	 */
	public Set<String> getSportSymbolsWithNewsAlerts() {
		Set<String> out = Sets.newHashSet();
		for (AlertLeagueMVO alertLeagueMVO : getLeagues()) {
			AlertMVO alert = alertLeagueMVO.getAlertByType(AlertTypeServer.BreakingNews.getServerLabel());
			if (alert != null) {
				out.add(alertLeagueMVO.getLeagueSymbol());
			}
		}

		return out;
	}
	
	/**
	 * Same selection as getSportSymbolsWithNewsAlerts, but each symbol is turned into a Sport
	 * through AlertManager.
	 */
	public Set<Sport> getSportsWithNewsAlerts() {
        Set<Sport> out = Sets.newHashSet();
        for (AlertLeagueMVO alertLeagueMVO : getLeagues()) {
            AlertMVO alert = alertLeagueMVO.getAlertByType(AlertTypeServer.BreakingNews.getServerLabel());
            if (alert != null) {
                String leagueSymbol = alertLeagueMVO.getLeagueSymbol();
                out.add(AlertManager.getSportFromLeagueSymbol(leagueSymbol));
            }
        }
        
        return out;
    }

    /**
     * Reads the teams field directly and returns the TeamMVO of the first entry whose full id
     * equals yahooId, or null.
     */
    public TeamMVO getTeamByYahooId(String yahooId) {
        for (AlertTeamMVO alertTeam : teams) {
            if (StrUtl.equals(yahooId, alertTeam.getYahooIdFull())) {
                return alertTeam.getTeam();
            }
        }

        return null;
    }
}
