/*
 * Supplies the host-app side of the tourneypickem library's ITourneyBracketDelegate. Picks are
 * always loaded through BracketWebDao, and they are saved through it only outside release builds.
 * Games and videos open as NCAABB activities started through the app object. The user id, release
 * flag, back-arrow drawable, host app, test state and matchup activity class are reported back to
 * the library. Tracking and exception logging go to SportTracker. Each collaborator is held as a
 * Lazy handle from Lazy.attain and fetched with get() inside the method that uses it. Saving a
 * bracket name always throws.
 */
package com.yahoo.mobile.ysports.util;

import android.app.Activity;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.TourneyMatchupActivity;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.data.webdao.BracketWebDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.zaldedex.sportacular.R;
import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyPicksYql;
import com.yahoo.mobile.tourneypickem.util.ITourneyBracketDelegate;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketTestState;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.activity.SingleVideoActivity;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Collection;
import java.util.Map;

/**
 * Class which implements tourney bracket delegate interface for sports app. This
 * allow the tourneypickem library to call back into the app to exec code which must
 * be done in terms of the app specific context.
 */
@AppSingleton
public class TourneyBracketDelegate extends BaseObject implements ITourneyBracketDelegate
{
    // Lazies
    private Lazy<BracketWebDao> mBracketWebDao = Lazy.attain(this, BracketWebDao.class);
    private Lazy<WebDao> mWebDao = Lazy.attain(this, WebDao.class);
    private Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);
    private Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);
    
        

    // ========================================================
    // Web facing api
    // ========================================================
    
    @Override
    public TourneyPicksYql savePicks(String bracketKey, Map<String, String> picks, Integer cusTieBreak1,
            Integer custieBreak2) throws Exception {
        
        // Release builds reject saving with UnsupportedOperationException before any web call.
        // Other builds pass the key, the picks and both tiebreak values unchanged to
        // BracketWebDao.
        if (isReleaseBuild()) {
            throw new UnsupportedOperationException("save picks no implemented in the sports app");
        }
        return mBracketWebDao.get().saveBracketPicks(bracketKey, picks, cusTieBreak1, custieBreak2);
    }


    @Override
    public TourneyPicksYql loadPicks(String bracketId) throws Exception {
        return mBracketWebDao.get().getPicks(bracketId);
    }

    

    @Override
    public String saveBracketName(String bracketKey, String bracketName) throws Exception {
        // This method throws for every input, so any library caller that names a bracket has to
        // handle UnsupportedOperationException.
        throw new UnsupportedOperationException("save bracket not really implemented in sports app");
    }
        
    
    // ========================================================
    // Client ui api
    // ========================================================

    @Override
    public void openGame(String uuid, Activity activity) {
        // The sport is fixed to NCAABB; the uuid is the only per-game input. The intent is started
        // with the calling activity through the app object.
        DefaultGameTabActivity.DefaultGameTabIntent i = new DefaultGameTabActivity.DefaultGameTabIntent(Sport.NCAABB, uuid, mSportFactory.get());
        mApp.get().startActivity(activity, i);
    }
    
    // ========================================================
    // Client like details
    // ========================================================

    @Override
    public String getUserId() {
        // A logged-in user is identified by the account's user name. Otherwise the auth service's
        // own user id is used, so the value returned changes when the login state changes.
        return mAuth.get().isLoggedIn() ? mAuth.get().getYahooAccount().getUserName() : mAuth.get().getUserId();
    }
    
    
    // Static variant for callers without an instance
    public static String getUserId(GenericAuthService auth) {
        // This applies the same rule as the instance method, but to a caller-supplied auth
        // service, so it needs no delegate instance.
        return auth.isLoggedIn() ? auth.getYahooAccount().getUserName() : auth.getUserId();
    }

    // ========================================================
    // Feature enable/disable
    // ========================================================
    
    @Override
    public boolean isReleaseBuild() {
        // This flag also gates savePicks above, so release builds both report release mode and
        // refuse to save picks.
        return SBuild.isRelease();
    }
    
    
    // ========================================================
    // Resources/UI rendering details
    // ========================================================


    @Override
    public int getBackArrowDrawableResId() {
        return R.drawable.icn_back;
    }

    // ========================================================
    // Analytics/tracking
    // ========================================================
    
    @Override
    public void trackEvent(String key, Map<String, Object> params) {
        // Every library event is forwarded as a user-action event, with its key and parameter map
        // passed through as given.
        mTracker.get().logEventUserAction(key, params);
    }
    
    // ========================================================
    // Exceptions handling/logging
    // ========================================================
    
    @Override
    public void logException(Exception ex, String message) {
        // The message is left as a breadcrumb before the exception is logged, so it is recorded
        // ahead of the exception.
        SportTracker.leaveBreadCrumb(message);
        SportTracker.log(ex);
    }
    
    
    // ========================================================
    // Test and development methods
    // ========================================================
    
    
    @Override
    public TourneyBracketUtil.HostApp getHostApp() {
        return TourneyBracketUtil.HostApp.SPORTS;
    }


    @Override
    public void cacheGames(Collection<TourneyBracketGameMvo> gamesMvoAllRegions) {
        // Null entries are skipped, and only games whose isRealGame is true are converted to
        // GameYVO and cached. An error while checking, converting or caching one game is logged,
        // and the loop moves on to the next game.
        for (TourneyBracketGameMvo gameMvo : gamesMvoAllRegions) {
            if (gameMvo != null) {
                try {
                    if (gameMvo.isRealGame()) {
                        mWebDao.get().setGetGameCache(new GameYVO(gameMvo));
                    }
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
        }
    }

    // Switch value for checking if you are running test mode or not
    @Override
    public TourneyBracketTestState getTestState() {
        // This always returns NONE, whatever the build.
        return TourneyBracketTestState.NONE;
    }


    @Override
    public void launchVideoActivity(Activity activity, String videoKey) {
        // Videos are launched under NCAABB as well, keyed only by the video key.
        SingleVideoActivity.SingleVideoActivityIntent i = new SingleVideoActivity.SingleVideoActivityIntent(Sport.NCAABB, videoKey);
        mApp.get().startActivity(activity, i);
    }


    @Override
    public Class getMatchupActivityClass() {
        // The library is given this activity class to open for a matchup.
        return TourneyMatchupActivity.class;
    }


}
