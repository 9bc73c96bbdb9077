/*
 * Turns a news alert event into an Android notification by choosing a notifier definition and
 * passing it to NotifierService.display. render picks the definition from the event's article id,
 * alert type and class. The definition classes form a chain: NewsNotifierDefinition is the base.
 * NewsWithoutArticleNotifierDefinition and LeagueNewsNotifierDefinition extend it, and
 * TeamNewsNotifierDefinition extends the league one. Each definition answers the builder's
 * questions from its event. The base definition fetches the article through NewsDao on first need
 * and keeps it, so the summary and share URL share one fetch.
 */
package com.zaldedex.sportacular.service.alert.render;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.widget.RemoteViews;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.ExternalCalls;
import com.zaldedex.sportacular.data.alert.LeagueNewsEvent;
import com.zaldedex.sportacular.data.alert.NewsAlertEvent;
import com.zaldedex.sportacular.data.alert.NewsAlertHelper;
import com.zaldedex.sportacular.data.alert.TeamNewsEvent;
import com.zaldedex.sportacular.data.webdao.NewsDao;
import com.zaldedex.sportacular.receiver.NotificationReceiver;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.service.alert.TaskStackHelper;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.news.NewsArticle;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.extern.messaging.MessagingTracker;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * Fixed renderer for news alerts; the collaborators are resolved lazily through Lazy.attain, so
 * none is looked up until a definition first uses it.
 */
public class DefaultNewsAlertRenderer extends BaseObject implements NewsAlertRenderer {

    private final Lazy<Sportacular> app;
    private final Lazy<AlertManager> alertManager;
    private final Lazy<NotifierService> notifier;
    private final Lazy<NewsAlertHelper> newsAlertHelper;
    /**
     * Protected, unlike the other collaborators, so subclasses of this renderer can reach the
     * article source.
     */
    protected final Lazy<NewsDao> newsDao;
    private final Lazy<TaskStackHelper> taskStackHelper;

    public DefaultNewsAlertRenderer() {
        app = Lazy.attain(this, Sportacular.class);
        alertManager = Lazy.attain(this, AlertManager.class);
        notifier = Lazy.attain(this, NotifierService.class);
        newsAlertHelper = Lazy.attain(this, NewsAlertHelper.class);
        newsDao = Lazy.attain(this, NewsDao.class);
        taskStackHelper = Lazy.attain(this, TaskStackHelper.class);
    }

    @Override
    public void render(NewsAlertEvent event) throws Exception {
        NewsNotifierDefinition nnd;
        // The breaking-news and team-news branches need an article id. An event with no article
        // id skips them and falls back to the no-article path.
        if(StrUtl.isNotEmpty(event.getArticleId()) && event.getType().equals(AlertTypeServer.BreakingNews) && event instanceof LeagueNewsEvent) {
            // Breaking news for a league opens the article through the news task stack
            nnd = new LeagueNewsNotifierDefinition((LeagueNewsEvent)event);
        } else if(StrUtl.isNotEmpty(event.getArticleId()) && event.getType().equals(AlertTypeServer.TeamNews) && event instanceof TeamNewsEvent) {
            // With team news, we use the event's title
            nnd = new TeamNewsNotifierDefinition((TeamNewsEvent)event);
        } else if(StrUtl.isEmpty(event.getArticleId())) {
            // No article to go to
            nnd = new NewsWithoutArticleNotifierDefinition(event);
        } else {
            // Reached when the event has an article id but does not match either typed branch, for
            // example team news whose event is not a TeamNewsEvent; only this path offers the
            // Share Article action.
            nnd = new NewsNotifierDefinition(event);
        }
        // Exceptions thrown by the definition while the notification is built pass straight out of
        // render, and in that case no notification is posted.
        notifier.get().display(nnd);
    }

    /**
     * Inherits the league content intent, delete intent, empty actions, full-message big text and
     * tracking; only the title differs.
     */
    protected class TeamNewsNotifierDefinition extends LeagueNewsNotifierDefinition {

        protected TeamNewsNotifierDefinition(TeamNewsEvent event) {
            super(event);
        }

        @Override
        public TeamNewsEvent getEvent() {
            return (TeamNewsEvent) event;
        }

        public String getTitle() {
            // Title comes from the event itself
            return getEvent().getTitle();
        }

    }

    /**
     * Used only for events that render has checked to have a non-empty article id, so the guards
     * in getContentIntent and getDeleteIntent hold on that path.
     */
    protected class LeagueNewsNotifierDefinition extends NewsNotifierDefinition {

        protected LeagueNewsNotifierDefinition(LeagueNewsEvent event) {
            super(event);
        }

        public LeagueNewsEvent getEvent() {
            return (LeagueNewsEvent) event;
        }

        @Override
        public Collection<NotificationAction> getActions() {
            // No "Share Article" action here
            return Collections.emptyList();
        }

