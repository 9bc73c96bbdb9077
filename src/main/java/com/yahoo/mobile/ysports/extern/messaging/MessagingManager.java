/*
 * Keeps the user's push-alert subscriptions, meaning league topics from AlertManager plus one team
 * topic saved in prefs, in step with the RTIPush service. syncWithServer is the entry point. On
 * the first run for a user key it migrates topics stored under the old prefs key into league
 * alerts and then syncs; on later runs it syncs directly. A sync fetches the server's
 * subscriptions asynchronously. reconcileSubscriptions then diffs the server and local sets on a
 * background task, unsubscribes server-only topics and subscribes local-only league topics, waits
 * on a latch, and resubscribes the team topic when needed. All subscribe and unsubscribe calls go
 * through processRequest, which updates the saved team topic before notifying the caller's
 * callback.
 */
package com.yahoo.mobile.ysports.extern.messaging;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.EndpointViewPref;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.extern.messaging.MessagingRequest.MessagingRequestType;
import com.yahoo.platform.mobile.crt.service.push.RTIPush;
import com.yahoo.platform.mobile.crt.service.push.RTIPush.GetTopicType;
import com.yahoo.platform.mobile.crt.service.push.RTIPush.ISubResult;
import com.yahoo.platform.mobile.crt.service.push.RTIPush.Subscription;
import com.yahoo.platform.mobile.crt.service.push.RTIPush.TopicSubscription;
import com.yahoo.platform.mobile.crt.service.push.RTPushConfig;
import com.yahoo.platform.mobile.crt.service.push.RTPushError;
import com.yahoo.platform.mobile.crt.service.push.RTPushService;
import com.yahoo.platform.mobile.messaging.ywa.MessagingYWA;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@AppSingleton
public class MessagingManager
{    
    private static final String MIGRATE_NEWS_TOPICS_BASE    = "migrateNewsTopics.";    
    private static final String TEAM_NEWS_TOPIC             = "teamNewsTopic";
    /**
     * Prefs key holding a JSON collection of MessagingTopic; it is read only by
     * migrateSubscriptions.
     */
    private static final String BREAKING_NEWS_TOPICS_DEPRICATED = "breaking-news-topics";
    
    private final Lazy<GenericAuthService>      mAuth       = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<Sportacular>             mApp        = Lazy.attain(this, Sportacular.class);
    private final Lazy<AlertManager>            mAlertManager       = Lazy.attain(this, AlertManager.class);
    private final Lazy<SqlPrefs>                mPrefsDao   = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<MessagingTopicManager>   mMessagingTopicManager = Lazy.attain(this, MessagingTopicManager.class);
    
    /**
     * Shared push client, created lazily by initializeMessaging or getRtiPush. Both are
     * synchronized on this object, so only one instance is created. Whichever method runs first
     * decides which RTPushService.getInstance overload builds it: the bare server, or the full
     * config.
     */
    private RTIPush mGCMPush;
    
    @Deprecated
    public void syncWithServer() throws Exception
    {
        // If breaking news is not supported, neither migration nor sync runs.
        if (mAlertManager.get().isBreakingNewsSupported()) {
            // The auth service derives this key from MIGRATE_NEWS_TOPICS_BASE. If migration fails,
            // migrateSubscriptions passes the same key to trueOnceFail.
            String migrateNewsTopicsKey = mAuth.get().getUserIdKey(MIGRATE_NEWS_TOPICS_BASE);
            
            if (mPrefsDao.get().trueOnce(migrateNewsTopicsKey)) {
                // Migrate user's breaking news subscriptions
                SLog.d("Migrating subscriptions with key %s", migrateNewsTopicsKey);
                migrateSubscriptions(migrateNewsTopicsKey);
            } else {
                // Migrations have run and we can reconcile subscriptions between local and server
                SLog.d("Syncing subscriptions");
                syncSubscriptions();
            }
        }
    }
    
    public synchronized void initializeMessaging() throws Exception
    {
        if (null == mGCMPush) {
            mGCMPush = RTPushService.getInstance(mApp.get(), getMessagingServer());
        }
    }
    
