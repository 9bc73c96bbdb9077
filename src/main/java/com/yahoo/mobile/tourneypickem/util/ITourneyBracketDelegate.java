package com.yahoo.mobile.tourneypickem.util;

import android.app.Activity;

import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyPicksYql;

import java.util.Collection;
import java.util.Map;

/**
 * Implemented by the app hosting the bracket library, so the library can call back into the app
 * for web calls, navigation, user details, resources, tracking and logging.
 */
public interface ITourneyBracketDelegate {

    TourneyPicksYql savePicks(String bracketKey, Map<String, String> picks, Integer cusTieBreak1, Integer custieBreak2)
            throws Exception;

    TourneyPicksYql loadPicks(String bracketId) throws Exception;

    String saveBracketName(String bracketKey, String bracketName) throws Exception;

    void openGame(String uuid, Activity activity);

    String getUserId();

    boolean isReleaseBuild();

    int getBackArrowDrawableResId();

    void trackEvent(String key, Map<String, Object> params);

    void logException(Exception ex, String message);

    TourneyBracketUtil.HostApp getHostApp();

    void cacheGames(Collection<TourneyBracketGameMvo> gamesMvoAllRegions);

    TourneyBracketTestState getTestState();

    void launchVideoActivity(Activity activity, String videoKey);

    Class getMatchupActivityClass();
}
