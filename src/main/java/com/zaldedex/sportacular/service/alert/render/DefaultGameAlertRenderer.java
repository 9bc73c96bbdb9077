/*
 * Turns game alert events into notification definitions and hands each one to the notifier service
 * for display. render switches first on the event scope and then on the alert type. Start,
 * prestart, bet-line and recap alerts build a definition and return at once, while score-like
 * types fall through to a shared score path, and trending events get a big-text definition. Every
 * definition extends a base class that supplies the timestamp, the tap and dismiss intents, the
 * primary id and receipt tracking. The recap definition must have init called before display so
 * that it can fetch game details and build a thumbnail.
 */
package com.zaldedex.sportacular.service.alert.render;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.ExternalCalls;
import com.zaldedex.sportacular.data.alert.GameAlertEvent;
import com.zaldedex.sportacular.data.alert.LiveStreamEvent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.zaldedex.sportacular.receiver.NotificationReceiver;
import com.zaldedex.sportacular.service.alert.TaskStackHelper;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.GameStateMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameVideoHighlightYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTracker;

import java.util.Collection;
import java.util.Collections;

/**
 * Builds user notifications for a given event.
 * Responsible for building data into a user friendly Native notification. i.e. the nice popup.
 */
public class DefaultGameAlertRenderer extends FuelBaseObject implements GameAlertRenderer {
    /* Dependencies */
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<NotifierService> notifier = Lazy.attain(this, NotifierService.class);
    private final Lazy<DateUtil> dateUtil = Lazy.attain(this, DateUtil.class);
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<TaskStackHelper> taskStackHelper = Lazy.attain(this, TaskStackHelper.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);

    /**
     * Character limit for the full-name score title; a longer title is rebuilt with team
     * abbreviations instead.
     */
    private static final int MAX_TITLE_LENGTH = 24;

