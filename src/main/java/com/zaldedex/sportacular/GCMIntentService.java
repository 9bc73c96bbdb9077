/*
 * Turns incoming GCM push messages into rendered notifications, and forwards GCM registration
 * changes to AlertManager. onMessage passes each message through a chain of checks: the app-state
 * invalidation handler, a required alert type, a required source that must match one value, and
 * the global alerts switch. It then branches on the alert type. News alerts are deduplicated and
 * checked against league or team subscriptions. Test alerts are rendered directly. Every other
 * type is treated as a game alert, checked against a playing live stream, refreshed from the
 * server when stale, and checked against game or team subscriptions. Each rejected message is
 * reported through logDiscardEvent, and any exception is caught and logged so that processing one
 * message never throws out of onMessage.
 */
package com.zaldedex.sportacular;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.zaldedex.sportacular.data.alert.AlertScope;
import com.zaldedex.sportacular.data.alert.GameAlertEvent;
import com.zaldedex.sportacular.data.alert.LeagueNewsEvent;
import com.zaldedex.sportacular.data.alert.LiveStreamEvent;
import com.zaldedex.sportacular.data.alert.TeamNewsEvent;
import com.zaldedex.sportacular.data.alert.TestAlertEvent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.service.alert.NotifRenderManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.handler.GCMHandlerInvalidateAppState;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.GameStateMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTopicManager;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTracker;
import com.yahoo.mobile.ysports.vapor.nfllivevideo.IsLiveStreamPlayingService;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * GCM Message Receiver
 */
public class GCMIntentService extends FuelGCMBaseIntentService {
    
    /**
     * Extra that holds the message body. News alerts use it as the headline.
     */
    public final static String MSG_KEY = "msg";
    private static final String LEAGUES_KEY = "leagues";
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String GAME_KEY = "game";
    private static final String GAME_STATE_KEY = "state";
    private static final String TEAM_NAMES_KEY = "teams";
    private static final String TITLE_KEY = "title";
    private static final String ALERT_TYPE_KEY = "alertType";
    private static final String SOURCE_KEY = "source";
    private static final String ARTICLE_ID_KEY = "articleId";
    private static final String GAME_ID_KEY = "gameId"; 
    /**
     * Extra whose value identifies a push, so that a repeated news push can be dropped.
     */
    private static final String BUNDLE_KEY_NOTIFICAITON_ID = "ONEPUSH_MSG_SDK_GCM_DEDUP_ID";
    /**
     * Only messages whose source extra equals this value are processed.
     */
    private static final String SOURCE_ysports_alerts = "ysports-alerts";

