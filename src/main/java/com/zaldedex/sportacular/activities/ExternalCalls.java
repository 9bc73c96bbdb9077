package com.zaldedex.sportacular.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import com.zaldedex.sportacular.SportacularGameIntent;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.activities.news.NewsArticleActivity;
import com.zaldedex.sportacular.data.alert.LeagueNewsEvent;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.RaceDetailsMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.doubleplay.activity.SingleNewsActivity;
import com.yahoo.mobile.ysports.activity.SportsLandingActivity;

/**
 * Supports external app and widget calls into the application
 */
public class ExternalCalls extends BaseObject {
    /**
     * Content-fetch paths passed to SingleNewsActivity.Launcher; deeplinked articles and breaking
     * news use different paths.
     */
    public final static String DEEPLINK_NEWS_RESOURCE = "v2/sports_article";
    public final static String BREAKING_NEWS_RESOURCE = "v2/breakingnews/justin";

    /**
     * Converts the given Intent into a PendingIntent which starts an activity
     * @param requestCode
     * @param activityIntent
     * @param context
     * @return a PendingIntent which starts the given activity
     */
    public static PendingIntent toPendingActivityIntent(Context context, int requestCode, SportacularIntent activityIntent) {
        // The flags are set on the underlying Intent, so the caller's intent is modified.
        return toPendingActivityIntent(context, requestCode, activityIntent.getIntent());
    }

