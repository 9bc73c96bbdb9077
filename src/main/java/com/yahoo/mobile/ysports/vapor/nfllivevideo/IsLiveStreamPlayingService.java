/*
 * Keeps an app-wide set of context ids for live streams that are currently playing. setStarted
 * adds an id, setStopped removes it, and isLiveStreamPlaying checks whether the set holds it.
 */
package com.yahoo.mobile.ysports.vapor.nfllivevideo;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Sets;

import java.util.Collections;
import java.util.Set;

@AppSingleton
public class IsLiveStreamPlayingService extends FuelBaseObject {
	
	/**
	 * The synchronized wrapper makes each add, remove and contains call atomic. Because it is a
	 * set, starting the same id twice and then stopping it once leaves it not playing.
	 */
	private final Set<String> currentLiveStreams = Collections.synchronizedSet(Sets.<String>newHashSet());
	
	// SECTION: getters
	public boolean isLiveStreamPlaying(String contextId) {
		return currentLiveStreams.contains(contextId);
	}
	
	// SECTION: setters
	public void setStarted(String contextId) {
		SLog.d("STREAMING: setStarted %s", contextId);
		// Null or empty ids are skipped, so they are never stored.
		if (StrUtl.isNotEmpty(contextId)) {
			currentLiveStreams.add(contextId);
		}
	}
	
	public void setStopped(String contextId) {
		SLog.d("STREAMING: setStopped %s", contextId);
		if (StrUtl.isNotEmpty(contextId)) {
			currentLiveStreams.remove(contextId);
		}
	}
	
	// SECTION: helpers
	public static String getContextIdFromGameId(String gameId) {
		// The context id is the game id unchanged; the banner's video intent uses this same
		// mapping.
		return gameId;
	}

}