    @Override
    public void render(final GameAlertEvent event) throws Exception {
        // Starts true; the period, inning and end types clear it before falling through, so their
        // score notification leaves out the time remaining.
        boolean showGameTime = true;
        NotifierDefinition notifDefinition;
        final GameMVO game;
        // GAME and TEAM scopes share one path, TRENDING casts the event to a live-stream event,
        // and any other scope renders nothing and returns without error.
        switch (event.getScope()) {
            case GAME:
            case TEAM:
                game = event.getGame();
                // The config comes from the event's sport, and its formatter supplies matchup
                // titles, start times and bet lines for the cases below.
                final SportConfig config = sportFactory.get().getConfig(event.getSport());
                final Formatter fmt = config.getCompFactory().getFormatter(app.get());
                String message;        // The rendered notification message

                switch (event.getType()) {
                    case GameStart: {
                        final String startTitle = getAlertMessageTitle(event, game, config);

                        // Nice to know we have a game
                        message = String.format(app.get().getString(R.string.has_started), fmt.getTeamMatchupTitle(game));

                        // Start alerts use a plain title-and-message definition and return here,
                        // so they never reach the score path below the switch.
                        notifDefinition = new GameTitleAndMessageNotifierDefinition(event, startTitle, message);
                        notifier.get().display(notifDefinition);
                        return; // Return OK
                    }
                    // These cases have no break on purpose: they clear showGameTime and then fall
                    // into the score-change group, whose break leads to the score rendering after
                    // the switch.
                    case GameEnd:
                    case GameOvertime:
                    case GameInningChange:
                    case GamePeriodChange:
                        showGameTime = false;
                    case GameScoreChange:
                    case GameRedZone:
                    case GameCloseGame:
                        // Continue to Draw the notification
                        break;
                    // The recap title reuses the alert title, and the event message becomes the
                    // expandable recap text.
                    case GameRecap:
                        // Get the alert title message & the recap text
                        message = getAlertMessageTitle(event, game, config);
                        String recapText = event.getMessage();

                        notifDefinition = new GameRecapNotifierDefinition(event, message, recapText);
                        //perform some transformations (if any) before asking the notifier to render it
                        ((GameRecapNotifierDefinition) notifDefinition).init();
                        notifier.get().display(notifDefinition);
                        return; // Return OK
                    case GameLineup:
                        // Lineup alerts keep the game time and go on to the score path.
                        showGameTime = true;
                        break;
                    case GamePrestart3Hr: {
                        final String prestartTitle = getAlertMessageTitle(event, game, config);
                        message = String.format(app.get().getString(R.string.starts_at), fmt.getTeamMatchupTitle(game),
                                fmt.getGameStartTimeOnly(game));
                        notifDefinition = new GameTitleAndMessageNotifierDefinition(event, prestartTitle, message);
                        notifier.get().display(notifDefinition);
                        return;
                    }
                    // Sets the same flag as the other period-change types, but through an explicit
                    // break rather than a fall-through.
                    case GameInningChange3:
                        // Treat inning change3 notifications like inning change.
                        showGameTime = false;
                        break;
                    // Bet-line alerts build their own title from the line_move string and the
                    // sport's short name, not from getAlertMessageTitle.
                    case BetLineMove:
                        String title = String.format(app.get().getString(R.string.line_move), app.get()
                                .getResources().getString(event.getSport().getShortNameRes()));

                        // The short messages for the over/under and the line
                        final String ou = (game.getOdds() != null && game.getOdds().getOverUnder() != null) ? String.valueOf(game
                                .getOdds().getOverUnder()) : null;
                        // ou above is null whenever the odds or the over/under value is missing;
                        // line is whatever the formatter returns and may be empty.
                        final String line = fmt.getBetLine(game);

                        final String topic = fmt.getTeamMatchupTitle(game);

                        // The two flags pick one of three formats: with a line of "-3.5" and an
                        // over/under of "47.5" the bet_line_ou string gets topic, line and ou, and
                        // with only one of them the matching two-argument string is used.
                        final boolean hasLine = StrUtl.isNotEmpty(line);
                        final boolean hasOU = StrUtl.isNotEmpty(ou);

                        // Construct it based on whether or not we have the over/under, line or both.
                        if (hasLine && hasOU) {
                            message = String.format(app.get().getString(R.string.bet_line_ou), topic, line, ou);
                        }
                        else if (hasLine) {
                            message = String.format(app.get().getString(R.string.bet_line), topic, line);
                        }
                        else if (hasOU) {
                            message = String.format(app.get().getString(R.string.bet_ou), topic, ou);
                        }
                        else {
                            // With neither value there is nothing to report, so the alert is
                            // dropped with a warning and no exception is raised.
                            SLog.w("line change alert without any odds data for the game? huh? %s", game);
                            return;
                        }

                        // The subtext joins the long matchup title, the start date and the start
                        // time.
                        final String subtext = fmt.getTeamMatchupTitleLong(game) //
                            + ", " + dateUtil.get().toString_mmmd(game.getStartTime()) //
                            + " " + fmt.getGameStartTimeOnly(game);

                        notifDefinition = new GameTitleAndMessageNotifierDefinition(event, title, message, subtext);
                        notifier.get().display(notifDefinition);
                        return;
                    // Any type not handled above is an error for game and team scopes and is
                    // thrown back to the caller.
                    default:
                        SLog.w("ALERT: no renderer found");
                        throw new IllegalArgumentException("event not recognized:" + event.getType());
                }
                // Display a score alert, using the game state for NFL when available
                final boolean shouldDrawGameStateAlert = event.getSport() == Sport.Y_NFL && event
                            .shouldUseGameStateMvo();
                // The enhanced definition is used only when the sport is Y_NFL and the event asks
                // for its game state; every other score alert uses the plain score definition.
                // Both receive showGameTime.
                notifDefinition = shouldDrawGameStateAlert //
                            ? new EnhancedScoreNotifierDefinition(event, showGameTime)
                            : new GameShowScoreNotifierDefinition(event, showGameTime);

                notifier.get().display(notifDefinition);
                break; // Break OK

            // The cast throws a ClassCastException if a trending event is not a LiveStreamEvent.
            case TRENDING:
                // Display a alert
                final LiveStreamEvent liveStreamEvent = (LiveStreamEvent) event;
                final String trendingTitle = liveStreamEvent.getTitle();
                // message was declared in the GAME case, but all cases of a switch share one
                // scope, so it can be assigned here.
                message = liveStreamEvent.getMessage();

                notifDefinition = new BigTextNotifierDefinition(event, trendingTitle, message);
                notifier.get().display(notifDefinition);
                break;
            default:
                break;
        }
    }

    /**
     * Builds "<sport short name> <alert message>" from the sport config's text for the alert type,
     * or uses the generic alert string with a warning when the config has none. The sport here
     * comes from the game, not from the event.
     */
    private String getAlertMessageTitle(final GameAlertEvent alertEvent, final GameMVO game, final SportConfig config) {
        String message;
        message = config.getAlertMessage(alertEvent.getType(), app.get());
        final StringBuilder title = new StringBuilder().append(
            app.get().getResources().getString(game.getSport().getShortNameRes()));
        if (StrUtl.isNotEmpty(message)) {
            title.append(" ").append(message);
        }
        else {
            SLog.w("what, no message for %s", alertEvent.getType());
            title.append(" ").append(app.get().getString(R.string.alert_message_alert));
        }
        return title.toString();
    }

