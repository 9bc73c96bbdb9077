/*
 * Forwards a player's play and stop events to IsLiveStreamPlayingService, keyed by the game id
 * from the live-video config. The constructor injects dependencies and then runs init. init reads
 * a cached config, or on a miss registers a listener and forces a refresh. notifyPlaying and
 * notifyStopped record the state and pass it on, but notify does nothing until both a state and a
 * game id are known. An event that arrives before the config is therefore replayed by the listener
 * once gameId is filled.
 */
package com.yahoo.mobile.ysports.vapor.nfllivevideo;

import android.app.Activity;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.FreshDataListener;

public class IsNFLLiveStreamPlayingNotifier {
	
	private final Lazy<IsLiveStreamPlayingService> isStreaming = Lazy.attain(this, IsLiveStreamPlayingService.class);
	private final Lazy<NFLLiveConfigDataSvc> nflLiveDataSvc = Lazy.attain(this, NFLLiveConfigDataSvc.class);

	private String gameId = null;
	private DataKey mDataKey = null;
	/**
	 * Boxed so that null means no play or stop event yet.
	 */
	private Boolean playing = null;
	
	public IsNFLLiveStreamPlayingNotifier(Activity context) {
		// Injection must come before init, which dereferences the Lazy fields.
		FuelInjector.ignite(context, this);
		init();
	}
	
	private void init() {
		try {
			mDataKey = nflLiveDataSvc.get().obtainKey();
			// A cache-only read that may be up to a day stale; null sends control to the listener
			// path.
			NFLLiveVideoConfigMVO data = nflLiveDataSvc.get().getData(mDataKey, WebRequest.CachePolicy.cacheOnly_allowStale_day);
			if (data != null) {
				gameId = data.getGameId();
			} else {
				nflLiveDataSvc.get().registerListenerASAP(mDataKey, new FreshDataListener<NFLLiveVideoConfigMVO>() {
					@Override
					public void notifyFreshDataAvailable(DataKey<NFLLiveVideoConfigMVO> key, NFLLiveVideoConfigMVO data, Exception exception) {
						try {
							if (exception != null) {
								throw exception;
							}
							if (data != null) {
								gameId = data.getGameId();
								// The listener is removed only once data arrives. An error or a
								// null payload leaves it registered for later deliveries.
								nflLiveDataSvc.get().unregisterListener(key);
							}
							// Replays the latest state against the now-known game id. For example,
							// if notifyPlaying ran before the config arrived, the stream is marked
							// started here.
							IsNFLLiveStreamPlayingNotifier.this.notify(playing, gameId);
						} catch (Exception ex) {
							SLog.e(ex);
						}
					}
				});
				nflLiveDataSvc.get().forceRefresh(mDataKey);
			}
		} catch (Exception ex) {
			SLog.e(ex);
		}
	}
	
	private void notify(Boolean playing, String gameId) {
		if (playing != null && gameId != null) {
			if (playing) {
				SLog.d("STREAMING: starting %s", gameId);
				isStreaming.get().setStarted(IsLiveStreamPlayingService.getContextIdFromGameId(gameId));
			} else {
				SLog.d("STREAMING: stopping %s",gameId);
				isStreaming.get().setStopped(IsLiveStreamPlayingService.getContextIdFromGameId(gameId));
			}
		}
	}
	
	public void notifyPlaying() {
		playing = true;
		notify(playing, gameId);
	}

	public void notifyStopped() {
		playing = false;
		notify(playing, gameId);
	}

}
