/*
 * Records analytics for the news stream, articles, comments and breaking news through the
 * YSNSnoopy client, along two routes. Screen views and named events are built on an EventParams
 * object seeded with SDK name, version and locale, plus the ccode and request id when they are
 * set. Events go out on a DoublePlayThreadPool worker, while screen views are sent on the calling
 * thread. Flurry-style events use a HashMap of cookie, bucket, login state, ccode and request id,
 * and are sent only when a Flurry key is configured and enabled. Many article-level Flurry events
 * are held in a queue while a stream scroll timed event is open, and are flushed when the scroll
 * ends or when ten are waiting.
 */
package com.yahoo.mobile.common.tracking;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.experiments.DoublePlayExperimentManager;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.common.DoublePlayThreadPool;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.platform.mobile.messaging.ywa.NotificationYWAParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds only static members, so the ccode, request id, article-open second and event queue below
 * are one shared copy for the whole process.
 */
public class TrackingUtil {

    private static int sBeginShowNewsSeconds = 0;
    /**
     * Whole second at which an article was last opened. It is set by logArticleOpenEvent and read
     * by logCloseArticleEvent to compute time spent; zero means no article has been opened yet.
     */
    private static int sBeginShowArticleSeconds = 0;

    /**
     * Deferred Flurry events in arrival order. ConcurrentLinkedQueue is non-blocking and
     * unbounded, so the size cap lives in addLogEventToQueue. Filled by addLogEventToQueue and
     * drained by dequeueLogEvents.
     */
    private static Queue<LogEvent> sQueue = new ConcurrentLinkedQueue<LogEvent>();

    /**
     * A deferred logging action. The parameter map is built inside log(), so values such as the
     * current category and login state are read when the event is flushed, not when it was
     * requested.
     */
    private interface LogEvent {
        public void log();
    }

    /**
     * Flurry event names. getEventName() supplies the string sent to YSNSnoopy, so renaming a
     * constant changes nothing reported, but changing its string does.
     */
    public enum FlurryEvents {
        STREAM_ARTICLE_CLICK ("stream_article_click"),
        STREAM_ARTICLE_COMMENT_CLICK ("stream_article_comment_click"),
        STREAM_AD_CLICK ("stream_ad_click"),
        STREAM_NEWS_FEED_SCROLL ("stream_newsfeed_scroll"),
        STREAM_SLIDESHOW_SWIPE ("stream_slideshow_swipe"),
        STREAM_SLIDESHOW_CLICK ("stream_slideshow_click"),
        STREAM_PULL_TO_REFRESH ("stream_pull_to_refresh"),
        STREAM_SIDEBAR_OPEN ("stream_sidebar_open"),
        STREAM_SIDEBAR_CLOSED ("stream_sidebar_closed"),
        STREAM_SIDEBAR_CLICK ("stream_sidebar_click"),
        STREAM_NEW_STORIES_CLICK ("stream_newstories_click"),
        STREAM_CARDS_CLICK ("stream_cards_click"),
        STREAM_SHARE_CLICK ("stream_share_click"),
        STREAM_MAIL_CLICK ("stream_mail_click"),
        STREAM_NEWS_FEED_FLICK ("stream_newsfeed_flick"),
        STREAM_CATEGORY_SWIPE ("stream_category_swipe"),
        STREAM_NEWS_FEED_SWIPE ("stream_newsfeed_swipe"),
        STREAM_CATEGORY_EDIT_CLICK ("stream_category_edit_click"),
        STREAM_CATEGORY_CLICK ("stream_category_click"),
        CATEGORY_EDIT_REORDER_DRAG ("categoryedit_reorder_drag"),
        CATEGORY_EDIT_TOGGLE_CLICK ("categoryedit_togglecat_click"),
        CATEGORY_EDIT_DONE_CLICK ("categoryedit_done_click"),
        ARTICLE_CONTENT_READ ("article_content_read"),
        ARTICLE_CONTENT_SCROLL ("article_content_scroll"),
        ARTICLE_VIDEO_CLICK ("article_video_click"),
        ARTICLE_CONTENT_SWIPE ("article_content_swipe"),
        ARTICLE_SUMMARY_CLICK ("article_summary_click"),
        ARTICLE_SUMMARY_COMMENTS_CLICK ("article_summary_comments_click"),
        ARTICLE_CONTENT_COMMENTS_CLICK ("article_content_comments_click"),
        ARTICLE_SHARE_CLICK ("article_share_click"),
        ARTICLE_FONT_CLICK ("article_font_click"),
        ARTICLE_FONT_SELECT_CLICK ("article_font_select_click"),
        ARTICLE_PREFERENCES_CLICK ("article_preferences_click"),
        ARTICLE_BACK_BUTTON_CLICK ("article_back_button_click"),
        ARTICLE_AD_CLICK ("article_ad_click"),
        ARTICLE_COMMENTS_TOP_CLICK ("article_comments_top_click"),
        ARTICLE_COMMENTS_RECENT_CLICK ("article_comments_recent_click"),
        ARTICLE_COMMENTS_REPLY_CLICK ("article_comments_reply_click"),
        ARTICLE_COMMENTS_ABUSE_CLICK ("article_comments_abuse_click"),
        ARTICLE_COMMENTS_UP_VOTE_CLICK ("article_comments_upvote_click"),
        ARTICLE_COMMENTS_DOWN_VOTE_CLICK ("article_comments_downvote_click"),
        ARTICLE_COMMENTS_SHOW_REPLIES_CLICK ("article_comments_showreplies_click"),
        ARTICLE_COMMENTS_HIDE_REPLIES_CLICK ("article_comments_hidereplies_click"),
        ARTICLE_COMMENTS_POST_TEXT_CLICK ("article_comments_posttext_click"),
        ARTICLE_COMMENTS_POST_BUTTON_CLICK ("article_comments_postbtn_click"),
        ARTICLE_COMMENTS_REPLY_BUTTON_CLICK ("article_comments_replybtn_click"),
        REPORT_SUBMIT_CLICK ("report_submit_click"),
        REPORT_CANCEL_CLICK ("report_cancel_click"),
        NOTIFICATION_CLICK ("notification_click"),
        SLIDESHOW_SWIPE ("slideshow_swipe"),
        SIDEBAR_CATEGORY_CLICK ("sidebar_category_click"),
        COMMENTS_BACK_BUTTON_CLICK ("comments_back_button_click"),
        STREAM_BIG_TOP_WEATHER_READ ("stream_smarttop_weather_read"),
        STREAM_BIG_TOP_WEATHER_DEGREE_CLICK ("stream_smarttop_weather_degree_click"),
        STREAM_BIG_TOP_WEATHER_LAUNCH_APP_CLICK ("stream_smarttop_weather_launchapp_click"),
        STREAM_BIG_TOP_NEWS_DIGEST_READ ("stream_smarttop_newsdigest_read"),
        STREAM_BIG_TOP_NEWS_DIGEST_LAUNCH_APP_CLICK ("stream_smarttop_newsdigest_launchapp_click"),
        STREAM_BIG_TOP_CATEGORY_READ ("stream_smarttop_category_read"),
        STREAM_BIG_TOP_ARTICLE_CLICK ("stream_smarttop_article_click"),
        STREAM_BIG_TOP_FINANCE_READ ("stream_smarttop_finance_read"),
        STREAM_BIG_TOP_FINANCE_STOCK_CLICK ("stream_smarttop_finance_stock_click"),
        STREAM_BIG_TOP_FINANCE_LAUNCH_APP_CLICK ("stream_smarttop_finance_launchapp_click"),
        ATT_MENU_CLICK ("att_menu_click"),
        ATT_APP_LAUNCH ("att_app_launch"),
        ARTICLE_DEEPLINK_OPEN ("article_deeplink_open"),
        CATEGORY_DEEPLINK_OPEN ("category_deeplink_open"),
        SEARCH_QUERY_INTENT_OPEN ("search_query_intent_open");