    private synchronized RTIPush getRtiPush()
    {
        if(mGCMPush == null) {        
            mGCMPush = RTPushService.getInstance(mApp.get(), getPushConfig());
        }
        
        return mGCMPush;
    }
    
    /**
     * Combines the endpoint-based server, AlertManager's GCM sender id and the endpoint-based log
     * level into one RTPushConfig.
     */
    private RTPushConfig getPushConfig()
    {
        RTPushConfig.MessagingServer messagingServer = getMessagingServer();
        String gcmSenderId = mAlertManager.get().getGcmSenderId();
        RTPushConfig.LogLevel logLevel = getLogLevel();
        SLog.d("messagingServer=%s, gcmSenderId=%s, logLevel=%s", messagingServer, gcmSenderId, logLevel);
        RTPushConfig pushConfig = new RTPushConfig(messagingServer, gcmSenderId, logLevel, false, false);

        return pushConfig;
    }
    
    private RTPushConfig.MessagingServer getMessagingServer()
    {
        EndpointViewPref endpointPref = mPrefsDao.get().getEndpointPref();
        // Only the PROD endpoint maps to GCM_Product; every other endpoint value maps to
        // GCM_Stage.
        return endpointPref.equals(EndpointViewPref.PROD) ? RTPushConfig.MessagingServer.GCM_Product : RTPushConfig.MessagingServer.GCM_Stage;
    }
    
    private RTPushConfig.LogLevel getLogLevel()
    {
        EndpointViewPref endpointPref = mPrefsDao.get().getEndpointPref();
        // PROD turns push logging off; any other endpoint logs everything.
        return endpointPref.equals(EndpointViewPref.PROD) ? RTPushConfig.LogLevel.NONE : RTPushConfig.LogLevel.ALL;
    }
    
    /**
     * Team topics from the old list are skipped, and each other topic becomes a league alert for
     * the sport derived from it. The sync that follows then pushes those alerts to the server. An
     * exception from reading, subscribing or starting the sync is logged and reported through
     * trueOnceFail instead of propagating.
     */
    private void migrateSubscriptions(String migrateNewsTopicsKey) throws Exception
    {
        try
        {
            List<MessagingTopic> activeTopics = Lists.newArrayList();
            // activeTopics is filled in place from the JSON stored under the old key.
            mPrefsDao.get().getCollectionJSONSerializable(BREAKING_NEWS_TOPICS_DEPRICATED, activeTopics, MessagingTopic.class);
            
            for (MessagingTopic messagingTopic : activeTopics)
            {
                String topic = messagingTopic.getTopic();
                
                if (!mMessagingTopicManager.get().isTeamTopic(topic))
                {
                    Sport sport = mMessagingTopicManager.get().getSportFromTopic(topic); 
                    mAlertManager.get().subscribeToLeagueAlert(sport);
                }
            }
            // Launch syncing 
            syncSubscriptions();
        }
        catch (Exception ex)
        {
            SLog.e(ex, "Failed to migrate breaking news subscriptions from prefs");
            mPrefsDao.get().trueOnceFail(migrateNewsTopicsKey);
        }
    }
    
    /**
     * Returns as soon as the request is queued; reconciliation happens later in the callback.
     * Errors raised inside the callback are logged there and never reach syncWithServer.
     */
    private void syncSubscriptions() throws Exception
    {
        RTIPush.IGetSubResult callback = new RTIPush.IGetSubResult()
        {
            @Override
            public void onGetSubResult(List<RTIPush.Subscription> subscriptions, RTPushError err)
            {
                try
                {
                    // A non-OK error is converted into an exception carrying its message, so it
                    // ends up in the same log line as any reconcile failure.
                    if (!err.equals(RTPushError.ERR_OK))
                    {
                        throw new Exception(err.getMsg());
                    }
                    
                    reconcileSubscriptions(subscriptions);
                }
                catch (Exception ex)
                {
                    SLog.e(ex, "Failed to sync breaking news subscriptions from server");
                }
            }
        };
        
        // The server is asked only for subscriptions of the GetTopicType built from this string.
        getRtiPush().getSubscriptions(new GetTopicType("sportacular_m"), callback);
    }
    