    /**
     * Score notification built from the game itself. The alert title and both scores are computed
     * once in the constructor, and the title, ticker and clock text are built from them when read.
     */
    private class GameShowScoreNotifierDefinition extends GameNotifierDefinition {
        private final GameMVO mGame;
        private final boolean mShowGameTime;
        private final Sport mSport;
        private final Formatter mFormatter;
        private final String mAlertTitle;
        private final String mTeam1Score;
        private final String mTeam2Score;

        /**
         * The scores are cached here, but the getters read them through overridable methods, so a
         * subclass can substitute its own values.
         */
        public GameShowScoreNotifierDefinition(final GameAlertEvent event, final boolean showGameTime) {
            super(event);
            mGame = event.getGame();
            mShowGameTime = showGameTime;
            mSport = mGame.getSport();
            final SportConfig config = sportFactory.get().getConfig(mSport);
            mFormatter = config.getCompFactory().getFormatter(app.get());
            mAlertTitle = getAlertMessageTitle(event, mGame, config);
            mTeam1Score = mFormatter.getTeam1Score(mGame);
            mTeam2Score = mFormatter.getTeam2Score(mGame);
        }

        @Override
        public RemoteViews getRemoteViews() {
            // No custom layout is supplied for score notifications.
            return null;
        }

        @Override
        public String getTitle() {
            // Get the name of each team
            String team1Name = mFormatter.getTeam1Name(mGame);
            String team2Name = mFormatter.getTeam2Name(mGame);

            // Check if the names are identical
            if (team1Name.equalsIgnoreCase(team2Name)) {
                // Prefix each name with its abbreviation to tell the teams apart
                team1Name = String.format("(%s) %s", mFormatter.getTeam1Abbrev(mGame), team1Name);
                team2Name = String.format("(%s) %s", mFormatter.getTeam2Abbrev(mGame), team2Name);
            }

            // Concat the names with their scores
            String fullNameTitle = team1Name + " " + getTeam1Score() + ", " + team2Name + " "
                            + getTeam2Score();

            //Alright we can check here if we can fit stuff into the data
            if (fullNameTitle.length() > MAX_TITLE_LENGTH) {
                //it's still more than 24 chars (let's use abbrev team1 + score)
                fullNameTitle = mFormatter.getTeam1Abbrev(mGame) + " " + getTeam1Score() + ", "
                                + mFormatter.getTeam2Abbrev(mGame) + " " + getTeam2Score();
            }
            // Example: "Hawks" 21 and "Bears" 14 give "Hawks 21, Bears 14", which is 18 characters
            // and is kept. Anything over 24 is replaced by the abbreviation form, and that form is
            // not measured again.
            return fullNameTitle;
        }

        @Override
        public String getTickerMessage() {
            // Two-line ticker: the alert title, then both abbreviations with their scores in
            // parentheses around the formatter's separator, followed by the game clock text.
            return getAlertTitle()
                            + "\n"
                            + mFormatter.getTeam1Abbrev(mGame) + "(" + getTeam1Score() + ") "
                            + mFormatter.getTeamMatchupSeparator() + " "
                            + mFormatter.getTeam2Abbrev(mGame) + "(" + getTeam2Score() + ") "
                            + getGameClock();
        }

        @Override
        public String getMessage() {
            return getAlertTitle();
        }

        @Override
        public String getSubText() {
            return getGameClock();
        }

        @Override
        public Collection<NotificationAction> getActions() {
            return Collections.emptyList();
        }

        @Override
        public long getWhen() {
            // Overrides the base class so that score notifications are stamped with the current
            // time rather than the event's timestamp.
            return DateUtil.getNow().getTime();
        }

        protected String getAlertTitle() {
            return mAlertTitle;
        }

        /**
         * getTitle and getTickerMessage call these getters rather than the fields, which lets the
         * enhanced subclass show game-state scores instead.
         */
        protected String getTeam1Score() {
            return mTeam1Score;
        }

        protected String getTeam2Score() {
            return mTeam2Score;
        }