        private final String mName;

        FlurryEvents(String name) {
            this.mName = name;
        }

        public String getEventName() {
            return mName;
        }
    }

    /**
     * Reported as click_type by flurryLogStreamArticleClick.
     */
    public enum ClickType {
        ARTICLE ("article"),
        VIDEO ("video"),
        SLIDE_SHOW ("slideshow"),
        IMAGE ("image");

        private final String mName;

        ClickType(String name) {
            this.mName = name;
        }

        public String getClickTypeName() {
            return mName;
        }
    }

    /**
     * Reported as button_type by flurryLogStreamShareClick.
     */
    public enum ShareButton {
        FACEBOOK ("facebook"),
        TWITTER ("twitter"),
        TUMBLR ("tumblr"),
        MORE ("more");

        private final String mName;

        ShareButton(String name) {
            this.mName = name;
        }

        public String getShareButtonName() {
            return mName;
        }
    }

    /**
     * Reported as button_type by flurryLogStreamArticleClick, alongside a ClickType.
     */
    public enum ButtonType {
        READ_MORE ("read_more"),
        LEARN_MORE ("learn_more"),
        VIEW_SLIDESHOW ("view_slideshow"),
        PLAY_VIDEO ("play_video"),
        NONE ("none");

        private final String mName;

        ButtonType(String name) {
            this.mName = name;
        }

        public String getButtonTypeName() {
            return mName;
        }
    }
    
    /**
     * Reported as back_button_type by flurryLogCommentBackPressed and flurryLogArticleBackPressed.
     */
    public enum BackButtonType {
        ANDROID ("android"),
        ACTION_BAR ("action_bar");

        private final String mName;

        BackButtonType(String name) {
            this.mName = name;
        }

        public String getBackButtonTypeName() {
            return mName;
        }
    }
    
    /**
     * Static fields initialize in textual order, so this key must stay above sFlurryEnabled, which
     * reads it.
     */
    private static final String FLURRY_API_KEY = ApplicationBase.getStringConfig("FLURRY_API_KEY");
    /**
     * Fixed once at class load. A blank key or a disabled DoublePlay flag turns off every Flurry
     * call, timed and untimed, for the life of the process.
     */
    private static boolean sFlurryEnabled =
            StringUtils.isNotBlank(FLURRY_API_KEY) && DoublePlay.getInstance().getFlurryEnabled();

    /**
     * Gates every Snoopy event and screen-view call here except the Flurry ones, which check
     * sFlurryEnabled instead. No code here assigns it after initialization.
     */
    private static boolean sEnableLogging = true;
    /**
     * Starts true, so Flurry events requested before the first scroll ends are queued until ten
     * pile up. It is set true again at each scroll start and false whenever the queue is flushed.
     */
    private static boolean sShouldQueueEvents = true;

    /**
     * Set through setCcode. It is added to EventParams only when not blank, but always placed in
     * the Flurry map as ccode_st, even when null.
     */
    private static String sCcode = null;
    /**
     * Follows the same rules as sCcode and is reported as rid on both routes.
     */
    private static String sRequestId = null;
    /**
     * Space id read from app config once at class load and passed with the stream and
     * breaking-news screen views.
     */
    private static int sConfigSpaceId = ApplicationBase.getIntConfig("YI13N_NEWS_MODULE_SPACEID");
    /**
     * Sent as sdk_name and sdk_ver with every EventParams built by getBaseParamsObject.
     */
    private static String sConfigSdkName = "hr_sdk";
    private static String sConfigSdkVersion = "2.0.0";

    /**
     * Sent synchronously as a screen view named hrstream with the config space id, unlike the
     * event methods, which post to a worker thread.
     */
    public static void sendNewsStreamStartImpression(String category) {
        final EventParams pp = getBaseParamsObject();
        pp.put("cat", category);
        logActivityStart("hrstream", sConfigSpaceId, pp);
    }

    /**
     * Uses the same screen-view path as the stream start, keyed by the breaking story's uuid as
     * pstaid.
     */
    public static void sendBreakingNewsStartImpression(String uuid) {
        final EventParams pp = getBaseParamsObject();
        pp.put("pstaid", uuid);
        logActivityStart("breaking_news_screenview", sConfigSpaceId, pp);
    }

