/*
 * Collects the shared string keys and integer codes that screens, handlers and preferences use to
 * pass and recognize data. These include Intent and Bundle extra keys, activity request codes,
 * notification IDs, Handler message codes, font size levels and preference names. Nothing here
 * holds state. A value only matters in that the sender and the receiver use the same constant, so
 * changing one breaks any stored preference or pending request that used the old value.
 */
package com.yahoo.doubleplay.config;

public final class Constants {

    /**
     * Extra keys are looked up by exact string, so the receiving side must read with the same
     * constant that the sender wrote with.
     */
    public static final String SLIDESHOW_START                      = "slideshow_start";
    public static final String POSITION_START                       = "position_start";
    public static final String CONTENT_POSITION                     = "position";
    public static final String SLIDESHOW_PHOTOS                     = "photos";
    public static final String CATEGORY_NAME                        = "category_name";
    public static final String KEY_MYSAVES_START                    = "mysaves_start";
    /**
     * Unlike most keys here, this one is fully qualified, which keeps it from clashing with
     * shorter extra names placed in the same Intent.
     */
    public static final String EXTRA_KEY_FORCE_REFRESH              = "com.yahoo.mobile.client.android.homerun.activity.streamcontentactivity.EXTRA_KEY_FORCE_REFRESH";
    
    /**
	 * Activity result codes.
	 */
	public static final int LOGIN_RESULT                             = 100;

	/**
	 * Overlay launched with user currently not logged in.
	 */
	public static final int LOGIN_OVERLAY                            = 200;

	/**
	 * Share Strip overlay.
	 */
	public static final int SHARE_STRIP                              = 300;

	/**
	 * Mail InterstitialView overlay.
	 */
	public static final int MAIL_INTERSTITIAL                        = 400;

	/**
	 * Content delete request.
	 */
	public static final int DELETE_TOPIC                             = 500;

    /**
     * Request codes are handed to startActivityForResult and come back in onActivityResult. Every
     * request code in this class is distinct, including SLIDESHOW_REQUEST at 800, which is
     * declared last. That distinctness is what lets a result handler tell the requests apart.
     */
    public static final int SELECT_CATEGORY                          = 600;

	/**
	 * Event select category request.
	 */
	public static final int EVENTS_SELECT_CATEGORY                   = 700;
	
	/**
	 * Content detail request.
	 */
	public static final int CONTENT_DETAIL_REQUEST                   = 1000;

	/**
	 * Region settings request.
	 */
	public static final int REGION_SETTINGS_REQUEST                  = 1100;

	/**
	 * Entity stream request.
	 */
	public static final int ENTITY_STREAM_REQUEST                   = 1200;
	
	/**
	 * Slideshow request.
	 */
	public static final int SLIDESHOW_REQUEST                        = 800;

	/**
	 * Wildcard MIME type that matches any video subtype when resolving or filtering intents.
	 */
	public static final String MIME_TYPE_VIDEO                       = "video/*";

    /**
     * Lowercase extra names, used the same way as the keys above.
     */
    public static final String KEY_UUID                              = "key_uuid";

    public static final String EVENTS                               = "events";

	public static final String IS_EVENTS                             = "is_events";

	public static final String WINNER_ANNOUNCED                      = "events_winner_announced";

	public static final String IS_EVENTS_WINNER                      = "is_events_winner";

	public static final String IS_NOMINEE_DETAIL_ACTIVITY            = "is_nominee_detail_activity";

	/**
	 * Notification IDs
	 */
	public static final int BREAKING_NEWS_NOTIFICATION_ID            = 2000;
	/**
	 * Reposting a notification with the same ID replaces the earlier one. Breaking news and top
	 * news therefore each keep at most one visible notification.
	 */
	public static final int TOP_NEWS_NOTIFICATION_ID                 = 2001;

