/*
 * Reconciles locally queued alert subscribe and unsubscribe requests with the server's
 * subscription list, as an intent service started through startService. onHandleIntent holds a
 * partial wake lock for the run. It picks either a fresh server fetch or the local subscription
 * copy, sorts each request into no-op, subscribe batch or unsubscribe batch, and sends each batch
 * as one web call. It then updates request states and the working collection. Only after a server
 * fetch are the reconciled requests, the updated collection and the sync-time preference written
 * back.
 */
package com.zaldedex.sportacular.service.alert;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.data.webdao.AlertsWebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelIntentService;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.BadRequestException;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.ServerErrorException;
import com.yahoo.citizen.vdata.data.alerts.AlertAddMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertCollectionMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertRequest;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.extern.messaging.MessagingRequest;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTracker;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AlertSyncService extends FuelIntentService {
    
    private final Lazy<AlertsWebDao> mAlertsWebDao = Lazy.attain(this, AlertsWebDao.class);
    private final Lazy<AlertRequestManager> mAlertRequestManager = Lazy.attain(this, AlertRequestManager.class);
    private final Lazy<AlertManager> mAlertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<SqlPrefs> mPrefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);

    private static final String SYNC_WITH_SERVER_BASE = "SyncWithServer.";
    private static final String ALLOW_REFRESH = "ALLOW_REFRESH";
    /**
     * Interval passed to trueEvery before a full server sync of an empty request list is allowed;
     * the debug value is one twenty-fourth of this one.
     */
    private static final long SYNC_WITH_SERVER_TIME_PROD = 86400000L;
    private static final long SYNC_WITH_SERVER_TIME_DEBUG = 3600000L;
    /**
     * Set while onHandleIntent runs; the check at the start of onHandleIntent drops any intent
     * while it is set, and the finally block clears it after releasing.
     */
    private PowerManager.WakeLock wakeLock = null;
    
    public AlertSyncService(String name) {super(name);}
    public AlertSyncService() {super();}

    /**
     * Any exception from building or starting the intent is logged and swallowed, so callers never
     * see a failure. allowRefresh only permits a full fetch when no requests are pending, because
     * pending requests force a fetch regardless.
     */
    public final static void startService(Context context, boolean allowRefresh) {
        try {
            Intent intent = new SportacularSportlessIntent(AlertSyncService.class).getIntent();
            intent.putExtra(ALLOW_REFRESH, allowRefresh);
            context.startService(intent);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        
        
        // An intent arriving while a lock is still recorded is dropped without syncing.
        if (wakeLock != null) {
            SLog.w("wakeLock already in use");
            return;
        }
        
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
            wakeLock.acquire();

            // Runs before the request list is copied, so the copy reflects whatever state
            // autoSubscribeFavorites leaves in the request manager.
            if (mAlertManager.get().isBreakingNewsSupported()) {
                mAlertManager.get().autoSubscribeFavorites();
            }
            List<AlertRequest> arl = mAlertRequestManager.get().getAlertRequestListCopy();
            boolean allowRefresh = intent.getBooleanExtra(ALLOW_REFRESH, false);
            // An empty request list is passed as "no local changes"; shouldRefresh explains how
            // that and the extra combine.
            boolean doServerFetch = shouldRefresh(arl.isEmpty(), allowRefresh);
            SLog.d("shouldRefresh=%s", doServerFetch);
            // either fetch the subscriptions from the server or work on the local copy
            AlertCollectionMVO subscriptionsFromServer = null; 
            if (doServerFetch) {
                subscriptionsFromServer = mAlertManager.get().fetchAlertsWithTeamNews();
            } else {
                subscriptionsFromServer = mAlertManager.get().getAlertSubscriptionsCopy();
            }
            
            Map<AlertAddMVO, AlertRequest> subscribeRequests = Maps.newHashMap();
            Map<Long, AlertRequest> unsubscribeRequests = Maps.newHashMap();
            
            int subscribed = 0;
            int unsubscribed = 0;
            int alreadyPerformed = 0;
            // A subscribe already on the server or an unsubscribe already gone is marked
            // PROCESSED_OK and counted as a no-op without a web call. Requests with equal map keys
            // collapse, the later replacing the earlier, which keeps its previous state. Other
            // request types are left untouched.
            for (AlertRequest alertRequest : arl) {
                MessagingRequest.MessagingRequestType requestType = alertRequest.getRequestType();
                AlertMVO alertFromServer = subscriptionsFromServer.findAlert(alertRequest.getAlertAddMvo());
                switch(requestType) {
                case SUBSCRIBE:
                    if (alertFromServer == null){
                        subscribeRequests.put(alertRequest.getAlertAddMvo(),  alertRequest);
                    } else {
                        alertRequest.setRequestState(AlertRequest.AlertRequestState.PROCESSED_OK);
                        alreadyPerformed++;
                    }
                    break;
                case UNSUBSCRIBE:
                    if (alertFromServer != null){
                        unsubscribeRequests.put(alertFromServer.getSubscriptionId(), alertRequest);
                    } else {
                        alertRequest.setRequestState(AlertRequest.AlertRequestState.PROCESSED_OK);
                        alreadyPerformed++;
                    }
                    break;
                default:
                    break;
                }
            }
            
            if (!subscribeRequests.isEmpty()) {
                try {
                    // One batched call covers every pending subscribe. Every request in the batch
                    // is then marked PROCESSED_OK, and those missing from the response count as
                    // already performed rather than subscribed.
                    AlertCollectionMVO subscribedAlerts = mAlertsWebDao.get().subscribeToAlerts(subscribeRequests.keySet());
                    for (AlertRequest ar : subscribeRequests.values()) {
                        ar.setRequestState(AlertRequest.AlertRequestState.PROCESSED_OK);
                        AlertMVO alertMVO = subscribedAlerts.findAlert(ar.getAlertAddMvo());
                        if (alertMVO != null) {
                            MessagingTracker.logSubscribeNotification(ar.getAlertAddMvo().getEventType());
                            subscribed++;
                        } else {
                            alreadyPerformed++;
                        }
                    }
                    // Merging puts the new subscriptions into the collection that
                    // resetAlertSubscriptions later stores.
                    subscriptionsFromServer.merge(subscribedAlerts);
                } catch (BadRequestException | ServerErrorException e) {
                    handleExceptionForRequests(e, AlertRequest.AlertRequestState.PROCESSED_FAIL, subscribeRequests.values());
                } catch (Exception e) {
                    handleExceptionForRequests(e, AlertRequest.AlertRequestState.NOT_PROCESSED, subscribeRequests.values());
                }
            }
            if (!unsubscribeRequests.isEmpty()) {
                try {
                    mAlertsWebDao.get().unsubscribeFromAlerts(unsubscribeRequests.keySet());
                    for (AlertRequest ar : unsubscribeRequests.values()) {
                        ar.setRequestState(AlertRequest.AlertRequestState.PROCESSED_OK);
                        MessagingTracker.logUnsubscribeNotification(ar.getAlertAddMvo().getEventType());
                        unsubscribed++;
                    }
                    // Removal happens only after the batch call returned, so a failed call leaves
                    // the collection unchanged.
                    for (Long subId : unsubscribeRequests.keySet()){
                       subscriptionsFromServer.removeBySubscriptionId(subId); 
                    }
                } catch (BadRequestException | ServerErrorException e) {
                    handleExceptionForRequests(e, AlertRequest.AlertRequestState.PROCESSED_FAIL, unsubscribeRequests.values());
                } catch (Exception e) {
                    handleExceptionForRequests(e, AlertRequest.AlertRequestState.NOT_PROCESSED, unsubscribeRequests.values());
                }
            }

            // The three counters need not add up to arl.size(), since failed batches and other
            // request types are not counted.
            SLog.v("Total requests processed=%s (SUBSCRIBE=%s, UNSUBSCRIBE=%s, NOOP=%s)", arl.size(), subscribed, unsubscribed, alreadyPerformed);

            // Runs only when at least one subscription was confirmed in the server's response.
            if (subscribed > 0){
                //make sure alert mgr turned on
                mAlertManager.get().setAlertsEnabledIfUnset(true);
            }
            
            // The merged and pruned collection, the reconciled requests and the sync time are
            // stored only after a server fetch. On the local path they are not written back.
            if (doServerFetch){
                // some updates (subscriptionId to some alerts) from the server.
                mAlertRequestManager.get().reconcileProcessedRequests(arl);
                // On this path the collection is the fetched one, with any successful subscribes
                // merged in and unsubscribed ids removed.
                mAlertManager.get().resetAlertSubscriptions(subscriptionsFromServer);
                // This is reached only when nothing above threw.
                mPrefsDao.get().markTrue(getSyncWithServerKey());
            }
        } catch(Exception e) {
            SLog.e(e, "Exception while running AlertSyncService");
        } finally {
            // Clearing the field lets the next intent pass the check at the start of this method.
            if (wakeLock != null && wakeLock.isHeld()) {
                // release the orphaned wake lock
                wakeLock.release();
                wakeLock = null;
            }
        }
    }
    
    /**
     * Logs once, then sets the same state on every request of the failed batch.
     */
    private void handleExceptionForRequests(Exception e, AlertRequest.AlertRequestState alertRequestState, Collection<AlertRequest> values) {
        SLog.e(e, "Error processing requests.  Setting to %s", alertRequestState);
        for (AlertRequest ar : values) {
            ar.setRequestState(alertRequestState);
        }
    }

    /**
     * Returns true whenever requests are pending. With none, it returns true only if allowComplete
     * is set and trueEvery on the sync key also agrees; trueEvery is not consulted otherwise.
     * Example: an empty list with allowComplete false gives false, so the local copy is used and
     * nothing is stored.
     */
    private boolean shouldRefresh(boolean hasNoLocalAlertChanges, boolean allowComplete) throws Exception {
        long allowedTime = SYNC_WITH_SERVER_TIME_PROD;
        if (SBuild.isDebug()){
            allowedTime = SYNC_WITH_SERVER_TIME_DEBUG;
        }
        
        boolean needFullSync = hasNoLocalAlertChanges 
                && allowComplete 
                && mPrefsDao.get().trueEvery(getSyncWithServerKey(), allowedTime, false);
        
        return !hasNoLocalAlertChanges || needFullSync;
    }

    /**
     * The key is produced by the auth service from the base prefix; any exception from it
     * propagates to the outer catch in onHandleIntent.
     */
    private String getSyncWithServerKey() throws Exception {
        return mAuth.get().getUserIdKey(SYNC_WITH_SERVER_BASE);
    }

}