        @Override
        public PendingIntent getContentIntent() throws Exception {
            if (StrUtl.isEmpty(getEvent().getArticleId())) {
                throw new IllegalStateException("No DoublePlay articleId");
            }

            // The request code comes from the event, so notifications for different events get
            // separate pending intents rather than overwriting one another.
            int requestCode = ExternalCalls.getNewsRequestCode(getEvent());
            TaskStackBuilder taskStack = taskStackHelper.get().createBuilderForNews(getEvent());
            return ExternalCalls.toPendingActivityIntent(taskStack, requestCode);
        }

        @Override
        public PendingIntent getDeleteIntent() throws Exception {
            if (StrUtl.isEmpty(event.getArticleId())) {
                throw new IllegalStateException("No DoublePlay articleId");
            }
            // The delete intent fires when the user dismisses the notification and is delivered as
            // a broadcast to NotificationReceiver, carrying the message, topic and article id for
            // tracking.
            Intent intent = new Intent(app.get(), NotificationReceiver.class);
            intent.setAction("com.zaldedex.sportacular.action.NOTIFICATION_CANCELLED");
            MessagingTracker.addInternalNotificationExtras(intent, event.getMessage(), getEvent().getTopic(), event.getArticleId());
            // Keyed by the article id hash, so each article keeps its own cancel broadcast; the
            // same article posted twice reuses one.
            int requestCode = event.getArticleId().hashCode();
            return ExternalCalls.toPendingBroadcastIntent(app.get(), requestCode, intent);
        }

        // For news big text we just want the message in full
        public CharSequence getBigMessage() {
            return event.getMessage();
        }

        // For breaking news we want the title to show the sport name
        public String getTitle() {
            // The sport comes from the event itself, not from sport symbols, and its short-name
            // string resource is inserted into the alerts_news_alert format.
            String sport = app.get().getString(getEvent().getSport().getShortNameRes());
            return app.get().getString(R.string.alerts_news_alert, sport);
        }

        @Override
        public void onNotify() {
            MessagingTracker.logReceivedNotification(getEvent());
        }
    }

    /**
     * For events with no article id; tapping opens the sport's news list through the base content
     * intent.
     */
    protected class NewsWithoutArticleNotifierDefinition extends NewsNotifierDefinition {

        protected NewsWithoutArticleNotifierDefinition(NewsAlertEvent event) {
            super(event);
        }

        @Override
        public PendingIntent getContentIntent() throws Exception {
            // Always defers to the base, which sees the empty article id and builds the news list
            // intent, throwing if the chosen sport has no news.
            SLog.d("BREAKING NEWS: Defaulting to regular news article pending intent");
            return super.getContentIntent();
        }

        @Override
        protected Sport getSafeSport(Set<String> sportSymbols) {
            // League and team news carry their own sport, not sport symbols
            return (event instanceof LeagueNewsEvent) ? ((LeagueNewsEvent) event).getSport() : super.getSafeSport(sportSymbols);
        }

        @Override
        public Collection<NotificationAction> getActions() {
            // No article share action
            return Collections.emptyList();
        }
    }

    /**
     * Base definition. Its content intent opens either the article or the sport's news list, and
     * it offers a share action when the article has a URL.
     */
    protected class NewsNotifierDefinition implements NotifierDefinition {

        protected final NewsAlertEvent event;
        /**
         * Cached article, null until loadNewsArticle first fetches it, and then reused by
         * getBigMessage and getActions.
         */
        private NewsArticle article;

        protected NewsNotifierDefinition(NewsAlertEvent event) {
            this.event = event;
        }

        public NewsAlertEvent getEvent() {
            return event;
        }

        @Override
        public long getWhen() {
            return getEvent().getTimeStamp();
        }

        @Override
        public RemoteViews getRemoteViews() {
            // Null tells NotifierService to keep the standard notification layout.
            return null;
        }

        @Override
        public PendingIntent getContentIntent() throws Exception {
            // Grab the sane sport from the event
            Sport sport = getSafeSport(event.getSportSymbols());
            // Build out the intent we want to go
            Intent intent;
            // With no article id the intent targets the sport's news list; with one it targets the
            // article itself, tagged with the sport.
            if (StrUtl.isEmpty(event.getArticleId())) {
                if (sport.hasNoNews()) {
                    throw new IllegalStateException(String.format("there's no news list for sport %s, bail out", sport));
                }
                ExternalCalls.ExternNewsIntent externNewsIntent = new ExternalCalls.ExternNewsIntent(app.get(), sport);
                intent = externNewsIntent.getIntent();
            } else {
                ExternalCalls.ExternNewsArticleIntent externNewsArticleIntent = new ExternalCalls.ExternNewsArticleIntent(app.get(), event.getArticleId(), sport);
                intent = externNewsArticleIntent.getIntent();
            }
            // wrap the intent in a pending intent
            return ExternalCalls.toPendingActivityIntent(app.get(), 0, intent);
        }