	/**
	 * Handler Message IDs
	 */
	public static final int MSG_SHARE_FACEBOOK                       = 0;
    /**
     * Handler message codes are matched against Message.what and only need to differ from each
     * other. The share error code sits apart at 999, while the others run from 0 to 8.
     */
    public static final int MSG_SHARE_TWITTER                        = 1;
    public static final int MSG_SHARE_TUMBLR                         = 2;
    public static final int MSG_SHARE_OVERFLOW                       = 3;
    public static final int MSG_ARTICLE_DISPLAY                      = 4;
    public static final int MSG_SHARE_MAIL                           = 5;
    public static final int MSG_SHARE_ERROR                          = 999;
    public static final int MSG_VIDEO_DISPLAY                        = 6;
    public static final int MSG_REMOVE_FROM_SAVES                    = 7;
    public static final int MSG_DISPLAY_SLIDEHSOW                    = 8;

	/**
	 * Keys
	 */
	public static final String KEY_APP_SCHEMA                        = "APP_SCHEMA";
	/**
	 * Uppercase keys for extras and Bundle entries that describe a stream item, such as its ID,
	 * title, link, type and position.
	 */
	public static final String KEY_CARD_IMAGE_URL                    = "CARD_IMAGE_URL";
	public static final String KEY_CATEGORY                          = "CATEGORY";
	public static final String KEY_CATEGORY_CHANGED                  = "key_category_changed";
	public static final String KEY_FORCE_REFRESH_ONSTART             = "FORCE_REFRESH_ONSTART";
	public static final String KEY_ID                                = "ID";
	public static final String KEY_LINK                              ="LINK";
	public static final String KEY_IS_AD                             = "IS_AD";
	public static final String KEY_IS_SAVED                          = "IS_SAVED";
	public static final String KEY_POSITION                          = "POSITION";
	public static final String KEY_SLIDESHOW_ELEMENTS                ="SLIDESHOW_ELEMENTS";
	public static final String KEY_HAS_USER_INTERESTS                = "KEY_HAS_USER_INTERESTS";
	public static final String KEY_SUMMARY                           = "SUMMARY";
	public static final String KEY_THUMBNAIL_URL                     = "THUMBNAIL_URL";
	public static final String KEY_TITLE                             = "TITLE";
	public static final String KEY_TYPE                              = "TYPE";
	public static final String KEY_VIDEO_STREAM_URL                  = "VIDEO_STREAM_URL";
	public static final String KEY_IS_APP_AD                         = "IS_APP_AD";
	public static final String KEY_NUMBER_OF_NEW_SAVEITEMS           = "NUMBER_OF_NEW_SAVEITEMS";
	public static final String INTENT_KEY_HAS_SAVE_STATUS_CHANGED    = "intent_key_has_save_status_changed";
	public static final String KEY_STREAM_CATEGORY                   = "STREAM_CATEGORY";
	public static final String KEY_SHOULD_DISPLAY_CONTENT_CATEGORY   = "SHOULD_DISPLAY_CONTENT_CATEGORY";
	
	/**
	 * Font size levels, ordered from small at 0 to large at 2.
	 */
	public static final int FONT_SIZE_SMALL                          = 0;
	public static final int FONT_SIZE_MEDIUM                         = 1;
	public static final int FONT_SIZE_LARGE                          = 2;

	// Preference Keys
	public static final String NEWS_NOTIFICATIONS_ENABLED            = "BreakingNewsEnabled";
	/**
	 * Preference names for the news notification settings. Saved values are found by these exact
	 * keys, so renaming one leaves an earlier stored setting unread.
	 */
	public static final String BREAKING_NEWS_ID                      = "BreakingNewsId";
	public static final String TOP_NEWS_ID                           = "TopNewsId";
	public static final String KEY_BREAKING_NEWS_ENABLE_VIBRATION    = "BreakingNewsVibrationEnable";
	public static final String KEY_BREAKING_NEWS_SOUND               = "BreakingNewsSound";
	public static final String BREAKING_NEWS_DISPLAY_ENABLED      	 = "BreakingNewsDisplayEnabled";
	
	/**
	 * Further uppercase action or extra names, used like the keys above.
	 */
	public static final String GO_TO_TUMBLR_VIEW                     = "GO_TO_TUMBLR_VIEW";
	public static final String GET_BREAKING_NEWS                     = "GET_BREAKING_NEWS";
}