        /**
         * Result is the period name plus an optional suffix. A clocked sport adds the time
         * remaining only while the period is active and showGameTime is set; otherwise it adds
         * nothing. A sport without a clock adds today's date instead.
         */
        protected String getGameClock() {
            final String time;
            if (mSport.hasTime()) {
                if (mGame.getPeriodActive() && mShowGameTime) {
                    time = " " + mFormatter.getTimeRemaining(mGame);
                }
                else {
                    time = "";
                }
            }
            // Sports without a game clock show the current date instead
            else {
                time = " " + dateUtil.get().toString_mmmd(DateUtil.getNow());
            }
            return mFormatter.getPeriodName(mGame) + time;
        }
    }

    /**
     * Score notification driven by the event's game state. Its private fields shadow the
     * same-named fields of the parent, whose constructor has already built the title and scores
     * from the game before this constructor runs.
     */
    private class EnhancedScoreNotifierDefinition extends GameShowScoreNotifierDefinition {

        private final GameMVO mGame;
        private final GameStateMVO mGameState;
        private final Formatter mFormatter;
        private final String mMessage;
        private final String mTeam1Score;
        private final String mTeam2Score;

        public EnhancedScoreNotifierDefinition(final GameAlertEvent event, final boolean showGameTime) {
            super(event, showGameTime);
            mGame = event.getGame();
            // Must be assigned before getGameClock is called below, because the override of that
            // method reads this field.
            mGameState = event.getGameState();

            SportConfig config = sportFactory.get().getConfig(mGame.getSport());

            mFormatter = config.getCompFactory().getFormatter(app.get());

            // Build the message from the gameState alert text,
            // falling back on the normal alert message when it is empty.
            String alertText = mGameState.getText();
            // When the game-state text is empty, the normal alert title is used so that the
            // message is never blank.
            if (!StrUtl.isNotEmpty(alertText)) {
                alertText = getAlertMessageTitle(event, mGame, config);
            }

            // Include the time
            mMessage = alertText + " " + getGameClock();

            // Set up the implementation for a score update
            mTeam1Score = mFormatter.getTeam1Score(mGameState);
            // Scores come from the game state rather than the game, and getTeam1Score and
            // getTeam2Score return these values to the inherited title and ticker.
            mTeam2Score = mFormatter.getTeam2Score(mGameState);
        }

        @Override
        public String getMessage() {
            return mMessage;
        }

        @Override
        public String getSubText() {
            // No subtext is shown, because the clock is already part of the message.
            return null;
        }

        @Override
        public CharSequence getBigMessage() {
            return getMessage();
        }

        @Override
        public NotificationCompat.Style getStyle() {
            return new NotificationCompat.BigTextStyle().bigText(getBigMessage());
        }

        @Override
        protected String getTeam1Score() {
            return mTeam1Score;
        }

        @Override
        protected String getTeam2Score() {
            return mTeam2Score;
        }

        @Override
        protected String getGameClock() {
            // Returns the game state's clock as it is, with no period-name prefix.
            return mGameState.getClock();
        }
    }

    //
    // Game Notifier Definition
    //
    private class GameTitleAndMessageNotifierDefinition extends GameNotifierDefinition {
        /**
         * Title, message and subtext are fixed at construction; subText may be null.
         */
        private final String title;
        private final String message;
        private final String subText;

        public GameTitleAndMessageNotifierDefinition(final GameAlertEvent event, final String title, final String message, final String subText) {
            super(event);
            this.title = title;
            this.message = message;
            this.subText = subText;
        }

        /**
         * Uses a null subtext for alerts that have only a title and a message.
         */
        public GameTitleAndMessageNotifierDefinition(final GameAlertEvent event, final String title, final String message) {
            this(event, title, message, null);
        }

        @Override
        public RemoteViews getRemoteViews() {
            return null;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String getSubText() {
            return subText;
        }

        @Override
        public String getTickerMessage() {
            // Join the title and the message, leaving out whichever is empty
            StringBuilder tickerMessage = new StringBuilder();
            // Example: title "Game Alert" and message "Started" give "Game Alert: Started"; if
            // either one is empty, only the other is used, with no separator.
            if (StrUtl.isNotEmpty(title)) {
                tickerMessage.append(title);
            }
            if (StrUtl.isNotEmpty(message)) {
                if (tickerMessage.length() > 0) {
                    tickerMessage.append(": ");
                }
                tickerMessage.append(message);
            }
            return tickerMessage.toString();
        }

        @Override
        public Collection<NotificationAction> getActions() {
            return Collections.emptyList();
        }
    }