    /**
     * Each collaborator is fetched through get() at the point of use instead of being held
     * directly.
     */
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<NotifRenderManager> notifRenderManager = Lazy.attain(this, NotifRenderManager.class);
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    /**
     * Gson instance for the named flavor, used to parse the game and game state JSON carried in
     * the payload.
     */
    private final Lazy<Gson> gson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST);
    private final Lazy<MessagingTopicManager> messagingTopicManager = Lazy.attain(this, MessagingTopicManager.class);
    private final Lazy<IsLiveStreamPlayingService> liveStreamService = Lazy.attain(this, IsLiveStreamPlayingService.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    /**
     * Notification ids already seen by this service instance. It only grows, and it is read and
     * written only inside the synchronized isDuplicateNotificationId.
     */
    private final Set<String> mNotificationIds = Sets.newHashSet();

    @Override
    protected String[] getSenderIds(final Context context) {
        // Exactly one sender id is registered, and AlertManager supplies it.
        return new String[]{alertManager.get().getGcmSenderId()};
    }
    
    @Override
    protected void onError(final Context context, final String errorId) {
        
        SLog.v("onError: %s", errorId);
        SportTracker.leaveBreadCrumb(String.format("GCMIntentService onError: %s", errorId));
        
    }
    
    /**
     * Receives GCM messages
     */
    @Override
    protected void onMessage(final Context context, final Intent intent) {
        // Read once and shared by every check below, by logDiscardEvent and by the error handler.
        final Bundle extras = intent.getExtras();
        try {
            // A true result means the invalidation handler consumed the message, so nothing else
            // is done with it.
            if (GCMHandlerInvalidateAppState.handle(context, intent)) {
                logDiscardEvent("alertType invalidateAppState", extras);
                return;
            }

            // If non-release application, record event
            if (SBuild.isNotRelease()) {
                // Copies every extra into the tracking parameters. This happens only in
                // non-release builds.
                Map<String, Object> params = Maps.newHashMap();
                for (String key : extras.keySet()) {
                    SLog.v("extras: %s -> %s", key, extras.get(key));
                    params.put(key, extras.get(key));
                }
                tracker.get().logFromOutsideActivity("notificationReceived", params, false);
            }

            // an alert type is required
            final String alertType = extras.getString(ALERT_TYPE_KEY);
            // A missing or empty alert type ends processing with a discard log.
            if (StrUtl.isEmpty(alertType)) {
                logDiscardEvent("alertType not found", extras);
                return;
            }

            final String source = extras.getString(SOURCE_KEY);
            if (StrUtl.isEmpty(source)) {
                logDiscardEvent("source not found", extras);
                return;
            }

            // Only care about ysports-alerts source.
            if (!StrUtl.equals(source, SOURCE_ysports_alerts)) {
                logDiscardEvent("source invalid", extras);
                return;
            }
            final AlertTypeServer type = AlertTypeServer.getAlertTypeFromServerLabel(alertType);
            SLog.d("alertType=%s, source=%s, type=%s", alertType, source, type);

            // do we care about this alert type?
            if (!alertManager.get().isAlertsEnabled() && type != AlertTypeServer.TestAlert) {
                SLog.v("ignoring GCM alert because alerts are turned off");
                logDiscardEvent("alerts disabled", extras);
                return;
            }

            switch (type) {
                case TeamNews:
                case BreakingNews:
                    // Both news types also need breaking news support from AlertManager.
                    if (!alertManager.get().isBreakingNewsSupported()) {
                        SLog.w("discarding news alert since news is only enabled for english right now");
                        logDiscardEvent("breaking news not supported", extras);
                        return;
                    }

                    // skip notifications whose notificationId was already received
                    String notificationId = extras.getString(BUNDLE_KEY_NOTIFICAITON_ID);
                    String articleId = extras.getString(ARTICLE_ID_KEY);
                    // The first push with a given id records it, and a later push with the same id
                    // returns here. A duplicate is tracked as a duplicate, not logged as a
                    // discard.
                    if (notificationId != null && isDuplicateNotificationId(notificationId)) {
                        SLog.w("Received duplicate notification for articleId %s, notificationId %s", articleId, notificationId);
                        MessagingTracker.logDuplicateNotification(notificationId);
                        return;
                    }

                    // A missing, empty or unparsable timestamp becomes the current time.
                    long alertTimestamp = getAlertTimeStampDefaultToNow(extras);
                    String newsTitle = extras.getString(MSG_KEY);
                    String leagueName = extras.getString(LEAGUES_KEY);
                    String teamIds = extras.getString(TEAM_NAMES_KEY);

                    // league news
                    if (StrUtl.isNotEmpty(leagueName)) {
                        MessagingTopicManager.LeagueTopic topic = messagingTopicManager.get().getLeagueTopicFromTopicName(leagueName);

                        SLog.d("topic = %s", topic);

                        // check if user is subscribed to the news they are receiving
                        final boolean isSubscribed = isSubscribedToLeagueNewsAlert(topic.getSport());
                        if (!isSubscribed) {
                            logDiscardEvent("user not subscribed to topic: " + topic, extras);
                            return;
                        }

                        // check if this is a nfl live stream request
                        if ((topic == MessagingTopicManager.LeagueTopic.NFL_LIVE_STREAM)) {
                            String title = extras.getString(TITLE_KEY);
                            String gameId = extras.getString(GAME_ID_KEY);
                            // Log event
                            tracker.get().logFromOutsideActivity("nfllive_alertopen_" + topic.getTopic() + "_recv", null, false);
                            // Render live stream alert
                            if (TextUtils.isDigitsOnly(gameId)) {

                                GameMVO gameyvo = webDao.get().getGameMvo(gameId);
                                
                                LiveStreamEvent streamEvent = new LiveStreamEvent(AlertScope.TRENDING, AlertTypeServer.BreakingNews, gameyvo, title, newsTitle, alertTimestamp);
                                notifRenderManager.get().renderGameAlertEvent(null, streamEvent);
                                return;

                            } else {
                                logDiscardEvent("gameId is not a number", extras);
                                return;
                            }
                        } else {

                            // Any other league topic is rendered as ordinary league news.
                            LeagueNewsEvent newsEvent = new LeagueNewsEvent(type, newsTitle, alertTimestamp, articleId, topic.getSport(), leagueName);
                            notifRenderManager.get().renderNewsAlertEvent(newsEvent);

                        }
                    }
                    // team news
                    else if (StrUtl.isNotEmpty(teamIds)) {
                        // check if any team is subscribed that is relevant
                        Collection<String> splitTeamIds = Splitter.on(",").split(teamIds);
                        String teamId = null;
                        TeamMVO team = null;
                        boolean isNewsDiscarded = true;
                        // Counted before the loop because the count, and not which team matched,
                        // decides the editorial text below.
                        int numTeamIds = splitTeamIds.size();
                        for (String splitId : splitTeamIds) {
                            TeamMVO splitTeam = alertManager.get().getTeamSubscription(splitId);
                            boolean isTeamAlertEnabled = (splitTeam != null && alertManager.get()
                                    .isTeamAlertEnabled(splitTeam, AlertTypeServer.TeamNews.getServerLabel()));
                            if (isTeamAlertEnabled) {
                                teamId = splitId;
                                team = splitTeam;
                                isNewsDiscarded = false;
                                break;
                            }

                            SLog.d("Team not subscribed: %s", splitId);
                        }

                        if (isNewsDiscarded) {
                            logDiscardEvent("user not subscribed to team " + splitTeamIds, extras);
                            return;
                        }
                        
                        SLog.d("Found subscription matching yahooId:%s, %s", teamId, team);
                        Sport teamSport = team.getSomeSport();
                        
                        // Render team news event.  Only show the team name as the editorial if there is only one team in the alert.  Otherwise show "Breaking News"
                        String editorial = ((numTeamIds == 1) ? team.getDisplayName() : getString(R.string.alerts_breaking_news));
                        TeamNewsEvent newsEvent = new TeamNewsEvent(type, editorial, newsTitle, alertTimestamp, articleId, teamSport, teamId);
                        notifRenderManager.get().renderNewsAlertEvent(newsEvent);

                        
                    } else {
                        // Neither a league nor team ids were given, so the alert is discarded.
                        SLog.w("Could not render news alert because a required field was missing");
                        logDiscardEvent(String.format("%s or %s not found", LEAGUES_KEY, TEAM_NAMES_KEY), extras);
                        return;
                    }

                    // Ends the news case for both the league and the team paths.
                    break;
                case TestAlert:
                    // Unlike the news path, this has no fallback. A missing or non-numeric
                    // timestamp raises an exception, which the outer catch logs.
                    alertTimestamp = Long.parseLong(extras.getString(TIMESTAMP_KEY));
                    final String msg = extras.getString(MSG_KEY);
                    final TestAlertEvent testEvent = new TestAlertEvent(type, msg, alertTimestamp);
                    notifRenderManager.get().renderTestAlertEvent(testEvent);
                    break;
                default:

                    // Construct a game from server payload that was included with alert
                    alertTimestamp = System.currentTimeMillis();
                    String gameIdJson = extras.getString(GAME_ID_KEY);

                    // If we are currently watching live stream for this game
                    // and attempting to display this alert
                    // drop the alert on the floor
                    if (liveStreamService.get().isLiveStreamPlaying(IsLiveStreamPlayingService.getContextIdFromGameId(gameIdJson))) {
                        logDiscardEvent("not showing alert during live stream", extras);
                        return;
                    }
                    
                    // The game is parsed from the payload first, so it remains the fallback if the
                    // timestamp parse or the server reload fails.
                    GameMVO alertYVO = gson.get().fromJson(extras.getString(GAME_KEY), GameMVO.class);

                    try {
                        
                        // Inside the inner try, so a parse failure leaves both the payload game
                        // and the current-time timestamp in place.
                        alertTimestamp = Long.parseLong(extras.getString(TIMESTAMP_KEY));
                        SLog.v("the timestamp is %s", alertTimestamp);
                        
                        // Check if the alert is expired
                        final boolean isExpiredAlert;
                        
                        long ageLimit;
                        // Game-active alerts go stale after 120000 ms and all others after 900000
                        // ms. For example, an alert sent 180000 ms ago counts as expired if it is
                        // game-active, but is still used as is otherwise.
                        if (AlertTypeServer.GAME_ACTIVE_ALERTS.contains(type)) {
                            ageLimit = 120000L;
                        } else {
                            ageLimit = 900000L;
                        }
                        isExpiredAlert = (alertTimestamp < (System.currentTimeMillis() - ageLimit));
                        
                        // Load fresh game data if the alert was too old
                        if (isExpiredAlert) {
                            SLog.v("got alert that was %s s old so loading fresh data for gameId %s", ( ( System.currentTimeMillis() - alertTimestamp) / 1000) , gameIdJson);
                            // If this fetch throws, the assignment never happens and the payload
                            // game is kept.
                            alertYVO = webDao.get().getGameMvo(gameIdJson);
                        } else {
                            SLog.v("just using alert version of gameId: %s ", alertYVO.getGameId());
                        }
                        
                    } catch (Exception e) {
                        SLog.w(e, "unable to load fresh alert game from server, defaulting to message payload: %s", extras.getString(GAME_KEY));
                    }

                    // Discard game recap alerts if recap video is not supported
                    final boolean shouldDiscardGameRecapAlert = (type.equals(AlertTypeServer.GameRecap) && !alertManager.get().isGameRecapVideoSupported(alertYVO.getSport()));
                    if (shouldDiscardGameRecapAlert) {
                        SLog.w("discarding news alert since news is only enabled for english right now");
                        logDiscardEvent("game recap not supported", extras);
                        return;
                    }

                    // Post game alert that is user subscribed for
                    if (isSubscribedToGameAlert(alertYVO, type )) {
                        final String message = extras.getString(MSG_KEY);
                        SLog.d("message: %s", message);

                        GameStateMVO gameState = gson.get().fromJson(extras.getString(GAME_STATE_KEY), GameStateMVO.class);
                        final GameAlertEvent event = new GameAlertEvent(AlertScope.GAME, type, message, alertYVO, alertTimestamp, gameState);
                        notifRenderManager.get().renderGameAlertEvent(null, event);
                        // The break is reached only after rendering. An unsubscribed alert falls
                        // through to the discard log below.
                        break;
                    }

                    // not subscribed to the game or either team
                    logDiscardEvent(String.format("User neither subscribed to gameId %s NOR teamCsnIds [%s, %s]", alertYVO.getGameId(), alertYVO.getHomeTeamCsnId(),
                            alertYVO.getAwayTeamCsnId()), extras);
            }
        } catch (Exception e) {
            // Dumps every extra at warning level before logging the failure. The nested try keeps
            // an error during this logging from leaving the method.
            try {
                for (String key : extras.keySet()) {
                    SLog.w("extras: %s -> %s", key, extras.get(key));
                }
                SLog.e(e, "got gcm message but failed processing it");
            } catch (Exception e2) {
                SLog.e(e2);
            }
        }
    }
    
    /**
     * Get the alerts timestamp from GCM if it exists, otherwise default to now.
     */
    private long getAlertTimeStampDefaultToNow(Bundle extras) {
        // The current time is the default. It is kept when the extra is missing or empty, and when
        // parsing fails, in which case the exception is logged.
        long alertTimestamp = System.currentTimeMillis();
        try {
            final String alertTimestampString = extras.getString(TIMESTAMP_KEY);
            if (StrUtl.isNotEmpty(alertTimestampString)) {
                alertTimestamp = Long.parseLong(alertTimestampString);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return alertTimestamp;
    }

    @Override
    protected void onRegistered(final Context context, final String regId) {
        
        // The registration id is passed to AlertManager. A failure is only logged, so the GCM
        // callback completes normally.
        try
        {
            SLog.v("onRegistered: %s ", regId);
            SportTracker.leaveBreadCrumb("GCMIntentService onRegistered");
            alertManager.get().registerGcmId(regId);
        }
        catch(final Exception e)
        {
            SLog.e(e, "gcm registration failed to register id with server: %s", regId);
        }
    }
    
    @Override
    protected void onUnregistered(final Context context, final String regId) {
        
        try
        {
            SLog.v("onUnregistered: %s", regId);
            SportTracker.leaveBreadCrumb("GCMIntentService onUnregistered");
            alertManager.get().unregisterGcmId(regId);
            // This is reached only when unregisterGcmId did not throw, so the server-registered
            // flag is cleared only after a successful unregister.
            GCMRegistrar.setRegisteredOnServer(context, false);
        }
        catch(final Exception e)
        {
            SLog.e(e, "gcm unregistration failed to register id with server: %s", regId);
        }
        
    }
    
    @Override
    protected void onDeletedMessages(final Context context, final int total) {
        SLog.v("onDeletedMessages: %s", total);
        // Logs the count, then keeps the base class behavior.
        super.onDeletedMessages(context, total);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        SLog.v("onRecoverableError: %s", errorId);
        SportTracker.leaveBreadCrumb(String.format("GCMIntentService onRecoverableError: %s", errorId));
        // Whether GCM retries is left to the base class. This override only adds logging.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Synchronized so that the check and the insert act as one step on the shared set. A null id
     * throws, and onMessage checks for null before calling.
     */
    private synchronized boolean isDuplicateNotificationId(String notificationId) throws Exception {
        if (notificationId == null) {
            throw new NullPointerException("Expected non-null notificationId");
        }

        if (mNotificationIds.contains(notificationId)) {
            return true;
        } else {
            mNotificationIds.add(notificationId);
            return false;
        }
    }

    /**
     * Returns true if the user is subscribed to the given game id or any of the given team csn
     * ids.
     * @throws Exception 
     */
    private boolean isSubscribedToGameAlert(final GameMVO yvo, final AlertTypeServer type ) throws Exception {

        // The same server label is used for all three lookups below.
        final String serverAlertName = type.getServerLabel();
        // Check to see if the user is subscribed to this game
        final boolean isSubscribedToGame = (null != alertManager.get().getGameAlertSubscription(new GameYVO(yvo), serverAlertName));
        if (isSubscribedToGame) return true;

        // Next, see if they're subscribed to either team playing
        final TeamMVO homeTeam = new TeamMVO(yvo.getHomeTeamCsnId(), yvo.getHomeTeam());
        final boolean isSubscribedToHomeTeam = alertManager.get().isTeamAlertEnabled(homeTeam, serverAlertName);
        if (isSubscribedToHomeTeam) return true;

        // If still no joy, check other team
        final TeamMVO awayTeam = new TeamMVO(yvo.getAwayTeamCsnId(), yvo.getAwayTeam());
        return alertManager.get().isTeamAlertEnabled(awayTeam, serverAlertName);
    }

    /**
     * Returns true if user is subscribed to a Sport News Alert
     * @throws Exception 
     */
    private boolean isSubscribedToLeagueNewsAlert(Sport sport) throws Exception {
        // The sport is mapped to a league symbol, and the subscription is looked up by that
        // symbol.
        String leagueSymbol = AlertManager.getLeagueSymbolFromSport(sport);
        return alertManager.get().isSportSubscribedToLeagueAlerts(leagueSymbol);
    }

    /**
     * Reports why a message was dropped, with its message, article id and league or team ids. An
     * empty reason is only logged as an error. Any exception is swallowed, so reporting a discard
     * never interrupts onMessage.
     */
    private void logDiscardEvent(String errorMessage, Bundle extras) {
        try {
            if (StrUtl.isEmpty(errorMessage)) {
                SLog.e("Cannot log discard event without errorMessage");
            } else {
                SLog.v("discarded event: %s", errorMessage);
                final String newsMsg = extras.getString(MSG_KEY); 
                final String articleId = extras.getString(ARTICLE_ID_KEY); 
                // The leagues extra is used whenever its key is present, even when its value is
                // empty. Otherwise the team ids are used.
                final String topicOrTeamId = (extras.containsKey(LEAGUES_KEY)) ? extras.getString(LEAGUES_KEY) : extras.getString(TEAM_NAMES_KEY);
                MessagingTracker.logDiscardNotification(newsMsg, topicOrTeamId, articleId, errorMessage);
            }
        } catch (Exception e) {
            SLog.e("Error while reporting discard event: %s", errorMessage);
        }
    }
}
