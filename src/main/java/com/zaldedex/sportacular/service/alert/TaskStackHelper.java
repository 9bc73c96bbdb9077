/*
 * Builds TaskStackBuilder back stacks for notification taps, each layered on a shallower one. The
 * game stack adds game details onto the sport's scores landing, and the video stack adds a video
 * player onto the game stack. The news stack adds an article onto the landing opened with tab 5.
 * Intents are added in order, so the last one added is shown and the earlier ones form the back
 * stack. Notification tracking extras, when added at all, go only on the topmost intent.
 */
package com.zaldedex.sportacular.service.alert;

import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.ExternalCalls;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.data.alert.GameAlertEvent;
import com.zaldedex.sportacular.data.alert.LeagueNewsEvent;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.mobile.ysports.activity.SingleVideoActivity;
import com.yahoo.mobile.ysports.activity.SportsLandingActivity;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTracker;

/**
 * Maintains the back stack when a user opens an app through a Notification
 */
@AppSingleton
public class TaskStackHelper {
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);

    /**
     * @return a builder for Scores -> defaultTab.
     * @throws Exception
     */
    public TaskStackBuilder createBuilderForScores(Sport sport, Integer defaultTab) throws Exception {
        // Build Scores -> defaultTab backstack
        final SportsLandingActivity.SportsLandingActivityIntent sli;
        // A null tab selects the landing intent constructor that takes no tab argument.
        if (defaultTab == null) {
            sli = new SportsLandingActivity.SportsLandingActivityIntent(sport);
        } else {
            sli = new SportsLandingActivity.SportsLandingActivityIntent(sport, defaultTab.intValue());
        }
        
        // The stack is created on the application object from mApp, and the landing intent is
        // always its bottom entry.
        TaskStackBuilder builder = TaskStackBuilder.create(mApp.get());
        builder.addNextIntent(sli.getIntent());
        return builder;
    }
    
    /**
     * @return a builder for Scores -> GameDetails.
     * @throws Exception
     */
    public TaskStackBuilder createBuilderForGame(GameAlertEvent gameAlertEvent, boolean forNotification) throws Exception {
        GameMVO game = gameAlertEvent.getGame();
        Sport sport = game.getSport();

        // Build Scores -> GameDetails backstack
        DefaultGameTabActivity.DefaultGameTabIntent dgti = new DefaultGameTabActivity.DefaultGameTabIntent(game, mSportFactory.get());
        // Extras are added only when game details is the top of the stack; createBuilderForVideo
        // passes false, so there the extras sit on the video intent instead.
        if (forNotification) {
            MessagingTracker.addInternalNotificationExtras(dgti, gameAlertEvent);
        }
        // No tab is requested for the landing beneath game details.
        TaskStackBuilder builder = createBuilderForScores(sport, null);
        builder.addNextIntent(dgti.getIntent());
        return builder;
    }
    
    /**
     * @return a builder for Scores -> GameDetails -> VideoPlayer.
     * @throws Exception
     */
    public TaskStackBuilder createBuilderForVideo(GameAlertEvent gameAlertEvent, String playId) throws Exception {
        GameMVO game = gameAlertEvent.getGame();
        Sport sport = game.getSport();
        
        // Build Scores -> GameDetails -> VideoPlayer backstack
        SingleVideoActivity.SingleVideoActivityIntent svi = new SingleVideoActivity.SingleVideoActivityIntent(sport, playId);
        MessagingTracker.addInternalNotificationExtras(svi, gameAlertEvent);
        // The game stack is built first, so the video intent added next ends up above both landing
        // and game details.
        TaskStackBuilder builder = createBuilderForGame(gameAlertEvent, false);
        builder.addNextIntent(svi.getIntent());
        return builder;
    }
    
    /**
     * @return a builder for Scores -> news tab -> Article
     * @throws Exception
     */
    public TaskStackBuilder createBuilderForNews(LeagueNewsEvent leagueNewsEvent) throws Exception {
        Sport sport = leagueNewsEvent.getSport();
        
        // Build Scores -> news tab -> Article
        Intent articleIntent = ExternalCalls.buildBreakingNewsIntent(mApp.get(), leagueNewsEvent.getArticleId());
        // External extras put the message, topic and article id onto the article intent, the top
        // of this stack.
        MessagingTracker.addExternalNotificationExtras(articleIntent, leagueNewsEvent.getMessage(), leagueNewsEvent.getTopic(), leagueNewsEvent.getArticleId());
        // The tab index 5 is passed to the landing, and the article intent then sits above it.
        TaskStackBuilder builder = createBuilderForScores(sport, 5);
        builder.addNextIntent(articleIntent);
        return builder;
    }
}
