/*
 * Keeps the signed-in user's push alert subscriptions (game, team, team news, league and news
 * topics), the alert settings switches and the GCM registration in step with the server. The
 * subscription collection is loaded lazily, from the per-user preference entry or, when that entry
 * is absent, from the server after a one-time team news prepopulation. It is guarded by one
 * reentrant lock, so the nested lookups made while a subscribe or unsubscribe holds the lock can
 * take it again on the same thread. Each change sends a request through AlertRequestManager first,
 * then updates the cached collection and writes it back to preferences. Auto-subscription to
 * league news checks per-user flags, so a topic the user unsubscribed from is not subscribed
 * again.
 */
package com.zaldedex.sportacular.service.alert;

import com.google.android.gcm.GCMRegistrar;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.alert.AlertScope;
import com.zaldedex.sportacular.data.webdao.AlertsWebDao;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.AuthInfo;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.EndpointViewPref;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertAddContextIdMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertCollectionMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertDisplayVO;
import com.yahoo.citizen.vdata.data.alerts.AlertGameMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertLeagueMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTeamMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTeamNewsMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertType;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTopicManager;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTracker;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * High level service for managing all things regarding alerts.
 */
@AppSingleton
public class AlertManager {

    // GCM sender id for the production endpoint
    public static final String   GCM_SENDER_ID_PROD      = "GCM_SENDER_ID_PROD_PLACEHOLDER";

    // GCM sender id for all other endpoints
    public static final String   GCM_SENDER_ID_QA        = "GCM_SENDER_ID_QA_PLACEHOLDER";

    /**
     * Stored per user through putBooleanToUserPrefs. The getters read each of these switches with
     * a default of false, so an unset switch counts as off.
     */
    public static final String   PREF_KEY_ENABLED        = "PREFS_ALERTSETTINGS.enabled";
    public static final String   PREF_KEY_VIBRATE        = "PREFS_ALERTSETTINGS.vibrate";
    public static final String   PREF_KEY_AUDIBLE        = "PREFS_ALERTSETTINGS.audible";

    // League symbol used for trending news alerts
    public static final String   USA_BREAKING_NEWS       = "USATrending";

    private static final String PREFS_ALERTSETTINGS_KEY  = "PREFS_ALERTSETTINGS";

    // base of the per-user key for the stored alert subscriptions
    private static final String PREFS_ALERT_COLLECTION_KEY   = "AlertSubscriptions_v6.";

    // base of the per-user key marking that team news alerts have been prepopulated (done only once)
    private static final String TEAM_NEWS_PREPOP_BASE    = "teamNewsPrepop.";

    // base of the per-user key marking that messaging was installed for a given league topic
    private static final String INSTALLED_MESSAGING_BASE   = "installedMessaging.";

    // base of the per-user key marking that the user unsubscribed from messaging for a given topic
    private static final String UNSUBSCRIBED_MESSAGING_BASE   = "unsubscribedMessaging.";

    /**
     * Holds null until the first getAlertSubscriptions call, and again after clearAlertsCache.
     * isInitialized reports exactly this null check.
     */
    private AlertCollectionMVO                 alertSubscriptions;             // initialize this lazily

    private final Lazy<AlertsWebDao>           alertsWebDao       = Lazy.attain(this, AlertsWebDao.class);
    private final Lazy<SportFactory>           sportFactory       = Lazy.attain(this, SportFactory.class);
    private final Lazy<Sportacular>            app                = Lazy.attain(this, Sportacular.class);
    private final Lazy<SqlPrefs>               prefsDao           = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<GenericAuthService>     auth               = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<MessagingTopicManager>  messagingTopicManager = Lazy.attain(this, MessagingTopicManager.class);
    private final Lazy<AlertRequestManager>    alertRequestManager = Lazy.attain(this, AlertRequestManager.class);
    private final Lazy<FavoriteTeamsService>   favoriteTeamsService = Lazy.attain(this, FavoriteTeamsService.class);

    /**
     * Reentrant, because public methods that hold it call getLeagueAlertSubscription,
     * getTeamAlertSubscription and getAlertSubscriptions, which lock it again on the same thread.
     */
    private final Lock alertSubscriptionsLock = new ReentrantLock();

    /**
     * Only the PROD endpoint gets the production sender id. Every other endpoint value, including
     * null, falls to the QA id.
     */
    public String getGcmSenderId() {
        final EndpointViewPref endpointPref = prefsDao.get().getEndpointPref();
        return endpointPref == EndpointViewPref.PROD ? GCM_SENDER_ID_PROD : GCM_SENDER_ID_QA;
    }

    /**
     * Turns alerts on if the user has subscriptions but alerts are currently disabled.
     */
    public void enableAlertsIfNeeded() throws Exception {
        // This can only switch alerts on, never off. An empty collection leaves the setting as it
        // is.
        AlertCollectionMVO subs = getAlertSubscriptions();
        if (subs.getTotalCount() > 0){
            // if we have subscriptions - we should always turn alerts on
            if (!isAlertsEnabled()){
                setAlertsEnabled(true);
            }
        }
    } 