    /**
     * Builds the local view: the league topic for each sport with news alerts, plus the saved team
     * topic if one exists. As a Set it drops duplicates, using MessagingTopic equality on topic
     * and event type.
     */
    private Set<MessagingTopic> getActiveSubscriptions() throws Exception
    {
        Set<MessagingTopic> subscriptions = Sets.newHashSet();
        
        // Populate subscriptions with league alerts from local storage
        for (Sport sport : mAlertManager.get().getSportsWithNewsAlerts())
        {
            subscriptions.add(mMessagingTopicManager.get().getLeagueTopicFromSport(sport));
        }
        
        // Get teams alerts from local storage
        MessagingTopic teamTopic = mPrefsDao.get().getObject(TEAM_NEWS_TOPIC, MessagingTopic.class);
        if (null != teamTopic)
        {
            // add to subscriptions
            subscriptions.add(teamTopic);
        }
        
        return subscriptions;
    }
    
    /**
     * A null list fails fast through Preconditions. Each subscription's topic and event type
     * become one MessagingTopic.
     */
    private List<MessagingTopic> toMessagingTopic(List<Subscription> subscriptions) throws Exception
    {
        Preconditions.checkNotNull(subscriptions);
        
        List<MessagingTopic> topics = Lists.newArrayList();
        
        for (Subscription subscription : subscriptions)
        {
            topics.add(new MessagingTopic(subscription.getTopic(), subscription.getEventType()));
        }
        
        return topics;
    }
        
