/*
 * Logs onboarding events when a user adds or removes a favorite team. Each event carries the
 * team's id, the device's last cached network coordinates from LocationService, and the tracking
 * name of the screen the action came from. Both public methods share getTrackParams and differ
 * only in the event name.
 */
package com.zaldedex.sportacular.service;

import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.tracking.EventConstants;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Map;

@ContextSingleton
public class OnboardTrackerService {
    private final Lazy<LocationService> locationService = Lazy.attain(this, LocationService.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    public void trackAddFavorite(final TeamMVO team, final EventConstants.OnboardView.OnboardFavoriteSource source) {
        tracker.get().logEventUserAction("onboardAddFavoriteTeam", getTrackParams(team, source));
    }

    public void trackRemoveFavorite(final TeamMVO team, final EventConstants.OnboardView.OnboardFavoriteSource source) {
        tracker.get().logEventUserAction("onboardRemoveFavoriteTeam", getTrackParams(team, source));
    }

    private Map<String, Object> getTrackParams(final TeamMVO team, final EventConstants.OnboardView.OnboardFavoriteSource source) {
        // getLongLat puts longitude first, so getFirst feeds "longit" and getSecond feeds
        // "latitude"; with no reading, both are 0.0.
        final Pair<Double, Double> longLat = locationService.get().getLongLat();
        final Map<String, Object> mParams = Maps.newHashMap();
        // team and source are used without checks, so a null argument throws out of the tracking
        // call.
        mParams.put("teamCsn", team.getCsnid());
        mParams.put("longit", longLat.getFirst());
        mParams.put("latitude", longLat.getSecond());
        mParams.put("onbScrn", source.getTrackingName());
        return mParams;
    }
}