    /**
     * Same content as its parent, with the message shown expanded in a big-text style.
     */
    private class BigTextNotifierDefinition extends GameTitleAndMessageNotifierDefinition {

        public BigTextNotifierDefinition(final GameAlertEvent event, final String title, final String message) {
            super(event, title, message);
        }

        @Override
        public CharSequence getBigMessage() {
            return getMessage();
        }

        @Override
        public NotificationCompat.Style getStyle() {
            return new NotificationCompat.BigTextStyle().bigText(getBigMessage());
        }
    }

    /**
     * Recap definition that can show a thumbnail with a play icon and opens the recap video when
     * tapped. Both fields stay null until init finds a qualifying highlight.
     */
    private class GameRecapNotifierDefinition extends BigTextNotifierDefinition {
        private Bitmap mRecapThumbnail;
        private String mRecapVideoUuid;

        public GameRecapNotifierDefinition(final GameAlertEvent event, final String title, final String message) {
            super(event, title, message);
        }

        /**
         * Walks the game's highlights in order and keeps the first one accepted by
         * shouldShowThumbnail; if none qualifies, both fields stay null and getStyle falls back to
         * big text.
         */
        public void init() throws Exception {
            // Get the game information
            final GameMVO gameMvo = getEvent().getGame();
            final String gameId = gameMvo.getGameId();

            // Get the Game details, the highlights are included
            GameYVO gameYvo = webDao.get().getGameDetailsYvo(gameId, true);

            // Obtain the Game recap.
            for (final GameVideoHighlightYVO videoHighlightYvo : gameYvo.getGameNews()
                            .getHighlights()) {
                // Use the first primary video as thumbnail if it's post game
                if (shouldShowThumbnail(videoHighlightYvo)) {
                    // Save off the recap video uuid
                    mRecapVideoUuid = videoHighlightYvo.getUuid();
                    // Get the thumbnail for the game recap
                    mRecapThumbnail = createRecapThumbnail(videoHighlightYvo.getThumbnailUrl());
                    // Stops at the first match, so later highlights never replace the chosen video
                    // or thumbnail.
                    break;
                }
            }

        }

        /**
         * Unlike the base class, a tap opens a task stack for the recap video id found by init
         * rather than for the game screen.
         */
        @Override
        public PendingIntent getContentIntent() throws Exception {
            // Obtain the request code for the intent
            final int requestCode = ExternalCalls.getGameRequestCode(getEvent().getGame());

            // Get the intent builder stack
            final TaskStackBuilder taskStackBuilder = taskStackHelper.get()
                            .createBuilderForVideo(getEvent(), mRecapVideoUuid);

            // Build the pending intent used by the notification manager when the action is clicked
            return ExternalCalls.toPendingActivityIntent(taskStackBuilder, requestCode);
        }

        @Override
        public NotificationCompat.Style getStyle() {
            // The picture style is used only when a thumbnail exists and holds pixel data;
            // otherwise the inherited big-text style applies.
            return mRecapThumbnail != null && mRecapThumbnail.getByteCount() > 0
                            ? new NotificationCompat.BigPictureStyle().bigPicture(mRecapThumbnail)
                            .setBigContentTitle(getTitle())
                            .setSummaryText(getMessage()) : super.getStyle();
        }

        /**
         * A highlight must be primary. If it also has a video type, that type must be POSTGAME; a
         * primary highlight with no type is accepted.
         */
        private boolean shouldShowThumbnail(final GameVideoHighlightYVO videoHighlightYvo) throws Exception {
            boolean shouldShowThumbnail = videoHighlightYvo.isPrimary();
            if (shouldShowThumbnail) {
                GameVideoHighlightYVO.VideoType videoType = videoHighlightYvo.getVideoType();
                if (videoType != null) {
                    shouldShowThumbnail = videoType.equals(GameVideoHighlightYVO.VideoType.POSTGAME);
                }
            }
            return shouldShowThumbnail;
        }

        //
        // Private Methods
        //