    /**
     * Everything below runs inside AsyncTaskSimple.doInBackground, which blocks on the latch.
     * Worked example: the server has {NFL league, team A}, the local set is {NFL league, NBA
     * league, team B}, and the current team topic is A. B is dropped as invalid, so the
     * server-only set is {A} and the local-only set is {NBA}, giving a latch count of 2. A is then
     * unsubscribed with a team request, NBA is subscribed, and after the wait the team request
     * subscribes again.
     */
    private void reconcileSubscriptions(final List<Subscription> subscriptions)
    {
        new AsyncTaskSimple<Void>()
        {   
            @Override
            protected Void doInBackground(Map<String, Object> keyvals) throws Exception
            {
                // Keep a copy of the server's topics
                Set<MessagingTopic> serversTopics = Sets.newHashSet(toMessagingTopic(subscriptions));
                
                // Keep a copy of the server's topics which haven't been found locally
                Set<MessagingTopic> serversTopicsNotLocal = Sets.newHashSet(serversTopics);
                                
                // Get local topics
                Set<MessagingTopic> localTopics = getActiveSubscriptions();
                
                // Contains local team topics that aren't the currently configured team
                Set<MessagingTopic> invalidTopics = Sets.newHashSet();
                
                // Remove all team topics except for the current configured team
                String currentTopic = mMessagingTopicManager.get().getCurrentTeamTopic();
                // After this loop and the removeAll, the only team topic that can remain locally
                // is one equal to currentTopic.
                for (MessagingTopic localTopic : localTopics) {
                    String topic = localTopic.getTopic();
                    if (mMessagingTopicManager.get().isTeamTopic(topic) && !StrUtl.equals(currentTopic, topic)) {
                        SLog.v("Removing invalid TEAM topic: %s", localTopic.toString());
                        invalidTopics.add(localTopic);
                    }
                }
                
                // Clean up all the invalid team topics from local store
                localTopics.removeAll(invalidTopics);
                
                // Keep a copy of the local topics not found in the server
                Set<MessagingTopic> topicsNotOnServer = Sets.newHashSet(localTopics);
                                
                // Reconcile topics
                serversTopicsNotLocal.removeAll(localTopics);
                // Both diffs are taken against the full server set and the cleaned local set.
                // Entries common to both sides need no request.
                topicsNotOnServer.removeAll(serversTopics);
               
                // We need to tell the callback whenever an async request returns.
                // 1 request per topic that's not found locally and 1 request per subscription not found in the server.
                final CountDownLatch latch = new CountDownLatch(serversTopicsNotLocal.size() + topicsNotOnServer.size());

                MessagingRequestCallback callback = new DefaultRequestCallback()
                {
                    @Override
                    public void onSuccess(MessagingRequest request)
                    {
                        super.onSuccess(request);
                        
                        latch.countDown();
                    }

                    @Override
                    public void onFail(MessagingRequest request, String msg)
                    {
                        super.onFail(request, msg);
                        
                        latch.countDown();
                    }
                };

                // If the team topic isn't on the server, then try to resubscribe to it
                boolean shouldSubscribeToTeamTopic;
                // contains depends on MessagingTopic equality, so a server entry with the same
                // topic but a different event type does not match. A null team topic is never
                // found, which leaves this true.
                if (serversTopics.contains(mMessagingTopicManager.get().getTeamTopic())) {
                    shouldSubscribeToTeamTopic = false;
                } else {
                    shouldSubscribeToTeamTopic = true;
                }
                
                for (MessagingTopic messagingTopic : serversTopicsNotLocal)
                {
                    // We've got a subscription here for an alert that isn't visible in the client,
                    // so unsubscribe the user from this alert since we don't support this topic from the client.
                    SLog.v("Topic found on server but not locally: %s", messagingTopic.toString());
                    
                    String topic = messagingTopic.getTopic();
                    // Only a team topic equal to currentTopic is re-added later. Any other team
                    // topic on the server is simply unsubscribed.
                    if (mMessagingTopicManager.get().isTeamTopic(topic))
                    {
                        // check if matches most recent topic, if so, resubscribe when done
                        if (StrUtl.equals(currentTopic, topic)) {
                            // Remove current topic
                            processTeamRequest(MessagingRequestType.UNSUBSCRIBE, callback);
                            // But re-add it afterwards
                            shouldSubscribeToTeamTopic = true;
                        } else {
                            // Unsubscribe from the other team topic
                            MessagingRequest request = new MessagingRequest(mMessagingTopicManager.get().getTopic(topic), MessagingRequestType.UNSUBSCRIBE);
                            processRequest(request, callback);
                        }
                    }
                    else
                    {
                        Sport sport = mMessagingTopicManager.get().getSportFromTopic(topic);
                        // getLeagueMessagingRequest throws if no sport can be derived from the
                        // topic, and that exception leaves doInBackground.
                        processLeagueRequest(sport, MessagingRequestType.UNSUBSCRIBE, callback);
                    }
                }
                
                for (MessagingTopic messagingTopic : topicsNotOnServer)
                {
                    // We've got an alert here that isn't found in the server,
                    // so re-subscribe the user to this alert.
                    SLog.v("Topic found locally but not on server: %s", messagingTopic.toString());
                    
                    String topic = messagingTopic.getTopic();
                    // Because of the earlier cleanup, a local team topic here always equals
                    // currentTopic, so the else branch only ever sees league topics. The team
                    // subscription itself is left to the step after the wait.
                    if (StrUtl.equals(currentTopic, topic)) {
                        // Skip the current team topic
                        latch.countDown();                        
                    } else {
                        // Add league topic
                        Sport sport = mMessagingTopicManager.get().getSportFromTopic(topic);
                        // The latch is counted down through this callback once RTIPush reports a
                        // result.
                        processLeagueRequest(sport, MessagingRequestType.SUBSCRIBE, callback);
                    }
                }
                
                // Wait for callbacks
                latch.await(20L, TimeUnit.SECONDS);
                
                // Resubscribe to the team topic if needed
                if (shouldSubscribeToTeamTopic) {
                    // This request is not awaited: doInBackground returns right away, and its
                    // outcome is only logged by DefaultRequestCallback. The latch wait before it
                    // ends after 20 seconds even if some callbacks have not arrived.
                    processTeamRequest(MessagingRequestType.SUBSCRIBE, new DefaultRequestCallback());
                }
                                
                return null;
            }
        }.execute();
    }
    
