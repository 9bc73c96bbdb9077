/*
 * Base for per-context data services that load one value type per key. getData answers from the
 * memory cache or the disk hook; if both are empty it starts a background fetch, and the result is
 * cached and passed to listeners through notifyListeners. A per-key busy flag allows only one
 * fetch per key at a time. Auto-refresh is counted per key: the first subscribe registers a task
 * with the refresh manager and the last unsubscribe removes it. A refresh broadcast re-fetches
 * every active key.
 */
package com.yahoo.mobile.ysports.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.ContextAsyncTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.lang.MutableBoolean;
import com.yahoo.citizen.common.net.NoValidCachedDataException;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.util.ActivityLifecycleCallbackImpl;
import com.yahoo.mobile.ysports.util.BroadcastListenerService;
import com.yahoo.mobile.ysports.util.ConnUtil;
import com.yahoo.mobile.ysports.util.RefreshManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unchecked")
@ContextSingleton
public abstract class BaseDataSvc<RETURNTYPE> extends FreshRegistry<RETURNTYPE> {

    /**
     * The most recently created refresh task. Tasks per key live in autoRefreshTasks, and this
     * field is cleared when its own key is fully unsubscribed.
     */
    private RefreshManager.RefreshTask<DataKey<RETURNTYPE>> mRefreshTask;

    private final Lazy<RefreshManager> mRefreshManager = Lazy.attain(this, RefreshManager.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);

    private final Lazy<BroadcastListenerService> broadcastListenerService = Lazy.attain(this, BroadcastListenerService.class);

    /**
     * A concurrent map holding the last successful payload per key. A failed fetch never replaces
     * an entry, so older data stays readable after an error.
     */
    private final Map<DataKey<RETURNTYPE>, AsyncPayload<RETURNTYPE>> dataCache = Maps.newConcurrentMap();

    // NOTE: This is a weak hash map so that if a mutable datakey has been cleaned up, and is garbage collected.
    // Then the isBusyCache will move the mutabledatakey instance also.  That way, any mutabledatakeys with the
    // same key values will not return a busy.
    private final WeakHashMap<DataKey<RETURNTYPE>, MutableBoolean> isBusyCache = new WeakHashMap<DataKey<RETURNTYPE>, MutableBoolean>();
    /**
     * Called from the background step of fetchDataAsync. Its result or failure reaches listeners
     * through the payload given to onPostExecute.
     */
    protected abstract RETURNTYPE fetchData(final DataKey<RETURNTYPE> dataKey) throws Exception; // specific service's fetch

    /**
     * The number of outstanding subscribeAutoRefresh calls per key, and also the lock for both
     * auto-refresh maps. It is a plain HashMap, so each access stays inside the synchronized
     * blocks below.
     */
    private final Map<DataKey<RETURNTYPE>, AtomicInteger> autoRefreshRefCount = new HashMap<DataKey<RETURNTYPE>, AtomicInteger>();

    /**
     * Guarded by synchronizing on autoRefreshRefCount; holds the registered refresh task per key.
     */
    private final Map<DataKey<RETURNTYPE>, RefreshManager.RefreshTask<DataKey<RETURNTYPE>>> autoRefreshTasks = new HashMap<DataKey<RETURNTYPE>, RefreshManager.RefreshTask<DataKey<RETURNTYPE>>>();
    
