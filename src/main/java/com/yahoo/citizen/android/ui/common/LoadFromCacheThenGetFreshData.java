package com.yahoo.citizen.android.ui.common;

import android.content.Context;
import android.widget.Toast;

import com.yahoo.citizen.android.core.web2.NoValidCachedDataException;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;

public abstract class LoadFromCacheThenGetFreshData<T> {

    private static IBaseLogger logger = BaseLogger.getInstance(LoadFromCacheThenGetFreshData.class);

    private static IBaseLogger log() {
        return logger;
    }
    private String etag;
    private final Context context;

    public LoadFromCacheThenGetFreshData(Context context) {
        this.context = context;
    }

	public final void run(final BusyListener busyListener){
		// Computed before the cached load, so the large busy display shows on the first run and
		// after clear(). Later runs refresh with the action bar spinner where there is one.
		final boolean showLoadingDialog = (etag == null);				
		try {
			logger.debug("stalegroups loading stale data");
			CacheAwareWebResponse<T> staleData = loadStaleData();
			render(staleData.getPayload());
			// Set only after render succeeds. A render failure falls to the generic catch and
			// leaves the old etag.
			etag = staleData.getEtag();
		} catch (NoValidCachedDataException e) {
			logger.debug("stalegroups no cached data");
			// this doesn't matter if there is no cached data
			// we'll just log it.
		} catch(Exception e){
			logger.warn(e, "stalegroups failure loading stale data");
		}
		
		SimpleProgressTask freshDataTask = new SimpleProgressTask(context, busyListener, "Loading...", showLoadingDialog){
			CacheAwareWebResponse<T> freshData;
			@Override
			protected void doInBackground() throws Exception {
				log().debug("stalegroups loading fresh data");
				freshData = loadFreshData();
			}
			
			/* 
			 * This is running in the UI thread, however that's fine 
			 * because the loadFreshData task is done at this point.
			 */
			@Override
			protected void onPostExecute(Exception e) {
				log().warn("stalegroups after load fresh data");
				if(e != null){
					log().warn(e, "stalegroups failed to laod fresh data");
					// Shown unless the subclass says a failure is fine, e.g. because data is
					// already shown.
					if (!isFailureOk()) {
						showFailureMessage("Unable to connect");
					}
				}else{
					// etag comes only from the cached load, so fresh data is compared against
					// that. Null fresh data is treated as unchanged.
					if(freshData == null || StrUtl.equals(freshData.getEtag(), etag)){
						log().debug("stalegroups fresh data same as stale data, not drawing");
					}else{
						log().debug("stalegroups got different fresh data");
						render(freshData.getPayload());
					}
				}
			}
		};
		freshDataTask.execute();
	}
	
	public void clear(){
		// The next run will show the loading dialog again.
		etag = null;
	}
	
	/**
	 * Render from the data received from either the cache 
	 * and/or the latest source.
	 * @param data
	 */
	public abstract void render(T data);
	
	
	/**
	 * How to display a failure message to the user on the 
	 * UI thread - be careful not to do any heavy work here
	 * since this is on the UI thread!
	 * @param failureMessage
	 */
	/**
	 * True when a failed fresh load needs no message, e.g. because data is already shown.
	 */
	public boolean isFailureOk() {
		return false;
	}

	public void showFailureMessage(String failureMessage) {
		Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Load from a cache-able source.
	 * @return
	 */
	public abstract CacheAwareWebResponse<T> loadStaleData() throws NoValidCachedDataException, Exception;

	/**
	 * Load from the latest source, be it network or otherwise
	 * @return
	 */
	public abstract CacheAwareWebResponse<T> loadFreshData() throws Exception;

}