    private void processLeagueRequest(Sport sport, MessagingRequestType requestType, MessagingRequestCallback callback) throws Exception
    {
        MessagingRequest request = getLeagueMessagingRequest(sport, requestType);
        processRequest(request, callback);
    }
    
    private void processTeamRequest(MessagingRequestType requestType, MessagingRequestCallback callback) throws Exception
    {
        MessagingRequest request = getTeamMessagingRequest(requestType);
        processRequest(request, callback);
    }
    
    private MessagingRequest getLeagueMessagingRequest(Sport sport, MessagingRequestType requestType) throws Exception
    {
        // A null sport or request type raises UnsupportedOperationException before any network
        // call is made.
        if (null == sport || null == requestType)
        {
            throw new UnsupportedOperationException("sport and requestType cannot be null");
        }
        
        MessagingTopic leagueTopic = mMessagingTopicManager.get().getLeagueTopicFromSport(sport);
        return new MessagingRequest(leagueTopic, requestType);
    }
    
    private MessagingRequest getTeamMessagingRequest(MessagingRequestType requestType) throws Exception
    {
        if (null == requestType)
        {
            throw new UnsupportedOperationException("requestType cannot be null");
        }
        
        MessagingTopic teamTopic = mMessagingTopicManager.get().getTeamTopic();
        return  new MessagingRequest(teamTopic, requestType);
    }
    
    /**
     * The request type and topic are captured once for use in the result callback. On an OK
     * result, a team topic is saved to prefs on SUBSCRIBE or cleared on UNSUBSCRIBE, an analytics
     * event is logged, and then the caller's onSuccess runs; any other result goes to onFail with
     * the error message. If an exception is thrown first, it is only logged and neither caller
     * method runs, so a waiting latch holds until its timeout.
     */
    private void processRequest(final MessagingRequest request, final MessagingRequestCallback callback) throws Exception
    {
        final MessagingRequestType requestType = request.getRequestType();
        final String topic = request.getTopic();
        
        final ISubResult resultCallback = new ISubResult()
        {
            public void onCompleted(RTPushError error)
            {
                try
                {
                    if (error.equals(RTPushError.ERR_OK))
                    {
                        switch (requestType)
                        {
                            case SUBSCRIBE:
                                if (mMessagingTopicManager.get().isTeamTopic(topic))
                                {
                                    saveTeamSubscriptionToPrefs(request.getMessagingTopic());
                                }
                                MessagingYWA.logSubscribeEvent(topic);
                                break;
                            case UNSUBSCRIBE:
                                if (mMessagingTopicManager.get().isTeamTopic(topic))
                                {
                                    clearTeamSubscriptionFromPrefs();
                                }
                                MessagingYWA.logUnsubscribeEvent(topic);
                                break;
                            default:
                                break;
                        }

                        callback.onSuccess(request);
                    }
                    else
                    {
                        callback.onFail(request, error.getMsg());
                    }
                }
                catch (Exception ex)
                {
                    SLog.e(ex);
                }
            }
        };
        
        // Both actions send a TopicSubscription built from the request's event type and topic. A
        // request type outside these two cases sends nothing and never calls back.
        switch (requestType)
        {
            case SUBSCRIBE:
                getRtiPush().subscribe(new TopicSubscription(request.getEventType(), topic), resultCallback);
                break;
            case UNSUBSCRIBE:
                getRtiPush().unsubscribe(new TopicSubscription(request.getEventType(), topic), resultCallback);
                break;
            default:
                break;
        }
    }
    
    private void saveTeamSubscriptionToPrefs(MessagingTopic topic) throws Exception
    {
        mPrefsDao.get().putObject(TEAM_NEWS_TOPIC, topic);
    }
    
    private void clearTeamSubscriptionFromPrefs() throws Exception
    {
        // Stores null under TEAM_NEWS_TOPIC; getActiveSubscriptions skips the team topic whenever
        // getObject returns null.
        mPrefsDao.get().putObject(TEAM_NEWS_TOPIC, null);
    }
}