    /**
     * Here cpos is put as an int, while the click methods below put it as a string.
     */
    public static void sendStreamItemShownImpression(String uuid, int position) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("pstaid", uuid);
        pp.put("cpos", position);
        logEvent("show_stream_item", pp, true);
    }

    /**
     * The three stream_click methods differ only in the type value (readmore, image or click). All
     * send content detail and the stream category from getBaseStreamParamsObject.
     */
    public static void sendStreamReadMoreClickedImpression(String uuid, String position) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", "detail");
        pp.put("type", "readmore");
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        logEvent("stream_click", pp, true);
    }

    public static void sendStreamImageClickedImpression(String uuid, String position) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", "detail");
        pp.put("type", "image");
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        logEvent("stream_click", pp, true);
    }

    public static void sendStreamClickedImpression(String uuid, String position) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", "detail");
        pp.put("type", "click");
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        logEvent("stream_click", pp, true);
    }

    /**
     * The media_click methods pair a content of video or image with a type naming the action. The
     * article variants use their own type values, so they can be told apart from stream taps.
     */
    public static void sendStreamVideoImageClickedImpression(String uuid, String position) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", "video");
        pp.put("type", "readmore");
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        logEvent("media_click", pp, true);
    }

    /**
     * Starts from stream parameters, so the current stream category is attached even though this
     * is an article action.
     */
    public static void sendArticleVideoImageClickedImpression(String uuid, String position) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", "video");
        pp.put("type", "media_click_play_video");
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        logEvent("media_click", pp, true);

    }

    /**
     * Unlike the other media_click methods, this one starts from getBaseParamsObject, so no
     * stream_category is attached.
     */
    public static void sendArticleGalleryImageClickedImpression(String uuid, String position) {
        final EventParams pp = getBaseParamsObject();
        pp.put("content", "image");
        pp.put("type", "media_click_view_slideshow");
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        logEvent("media_click", pp, true);
    }

    public static void sendStreamGalleryImageClickedImpression(String uuid, String position) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", "image");
        pp.put("type", "readmore");
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        logEvent("media_click", pp, true);
    }

    /**
     * The three share methods send content hrstream and the network name as type; only the type
     * value differs.
     */
    public static void sendStreamShareFacebookClickedImpression(String uuid, String position) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", "hrstream");
        pp.put("type", "facebook");
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        logEvent("share", pp, true);
    }

    public static void sendStreamShareTwitterClickedImpression(String uuid, String position) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", "hrstream");
        pp.put("type", "twitter");
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        logEvent("share", pp, true);
    }

    public static void sendStreamShareTumblrClickedImpression(String uuid, String position) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", "hrstream");
        pp.put("type", "tumblr");
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        logEvent("share", pp, true);
    }

    /**
     * Chooses pkgt from whether the item's image is showing. No uuid or position is attached.
     */
    public static void sendStreamShareOverflowClickedImpression(boolean isImageVisible) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", "hrstream");
        if(isImageVisible) {
            pp.put("pkgt", String.valueOf(15));
        } else {
            pp.put("pkgt", String.valueOf(2));
        }
        logEvent("display_sharing_strip", pp, true);
    }

    /**
     * count is sent as a decimal string, e.g. 3 becomes "3".
     */
    public static void sendStreamNotificationClickImpression(int count) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", "story");
        pp.put("count", Integer.toString(count));
        logEvent("stream_click_ctrl", pp, true);
    }

    /**
     * severity must not be null, because intValue() is called on it.
     */
    public static void sendBreakingNewsClickedImpression(Integer severity, String uuid) {
        final EventParams pp = getBaseParamsObject();
        pp.put("content", "breaking");
        // Only a value equal to the RED severity yields "red". Every other value, including
        // unknown ones, is reported as "yellow".
        pp.put("type", severity.intValue() == BreakingNews.Severity.RED.getSeverity().intValue() ? "red" : "yellow");
        pp.put("pstaid", uuid);
        logEvent("click_notification", pp, true);
    }

    public static void sendBreakingNewsOnBackImpression(String uuid) {
        final EventParams pp = getBaseParamsObject();
        pp.put("pstaid", uuid);
        logEvent("breaking_news_back_to_stream", pp, true);
    }

    /**
     * The only event here sent with isUserInitiated false.
     */
    public static void sendBreakingNewsRefreshImpression(String uuid) {
        final EventParams pp = getBaseParamsObject();
        pp.put("pstaid", uuid);
        logEvent("breaking_news_refresh", pp, false);
    }

    /**
     * Unlike sendNewsStreamStartImpression, this goes out as an ordinary event on the worker
     * thread, with the category as content.
     */
    public static void sendStreamViewStartImpression(String category) {
        final EventParams pp = getBaseStreamParamsObject();
        pp.put("content", category);
        logEvent("hrstream", pp, true);
    }

    /**
     * Both branches set type swipe; only content distinguishes next from previous.
     */
    public static void sendArticleSwipeImpression(String uuid, int position, boolean isNext) {
        final EventParams pp = getBaseParamsObject();
        pp.put("cpos", String.valueOf(position));
        pp.put("pstaid", uuid);
        if (isNext) {
            pp.put("content", "next");
            pp.put("type", "swipe");
        } else {
            pp.put("content", "previous");
            pp.put("type", "swipe");
        }
        logEvent("article_nav", pp, true);
    }

    /**
     * Sends the same display_sharing_strip event as the stream overflow method, but keyed by uuid
     * and position instead of pkgt, and without the stream category.
     */
    public static void sendShareImageClickedImpression(String uuid, int position) {
        final EventParams pp = getBaseParamsObject();
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        logEvent("display_sharing_strip", pp, true);
    }

    public static void sendArticleFontSizeClickedImpression(int fontSize) {
        final EventParams pp = getBaseParamsObject();
        // 0 maps to small, 1 to medium, and any other value, e.g. 2 or 7, to large.
        pp.put("type", fontSize == 0 ? "small" : fontSize == 1 ? "medium" : "large");
        logEvent("set_font_size", pp, true);
    }

    public static void sendClickArticleUrlImpression(String uuid, int position, String url) {
        final EventParams pp = getBaseParamsObject();
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        pp.put("url", url);
        logEvent("click_article_url", pp, true);
    }

    /**
     * Logged-out users produce dislike_logout with no content. Logged-in users get content on when
     * isAlreadyDisliked is false and off when it is true.
     */
    public static void sendArticleDetailDislikeImpression(String uuid, int position, boolean isLoggedIn, boolean isAlreadyDisliked) {
        final EventParams pp = getBaseParamsObject();
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        if(isLoggedIn) {
            if(!isAlreadyDisliked) {
                pp.put("content", "on");
            } else {
                pp.put("content", "off");
            }
           logEvent("dislike", pp, true);
        } else {
            logEvent("dislike_logout", pp, true);
        }
    }

    /**
     * Chooses between like and like_logout based on login state; no on/off value is sent.
     */
    public static void sendArticleDetailLikeImpression(String uuid, int position, boolean isLoggedIn) {
        final EventParams pp = getBaseParamsObject();
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        if(isLoggedIn) {
            logEvent("like", pp, true);
        } else {
            logEvent("like_logout", pp, true);
        }
    }

    /**
     * The two topic methods send the same event, click_related_topics, and differ only in type:
     * like or dislike.
     */
    public static void sendTopicLikeImpression(String uuid, int position, String topicName) {
        final EventParams pp = getBaseParamsObject();
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        pp.put("topic", topicName);
        pp.put("type", "like");
        logEvent("click_related_topics", pp, true);
    }

    public static void sendTopicDislikeImpression(String uuid, int position, String topicName) {
        final EventParams pp = getBaseParamsObject();
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        pp.put("topic", topicName);
        pp.put("type", "dislike");
        logEvent("click_related_topics", pp, true);
    }

    /**
     * When logged in, type is on if isAlreadySaved is true and off otherwise. Logged-out taps go
     * to save_logout with no type.
     */
    public static void sendArticleSaveClickListener(String uuid, int position, boolean isLoggedIn, boolean isAlreadySaved) {
        final EventParams pp = getBaseParamsObject();
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        if(isLoggedIn) {
            if(isAlreadySaved) {
                pp.put("type", "on");
            } else {
                pp.put("type", "off");
            }
            logEvent("save", pp, true);
        } else {
            logEvent("save_logout", pp, true);
        }
    }

    /**
     * Also sends the save event, but with type share and the state in content: off when isSaved is
     * true, on when it is false.
     */
    public static void sendSaveForLaterImpression(String uuid, int position, boolean isSaved) {
        final EventParams pp = getBaseParamsObject();
        pp.put("pstaid", uuid);
        pp.put("cpos", String.valueOf(position));
        pp.put("type", "share");
        if(isSaved) {
            pp.put("content", "off");
        } else {
            pp.put("content", "on");
        }
        logEvent("save", pp, true);
    }

    /**
     * Records the open second used by logCloseArticleEvent. Because the field starts at 0, the
     * first call always logs.
     */
    public static void logArticleOpenEvent() {
        int nowSec = nowSeconds();
        // Log at most once per second
        if (sBeginShowArticleSeconds <= 0 || nowSec != sBeginShowArticleSeconds) {
            // Overwritten on each logged open, so a close measures from the latest open.
            sBeginShowArticleSeconds = nowSec;
            logEvent("article_show", null, true);
        }
    }

    /**
     * Reports whole seconds since the last logged open. It does not reset the start, so a second
     * close measures from the same open again.
     */
    public static void logCloseArticleEvent() {
        int nowSec = nowSeconds();
        // E.g. an open at second 1000 and a close at 1007 give tmpspent 7. A close in the same
        // second as the open, or before any open, logs nothing.
        if (sBeginShowArticleSeconds > 0 && nowSec > sBeginShowArticleSeconds) {
            final EventParams pp = getBaseParamsObject();
            pp.put("tmpspent", nowSec - sBeginShowArticleSeconds);
            logEvent("article_close", pp, true);
        }
    }

    /**
     * Sends click_close with only the base parameters.
     */
    public static void logCloseEvent() {
        final EventParams pp = getBaseParamsObject();
        logEvent("click_close", pp, true);
    }

    /**
     * Language and region come from the selected locale argument, not from the current locale used
     * in the base parameters, so both pairs are sent.
     */
    public static void logRegionSelected(String localeSelected) {
        final EventParams pp = getBaseParamsObject();
        pp.put("nlang", LocaleManager.getLanguage(localeSelected));
        pp.put("nregion", LocaleManager.getRegion(localeSelected));
        logEvent("select_region", pp, true);
    }

    /**
     * Builds the story-page parameters from the article, then sends either a plain screen view or
     * an activity-start screen view depending on pkgt. article must not be null, since its getters
     * are called directly.
     */
    public static void logArticleDetailScreenView(int pkgt, int position, Content article) {
        EventParams pp = getBaseParamsObject();
        pp.put("sdk_name", sConfigSdkName);
        pp.put("sdk_ver", sConfigSdkVersion);
        pp.put("cpos", String.valueOf(position));
        pp.put("pt", "storypage");
        pp.put("pstaid", article.getUuid());

        // Summary source auto maps to summly, editorial to publisher, and anything else stays
        // abstract. equals is called on the literal, so a null source gives abstract rather than
        // throwing.
        String summaryType = "abstract";
        if(("auto").equals(article.getSummarySource())) {
            summaryType = "summly";
        } else if(("editorial").equals(article.getSummarySource())) {
            summaryType = "publisher";
        }

        // A cinemagraph URL wins over a card image. E.g. an empty cinemagraph URL with a card
        // image and source editorial gives publisher_publisher, and no images with source auto
        // gives fallback_summly.
        String imageType = "fallback";
        if(!TextUtils.isEmpty(article.getCinemagraphUrl())) {
            imageType = "cinemagraph";
        } else if(!TextUtils.isEmpty(article.getCardImageUrl())) {
            imageType = "publisher";
        }
        pp.put("type", imageType + "_" + summaryType);

        // Each of the four known content types maps to its own pct code; any other type leaves pct
        // out.
        if ("cavideo".equals(article.getType())) {
            pp.put("pct", Integer.toString(3));
        } else if ("slideshow".equals(article.getType())) {
            pp.put("pct", Integer.toString(4));
        } else if ("story".equals(article.getType())) {
            pp.put("pct", Integer.toString(1));
        } else if ("blogpost".equals(article.getType())) {
            pp.put("pct", Integer.toString(2));
        }
        // Read at log time from SharedStore, defaulting to 0 (small) when no preference is stored,
        // and mapped the same way as in sendArticleFontSizeClickedImpression.
        int fontSize = SharedStore.getInstance().getInt("PREFERENCE_FONT_SIZE_KEY", 0);
        pp.put("fontsize", fontSize == 0 ? "small" : fontSize == 1 ? "medium" : "large");
        pp.put("pkgt", Integer.toString(pkgt));
        // pkgt 0 sends only a screen view. Any other value also calls logArticleOpenEvent, which
        // sets the start second that logCloseArticleEvent reads, and sends the screen view with a
        // space id.
        if (pkgt == 0) {
            logScreenview("hrarticledetail", pp);
        } else {
            logArticleOpenEvent();
            // The space id is read from config on each call here instead of using sConfigSpaceId,
            // though both read the same key.
            logActivityStart("hrarticledetail",
                    ApplicationBase.getIntConfig("YI13N_NEWS_MODULE_SPACEID"), pp);
        }
    }

    public static void logShareNotificationEvent() {
        logEvent("share_exp_notification_share", null, true);
    }

    /**
     * Starts from a bare EventParams, so none of the SDK, locale, ccode or request id fields are
     * attached.
     */
    public static void logNotificationPreferenceEvent(boolean enableNotification) {
        EventParams eventParams = new EventParams();
        eventParams.put("enabled", enableNotification);
        logEvent("notification_preference", eventParams, true);
    }

    /**
     * Below API level 14, Snoopy is told about the pause here; from 14 on, only ConfigManager is
     * notified. ConfigManager is notified even when logging is off.
     */
    public static void onActivityStop(Context context) {
        if (sEnableLogging) {
            if (Build.VERSION.SDK_INT < 14) {
                YSNSnoopy.getInstance().activityOnPause(context);
            }
        }
        ConfigManager.getInstance(context).activityStop();
    }

    /**
     * Mirrors onActivityStop: Snoopy resume only below API 14, ConfigManager start always.
     */
    public static void onActivityStart(Context context) {
        if (sEnableLogging) {
            if (Build.VERSION.SDK_INT < 14) {
                YSNSnoopy.getInstance().activityOnResume(context);
            }
        }
        ConfigManager.getInstance(context).activityStart();
    }

    /**
     * Public screen view with no parameters. It is distinct from the private logScreenview, which
     * takes EventParams.
     */
    public static void logScreenView(String screen) {
        if (sEnableLogging) {
            YSNSnoopy.getInstance().logScreenView(screen, true);
        }
    }

    public static void sendArticleDetailSwipeAfterHint() {
        logEvent("swipe_after_hint", null, true);
    }

    /**
     * Builds the notification parameters with chained setters and returns the same object.
     */
    public static NotificationYWAParams getNotificationYWAParams(String contentTitle,
            String messageID) {
        NotificationYWAParams notificationYWAparams = new NotificationYWAParams();
        notificationYWAparams
                .setContentTitle(contentTitle)
                .setMessageID(messageID);
        return notificationYWAparams;
    }

    /**
     * Closes a timed Flurry event opened by flurryLogEvent with timedEvent true, so the event name
     * must match the one used to start it.
     */
    private static void flurryLogEndTimedEvent(FlurryEvents flurryEvent, Map<String, Object> parameters) {
        if (sFlurryEnabled) {
            YSNSnoopy.getInstance().endTimedEvent(flurryEvent.getEventName(), true, parameters, 3);
        }
    }

    /**
     * Starts the timed article-read event. Going through the same queue as flurryLogArticleReadEnd
     * keeps the start ahead of its matching end.
     */
    public static void flurryLogArticleReadStart(final String uuid, final int position) {
        final TrackingUtil.LogEvent logEvent = new TrackingUtil.LogEvent() {
            @Override
            public void log() {
                final Map<String, Object> parameters = makeDefaultParameterMap();
                parameters.put("stream_category", getCurrentCategory());
                parameters.put("uuid", uuid);
                parameters.put("position", Integer.toString(position));
                // true marks this as a timed event, so flurryLogArticleReadEnd can close it.
                flurryLogEvent(FlurryEvents.ARTICLE_CONTENT_READ, parameters, true);
            }
        };
        addLogEventToQueue(logEvent);
    }

    /**
     * Ends the read event with only the default map; the article's uuid and position are not
     * repeated.
     */
    public static void flurryLogArticleReadEnd() {
        final LogEvent logEvent = new LogEvent() {
            @Override
            public void log() {
                final Map<String, Object> parameters = makeDefaultParameterMap();
                flurryLogEndTimedEvent(FlurryEvents.ARTICLE_CONTENT_READ, parameters);
            }
        };
        addLogEventToQueue(logEvent);
    }

    /**
     * clickType and buttonType must not be null, since their names are read when the queued event
     * is flushed, possibly later.
     */
    public static void flurryLogStreamArticleClick(final String uuid, final ClickType clickType,
            final ButtonType buttonType) {
        final LogEvent logEvent = new LogEvent() {
            @Override
            public void log() {
                final Map<String, Object> parameters = makeDefaultParameterMap();
                parameters.put("uuid", uuid);
                parameters.put("click_type", clickType.getClickTypeName());
                parameters.put("stream_category", getCurrentCategory());
                parameters.put("button_type", buttonType.getButtonTypeName());
                flurryLogEvent(FlurryEvents.STREAM_ARTICLE_CLICK, parameters);
            }
        };
        addLogEventToQueue(logEvent);
    }

    /**
     * Reopens queuing, so the article events that follow are held until the scroll ends. The timed
     * scroll event itself starts immediately, outside the queue.
     */
    public static void flurryLogStreamNewfeedScrollStart() {
        sShouldQueueEvents = true;
        final Map<String, Object> parameters = makeDefaultParameterMap();
        flurryLogEvent(FlurryEvents.STREAM_NEWS_FEED_SCROLL, parameters, true);
    }

    /**
     * Ends the timed scroll event with the view counts and the category, then flushes the held
     * events.
     */
    public static void flurryLogStreamNewfeedScrollEnd(int uniqueArticles, int totalArticles) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("num_articles_viewed_unique", Integer.toString(uniqueArticles));
        parameters.put("num_articles_viewed", Integer.toString(totalArticles));
        parameters.put("stream_category", getCurrentCategory());
        flurryLogEndTimedEvent(FlurryEvents.STREAM_NEWS_FEED_SCROLL, parameters);
        // Flushing after the scroll event ends means queued article events are sent after it. It
        // also turns queuing off until the next scroll start.
        dequeueLogEvents();
    }

    /**
     * Sent directly, so it can reach Snoopy before article events that were requested earlier but
     * are still queued.
     */
    public static void flurryLogStreamSlideshowClick(String uuid) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("stream_category", getCurrentCategory());
        flurryLogEvent(FlurryEvents.STREAM_SLIDESHOW_CLICK, parameters);
    }

    /**
     * Queued like the other article events, so the stream category is read when the event is
     * flushed.
     */
    public static void flurryLogArticleVideoClick(final String uuid) {
        final LogEvent logEvent = new LogEvent() {
            @Override
            public void log() {
                final Map<String, Object> parameters = makeDefaultParameterMap();
                parameters.put("uuid", uuid);
                parameters.put("stream_category", getCurrentCategory());
                flurryLogEvent(FlurryEvents.ARTICLE_VIDEO_CLICK, parameters);
            }
        };
        addLogEventToQueue(logEvent);
    }

    public static void flurryLogStreamPullToRefresh() {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("stream_category", getCurrentCategory());
        flurryLogEvent(FlurryEvents.STREAM_PULL_TO_REFRESH, parameters);
    }

    /**
     * shareButton must not be null. This event is sent at once, not queued.
     */
    public static void flurryLogStreamShareClick(String uuid, ShareButton shareButton) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("button_type", shareButton.getShareButtonName());
        flurryLogEvent(FlurryEvents.STREAM_SHARE_CLICK, parameters);
    }

    public static void flurryLogArticleShareClick(final String uuid) {
        final LogEvent logEvent = new LogEvent() {
            @Override
            public void log() {
                final Map<String, Object> parameters = makeDefaultParameterMap();
                parameters.put("uuid", uuid);
                flurryLogEvent(FlurryEvents.ARTICLE_SHARE_CLICK, parameters);
            }
        };
        addLogEventToQueue(logEvent);
    }

    public static void flurryLogArticleContentScroll(final String uuid, final int numComments, final boolean isNative) {
        final LogEvent logEvent = new LogEvent() {
            @Override
            public void log() {
                final Map<String, Object> parameters = makeDefaultParameterMap();
                parameters.put("uuid", uuid);
                parameters.put("numComments", Integer.toString(numComments));
                parameters.put("is_native", Boolean.toString(isNative));
                flurryLogEvent(FlurryEvents.ARTICLE_CONTENT_SCROLL, parameters);
            }
        };
        addLogEventToQueue(logEvent);
    }

    /**
     * Takes the category from the caller instead of CategoryManager.
     */
    public static void flurryLogStreamArticleCommentsClick(String uuid, String streamCategory) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("stream_category", streamCategory);
        flurryLogEvent(FlurryEvents.STREAM_ARTICLE_COMMENT_CLICK, parameters);
    }

    public static void flurryLogArticleSummaryCommentsClick(String uuid, int numComments) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("numComments", Integer.toString(numComments));
        flurryLogEvent(FlurryEvents.ARTICLE_SUMMARY_COMMENTS_CLICK, parameters);
    }

    public static void flurryLogArticleContentCommentsClick(String uuid, int numComments) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("numComments", Integer.toString(numComments));
        flurryLogEvent(FlurryEvents.ARTICLE_CONTENT_COMMENTS_CLICK, parameters);
    }

    public static void flurryLogArticleCommentsReplyClick(String uuid, String commentId) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("commentid", commentId);
        flurryLogEvent(FlurryEvents.ARTICLE_COMMENTS_REPLY_CLICK, parameters);
    }

    public static void flurryLogArticleCommentsAbuseClick(String uuid, String commentId) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("commentid", commentId);
        flurryLogEvent(FlurryEvents.ARTICLE_COMMENTS_ABUSE_CLICK, parameters);
    }

    public static void flurryLogArticleCommentsUpVoteClick(String uuid, String commentId) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("commentid", commentId);
        flurryLogEvent(FlurryEvents.ARTICLE_COMMENTS_UP_VOTE_CLICK, parameters);
    }

    public static void flurryLogArticleCommentsDownVoteClick(String uuid, String commentId) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("commentid", commentId);
        flurryLogEvent(FlurryEvents.ARTICLE_COMMENTS_DOWN_VOTE_CLICK, parameters);
    }

    public static void flurryLogArticleCommentsShowRepliesClick(String uuid, String commentId) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("commentid", commentId);
        flurryLogEvent(FlurryEvents.ARTICLE_COMMENTS_SHOW_REPLIES_CLICK, parameters);
    }

    public static void flurryLogArticleCommentsHideRepliesClick(String uuid, String commentId) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("commentid", commentId);
        flurryLogEvent(FlurryEvents.ARTICLE_COMMENTS_HIDE_REPLIES_CLICK, parameters);
    }

    public static void flurryLogArticleCommentsPostTextClick(String uuid) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        flurryLogEvent(FlurryEvents.ARTICLE_COMMENTS_POST_TEXT_CLICK, parameters);
    }

    public static void flurryLogArticleCommentsPostButtonClick(String uuid) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        flurryLogEvent(FlurryEvents.ARTICLE_COMMENTS_POST_BUTTON_CLICK, parameters);
    }

    public static void flurryLogArticleCommentsReplyButtonClick(String uuid, String commentId) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("commentid", commentId);
        flurryLogEvent(FlurryEvents.ARTICLE_COMMENTS_REPLY_BUTTON_CLICK, parameters);
    }

    public static void flurryLogReportSubmitClick(String uuid, String commentId) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("commentid", commentId);
        flurryLogEvent(FlurryEvents.REPORT_SUBMIT_CLICK, parameters);
    }

    public static void flurryLogReportCancelClick(String uuid, String commentId) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("commentid", commentId);
        flurryLogEvent(FlurryEvents.REPORT_CANCEL_CLICK, parameters);
    }

    public static void flurryLogCommentBackPressed(BackButtonType backButtonType) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("back_button_type", backButtonType.getBackButtonTypeName());
        flurryLogEvent(FlurryEvents.COMMENTS_BACK_BUTTON_CLICK, parameters);
    }

    /**
     * Queued, so stream_category reflects the category at flush time rather than when back was
     * pressed.
     */
    public static void flurryLogArticleBackPressed(final BackButtonType backButtonType) {
        final LogEvent logEvent = new LogEvent() {
            @Override
            public void log() {
                final Map<String, Object> parameters = makeDefaultParameterMap();
                parameters.put("stream_category", getCurrentCategory());
                parameters.put("back_button_type", backButtonType.getBackButtonTypeName());
                flurryLogEvent(FlurryEvents.ARTICLE_BACK_BUTTON_CLICK, parameters);
            }
        };
        addLogEventToQueue(logEvent);
    }

    public static void flurryLogArticleFontSelectClick(final int fontSize) {
        final LogEvent logEvent = new LogEvent() {
            @Override
            public void log() {
                final Map<String, Object> parameters = makeDefaultParameterMap();
                String fontSizeString;
                // Unlike the Snoopy font mapping, unknown values fall back to medium here: 2 gives
                // large, 7 gives medium.
                switch (fontSize) {
                    case 0:
                        fontSizeString = "small";
                        break;
                    case 1:
                        fontSizeString = "medium";
                        break;
                    case 2:
                        fontSizeString = "large";
                        break;
                    default:
                        fontSizeString = "medium";
                        break;
                }
                parameters.put("font_size", fontSizeString);
                flurryLogEvent(FlurryEvents.ARTICLE_FONT_SELECT_CLICK, parameters);
            }
        };
        addLogEventToQueue(logEvent);
    }

    public static void flurryLogArticleContentSwipe(final String uuid, final boolean isNext) {
        final LogEvent logEvent = new LogEvent() {
            @Override
            public void log() {
                final Map<String, Object> parameters = makeDefaultParameterMap();
                // A null uuid is sent as an empty string rather than left null.
                parameters.put("uuid", uuid == null ? "" : uuid);
                parameters.put("is_next", Boolean.toString(isNext));
                flurryLogEvent(FlurryEvents.ARTICLE_CONTENT_SWIPE, parameters);
            }
        };
        addLogEventToQueue(logEvent);
    }

    /**
     * Sent immediately, with the counts converted to decimal strings.
     */
    public static void flurryLogSlideshowSwipe(String uuid, int position, int uniqueImages, int totalImages) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("uuid", uuid);
        parameters.put("position", Integer.toString(position));
        parameters.put("num_images_viewed_unique", Integer.toString(uniqueImages));
        parameters.put("num_images_viewed", Integer.toString(totalImages));
        parameters.put("stream_category", getCurrentCategory());
        flurryLogEvent(FlurryEvents.SLIDESHOW_SWIPE, parameters);
    }

    public static void flurryLogStreamNewStoriesClick(String number) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("num_new_stories", number);
        flurryLogEvent(FlurryEvents.STREAM_NEW_STORIES_CLICK, parameters);
    }

    /**
     * status is reported under button_type. Queued like the other article events.
     */
    public static void flurryLogArticlePreferencesClick(final String id, final String term, final String status) {
        final LogEvent logEvent = new LogEvent() {
            @Override
            public void log() {
                final Map<String, Object> parameters = makeDefaultParameterMap();
                parameters.put("id", id);
                parameters.put("term", term);
                parameters.put("button_type", status);
                flurryLogEvent(FlurryEvents.ARTICLE_PREFERENCES_CLICK, parameters);
            }
        };
        addLogEventToQueue(logEvent);
    }

    public static void flurryLogStreamCategoryClick(String category) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("stream_category", category);
        flurryLogEvent(FlurryEvents.STREAM_CATEGORY_CLICK, parameters);
    }

    /**
     * startIndex is sent as a decimal string, e.g. 4 becomes "4".
     */
    public static void flurryLogCategoryReorder(String category, int startIndex) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("stream_category", category);
        parameters.put("startindex", Integer.toString(startIndex));
        flurryLogEvent(FlurryEvents.CATEGORY_EDIT_REORDER_DRAG, parameters);
    }

    public static void flurryLogCategoryEditToggle(String category, boolean enabled) {
        final Map<String, Object> parameters = makeDefaultParameterMap();
        parameters.put("stream_category", category);
        parameters.put("state_isenabled", Boolean.toString(enabled));
        flurryLogEvent(FlurryEvents.CATEGORY_EDIT_TOGGLE_CLICK, parameters);
    }

    /**
     * Sends the event with no parameter map at all, not even the defaults.
     */
    public static void flurryLogCategoryEditDone() {
        flurryLogEvent(FlurryEvents.CATEGORY_EDIT_DONE_CLICK);
    }

    /**
     * Any launchDest other than APPSTORE or BROWSER, including null, is reported as APP, using
     * each constant's toString().
     */
    public static void flurryLogAttAppLaunch(String appName, AttAppDest launchDest) {
        final Map<String, Object> parameters = makeDefaultParameterMap();

        parameters.put("att_app", appName);
        parameters.put("att_act", "tap");
        String dest = AttAppDest.APP.toString();
        if (launchDest == AttAppDest.APPSTORE) {
            dest = AttAppDest.APPSTORE.toString();
        } else if (launchDest == AttAppDest.BROWSER) {
            dest = AttAppDest.BROWSER.toString();
        }
        parameters.put("att_dest", dest);
        flurryLogEvent(FlurryEvents.ATT_APP_LAUNCH, parameters);
    }

    /**
     * Takes effect for parameters built after the call, which includes queued Flurry events not
     * yet flushed.
     */
    public static void setCcode(String newCcode) {
        sCcode = newCcode;
    }

    /**
     * Takes effect at the same point as setCcode, including queued events.
     */
    public static void setRequestId(String newRequestId) {
        sRequestId = newRequestId;
    }

    /**
     * Turns queuing off first, so any addLogEventToQueue call during or after the drain logs at
     * once. Then runs each held event in the order it was queued.
     */
    private static void dequeueLogEvents() {
        sShouldQueueEvents = false;
        while (!sQueue.isEmpty()) {
            final LogEvent event = sQueue.remove();
            if (event != null) {
                event.log();
            }
        }
    }

    /**
     * Logs at once when queuing is off. Otherwise it holds the event, unless ten are already
     * waiting.
     */
    private static void addLogEventToQueue(LogEvent logEvent) {
        if (sShouldQueueEvents) {
            // Flush once the queue is full so it can't grow without bound
            final int maxQueueCapacity = 10;
            // E.g. with ten held, the eleventh call flushes those ten in order, logs the eleventh
            // directly, and leaves queuing off. Later calls then log at once until the next scroll
            // start.
            if (sQueue.size() >= maxQueueCapacity) {
                dequeueLogEvents();
                logEvent.log();
            } else {
                sQueue.add(logEvent);
            }
        } else {
            logEvent.log();
        }
    }

    /**
     * These overloads default to no parameters and an untimed event.
     */
    private static void flurryLogEvent(FlurryEvents eventName) {
        flurryLogEvent(eventName, null);
    }

    private static void flurryLogEvent(FlurryEvents eventName, Map<String, Object> parameters) {
        flurryLogEvent(eventName, parameters, false);
    }

    private static void flurryLogEvent(FlurryEvents eventName, Map<String, Object> parameters,
            boolean timedEvent) {
        if (sFlurryEnabled) {
            // Every Flurry event goes through here, with the flag true and the fixed value 3
            // passed along. Nothing is sent when sFlurryEnabled is false.
            YSNSnoopy.getInstance().logEvent(eventName.getEventName(), true, parameters, 3,
                    timedEvent);
        }
    }

    // Makes a mutable parameter with initial default values
    private static Map<String, Object> makeDefaultParameterMap() {
        // Built fresh on each call, with values read at this moment. ccode_st and rid may be null,
        // since HashMap accepts null values.
        final Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("bcookie", getBCookie());
        parameters.put("bucket", getBucketId());
        parameters.put("logged_in", isUserLoggedIn());
        parameters.put("ccode_st", sCcode);
        parameters.put("rid", sRequestId);
        return parameters;
    }

    /**
     * Screen view without a space id, sent on the caller's thread.
     */
    private static void logScreenview(String screenName, EventParams pageParams) {
        if (sEnableLogging) {
            YSNSnoopy.getInstance().logScreenView(screenName, true, pageParams);
        }
    }

    /**
     * The category string is whatever toString() of the current filters produces.
     */
    private static String getCurrentCategory() {
        return CategoryManager.getInstance().getCurrentCategoryFilters().toString();
    }

    /**
     * Sent as the string "true" or "false".
     */
    private static String isUserLoggedIn() {
        return Boolean.toString(DoublePlay.getInstance().getAccountManagerAdapter()
                .isUserLoggedIn());
    }

    /**
     * Bucket id as a decimal string.
     */
    private static String getBucketId() {
        return Integer.toString(DoublePlayExperimentManager.getBucketId());
    }

    /**
     * Cookie read from SharedStore under v0b_cookie, falling back to the given default when
     * absent.
     */
    private static String getBCookie() {
        return SharedStore.getInstance().getString("v0b_cookie", "");
    }

    /**
     * Posts the send to DoublePlayThreadPool, so the caller does not wait on Snoopy. pp is read
     * later on the worker thread, so callers must not change it after this call.
     */
    private static void logEvent(final String event, final EventParams pp,
            final boolean isUserInitiated) {
        if (sEnableLogging) {
            DoublePlayThreadPool.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    // A null pp, as passed by logArticleOpenEvent, uses the overload without
                    // parameters.
                    if (pp == null) {
                        YSNSnoopy.getInstance().logEvent(event, isUserInitiated);
                    } else {
                        YSNSnoopy.getInstance().logEvent(event, isUserInitiated, pp);
                    }
                }
            });
        }
    }

    /**
     * Sent on the caller's thread, with the space id passed explicitly.
     */
    private static void logActivityStart(String screenName, int configSpaceId, EventParams pp) {
        if (sEnableLogging) {
            YSNSnoopy.getInstance().logScreenView(screenName, configSpaceId, true, pp);
        }
    }

    /**
     * The locale is read on each call, so a region change affects the next event. ccode and rid
     * are left out when blank.
     */
    private static EventParams getBaseParamsObject() {
        EventParams pp = new EventParams();
        String locale = LocaleManager.getInstance().getLocale();
        pp.put("sdk_name", sConfigSdkName);
        pp.put("sdk_ver", sConfigSdkVersion);
        pp.put("lang", LocaleManager.getLanguage(locale));
        pp.put("region", LocaleManager.getRegion(locale));
        if (StringUtils.isNotBlank(sCcode)) {
            pp.put("ccode", sCcode);
        }
        if (StringUtils.isNotBlank(sRequestId)) {
            pp.put("rid", sRequestId);
        }
        return pp;
    }

    /**
     * Adds the current category to the base parameters for stream-level events.
     */
    private static EventParams getBaseStreamParamsObject() {
        EventParams pp = getBaseParamsObject();
        pp.put("stream_category", getCurrentCategory());
        return pp;
    }

    /**
     * Epoch milliseconds divided by 1000 and truncated to a whole second, so two calls within the
     * same second return equal values.
     */
    private static int nowSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