        private Bitmap createRecapThumbnail(final String thumbnailUrl) throws Exception {
            // Load the image from the cache and place a play icon over the thumbnail
            final Bitmap thumbnailBitmap = imgHelper.get().loadBitmapFromCacheOrUrl(thumbnailUrl,
                            ImgHelper.ImageCachePolicy.THREE_HOURS, null);
            final Drawable thumbnailDrawable = new BitmapDrawable(app.get()
                            .getResources(), thumbnailBitmap);
            final int thumbnailWidth = thumbnailBitmap.getWidth();
            final int thumbnailHeight = thumbnailBitmap.getHeight();

            final Bitmap playBitmap = BitmapFactory.decodeResource(app.get()
                            .getResources(), R.drawable.icon_play_large);
            final Drawable playDrawable = new BitmapDrawable(app.get().getResources(), playBitmap);

            // The play icon is a square half the thumbnail height wide, centred. For a 640x360
            // thumbnail the half segment is 90, giving bounds 230,90 to 410,270.
            final int playImageHalfSegment = thumbnailHeight / 2 / 2;
            final int centeredLeft = thumbnailWidth / 2 - playImageHalfSegment;
            final int centeredTop = thumbnailHeight / 2 - playImageHalfSegment;
            final int centeredRight = thumbnailWidth / 2 + playImageHalfSegment;
            final int centeredBottom = thumbnailHeight / 2 + playImageHalfSegment;

            // The thumbnail fills the whole new bitmap, and the play icon is placed inside it.
            thumbnailDrawable.setBounds(0, 0, thumbnailWidth, thumbnailHeight);
            playDrawable.setBounds(centeredLeft, centeredTop, centeredRight, centeredBottom);

            // The thumbnail is drawn first so that the play icon lands on top of it in the merged
            // ARGB_8888 bitmap.
            final Bitmap mergedBitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight,
                            Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(mergedBitmap);
            thumbnailDrawable.draw(canvas);
            playDrawable.draw(canvas);
            return mergedBitmap;
        }
    }

    //
    // Base Game Notifier Definition
    //
    protected abstract class GameNotifierDefinition implements NotifierDefinition {
        /**
         * The event behind the notification; every default below reads its game, type, timestamp
         * or primary id.
         */
        private final GameAlertEvent event;

        protected GameNotifierDefinition(final GameAlertEvent event) {
            this.event = event;
        }

        @Override
        public long getWhen() {
            // Default notification time is the event's own timestamp.
            return getEvent().getTimeStamp();
        }

        @Override
        public CharSequence getBigMessage() {
            // Null means no expanded text; the big-text subclasses override this.
            return null; // Default - provided for subclasses that wish to use Big message styles
        }

        /**
         * A tap opens a task stack for the event's game, with a request code derived from that
         * game.
         */
        @Override
        public PendingIntent getContentIntent() throws Exception {
            // Obtain the request code for the intent
            final int requestCode = ExternalCalls.getGameRequestCode(getEvent().getGame());

            // Get the intent builder stack
            final TaskStackBuilder taskStackBuilder = taskStackHelper.get()
                            .createBuilderForGame(getEvent(), true);

            // Build the pending intent used by the notification manager when the action is clicked
            return ExternalCalls.toPendingActivityIntent(taskStackBuilder, requestCode);
        }

        @Override
        public PendingIntent getDeleteIntent() throws Exception {
            // Get the game information
            final GameMVO gameMvo = getEvent().getGame();
            final Sport sport = gameMvo.getSport();
            final String gameId = gameMvo.getGameId();
            final AlertTypeServer eventType = getEvent().getType();
            final String topic = eventType.getServerLabel();

            // The request code comes from the game id's hash, so dismiss intents for the same game
            // share one request code.
            final int requestCode = gameId.hashCode();

            final Intent intent = new Intent((Context) app.get(), NotificationReceiver.class);
            // This action routes the dismiss broadcast to NotificationReceiver.
            intent.setAction("com.zaldedex.sportacular.action.NOTIFICATION_CANCELLED");

            // Push Data Injection
            MessagingTracker.addInternalNotificationExtras(intent, topic + "_" + sport.getCSNLeagueSymbol(),
                            topic, gameId);

            // Before this broadcast intent is built, tracking extras are added:
            // topic_leagueSymbol, the topic (the type's server label) and the game id.
            return ExternalCalls.toPendingBroadcastIntent((Context) app.get(), requestCode, intent);
        }

        @Override
        public int getPrimaryId() {
            // The id comes from the event, so alerts that share a primary id map to the same
            // notification id.
            return getEvent().getPrimaryId();
        }

        @Override
        public void onNotify() {
            // Logs receipt of the alert with the messaging tracker when the notification is shown.
            MessagingTracker.logReceivedNotification(getEvent());
        }

        @Override
        public NotificationCompat.Style getStyle() {
            // Null means the notification has no special style unless a subclass provides one.
            return null;
        }

        //
        // Property Methods
        //

        public GameAlertEvent getEvent() {
            return event;
        }
    }
}