        @Override
        public PendingIntent getDeleteIntent() throws Exception {
            // Null means nothing is sent when the user dismisses the notification.
            return null;
        }

        /**
         * A null or empty symbol set gives UNK straight away, without asking the alert manager;
         * otherwise the choice is left to getSomeSportFromSet.
         */
        protected Sport getSafeSport(Set<String> sportSymbols) {
            Sport sport;
            if (event.getSportSymbols() == null || event.getSportSymbols().isEmpty()) {
                sport = Sport.UNK;
            } else {
                sport = getSomeSportFromSet(event.getSportSymbols());
            }
            return sport;
        }

        /**
         * Keeps only the symbols that also have news alerts enabled, or all symbols if none do. It
         * returns the first one, in set iteration order, that names a Sport constant as written or
         * upper-cased. If no symbol matches, or the lookup throws, it returns UNK.
         */
        private Sport getSomeSportFromSet(Set<String> sportSymbols) {
            try {
                // Prefer sports that have news alerts
                Set<String> newsKeys = alertManager.get().getSportSymbolsWithNewsAlerts();
                Set<String> common = Sets.intersection(sportSymbols, newsKeys);
                Set<String> resultSet = (common.isEmpty()) ? sportSymbols : common;
                for (String next : resultSet) {
                    try {
                        return Sport.valueOf(next);
                    } catch (Exception e) {
                        try {
                            // Retries in upper case, so a symbol in another case still resolves to
                            // its constant; symbols that fail both ways are skipped.
                            Sport s = Sport.valueOf(next.toUpperCase());
                            SLog.w("Had to do a String.toUpper( ENUM ) on %s", next);
                            return s;
                        } catch (Exception e2) {
                            continue;
                        }
                    }
                }
            } catch (Exception e) {
                SLog.w("exception, defaulting to UNK");
            }
            return Sport.UNK;
        }

        @Override
        public int getPrimaryId() {
            if (StrUtl.isNotEmpty(event.getArticleId())) {
                return event.getArticleId().hashCode();
            } else {
                return (int) getSafeSport(event.getSportSymbols()).getSportId();
            }
        }

        /**
         * Unlike the league title, this one resolves the sport from the event's symbol set through
         * getSomeSportFromSet, then has the helper turn it into a display name.
         */
        public String getTitle() {
            // Sport header for the news text
            String sport = newsAlertHelper.get().getSportNameDefaultToTrending(getSomeSportFromSet(event.getSportSymbols()));
            return app.get().getString(R.string.alerts_news_alert, sport);
        }

        public String getMessage() {
            return event.getMessage();
        }

        @Override
        public String getSubText() {
            return null;
        }

        @Override
        public String getTickerMessage() {
            // The text is the title and the message joined by a colon, for example "title:
            // message".
            return getTitle() + ": " + event.getMessage();
        }

        public CharSequence getBigMessage() {
            // With an article id, the message and the article summary are joined with two line
            // breaks and parsed as HTML, for example "Trade done<br/><br/>Details". Without a
            // summary this returns null.
            if (StrUtl.isNotEmpty(event.getArticleId())) {
                loadNewsArticle(event.getArticleId());
                if (StrUtl.isNotEmpty(article.getSummary())) {
                    return Html.fromHtml(String.format("%s<br/><br/>%s", event.getMessage(), article.getSummary()));
                }
            }
            return null;
        }

        @Override
        public Collection<NotificationAction> getActions() {
            Collection<NotificationAction> notificationActions;
            // Ensure the article has been grabbed
            loadNewsArticle(event.getArticleId());
            String articleUrl = article.getUrl();
            if(StrUtl.isNotEmpty(articleUrl)) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text quotes the alert message as the headline, followed by the
                // article URL.
                String extra = String.format("Check out the \"%s\" article at %s", event.getMessage(), articleUrl);
                intent.putExtra(Intent.EXTRA_TEXT, extra);
                // Request code is the article id hash, so share intents for different articles
                // stay distinct.
                PendingIntent pendingIntent = ExternalCalls.toPendingActivityIntent(app.get(), event.getArticleId().hashCode(), intent);
                NotificationAction shareAction = new NotificationAction(R.drawable.icn_share, "Share Article", pendingIntent);
                notificationActions = Lists.newArrayList(shareAction);
            } else {
                notificationActions = Collections.emptyList();
            }
            return notificationActions;
        }

        @Override
        public NotificationCompat.Style getStyle() {
            // Big text comes from getBigMessage, so subclasses that override it change the
            // expanded text; NotifierService does not call getBigMessage directly.
            return new NotificationCompat.BigTextStyle().bigText(getBigMessage());
        }

        @Override
        public void onNotify() {
        }

        private void loadNewsArticle(String articleId) {
            // Load the article once, needed for summary and URL
            if(article == null) {
                article = newsDao.get().getNewsArticleByIdOrUrn(event.getArticleId());
            }
        }
    }
}