    /**
     * Unsubscribes from the given alert type for the game, if a subscription exists.
     */
    public void unsubscribeFromGameAlert(GameYVO game, AlertTypeServer alertTypeNew) throws Exception {
        try {
            getAlertSubscriptionsLock().lock();

            // The lookup locks again, which is allowed because the lock is reentrant and already
            // held.
            final AlertMVO alertMvo = getGameAlertSubscription(game, alertTypeNew.getServerLabel());

            // With no local subscription, no server request is sent and nothing is persisted. Only
            // an error is logged.
            if (alertMvo == null) {
                SLog.e(new IllegalStateException("did not get alertMvo to unsubscribe") );
                return;
            }

            final AlertAddContextIdMVO alert = new AlertAddContextIdMVO(AlertScope.GAME.getServerAlertMatcherType(),
                                                                        alertTypeNew.getServerLabel(),
                                                                        game.getGameId());
            // The id is read before removal so the log and removeBySubscriptionId both refer to
            // the local entry. The server request itself is keyed by matcher type, label and game
            // id.
            final Long subscriptionId = alertMvo.getSubscriptionId();
            SLog.d("unsubscribing from alert: %s, subscriptionId: %s", alert, subscriptionId);
            // The server call comes before the local removal. If it throws, the cached collection
            // and preferences stay unchanged, and the finally block still releases the lock.
            alertRequestManager.get().unsubscribe(alert);
            getAlertSubscriptions().removeBySubscriptionId(subscriptionId);
            persistAlertSubscriptions();
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }

    /**
     * Requested types are first cut down to those the team's sports allow. Each remaining type
     * that has a local subscription is then unsubscribed on the server and removed locally. Types
     * without a subscription are skipped with a debug log. The collection is persisted once, after
     * the loop.
     */
    private void unsubscribeFromTeamAlerts(final TeamMVO team, final Set<AlertTypeServer> alertTypesServer)
                          throws Exception {

        final Set<AlertTypeServer> set = filterBogusAlerts(team, alertTypesServer);
        try {
            final Set<AlertTypeServer> validAlerts = set;
            getAlertSubscriptionsLock().lock();
            // this could be an alert by sport, a custom alert, or team news.
            for(final AlertTypeServer validAlert : validAlerts) {
                final AlertMVO teamAlertSubscription = getTeamAlertSubscription(team, validAlert.getServerLabel());
                if (teamAlertSubscription == null) {
                    SLog.d("no team alert found for team: %s type: %s", team.getCsnid(), validAlert.getServerLabel());
                    continue;
                }
                final AlertAddContextIdMVO alertAddMvo;
                String matcherType;
                // TeamNews uses its own matcher type. Every other team type shares the TEAM
                // matcher, so the request is told apart by the server label alone.
                if (validAlert.equals(AlertTypeServer.TeamNews) ){
                    matcherType =  AlertScope.TEAM_NEWS.getServerAlertMatcherType(); // specific to team news
                } else {
                    matcherType =  AlertScope.TEAM.getServerAlertMatcherType(); // shared between alert by sport and custom alerts
                }
                alertAddMvo = new AlertAddContextIdMVO(matcherType,
                                                           validAlert.getServerLabel(), 
                                                           team.getCsnid());

                final Long subscriptionId = teamAlertSubscription.getSubscriptionId();
                SLog.d("unsubscribing from alert: %s, subscriptionId: %s", alertAddMvo, subscriptionId);
                alertRequestManager.get().unsubscribe(alertAddMvo);
                getAlertSubscriptions().removeBySubscriptionId(subscriptionId);
            }
            // This runs even when no type matched, which rewrites the unchanged collection.
            persistAlertSubscriptions();
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }

    /**
     * Wraps the single type in a set so it goes through the same filtering as the string-based
     * variant.
     */
    public void unsubscribeFromTeamAlert(TeamMVO team, AlertTypeServer alertTypeServer)  throws Exception {
        unsubscribeFromTeamAlerts(team, Sets.newHashSet(alertTypeServer));
    }

    /**
     * The request object and the game wrapper are built before the lock, since they depend only on
     * the arguments.
     */
    public void subscribeToGameAlert(GameYVO game, AlertTypeServer alertTypeNew) throws Exception {
        final AlertAddContextIdMVO alert      = new AlertAddContextIdMVO(AlertScope.GAME.getServerAlertMatcherType(),
                                                                         alertTypeNew.getServerLabel(),
                                                                         game.getGameId());

        final AlertGameMVO alertGameMvo = new AlertGameMVO(game);
        try {
            getAlertSubscriptionsLock().lock();

            AlertMVO alertMvo = getGameAlertSubscription(game, alertTypeNew.getServerLabel());

            // A missing subscription is replaced by a fresh AlertMVO carrying only the label. An
            // existing one is reused, so its data goes into the merge.
            if (alertMvo == null) {
                alertMvo = new AlertMVO(alertTypeNew.getServerLabel());
            }

            // The game wrapper carries the alert, and its change set is what gets merged into the
            // cached collection further down.
            alertGameMvo.mergeAlerts(Lists.newArrayList(alertMvo));
            SLog.d("subscribing to alert: %s", alert);
            // If the server subscribe throws, the merge and persist below are skipped, so the
            // local cache never claims a subscription the server did not accept.
            alertRequestManager.get().subscribe(alert);
            getAlertSubscriptions().merge(alertGameMvo.createMergeChangeSet());
            persistAlertSubscriptions();
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }

    /**
     * Subscribes to league news for the sports of favorite teams (once per league, and only if the user already has
     * alerts), and always to trending and NFL live stream news.
     */
    void autoSubscribeFavorites() throws Exception  {

        // Check for any favorite teams
        Set<Sport> favoriteSports = Sets.newHashSet();
        // The union of all sports across favorite teams. A team with two sports adds both.
        Set<TeamMVO> favoriteTeams = favoriteTeamsService.get().getFavorites();
        for(TeamMVO favTeam : favoriteTeams) {
            favoriteSports.addAll(favTeam.getSports());
        }

        // Computed once, before the loop, from the current collection. Subscriptions made later in
        // this method do not change it.
        final boolean hasAlerts = getAlertSubscriptions().getTotalCount() > 0;
        final Set<Sport> leaguesToSubscribe = Sets.newHashSet();
        // Every league topic is visited. trueOnce is evaluated for each topic's per-user key
        // before hasAlerts and the favorite check are looked at.
        for (MessagingTopicManager.LeagueTopic leagueTopic : MessagingTopicManager.LeagueTopic.values()) {
            final String leagueAutoSubscribeKey = getAutoSubscribeKey(leagueTopic.getTopic());
            // A league is added only when this check passes, the user already has some alert, and
            // the league's sport is among the favorites.
            if (prefsDao.get().trueOnce(leagueAutoSubscribeKey)) {
                if (hasAlerts) {
                    final Sport sport = leagueTopic.getSport();
                    if(favoriteSports.contains(sport)) {
                        leaguesToSubscribe.add(sport);
                    }
                }
            }
        }

        // Subscribe to Trend always.
        leaguesToSubscribe.add(Sport.TREND);

        // Trending and NFL live stream are added unconditionally. checkSportsForAutoSubscription
        // still skips them if unsupported, already subscribed or unsubscribed by the user.
        leaguesToSubscribe.add(MessagingTopicManager.LeagueTopic.NFL_LIVE_STREAM.getSport());

        // One path for all candidates, so the "don't double subscribe, don't resubscribe" rules
        // apply uniformly.
        checkSportsForAutoSubscription(leaguesToSubscribe);
    }

    /**
     * Subscribes to league news for the sports of the given teams, if breaking news is supported.
     */
    public void autoSubscribeToLeagueNews(Set<TeamMVO> teams)  throws Exception {
        // If breaking news is unsupported, nothing is checked or subscribed.
        if (isBreakingNewsSupported()) {
            final Set<Sport> potentialSubscriptions = Sets.newHashSet();
            for (final TeamMVO team : teams) {
                potentialSubscriptions.addAll(team.getSports());
            }
            checkSportsForAutoSubscription(potentialSubscriptions);
        }
    }

    /**
     * The two virtual leagues are matched by symbol before the general lookup. For example,
     * "USATrending" yields Sport.TREND, and the NFL live stream topic string yields that topic's
     * sport. getLeagueSymbolFromSport maps these back the same way.
     */
    public static Sport getSportFromLeagueSymbol(String leagueSymbol) {
        final Sport sport;
        if (StrUtl.equals(leagueSymbol, USA_BREAKING_NEWS)) {
            sport = Sport.TREND;
        } else if (StrUtl.equals(leagueSymbol, MessagingTopicManager.LeagueTopic.NFL_LIVE_STREAM.getTopic())) {
            sport = MessagingTopicManager.LeagueTopic.NFL_LIVE_STREAM.getSport();
        } else {
            sport = Sport.getSportFromCsnLeagueSymbol(leagueSymbol);
        }
        return sport;
    }

    /**
     * This is the reverse of getSportFromLeagueSymbol. Sport.TREND gives USA_BREAKING_NEWS, and
     * the NFL live stream sport gives its topic. Any other sport gives its CSN league symbol,
     * which becomes the context id of league alerts.
     */
    public static String getLeagueSymbolFromSport(Sport sport) {
        final String leagueSymbol;
        if (sport.equals(Sport.TREND)) {
            leagueSymbol = USA_BREAKING_NEWS;
        } else if (sport.equals(MessagingTopicManager.LeagueTopic.NFL_LIVE_STREAM.getSport())) {
            leagueSymbol = MessagingTopicManager.LeagueTopic.NFL_LIVE_STREAM.getTopic();
        } else {
            leagueSymbol = sport.getCSNLeagueSymbol();
        }
        return leagueSymbol;
    }
    
    /**
     * For each sport, it subscribes only when three conditions hold: messaging supports the sport,
     * no league subscription exists under its league symbol, and the user's unsubscribed flag for
     * its topic is not set. For example, a supported sport the user once unsubscribed from stays
     * unsubscribed here.
     */
    private void checkSportsForAutoSubscription(Set<Sport> sports)  throws Exception {
        for (final Sport sport : sports) {
            if (messagingTopicManager.get().isSportSupported(sport)) {

                final String topic = messagingTopicManager.get().getTopicFromSport(sport);
                // This is the flag written by unsubscribeFromLeagueAlert. Reading it here is what
                // keeps auto-subscription from undoing a user's choice.
                final boolean userHasUnsubscribedBefore = prefsDao.get().getBoolean(getUnsubscribedKey(topic));
                final String leagueSymbol = getLeagueSymbolFromSport(sport);
                if (!isSportSubscribedToLeagueAlerts(leagueSymbol) && !userHasUnsubscribedBefore) { // don't double subscribe, and don't resubscribe after the user unsubscribed
                    subscribeToLeagueAlert(sport);
                }
            } else {
                SLog.v("%s not supported for news alerts", sport);
            }
        }
    }
    
    /**
     * Returns a list of topics the user has unsubscribed from to show in settings
     */
    public List<MessagingTopicManager.LeagueTopic> getUnsubscribedTopics() {
        // Each topic whose per-user unsubscribed flag is true is included. A topic whose key or
        // lookup fails is logged and left out instead of failing the whole list.
        final List<MessagingTopicManager.LeagueTopic> out = Lists.newArrayList();

        for (MessagingTopicManager.LeagueTopic topic : MessagingTopicManager.LeagueTopic.values()) {
            try {
                final String key = getUnsubscribedKey(topic.getTopic());
                if (prefsDao.get().getBoolean(key)) {
                    out.add(topic);
                }
            } catch (Exception e) {
                SLog.w(e);
            }
        }
        return out;
    }

    /**
     * A null input gives an empty set, so the callers then subscribe or unsubscribe nothing.
     */
    private Set<AlertTypeServer> convertAlerts(Set<String> serverLabels) {
        final Set<AlertTypeServer> alerts = Sets.newHashSet();
        if (serverLabels != null) {
            for (final String sAlert : serverLabels) {
                alerts.add(AlertTypeServer.getAlertTypeFromServerLabel(sAlert));
            }
        }
        return alerts;
    }

    /**
     * Delegates directly to the web DAO and does not touch the cached collection or the lock.
     */
    public void sendTestAlert() throws Exception {
    	alertsWebDao.get().sendTestAlert();
    }

    /**
     * Each label is converted with AlertTypeServer.getAlertTypeFromServerLabel before subscribing.
     */
    public void subscribeToTeamAlertsByStrings(Set<TeamMVO> teams, Set<String> ssAlerts) throws Exception {
        subscribeToTeamAlerts(teams, convertAlerts(ssAlerts));
    }

    /**
     * Same conversion as the subscribe variant, then the filtered unsubscribe path.
     */
    public void unsubscribeFromTeamAlertsByStrings(TeamMVO team, Set<String> ssAlerts) throws Exception {
        unsubscribeFromTeamAlerts(team, convertAlerts(ssAlerts));
    }

    /**
     * Unlike subscribeToTeamAlert, this does no sport-type check and no league auto-subscription.
     * It relies on filterBogusAlerts alone.
     */
    private void subscribeToTeamAlerts(final Set<TeamMVO> teams, final Set<AlertTypeServer> alertTypesNew)  throws Exception {
        try {
            getAlertSubscriptionsLock().lock();
            // Each team gets its own wrapper and change set, merged into the collection before the
            // next team. The write to preferences happens once, after all teams.
            for (final TeamMVO team : teams) {
                final AlertTeamMVO alertTeamMvo = new AlertTeamMVO(team);
                final List<AlertMVO> alertList = Lists.newArrayList();
                // Filtering is per team, because allowed types depend on that team's sports.
                final Set<AlertTypeServer> validAlerts = filterBogusAlerts(team, alertTypesNew);
                for (final AlertTypeServer alertTypeNew : validAlerts) {
                    final AlertAddContextIdMVO alertAddMvo;
                    final String matcherType;
                    if (alertTypeNew.equals(AlertTypeServer.TeamNews) ){
                        matcherType =  AlertScope.TEAM_NEWS.getServerAlertMatcherType(); // specific to team news
                    } else {
                        matcherType =  AlertScope.TEAM.getServerAlertMatcherType(); // shared between alert by sport and custom alerts
                    }
                    // An existing local subscription is reused, so the merge keeps its data.
                    // Otherwise a label-only AlertMVO is added.
                    AlertMVO alertMvo = getTeamAlertSubscription(team, alertTypeNew.getServerLabel());
                    if (alertMvo == null) {
                        alertMvo = new AlertMVO(alertTypeNew.getServerLabel());
                    }
                    alertAddMvo = new AlertAddContextIdMVO(matcherType, alertTypeNew.getServerLabel(), team.getCsnid());
                    SLog.d("subscribing to alert: %s", alertAddMvo);
                    // One server request per team and type. If one throws, types already merged
                    // for earlier teams stay in memory but the persist below is skipped.
                    alertRequestManager.get().subscribe(alertAddMvo);
                    alertList.add(alertMvo);
                }
                alertTeamMvo.mergeAlerts(alertList);
                getAlertSubscriptions().merge(alertTeamMvo.createMergeChangeSet());
            }
            // This single write covers every team in the call.
            persistAlertSubscriptions();
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }

    /**
     * Prepopulates team news on the server and subscribes favorite teams to team news, once per user.
     */
    private void prepopulateTeamNews() throws Exception {
        // The lock is held for the whole step, including the server call and the favorite-team
        // subscriptions, so other threads cannot read or change subscriptions in between.
        try {
            // stall other threads until prepopulate contacts server and subscribes to favorite teams
            getAlertSubscriptionsLock().lock();
            final String teamNewsPrepopKey = getTeamNewsPrepopKey();
            // Only passing this per-user check makes the server call. Later calls skip
            // prepopulation entirely.
            if (prefsDao.get().trueOnce(teamNewsPrepopKey)) {    
                try {
                    // The returned subscriptions are only logged. Favorites are then subscribed to
                    // TeamNews one by one through subscribeToTeamAlert.
                    AlertTeamNewsMVO teamNewsSubscriptions = alertsWebDao.get().prepopulateTeamNews();
                    SLog.d("teamNewsSubscriptions: %s", teamNewsSubscriptions.getSubscriptions().toString());
                    // subscribe every favorite team to team news
                    final Set<TeamMVO> favoriteTeams = favoriteTeamsService.get().getFavorites();
                    for (final TeamMVO team : favoriteTeams) {
                        subscribeToTeamAlert(team, AlertTypeServer.TeamNews);
                    }
                } catch (Exception e) {
                    // On any failure the same key is handed to trueOnceFail, and the error is
                    // logged instead of thrown, so fetching alerts continues.
                    prefsDao.get().trueOnceFail(teamNewsPrepopKey);
                    SLog.e(e, "failed to prepopulate team news");
                }
            }
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }

    public void subscribeToTeamAlert(final TeamMVO team, final AlertTypeServer alertTypeNew) throws Exception {
        // This checks that at least one of the team's sports maps the server type. If none does,
        // the subscription is refused with a warning instead of being sent.
        AlertType alertTypeOpt = getAlertTypeByServerTypeForSportIds(team.getSports(), alertTypeNew);
        if( alertTypeOpt == null){
            SLog.w("Unable to sign up " + team.toString() + " for " + alertTypeNew.toString());
        } else {
            // The team subscription is made first. League news for the team's sports is checked
            // only afterwards, and only when breaking news is supported.
            subscribeToTeamAlerts(Sets.newHashSet(team), Sets.newHashSet(alertTypeNew));
            if (isBreakingNewsSupported()) {
                checkSportsForAutoSubscription(team.getSports());
            }
        }
    }

    // Keeps only the requested alert types that the team's sports allow.
    private Set<AlertTypeServer> filterBogusAlerts(final TeamMVO team, final Set<AlertTypeServer> requestedAlerts) {
        // The allowed server types are the union over all the team's sports, with GCM-enabled
        // alert types requested. For example, if the requested set is {GameStart,
        // GameInningChange3} and the team's sport configs only list GameStart, the result is
        // {GameStart}.
        final Set<Sport> sports = team.getSports();
        final Set<AlertType> alertTypesBySports = getAlertTypesBySports(sports, true);
        final Iterable<AlertTypeServer> alertTypesIter = Iterables.transform(alertTypesBySports, AlertType.FUNCTION_toServerAlertType);
        // Collects the mapped server types into an enum set, which is then intersected with the
        // request.
        final Set<AlertTypeServer> alertTypes = Sets.newEnumSet(alertTypesIter, AlertTypeServer.class);
        return Sets.intersection(requestedAlerts, alertTypes);
    }

    /**
     * Unions the alert types of every config returned for the sports. For example, two sports
     * allowing {A,B} and {B,C} give {A,B,C}.
     */
    public Set<AlertType> getAlertTypesBySports(Set<Sport> sports, boolean alertsGcmEnabled) {
        final Set<SportConfig> configs = sportFactory.get().getConfigs(sports);
        final Set<AlertType> accumulator = EnumSet.noneOf(AlertType.class);
        for(final SportConfig config : configs) {
            // The caller's flag is passed as the first argument. The second argument is always
            // true here.
            final Iterable<AlertType> allowedAlertTypesServer = config.getAlertTypes(alertsGcmEnabled, true);
            final Set<AlertType> allowedSet = Sets.newEnumSet(allowedAlertTypesServer, AlertType.class);
            accumulator.addAll(allowedSet);
        }
        return accumulator;
    }
    
    /**
     * Returns the alert type of the first of the given sports that maps the server alert type, or null.
     */
    private AlertType getAlertTypeByServerTypeForSportIds(Set<Sport> sports, AlertTypeServer alertTypeServer) throws Exception {
        // Returns the first sport, in the set's iteration order, whose config maps the server
        // type. With several sports that map it differently, the result depends on that order.
        for(final Sport sport : sports) {
            final SportConfig config = sportFactory.get().getConfig(sport);
            final AlertType alertTypeByServerType = config.getAlertTypeByServerType(alertTypeServer);
            if( alertTypeByServerType != null) {
                return alertTypeByServerType;

            }
        }
        return null;
    }

    /**
     * Descriptions are taken under the lock, then formatted after it is released, so string
     * lookups do not hold other threads up.
     */
    public Collection<String> getAlertDescriptions() throws Exception {
        final Collection<AlertDisplayVO> alertDisplayVos;
        try {
            getAlertSubscriptionsLock().lock();
            alertDisplayVos = getAlertSubscriptions().getDescriptions(app.get());
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
        // Sized to the input, though entries can be dropped. The result may hold fewer strings
        // than there are descriptions.
        final Collection<String> out = Lists.newArrayListWithCapacity(alertDisplayVos.size());
        for (final AlertDisplayVO alertDisplayVO : alertDisplayVos) {
            try {
                // BreakingNews and TeamNews use fixed string resources. Every other type needs a
                // sport-specific label, and is dropped when none of the entry's sports maps it.
                final AlertTypeServer alertTypeServer = alertDisplayVO.getAlertType();
                if ( alertTypeServer == AlertTypeServer.BreakingNews) {
                    out.add(app.get().getString(R.string.alerts_breaking_news) + ": " + alertDisplayVO.getTarget());
                } else if (alertTypeServer.equals(AlertTypeServer.TeamNews)) {
                    out.add(app.get().getString(R.string.team_news) + ": " + alertDisplayVO.getTarget());
                } else {
                    AlertType alertTypeOpt = getAlertTypeByServerTypeForSportIds(alertDisplayVO.getSports(), alertTypeServer);
                    if( alertTypeOpt != null) {
                        out.add(app.get().getString(alertTypeOpt.getLabelRes()) + ": " + alertDisplayVO.getTarget());
                    } // else don't add
                }
            } catch (Exception e) {
                // One bad entry is logged and skipped, so the rest of the list is still returned.
                SLog.e(e, "could not add %s", alertDisplayVO);
            }
        }
        return out;
    }

    /**
     * Returns the collection's debug text. If the collection is not loaded yet, this call loads
     * it.
     */
    public String getAlertsDebugString() throws Exception {
        try {
            // this is a multi-level get, make sure the next getters don't lazy init again
            getAlertSubscriptionsLock().lock();
            return getAlertSubscriptions().getDebugString();
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }

    /**
     * Returns the subscription to a game alert if it exists.
     */
    public AlertMVO getGameAlertSubscription(GameYVO game, String alertType)  throws Exception {
        // Matches by game and server label. A null result means no local subscription, which
        // callers use to choose between creating and reusing one.
        try {
            getAlertSubscriptionsLock().lock();
            return getAlertSubscriptions().getGameAlertSubscription(game, alertType);
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }

    /**
     * Returns the subscription to a league alert if it exists.
     */
    public AlertMVO getLeagueAlertSubscription(String sportSymbol) throws Exception {
        // The symbol is the league symbol from getLeagueSymbolFromSport or a news context id, the
        // same value league and news subscriptions are stored under.
        try {
            getAlertSubscriptionsLock().lock();
            return getAlertSubscriptions().getLeagueAlertSubscription(sportSymbol);
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }

    /**
     * This may trigger the lazy load, including a server fetch when nothing is stored yet.
     */
    public int getSubscriptionCount() throws Exception {

        return getAlertSubscriptions().getTotalCount();
    }

    /**
     * Returns the subscription to a team alert if it exists.
     */
    private AlertMVO getTeamAlertSubscription(TeamMVO team, String alertType) throws Exception {
        // Private counterpart used by the team subscribe and unsubscribe paths and by
        // isTeamAlertEnabled.
        try {
            getAlertSubscriptionsLock().lock();
            return getAlertSubscriptions().getTeamAlertSubscription(team, alertType);
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }

    /**
     * Returns the subscribed team with the given yahoo id, if any.
     */
    public TeamMVO getTeamSubscription(String yahooId)  throws Exception {
        // Looks up the subscribed team whose yahoo id matches, in the cached collection.
        return getAlertSubscriptions().getTeamByYahooId(yahooId);
    }

    /**
     * Enabled means a local subscription exists for this team and label. The server is not asked.
     */
    public boolean isTeamAlertEnabled(TeamMVO team, String alertType)  throws Exception {
        return getTeamAlertSubscription(team, alertType) != null;
    }
    
    /**
     * Return a list of teams that have alerts.
     * 
     * @return list of teams with teams mvos including alert information
     * @throws Exception
     */
    public Collection<TeamMVO> getTeamsWithAlerts() throws Exception {
        // The teams are copied into a new set, so callers can iterate or change the result without
        // the lock.
        final Set<TeamMVO> teamsWithAlerts = Sets.newHashSet();

        try {
            // this is a multi-level get, make sure the next getters don't lazy init again
            getAlertSubscriptionsLock().lock();
            teamsWithAlerts.addAll(getAlertSubscriptions().getTeamsWithAlerts());
        } finally {
            getAlertSubscriptionsLock().unlock();
        }

        return teamsWithAlerts;
    }

    /**
     * News alerts are only enabled for English locales other than the UK.
     * 
     * @return true if news alerts are supported.
     */
    public boolean isNewsAlertsEnabledForLanguage() {
        // Reads the current configuration locale on every call, so a language change takes effect
        // without restarting.
        final Locale locale = app.get().getResources().getConfiguration().locale;
        // Worked cases: en_US and en_CA give true. en_GB equals Locale.UK and gives false, as do
        // fr_FR and a null locale.
        return locale != null && !locale.equals(Locale.UK) ? StrUtl.startsWith(locale.getLanguage(), Locale.ENGLISH.getLanguage())
                        : false;
    }

    /**
     * The server request always uses the "league/breaking-news" label and the league symbol as
     * context id. The local entry is a league wrapper holding a BreakingNews AlertMVO. As with
     * other subscribes, the server call comes before the local merge and persist.
     */
    public void subscribeToLeagueAlert(Sport sport) throws Exception {
        Preconditions.checkNotNull(sport, "sport is required");
        // For example, Sport.TREND gives context id USA_BREAKING_NEWS. Lookups, requests and the
        // local wrapper all use this one id.
        final String contextId = getLeagueSymbolFromSport(sport);
        final String matcherType;
        final String csnid;

        // trending and NFL live stream are virtual leagues without a league symbol of their own
        if (sport == MessagingTopicManager.LeagueTopic.TREND.getSport() || sport == MessagingTopicManager.LeagueTopic.NFL_LIVE_STREAM.getSport()) {
            matcherType = AlertScope.TRENDING.getServerAlertMatcherType();
            // The virtual leagues have no sportacular symbol of their own, so "0" fills that slot
            // in the local league entry.
            csnid = "0";
        } else {
            matcherType = AlertScope.LEAGUE.getServerAlertMatcherType();  
            // Real leagues store their modern sportacular symbol in the local league entry, next
            // to the CSN symbol used as context id.
            csnid = sport.getSportacularSymbolModern();
        }

        final AlertAddContextIdMVO alert = new AlertAddContextIdMVO(matcherType, "league/breaking-news", contextId);
        // The context id fills both name slots of the local league entry.
        final AlertLeagueMVO alertLeagueMvo = new AlertLeagueMVO(csnid, contextId, contextId);
        try {
            getAlertSubscriptionsLock().lock();

            // Reusing an existing subscription keeps its data in the merge. Only a missing one
            // gets a fresh BreakingNews entry.
            AlertMVO alertMvo = getLeagueAlertSubscription(contextId);

            if (alertMvo == null) {
                alertMvo = new AlertMVO(AlertTypeServer.BreakingNews.getServerLabel());
            }

            alertLeagueMvo.mergeAlerts(Lists.newArrayList(alertMvo));
            SLog.d("subscribing to alert: %s", alert);
            // A server failure here skips the merge and persist, leaving the cache unchanged.
            alertRequestManager.get().subscribe(alert);
            // The merged change set adds or updates the league entry under contextId, which
            // getLeagueAlertSubscription later finds.
            getAlertSubscriptions().merge(alertLeagueMvo.createMergeChangeSet());
            persistAlertSubscriptions();
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }
    
    /**
     * Returns the subscription to the breaking news of a topic, by its context id, if it exists.
     */
    public AlertMVO getNewsAlertSubscription(String contextId) throws Exception {
        // News topics are stored as league entries, so the lookup is shared with league alerts.
        return getLeagueAlertSubscription(contextId);
    }

    /**
     * Subscribes to the breaking news of a topic that is no league of its own (for example the
     * tournament), the way the virtual trending league is subscribed.
     */
    public void subscribeToNewsAlert(String contextId) throws Exception {
        // This always uses the TRENDING matcher and "0" as the symbol, like the virtual leagues in
        // subscribeToLeagueAlert. It records nothing about the topic for auto-subscription.
        Preconditions.checkNotNull(contextId, "contextId is required");
        final String matcherType = AlertScope.TRENDING.getServerAlertMatcherType();
        final AlertAddContextIdMVO alert = new AlertAddContextIdMVO(matcherType, "league/breaking-news", contextId);
        // The context id fills both name slots of the local league entry, matching how
        // subscribeToLeagueAlert builds virtual leagues.
        final AlertLeagueMVO alertLeagueMvo = new AlertLeagueMVO("0", contextId, contextId);
        try {
            getAlertSubscriptionsLock().lock();

            AlertMVO alertMvo = getLeagueAlertSubscription(contextId);
            if (alertMvo == null) {
                alertMvo = new AlertMVO(AlertTypeServer.BreakingNews.getServerLabel());
            }

            alertLeagueMvo.mergeAlerts(Lists.newArrayList(alertMvo));
            SLog.d("subscribing to news alert: %s", alert);
            alertRequestManager.get().subscribe(alert);
            getAlertSubscriptions().merge(alertLeagueMvo.createMergeChangeSet());
            persistAlertSubscriptions();
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }

    /**
     * The matcher type and context id are derived the same way as in subscribeToLeagueAlert, so
     * the unsubscribe request addresses the same server subscription.
     */
    public void unsubscribeFromLeagueAlert(Sport sport) throws Exception {
        Preconditions.checkNotNull(sport, "sport is required");
        final String contextId = getLeagueSymbolFromSport(sport);
        String matcherType;
        if (sport == MessagingTopicManager.LeagueTopic.TREND.getSport() || sport == MessagingTopicManager.LeagueTopic.NFL_LIVE_STREAM.getSport()) {
            matcherType = AlertScope.TRENDING.getServerAlertMatcherType(); 
        } else {
            matcherType = AlertScope.LEAGUE.getServerAlertMatcherType();
        }

        try {
            getAlertSubscriptionsLock().lock();
            // A missing local subscription logs an error and returns early, so the unsubscribed
            // flag below is not written either.
            final AlertMVO alertMvo = getLeagueAlertSubscription(contextId);
            if (alertMvo == null) {
                SLog.e(new IllegalStateException("did not get alertMvo to unsubscribe") );
                return;
            }
            final AlertAddContextIdMVO alert = new AlertAddContextIdMVO(matcherType, "league/breaking-news", contextId);
            final Long subscriptionId = alertMvo.getSubscriptionId();
            SLog.d("unsubscribing from alert: %s, subscriptionId: %s", alert, subscriptionId);
            // The server call runs before the local removal. If it throws, nothing is removed and
            // the flag is not set.
            alertRequestManager.get().unsubscribe(alert);
            getAlertSubscriptions().removeBySubscriptionId(subscriptionId);
            persistAlertSubscriptions();

            // remember the unsubscription for this topic (except for NFL live stream)
            final String unsubscribedKey = getUnsubscribedKey(messagingTopicManager.get().getTopicFromSport(sport));
            // The flag is written only when the key exists and is not already true. It is never
            // written for NFL live stream, so that topic can be auto-subscribed again later.
            if (unsubscribedKey != null && !prefsDao.get().getBoolean(unsubscribedKey) && sport != MessagingTopicManager.LeagueTopic.NFL_LIVE_STREAM.getSport()) {
                prefsDao.get().putBooleanToUserPrefs(unsubscribedKey, true);
            }
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }

    /**
     * Does not load anything, unlike most getters here.
     */
    public boolean isInitialized() {
        return alertSubscriptions != null;
    }

    /**
     * Forces the lazy load, which may contact the server, without returning the collection.
     */
    public void ensureAlertSubscriptions() throws Exception {
        getAlertSubscriptions();
    }

    /**
     * Prepopulation has to finish before the full fetch, so the fetched collection includes the
     * team news subscriptions it created.
     */
    AlertCollectionMVO fetchAlertsWithTeamNews() throws Exception {
        prepopulateTeamNews();  // prepopulates team news as a one-time action. Must be called before the fetching of all alerts
        return alertsWebDao.get().getAlertSubscriptions(); // get alerts from server
    }

    /**
     * Returns a copy of the current alert subscriptions.
     */
    public AlertCollectionMVO getAlertSubscriptionsCopy() throws Exception {
        // The copy is built without taking the lock. The current collection is merged into a new
        // empty one.
        AlertCollectionMVO subscriptions;
        subscriptions = new AlertCollectionMVO();
        subscriptions.merge(getAlertSubscriptions());
        return subscriptions;
    }
    
    /**
     * Replaces the cached subscriptions and persists them, if subscriptions are already stored.
     * @param alertSubscriptions
     */
    void resetAlertSubscriptions(final AlertCollectionMVO alertSubscriptions) throws Exception {
        // Only replaces the cache when subscriptions are already stored for this user. Otherwise
        // the call does nothing and the cache keeps its current value.
        try {
            getAlertSubscriptionsLock().lock();
            if (prefsDao.get().contains(getAlertSubscriptionsKey())) {
                // overwrite the prefs entirely
                this.alertSubscriptions = alertSubscriptions;
                persistAlertSubscriptions();
            }
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }
    
    /**
     * Checked once without the lock for the common loaded case, then again under the lock so only
     * one thread loads. When preferences hold nothing for the user, the server is asked and the
     * result is stored immediately.
     */
    private AlertCollectionMVO getAlertSubscriptions() throws Exception {
        if (alertSubscriptions == null) {
            try {
                getAlertSubscriptionsLock().lock();
                if (alertSubscriptions != null) {
                    return alertSubscriptions;
                }
                // Preferences come first, so a stored collection avoids any server call, including
                // after clearAlertsCache.
                alertSubscriptions = prefsDao.get().getObject(getAlertSubscriptionsKey(), AlertCollectionMVO.class);
                if (alertSubscriptions == null) {
                    SLog.d("alertSubscriptions were not found in prefs, contacting server");
                    // This fetch runs the team news prepopulation, whose nested subscribe calls
                    // can reach this method again on the same thread through the reentrant lock.
                    alertSubscriptions = fetchAlertsWithTeamNews();
                    persistAlertSubscriptions();
                }

                SLog.d("alertSubscriptions=%s", alertSubscriptions);
            } finally {
                getAlertSubscriptionsLock().unlock();
            }
        }
        return alertSubscriptions;
    }

    private void persistAlertSubscriptions() throws Exception {
        // Stores under the current user's key. The getter here loads the collection first if it is
        // still null.
        prefsDao.get().putObject(getAlertSubscriptionsKey(), getAlertSubscriptions());
    }

    /**
     * Every key built here goes through getUserIdKey, so each user's subscriptions and flags are
     * stored apart.
     */
    private String getAlertSubscriptionsKey() throws Exception {
        return auth.get().getUserIdKey(PREFS_ALERT_COLLECTION_KEY);
    }

    private String getTeamNewsPrepopKey() throws Exception {
        return auth.get().getUserIdKey(TEAM_NEWS_PREPOP_BASE);
    }

    /**
     * The key is built as "installedMessaging." + topic + "." before being made per-user. Callers
     * pass a topic even though the parameter says league symbol.
     */
    private String getAutoSubscribeKey(final String leagueSymbol) throws Exception {
        return auth.get().getUserIdKey(INSTALLED_MESSAGING_BASE + leagueSymbol + ".");
    }

    /**
     * The key is built as "unsubscribedMessaging." + topic + ".". The same key is read by
     * checkSportsForAutoSubscription and getUnsubscribedTopics.
     */
    private String getUnsubscribedKey(final String topic) throws Exception {
        return auth.get().getUserIdKey(UNSUBSCRIBED_MESSAGING_BASE + topic + ".");
    }

    /**
     * Forces the cache to reload on next request.
     */
    public void clearAlertsCache() {
        // Only the in-memory copy is dropped. The next access reloads from preferences and
        // contacts the server only if those are empty.
        try {
            getAlertSubscriptionsLock().lock();
            alertSubscriptions = null;
        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }
    
    private Lock getAlertSubscriptionsLock() {
        return alertSubscriptionsLock ;
    }

    /**
     * League subscriptions are removed first, one by one, outside the lock, since each call locks
     * by itself. That path also sets the unsubscribed flags, so auto-subscription will not restore
     * those leagues, except NFL live stream.
     */
    public void removeAllAlerts()  throws Exception {

        // unsubscribe from league alerts for every league with a league alert
        final Set<Sport> subscribedSportSet = getAlertSubscriptions().getSportsWithNewsAlerts();
        // The set is read once before the loop, so the removals inside do not affect the
        // iteration.
        for (final Sport sport : subscribedSportSet){
            unsubscribeFromLeagueAlert(sport);
        }

        // unsubscribe from all remaining alerts
        try {
            getAlertSubscriptionsLock().lock();
            // The remaining ids are read under the lock, after the league removals. An empty
            // collection skips the server call and the persist.
            final Collection<Long> subscriptionIds = getAlertSubscriptions().getAllIds();
            if (!subscriptionIds.isEmpty()) {
                if (SLog.isDebug()) {
                    SLog.v("removing all subscriptions: %s", subscriptionIds);
                }
                // One server call removes all remaining ids. Local entries are removed only after
                // it returns, so a failure leaves the cache as it was.
                alertsWebDao.get().unsubscribeFromAlerts(subscriptionIds);
                for (Long subscriptionId : subscriptionIds) {
                    getAlertSubscriptions().removeBySubscriptionId(subscriptionId);
                }
                persistAlertSubscriptions();
            }

        } finally {
            getAlertSubscriptionsLock().unlock();
        }
    }
    
    /**
     * Writes the setting, asks AlertService to start polling, and logs the toggle, in that order.
     */
    public void setAlertsEnabled(boolean on) {
        SLog.v("Alerts are now on: %s", on);
        prefsDao.get().putBooleanToUserPrefs(AlertManager.PREF_KEY_ENABLED, on);
        AlertService.startPollingIfEnabled(app.get());
        MessagingTracker.logNotificationToggle(on);
    }

	public void setAlertsEnabledIfUnset(boolean on) throws Exception {
	   // Any stored value, true or false, counts as set.
	   if (prefsDao.get().contains(AlertManager.PREF_KEY_ENABLED)) {
	       // don't set on to protect a user who has intentionally turned it off
	   } else {
	       setAlertsEnabled(on);
	   }
	}
	
	/** Returns whether or not the given sport supports game recap videos*/
	public boolean isGameRecapVideoSupported(Sport sport){
		// A sport without a config reports false instead of failing.
		final SportConfig config = sportFactory.get().getConfig(sport);
		return config != null ? config.isVideoEnabled() : false;
	}
	
	/**
	 * Both conditions must hold. An en_US device without GCM, or a UK device with GCM, gets no
	 * breaking news.
	 */
	public boolean isBreakingNewsSupported() {
		return isNewsAlertsEnabledForLanguage() && deviceHasGcm();
	}
	
    public boolean isAlertsEnabled() {
        // An unset preference means alerts are off.
        return prefsDao.get().getBoolean(AlertManager.PREF_KEY_ENABLED, false);
    }

    /**
     * Only writes the setting. Nothing is restarted here, unlike setAlertsEnabled.
     */
    public void setAlertVibrateEnabled(boolean on) {
        SLog.v("Vibrating alerts are now on: %s", on);
        prefsDao.get().putBooleanToUserPrefs(AlertManager.PREF_KEY_VIBRATE, on);
    }
    
    /**
     * Alerts are polled (AlertService) when they are on and no push service delivers them.
     */
    public boolean isAlertPollingEnabled() {
        // Polling applies only when alerts are on and GCM is unavailable. A device with GCM never
        // polls, whatever the setting.
        return isAlertsEnabled() && !deviceHasGcm();
    }

    /**
     * An unset preference means no vibration.
     */
    public boolean isAlertVibrateEnabled() {
        return prefsDao.get().getBoolean(AlertManager.PREF_KEY_VIBRATE, false);
    }

    /**
     * Only writes the setting.
     */
    public void setAlertAudibleEnabled(boolean on) {
        SLog.v("Audible Alerts are now on: %s", on);
        prefsDao.get().putBooleanToUserPrefs(AlertManager.PREF_KEY_AUDIBLE, on);
    }
    
    /**
     * An unset preference means silent alerts.
     */
    public boolean isAlertAudibleEnabled() {
        return prefsDao.get().getBoolean(AlertManager.PREF_KEY_AUDIBLE, false);
    }


    /**
     * There are three outcomes. A device without GCM only logs. An empty registration id starts a
     * registration with the endpoint's sender id. An existing id not yet marked as registered on
     * the server is sent to the server.
     */
    public void initGcm() {
        // The manifest check runs in debug builds only.
        if (SBuild.isDebug()) {
            // indicate that the manifest.xml file is not set up correctly
            GCMRegistrar.checkManifest(app.get());
        }

        // check the device for Push capabilities
        final boolean hasGcm = deviceHasGcm();
        if (!hasGcm) {
            SLog.w("device not set up for GCM");
        } else {
            // get the Registration ID for the application
            final String regId = GCMRegistrar.getRegistrationId(app.get());
            // With no stored id, a registration is started instead of a server call. The server
            // step is not made here.
            if (StrUtl.isEmpty(regId)) {
                SLog.v("gcm had no id, firing off register request");
                SportTracker.leaveBreadCrumb("registering gcm because regId was empty");
                // Register with GCM
                GCMRegistrar.register(app.get(), getGcmSenderId());
            } else {
                SLog.v("had GCM regId: %s", regId);
                // if already registered, check if this has already been sent to the server
                boolean registeredOnServer = GCMRegistrar.isRegisteredOnServer(app.get());
                if (!registeredOnServer) {
                    SLog.w("GCM id wasn't on server yet!");
                    // Send this id to server
                    registerGcmId(regId);
                }
            }
        }
    }

    /**
     * Only the device side is unregistered. The server is told separately through unregisterGcmId.
     */
    public void unregisterGcm() {
        SportTracker.leaveBreadCrumb("unregister GCM");
        GCMRegistrar.unregister(app.get());
    }
    
    /**
     * Empty ids and signed-out users are skipped quietly. The registered-on-server flag is set
     * only after the server call returns, and any exception is logged rather than thrown, leaving
     * the flag unset for a later retry.
     */
    public void registerGcmId(String regId) {
        SLog.v("in registerGcmId: %s", regId);
        try {
            if (StrUtl.isNotEmpty(regId)) {
                AuthInfo userAuthInfo = auth.get().getUserAuthInfo();
                if (userAuthInfo != null) {
                    alertsWebDao.get().registerGcm(regId);
                    SLog.v("registerGcmId success");
                    SportTracker.leaveBreadCrumb("registered GCM id on server");
                    GCMRegistrar.setRegisteredOnServer(app.get(), true);
                }
            }
        } catch (Exception e) {
            SLog.e(e, "register with gcm failed: %s", regId);
        }
        
    }
    
    /**
     * Sends the device's stored registration id. An empty id does nothing, per the overload's
     * check.
     */
    public void registerGcmId() {
        registerGcmId(GCMRegistrar.getRegistrationId(app.get()));
    }

    /**
     * The local flag is cleared only after the server call returns. A failure is logged and leaves
     * the flag as it was.
     */
    public void unregisterGcmId(String regId) {
        try {
            alertsWebDao.get().unregisterGcm(regId);
            SportTracker.leaveBreadCrumb("unregistered GCM id on server");
            GCMRegistrar.setRegisteredOnServer(app.get(), false);
        } catch (Exception e) {
            SLog.e(e, "unregister with gcm failed: " + regId);
        }
    }
    
    /**
     * Returns the shared unmodifiable set, so callers cannot change the defaults.
     */
    public Set<String> getDefaultAlerts() {
        return DEFAULT_ALERTS;
    }

    /**
     * These five server labels are read only through getDefaultAlerts. The set is fixed at class
     * initialization.
     */
    private static final Set<String> DEFAULT_ALERTS = Collections.unmodifiableSet(Sets.newHashSet(
        AlertTypeServer.GameStart.getServerLabel(),
        AlertTypeServer.GamePeriodChange.getServerLabel(),
        AlertTypeServer.GameInningChange3.getServerLabel(),
        AlertTypeServer.TeamNews.getServerLabel(),
        AlertTypeServer.GameRecap.getServerLabel()));


    /**
     * Reads from the cached collection, loading it if needed, without taking the lock here.
     */
    public Set<String> getSportSymbolsWithNewsAlerts() throws Exception {
        return getAlertSubscriptions().getSportSymbolsWithNewsAlerts();
    }
    
    /**
     * Same source as the symbols variant, returning sports instead of symbols. removeAllAlerts
     * uses this set to find league alerts.
     */
    public Set<Sport> getSportsWithNewsAlerts() throws Exception {
        return getAlertSubscriptions().getSportsWithNewsAlerts();
    }
    
    /**
     * Answers by local subscription only. Any exception is logged and treated as not subscribed,
     * which lets checkSportsForAutoSubscription go on to subscribe.
     */
    public boolean isSportSubscribedToLeagueAlerts(String newsAlertSport) {
        boolean isSubscribed = true;
        try {
            if (getLeagueAlertSubscription(newsAlertSport) == null) {
                isSubscribed = false;
            }
        } catch (Exception e) {
            SLog.e(e, "could not do isChecked for sport %s" , newsAlertSport); 
            isSubscribed = false;
        }
        return isSubscribed;
    }
    
    /**
     * GCMRegistrar.checkDevice signals an unsupported device by throwing, so reaching the next
     * line means GCM is present. The check is repeated on every call, with nothing cached.
     */
    public boolean deviceHasGcm() {
        boolean hasGcm = false;
        try {
            GCMRegistrar.checkDevice(app.get());
            hasGcm = true;
        } catch (Exception e) {
            // device does not support GCM
        }
        return hasGcm;
    }

}
