package com.zaldedex.sportacular.service.alert;

import com.google.gson.reflect.TypeToken;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.alerts.AlertAddContextIdMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertRequest;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.extern.messaging.MessagingRequest;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manages the raw "requests" to subscribe/unsubscribe to alerts, backed by a persistent store.
 * Each request can be in one of 3 states: "not processed", "processed OK", and "processed fail"
 * The "fail" state means that the request encountered some recoverable problem with our backend.
 * The store is persisted so that if the user requested an alert, turned on airplane mode, and restarted the app,
 * this request will remain in the "not processed" state until a later sync when network connection is available.
 */
@AppSingleton
public class AlertRequestManager {

    // String constants
    private static final String PREFS_ALERT_REQUEST_LIST_KEY = "AlertRequestList.";
    // this value determines how long a FAIL request will be retained after it's initial failure date
    private static final int MAX_DAYS_FROM_FIRST_FAILURE = 1;
    /**
     * Resolved on first get(), not at construction.
     */
    private final Lazy<SqlPrefs> mPrefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);
    /**
     * Guards mAlertRequestMap and the persisted list. Every path that reads or writes them holds
     * this lock.
     */
    private final Lock mAlertRequestLock = new ReentrantLock();
    /**
     * Null until first use. It is then loaded from prefs once per user key and kept in memory.
     */
    private Map<AlertAddContextIdMVO, AlertRequest> mAlertRequestMap = null;
    private String mAlertRequestMapKey = null;


    /**
     * A new SUBSCRIBE is stored only if there is no entry or the entry is an UNSUBSCRIBE. A
     * repeated subscribe keeps the existing request and its state.
     */
    public void subscribe(AlertAddContextIdMVO alertAddMvo) throws Exception {
        try {
            mAlertRequestLock.lock();
            Map<AlertAddContextIdMVO, AlertRequest> alertRequestMap = getAlertRequestMap();
            AlertRequest existingAlertRequest = alertRequestMap.get(alertAddMvo);
            if (existingAlertRequest == null
                    || existingAlertRequest.getRequestType().equals(MessagingRequest.MessagingRequestType.UNSUBSCRIBE)) {
                alertRequestMap.put(alertAddMvo, new AlertRequest(alertAddMvo, MessagingRequest.MessagingRequestType.SUBSCRIBE));
                // The whole map is persisted after each change, so the stored list always matches
                // memory.
                mPrefsDao.get().putObject(getAlertRequestKey(), alertRequestMap.values());
            }
        } finally {
            mAlertRequestLock.unlock();
        }
    }


    /**
     * This mirrors subscribe. A pending SUBSCRIBE is replaced, and a repeated unsubscribe changes
     * nothing.
     */
    public void unsubscribe(AlertAddContextIdMVO alertAddMvo) throws Exception {
        try {
            mAlertRequestLock.lock();
            Map<AlertAddContextIdMVO, AlertRequest> alertRequestMap = getAlertRequestMap();
            AlertRequest existingAlertRequest = alertRequestMap.get(alertAddMvo);
            if (existingAlertRequest == null
                    || existingAlertRequest.getRequestType().equals(MessagingRequest.MessagingRequestType.SUBSCRIBE)) {
                alertRequestMap.put(alertAddMvo, new AlertRequest(alertAddMvo, MessagingRequest.MessagingRequestType.UNSUBSCRIBE));
                mPrefsDao.get().putObject(getAlertRequestKey(), alertRequestMap.values());
            }
        } finally {
            mAlertRequestLock.unlock();
        }
    }


    /**
     * Returns a copy so a sync can work on it without holding the lock while requests keep
     * changing.
     */
    List<AlertRequest> getAlertRequestListCopy() throws Exception {
        try {
            mAlertRequestLock.lock();
            return Lists.newArrayList(getAlertRequestMap().values());
        } finally {
            mAlertRequestLock.unlock();
        }
    }


    /**
     * processedRequestList comes from an earlier copy. While the sync ran, entries may have been
     * replaced by newer subscribe or unsubscribe calls.
     */
    void reconcileProcessedRequests(List<AlertRequest> processedRequestList) throws Exception {
        try {
            mAlertRequestLock.lock();

            final Map<AlertAddContextIdMVO, AlertRequest> alertRequestMap = getAlertRequestMap();

            int totalNotProc = 0;
            int totalProcFail = 0;
            int totalProcOk = 0;

            // Iterate the returned, processed alert list
            for (AlertRequest processedRequest : processedRequestList) {
                final AlertAddContextIdMVO alertAddMvo = processedRequest.getAlertAddMvo();
                final AlertRequest existingRequest = alertRequestMap.get(alertAddMvo);

                boolean existingRequestFound = false;
                boolean isSameRequestType = false;
                if (existingRequest != null) {
                    existingRequestFound = true;
                    // A different type means the user flipped the request after the sync took its
                    // copy. The newer request then wins.
                    isSameRequestType = existingRequest.getRequestType().equals(processedRequest.getRequestType());
                }

                switch (processedRequest.getRequestState()) {
                    // The request was not processed so it should still be in the "not processed" state.
                    case NOT_PROCESSED:
                        if (existingRequestFound) {
                            if (isSameRequestType) {
                                existingRequest.setRequestState(AlertRequest.AlertRequestState.NOT_PROCESSED);
                            }
                        }
                        // This same alert ID has not been requested yet.  It must have been requested during an earlier sync attempt...
                        else {
                            // The entry was removed during the sync, so the unprocessed request is
                            // put back to be retried.
                            alertRequestMap.put(alertAddMvo, processedRequest);
                        }
                        totalNotProc++;
                        break;

                    // The request was processed and marked as a fail/unknown case.  Keep the request in the map for the next update
                    case PROCESSED_FAIL:
                        boolean isRequestExpired = false;
                        // A null date means this is the first failure. It is stamped now and the
                        // request is kept.
                        Date firstFailDate = processedRequest.getFirstFailDate();

                        // Has the request failed more than once?
                        if (firstFailDate == null) {
                            if (existingRequestFound && isSameRequestType) {
                                // The date is stamped on the object that stays in the map. A
                                // processed request of another type is discarded.
                                existingRequest.setFirstFailDate(DateUtil.getNow());
                            } else {
                                processedRequest.setFirstFailDate(DateUtil.getNow());
                            }
                        } else {
                            // One day after the first failure. For example, if the first failure
                            // was Monday 10:00, a failure after Tuesday 10:00 drops the request.
                            Date expirationDate = DateUtil.addDay(firstFailDate, MAX_DAYS_FROM_FIRST_FAILURE);
                            Date nowDate = DateUtil.getNow();
                            if (nowDate.after(expirationDate)) {
                                SLog.e(new IllegalArgumentException("AlertRequest is expired"), "expirationDate=%s, request=%s", DateUtil.toString_utc(expirationDate), processedRequest);
                                isRequestExpired = true;
                            }
                        }

                        if (existingRequestFound) {
                            if (isRequestExpired && isSameRequestType) {
                                // Remove the expired request
                                alertRequestMap.remove(alertAddMvo);
                            }
                        } else if (!isRequestExpired) {
                            alertRequestMap.put(alertAddMvo, processedRequest);
                        }
                        totalProcFail++;
                        break;
                    // The request was processed, so remove from the map if and only if it was not overwritten
                    case PROCESSED_OK:
                        // Removed only if it was not overwritten by a request of the other type
                        // during the sync.
                        if (existingRequestFound && isSameRequestType) {
                            alertRequestMap.remove(alertAddMvo);
                        }
                        totalProcOk++;
                        break;
                }
            }
            // Persisted once after the whole list is reconciled.
            mPrefsDao.get().putObject(getAlertRequestKey(), alertRequestMap.values());

            SLog.v("Total requests reconciled=%s (OK=%s, FAIL=%s, NOT_PROCESSED=%s)", processedRequestList.size(),
                    totalProcOk, totalProcFail, totalNotProc);

        } finally {
            mAlertRequestLock.unlock();
        }
    }


    /**
     * The caller must hold mAlertRequestLock.
     */
    private Map<AlertAddContextIdMVO, AlertRequest> getAlertRequestMap() throws Exception {

        final String key = getAlertRequestKey();
        if (mAlertRequestMap == null || mAlertRequestMapKey == null || !mAlertRequestMapKey.equals(key)) {
            mAlertRequestMap = Maps.newHashMap();
            mAlertRequestMapKey = key;

            Type type = new TypeToken<Collection<AlertRequest>>() {
            }.getType();
            List<AlertRequest> alertRequestList = (List<AlertRequest>) mPrefsDao.get().getCollection(key, type);

            if (alertRequestList != null) {
                for (AlertRequest alertRequest : alertRequestList) {
                    mAlertRequestMap.put(alertRequest.getAlertAddMvo(), alertRequest);
                }
            }
        }

        return mAlertRequestMap;
    }


    /**
     * Ensure that user is logged in before issuing this!
     */
    private String getAlertRequestKey() throws Exception {
        return mAuth.get().getUserIdKey(PREFS_ALERT_REQUEST_LIST_KEY);
    }

}