    /**
     * Registers for refresh broadcasts for the whole life of the service. In debug builds it also
     * logs every key getActiveKeys still returns whenever an activity stops, to show keys that
     * were never unregistered.
     */
    public BaseDataSvc() {
        // refreshBroadcast is set by a field initializer, and those run before this constructor
        // body, so it is already non-null here.
        broadcastListenerService.get().registerReceiver(RefreshRequestedBroadcast.getBroadcastFilter(), refreshBroadcast);
        
        if (SLog.isDebug()) {
            mApp.get().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackImpl() {
                @Override
                public void onActivityStopped(Activity activity) {
                    for (DataKey<RETURNTYPE> dataKey : getActiveKeys()) {
                        SLog.d("Not Unregistered: %s, %s", getClass().getSimpleName(), dataKey.getKeyValString());
                    }
                }
            });
        }
    }

    /**
     * Returns already cached data, falling back to the disk cache if allowed.
     */
    @Override
    protected RETURNTYPE getFromCache(final DataKey<RETURNTYPE> dataKey, final boolean fetchFromDisk) {
        
        // First look in the cache
        final AsyncPayload<RETURNTYPE> asyncPayload = dataCache.get(dataKey);
        // A cached payload can still hold null data if fetchData returned null. In that case the
        // lookup falls through to the disk step.
        RETURNTYPE data = asyncPayload != null ? asyncPayload.getData() : null;
        
        // If we've got something, returin it
        if (data != null) {
            return data;
        }
        
        // Else try the disk
        if (fetchFromDisk) {
            try {
                // fetchFromDisk returns null unless a subclass overrides it, so by default this
                // path yields null.
                data = fetchFromDisk(dataKey);
            }
            catch (NoValidCachedDataException e) {
                SLog.w("NoValidCachedDataException for " + dataKey.getKeyValString());
            }
            catch (Exception e) {
                SLog.e(e);
            }
        }
        
        return data;
    }
    
    /**
     * Gives data services a chance to read from the disk cache instead of the request going to the network
     */
    protected RETURNTYPE fetchFromDisk(final DataKey<RETURNTYPE> dataKey) throws Exception {
        return null;
    }

    /**
     * The cache policy governs both steps. If caching is allowed, memory then disk are checked; if
     * fetching is allowed and nothing was found, a background refresh starts. The value returned
     * is only what was available right now, so a call that starts a fetch returns null, and the
     * fetched data arrives later through notifyListeners.
     */
    public RETURNTYPE getData(final DataKey<RETURNTYPE> dataKey, final WebRequest.CachePolicy cachePolicy) {

        RETURNTYPE data = null;
        if (dataKey != null) {
            
            // First try the cache
            if (cachePolicy.isCacheAllowed()) {
                data = getFromCache(dataKey, true);
            }

            // If no result found and fetching is allowed
            if (cachePolicy.isFetchAllowed() && data == null) {
                forceRefresh(dataKey);
            }
        }
        
        return data;
    }
    
    /**
     * Returns data from cache when possible.  Optionally caller can force a refresh if not available in cache 
     */
    public RETURNTYPE getData(final DataKey<RETURNTYPE> dataKey, final boolean autoRefresh) {
        RETURNTYPE data = null;

        if (dataKey != null) {
            data = getFromCache(dataKey, true);

            if (data == null) {
                if (autoRefresh) {
                    forceRefresh(dataKey);
                }
            }
        }
        return data;
    }
     
    
    //================================
    // Refresh Data 
    //================================
    
    private MutableBoolean attainIsBusy(final DataKey<RETURNTYPE> dataKey) {
        // The flag is created lazily and shared by equal keys, because WeakHashMap looks keys up
        // by equals and hashCode.
        MutableBoolean isBusy = isBusyCache.get(dataKey);
        if (isBusy == null) {

            isBusy = new MutableBoolean(false);
            isBusyCache.put(dataKey, isBusy);
        }
        return isBusy;
    }
   
    /**
     * The flag is raised before the task starts and cleared in onPostExecute's finally block, or
     * straight away if scheduling throws. A second call for an equal key while a fetch is running
     * does nothing, so it starts no extra fetch.
     */
    private void fetchDataAsync(final DataKey<RETURNTYPE> pKey) {
        
        final MutableBoolean isBusy = attainIsBusy(pKey);
        
        try {
            if (!isBusy.get()) {
                isBusy.set(true);

                final ContextAsyncTask<BaseDataSvc<RETURNTYPE>, RETURNTYPE> fetchTask = new ContextAsyncTask<BaseDataSvc<RETURNTYPE>, RETURNTYPE>(this) {
                    
                    @Override
                    protected RETURNTYPE doInBackground(final BaseDataSvc<RETURNTYPE> _this, final Map<String, Object> keyvals) throws Exception {
                        // The key is read back from the keyvals map under the name passed to
                        // execute below.
                        MutableDataKey<RETURNTYPE> dataKey = (MutableDataKey<RETURNTYPE>) keyvals.get("datakey");
                        return BaseDataSvc.this.fetchData(dataKey);
                    }

                    @Override
                    protected void onPostExecute(final BaseDataSvc<RETURNTYPE> _this, final Map<String, Object> keyvals,
                            final AsyncPayload<RETURNTYPE> payload) {


                        try {
                            final DataKey<RETURNTYPE> dataKey = (MutableDataKey<RETURNTYPE>) keyvals.get("datakey");
                            if (dataKey != null) {                            
                                // Only successful payloads are cached, but listeners hear about
                                // both outcomes and get the exception on failure.
                                if (payload.getException() == null) {
                                    dataCache.put(dataKey, payload);                             
                                }
                                
                                notifyListeners(dataKey, payload.getData(), payload.getException());                                
                            } else {
                                SLog.e(payload.getCallOrigin(), "key was null during onPostExecute, here's the original call stack");
                            }
                        } catch (Exception e) {
                            SLog.e(e);
                        } finally {
                            // This is cleared in finally so that a throwing listener cannot leave
                            // the key marked busy, which would block every later fetch for it.
                            isBusy.set(false);
                        }
                    }
                };
                fetchTask.execute("datakey", pKey);
            }
        } catch (Exception e) {
            // If building or scheduling the task throws, the flag is reset so that later refreshes
            // can try again.
            isBusy.set(false);
        }
    }
    
    /**
     * The entry point for refreshing one key. A null key does not throw: the code leaves a tracker
     * breadcrumb and logs a warning in release builds or an error otherwise.
     */
    public final void forceRefresh(final DataKey<RETURNTYPE> dataKey) {

        if (dataKey != null) {

            fetchDataAsync(dataKey);

        } else {
            SportTracker.leaveBreadCrumb("refresh: forceRefresh - DataKey is null");
            
            if (SBuild.isRelease()) {
                SLog.w(new IllegalArgumentException("DataKey is null"));
            } else {
                SLog.e(new IllegalArgumentException("DataKey is null"));
            }
        }
    }

    // refresh all active keys when asked for a full forceRefresh()
    // of the registry
    @Override
    public void forceRefresh() {
        // Each key goes through the busy check, so keys that are already fetching are skipped.
        for (DataKey<RETURNTYPE> dataKey : getActiveKeys()) {
            forceRefresh(dataKey);
        }
    }
    
    //================================
    // Refresh Manager
    //================================

    public void subscribeAutoRefresh(final DataKey<RETURNTYPE> dataKey) {
        subscribeAutoRefresh(dataKey, null);
    }
    
    /**
     * The first subscribe for a key creates a refresh task and registers it at the given interval,
     * or at the connection's suggested interval when that is null. It also marks the key's
     * metadata. Later subscribes only raise the count; for example, two subscribes and one
     * unsubscribe leave the task registered with a count of 1.
     */
    public void subscribeAutoRefresh(final DataKey<RETURNTYPE> dataKey, final Long refreshIntervalMS) {

        synchronized (autoRefreshRefCount) {
            AtomicInteger refCount = autoRefreshRefCount.get(dataKey);
            if (refCount == null) {
                mRefreshTask = new RefreshManager.RefreshTask<DataKey<RETURNTYPE>>() {
                    @Override
                    public void onRefresh(RefreshManager.RefreshType refreshType, DataKey<RETURNTYPE> dataKey) {
                        // Refreshes the key the manager passes back, which is the key registered
                        // with this task below.
                        BaseDataSvc.this.forceRefresh(dataKey);
                    }
                };
                
                refCount = new AtomicInteger();
                Long refreshInterval = refreshIntervalMS;
                if (refreshInterval == null) {
                    refreshInterval = ConnUtil.getRefreshIntervalSuggested();
                }
                mRefreshManager.get().registerForAutoRefresh(mRefreshTask, refreshInterval, dataKey, true);
                autoRefreshTasks.put(dataKey, mRefreshTask);
                autoRefreshRefCount.put(dataKey, refCount);
                // unsubscribeAutoRefresh checks this marker first and ignores a key that does not
                // carry it.
                dataKey.setMetaData("BaseDataSvc.autoRefresh", true);
            }
            refCount.incrementAndGet();
        }
    }

    /**
     * Lowers the key's count and, when it reaches zero, unregisters the key's task and forgets it.
     * A missing entry or a count already at zero makes this do nothing, so extra unsubscribes
     * cannot drive the count negative.
     */
    public void unsubscribeAutoRefresh(final DataKey<RETURNTYPE> dataKey) {
        
        synchronized (autoRefreshRefCount) {
            
            Boolean autoRefresh = (Boolean) dataKey.getMetaData("BaseDataSvc.autoRefresh");
            if (autoRefresh != null && autoRefresh) {
                AtomicInteger refCount = autoRefreshRefCount.get(dataKey);
                if (refCount != null && refCount.get() > 0) {
                    refCount.decrementAndGet();
                    if (refCount.get() == 0) {
                        final RefreshManager.RefreshTask<DataKey<RETURNTYPE>> refreshTask = autoRefreshTasks.remove(dataKey);
                        if (refreshTask != null) {
                            mRefreshManager.get().unregisterForAutoRefresh(refreshTask);
                        }
                        // The shared field is cleared only if it still points at the task just
                        // removed, since a later subscribe for another key may have replaced it.
                        if (refreshTask == mRefreshTask) {
                            mRefreshTask = null;
                        }
                        autoRefreshRefCount.remove(dataKey);
                    }
                }
            }
        } 
    }

    /**
     * Any refresh-requested broadcast re-fetches every active key of this service. toString
     * reports the concrete service's class name.
     */
    private RefreshRequestedBroadcast refreshBroadcast = new RefreshRequestedBroadcast() {
        
        @Override
        public void onReceive(final Context context, final Intent data) {
            BaseDataSvc.this.forceRefresh();
        }
        
        @Override
        public String toString() { return BaseDataSvc.this.getClass().getSimpleName(); };
    };

}
