/*
 * A data service for the live-video config. fetchData asks the DAO for a fresh copy, and
 * fetchFromDisk accepts a cached copy up to a day stale. obtainKey gives callers the key they use
 * to read, listen for and refresh that config.
 */
package com.yahoo.mobile.ysports.vapor.nfllivevideo;

import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.mobile.ysports.data.BaseDataSvc;
import com.yahoo.mobile.ysports.data.DataKey;

/** Supports asking the server for a video config MVO.  */
@ContextSingleton
public class NFLLiveConfigDataSvc extends BaseDataSvc <NFLLiveVideoConfigMVO> {
		
	private final Lazy<NFLLiveDao> ndao = Lazy.attain(this, NFLLiveDao.class);
	
	// DataSvc Fetching
	@Override
	protected NFLLiveVideoConfigMVO fetchData(DataKey key) throws Exception {
		return ndao.get().getConfigs(WebRequest.CachePolicy.forceFresh).getContent();
	}
	
	@Override
	protected NFLLiveVideoConfigMVO fetchFromDisk(DataKey key) throws Exception {
		return ndao.get().getConfigs(WebRequest.CachePolicy.cacheOnly_allowStale_day).getContent();
	}
	
	// Public Interface
	public DataKey obtainKey() {
		// Every call passes the same name, so the banner and the notifier ask for the same config.
		return obtainDataKey("configs.nflLiveStream");
	}
}