    /**
     * Converts the given Intent into a PendingIntent which starts an activity
     * @param requestCode
     * @param activityIntent
     * @param context
     * @return a PendingIntent which starts the given activity
     */
    public static PendingIntent toPendingActivityIntent(Context context, int requestCode, Intent activityIntent) {
        // Clear the existing task so the back-stack is known
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setFlags replaces any flags the caller set. FLAG_CANCEL_CURRENT cancels an existing
        // equivalent PendingIntent with this request code, so new extras take effect.
        return PendingIntent.getActivity(context, requestCode, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Converts the given task stack into a PendingIntent
     * @param requestCode
     * @param builder
     * @return a PendingIntent which starts the given task stack
     */
    public static PendingIntent toPendingActivityIntent(TaskStackBuilder builder, int requestCode) {
        // Unlike the single-intent variants, this keeps any existing PendingIntent and only
        // updates its extras.
        return builder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Converts the given Intent into a PendingIntent which sends a broadcast
     */
    public static PendingIntent toPendingBroadcastIntent(Context context, int requestCode, Intent broadcastIntent) {
        // Clears every flag previously set on the broadcast intent.
        broadcastIntent.setFlags(0);
        return PendingIntent.getBroadcast(context, requestCode, broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * @return a PendingIntent which opens the given game
     */
    public static PendingIntent buildClickThroughIntent(Context context, int appWidgetId, Sport sport, String gameCsnId) {
        // The widget id is the request code, so each widget keeps its own PendingIntent.
        ExternGameTabIntent externIntent = new ExternGameTabIntent(context, sport, gameCsnId);
        return toPendingActivityIntent(context, appWidgetId, externIntent);
    }

    /**
     * @return a PendingIntent which opens the given race
     */
    public static PendingIntent buildClickThroughIntent(Context context, int appWidgetId, RaceDetailsMVO raceDetails, Sport sport) {
        // The race's event CSN id becomes the raceId extra.
        ExternNascarLeaderboardIntent externIntent = new ExternNascarLeaderboardIntent(context, sport, raceDetails.getEventCsnid());
        return toPendingActivityIntent(context, appWidgetId, externIntent);
    }

    public static Intent buildBreakingNewsIntent(Context context, String articleId) throws Exception {
        return new SingleNewsActivity.Launcher(articleId)
                .contentFetchUriPath(BREAKING_NEWS_RESOURCE)
                .buildLaunchIntentForContentItem(context);
    }

    public static Intent buildNewsArticleIntent(Context context, String articleId) throws Exception {
        return new SingleNewsActivity.Launcher(articleId)
                .contentFetchUriPath(DEEPLINK_NEWS_RESOURCE)
                .buildLaunchIntentForContentItem(context);
    }

    /**
     * @return the hash code of the game id, used as request code
     */
    public static int getGameRequestCode(GameMVO gameMvo) throws Exception {
        String gameId = gameMvo.getGameId();
        // Equal ids always give equal codes, but distinct ids may collide, and codes may be
        // negative. A null id throws to the caller.
        int requestCode = gameId.hashCode();
        return requestCode;
    }

    /**
     * @return the hash code of the article id, used as request code
     */
    public static int getNewsRequestCode(LeagueNewsEvent leagueNewsEvent) throws Exception {
        String articleId = leagueNewsEvent.getArticleId();
        // Same hashing rule as getGameRequestCode.
        int requestCode = articleId.hashCode();
        return requestCode;
    }

    /**
     * Represents an intent passed from extern (typically from a widget) which
     * will be handled in the context of the app; this creates an intent to
     * navigate there.
     */
    public static interface ExternalSportacularIntent {

        /**
         * @return a new SportacularIntent which will route to the appropriate destination
         */
        SportacularIntent getDestinationIntent(SportFactory sportFactory);
    }

    public static class ExternNewsIntent extends SportacularSportlessIntent implements ExternalSportacularIntent {

        protected ExternNewsIntent(Intent intent) {
            super(intent);
        }

        public ExternNewsIntent(Context context, Sport sport) {
            super(ExternalCallHandler.class);
            putEnum("sport", sport);
            // Keyed by sport, so each sport gets its own intent id.
            setIntentId(sport.toString());
            setIntentClass(context.getPackageName(), ExternalCallHandler.class.getCanonicalName());
        }

        /**
         * @return a new SportacularIntent which will route to the appropriate
         * destination
         */
        @Override
        public SportacularIntent getDestinationIntent(SportFactory sportFactory) {
            // Falls back to getSport() when the "sport" extra is absent.
            Sport sport = getEnum("sport", Sport.class, getSport());

            SportsLandingActivity.SportsLandingActivityIntent sportsLandingIntent = new SportsLandingActivity.SportsLandingActivityIntent(sport);
            sportsLandingIntent.putInt("key_sports_landing_default_tab_id", 5);

            return sportsLandingIntent;
        }
    }

    public static class ExternNewsArticleIntent extends SportacularSportlessIntent implements ExternalSportacularIntent {

        protected ExternNewsArticleIntent(Intent intent) {
            super(intent);
        }

        public ExternNewsArticleIntent(Context context, String articleId, Sport sport) {
            super(ExternalCallHandler.class);
            putString("articleId", articleId);
            putEnum("sport", sport);
            // Concatenates articleId with the sport's string form, so one article opened under two
            // sports gets two ids.
            setIntentId(articleId + sport);
            setIntentClass(context.getPackageName(), ExternalCallHandler.class.getCanonicalName());
        }

        /**
         * @return a new SportacularIntent which will route to the appropriate
         * destination
         */
        @Override
        public SportacularIntent getDestinationIntent(SportFactory sportFactory) {
            Sport sport = getEnum("sport", Sport.class, getSport());
            // articleId is null if the extra was never set.
            return new NewsArticleActivity.NewsArticleIntent(sport, getString("articleId", null));
        }
    }

    public static class ExternGameTabIntent extends SportacularGameIntent implements ExternalSportacularIntent {

        protected ExternGameTabIntent(Intent intent) {
            super(intent);
        }

        public ExternGameTabIntent(Context context, Sport sport, String csnGameId) {
            super(ExternalCallHandler.class, sport, csnGameId);
            // String.valueOf turns a null id into the text "null".
            setIntentId(String.valueOf(csnGameId));
            setIntentClass(context.getPackageName(), ExternalCallHandler.class.getCanonicalName());
        }

        /**
         * @return a new SportacularIntent which will route to the appropriate
         * destination
         */
        @Override
        public SportacularIntent getDestinationIntent(SportFactory sportFactory) {
            // Opens the game's default tab.
            return new DefaultGameTabActivity.DefaultGameTabIntent(getSport(), getCsnGameId(), sportFactory);
        }
    }

    public static class ExternNascarLeaderboardIntent extends SportacularIntent implements ExternalSportacularIntent {

        protected ExternNascarLeaderboardIntent(Intent intent) {
            super(intent);
        }

        public ExternNascarLeaderboardIntent(Context context, Sport sport, long raceId) {
            super(ExternalCallHandler.class, sport);
            putLong("raceId", raceId);
            setIntentId(String.valueOf(raceId));
            setIntentClass(context.getPackageName(), ExternalCallHandler.class.getCanonicalName());
        }

        /**
         * @return a new SportacularIntent which will route to the appropriate
         * destination
         */
        @Override
        public SportacularIntent getDestinationIntent(SportFactory sportFactory) {
            // Routes to the sport's landing screen.
            return new SportsLandingActivity.SportsLandingActivityIntent(getSport());
        }
    }

}
