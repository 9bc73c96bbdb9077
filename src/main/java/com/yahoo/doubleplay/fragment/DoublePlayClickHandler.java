/*
 * Turns click messages posted from stream items into actions: share intents, article, video and
 * slideshow launches, and save toggles. The constructor starts a background scan of text/plain
 * ACTION_SEND activities. That scan fills the share ComponentName fields by matching activity
 * labels against string resources, and handleMessage reads those fields when routing a share. Each
 * message's Bundle carries the item data. The non-share cases act and return, while the direct
 * share cases set a component on one ACTION_SEND intent and fall through to common code that fills
 * text and subject and starts it. The overflow case keeps its ShareOverlayHelper so
 * dismissShareView can close that overlay later.
 */
package com.yahoo.doubleplay.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.activity.SingleVideoActivity;
import com.yahoo.doubleplay.config.Constants;
import com.yahoo.doubleplay.exception.DoublePlayException;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.manager.ContentUpdateManager;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.doubleplay.model.content.Video;
import com.yahoo.doubleplay.utils.VideoUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.util.AppLauncher;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.ShareOverlayHelper;

import java.util.List;

public class DoublePlayClickHandler extends Handler {

    private Context applicationContext;
    private DoublePlayFragment doublePlayFragment;
    /**
     * Localized app labels loaded from resources, compared case-insensitively with each share
     * activity's label during the scan.
     */
    private String twitterResourceName;
    private String facebookResourceName;
    private String tumblrResourceName;
    private String ymailResourceName;
    private String defaultMailResourceName;

    /**
     * Written by the scan thread in initShareComponents; each stays null when no matching share
     * activity is found.
     */
    private ComponentName twitterComponent;
    private ComponentName facebookComponent;
    private ComponentName tumblrComponent;
    private ComponentName yahooMailComponent;
    private ComponentName defaultMailComponent;
    private ShareOverlayHelper shareoverlayHelper;

    /**
     * Requires the fragment to be attached, since getActivity() is dereferenced here; only the
     * application context is kept, for package and resource lookups.
     */
    public DoublePlayClickHandler(DoublePlayFragment doublePlayFragment) {
        this.doublePlayFragment = doublePlayFragment;
        applicationContext = this.doublePlayFragment.getActivity().getApplicationContext();
        initShareComponents();
    }

    @Override
    public void handleMessage(Message msg) {

        // Missing keys yield null, or the given defaults for POSITION and IS_SAVED, so each case
        // has to cope with absent values.
        Bundle messageArgs = msg.getData();

        String summary = messageArgs.getString("SUMMARY");
        String link = messageArgs.getString("LINK");
        String title = messageArgs.getString("TITLE");
        String id = messageArgs.getString("ID");
        String uuid = messageArgs.getString("key_uuid");
        String thumbUrl = messageArgs.getString("THUMBNAIL_URL");
        String cardImageUrl = messageArgs.getString("CARD_IMAGE_URL");
        Video video = (Video) messageArgs.getParcelable("VIDEO_STREAM_PARCELABLE");

        // Two distinct keys, CATEGORY and STREAM_CATEGORY, are both handed to the article launch.
        String Category = messageArgs.getString("CATEGORY");
        String category = messageArgs.getString("STREAM_CATEGORY");
        int position = messageArgs.getInt("POSITION", -1);
        boolean isSaved = messageArgs.getBoolean("IS_SAVED", false);

        //prep sharing intent
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        // One intent is prepared for every message, but only the cases that break out of the
        // switch reach the code that starts it.
        i.setType("text/plain");

        switch (msg.what) {
            case Constants.MSG_SHARE_FACEBOOK:
                // When the app isn't installed, the share goes to a web URL in the browser
                // instead, and the intent below is never started.
                if (!isAppOnDevice("com.facebook.katana")) {
                    doublePlayFragment.launchBrowserForShare(buildUrlForFacebook(link));
                    return;
                } else {
                    i.setComponent(facebookComponent);
                }
                break;
            case Constants.MSG_SHARE_TWITTER:
                // Same browser fallback, but built from the title rather than the link.
                if (!isAppOnDevice("com.twitter.android")) {
                    doublePlayFragment.launchBrowserForShare(buildUrlForTweet(title));
                    return;
                } else {
                    i.setComponent(twitterComponent);
                }
                break;
            case Constants.MSG_SHARE_TUMBLR:
                // Without the app, the user is sent to the store listing for that package rather
                // than to a web share.
                if (!isAppOnDevice("com.tumblr")) {
                    AppLauncher.launchAppStore(doublePlayFragment.getActivity(), "com.tumblr");
                    return;
                } else {
                    i.setComponent(tumblrComponent);
                }
                break;
            case Constants.MSG_SHARE_OVERFLOW:
                // Skipped when the fragment is detached, since the overlay needs the activity and
                // its fragment manager.
                if (doublePlayFragment.getActivity() != null) {
                    // Kept in a field so dismissShareView can close this overlay later.
                    shareoverlayHelper = new ShareOverlayHelper(doublePlayFragment.getActivity(), doublePlayFragment.getActivity().getSupportFragmentManager());
                    // The content is looked up by the message's ID, not by its uuid.
                    Content content = ContentProviderFactory.getContentProvider(applicationContext).getContent(id);
                    shareoverlayHelper.showShareFragment(content, position, true, true);
                    shareoverlayHelper.setOnSaveClickListener(doublePlayFragment);
                }
                return;
            case Constants.MSG_ARTICLE_DISPLAY:
                // Converts the position carried in the message into the fragment's stream position
                // before launching.
                position = doublePlayFragment.getPositionInStream(position);
                doublePlayFragment.launchContentFragmentActivity(position, uuid, Category, category);
                return;
            case Constants.MSG_SHARE_MAIL:
                // Uses the fallback when the scan found no mail component.
                if (yahooMailComponent != null) {
                    i.setComponent(yahooMailComponent);
                } else // if no Yahoo Mail component was found then use default mail
                {
                    i.setComponent(defaultMailComponent);
                }
                break;
            case Constants.MSG_VIDEO_DISPLAY:
                // Any failure here, including the missing-URL exception thrown just below, ends in
                // the same toast and handled-exception log.
                try {
                    if ((video == null) || (video.getUrl() == null)) {
                        throw new NullPointerException("Stream URL is Null");
                    }
                    //Log Flurry Event
                    TrackingUtil.flurryLogStreamArticleClick(uuid, TrackingUtil.ClickType.VIDEO,
                            TrackingUtil.ButtonType.PLAY_VIDEO);

                    // if WebM format launch the WebM video intent
                    if (video.isWebM()) {
                        doublePlayFragment.startActivity(VideoUtils.buildWebMVideoIntent(video.getUrl()));
                    } else {
                        // Launch the in-app video player
                        doublePlayFragment.startActivity(VideoUtils.buildVideoIntent(doublePlayFragment.getActivity(), SingleVideoActivity.class, video));
                    }
                } catch (Exception e) {

                    Toast.makeText(
                            doublePlayFragment.getActivity(),
                            R.string.dpsdk_video_error_message,
                            Toast.LENGTH_LONG).show();

                    YCrashManager.logHandledException(new DoublePlayException("Could not play video."));
                }
                return;
            // Stores the flipped flag for the uuid, then passes the original flag to the fragment.
            // With IS_SAVED true, the stored status becomes false and onSaveClick receives true.
            case Constants.MSG_REMOVE_FROM_SAVES:
                ContentUpdateManager.updateSaveStatus(
                        uuid,
                        !isSaved);
                doublePlayFragment.onSaveClick(uuid, isSaved);

                return;
            case Constants.MSG_DISPLAY_SLIDEHSOW:
                // Null when the key is absent; the list is passed to the builder as it is.
                List<Image> photos = messageArgs.getParcelableArrayList("SLIDESHOW_ELEMENTS");

                // IS_SAVED is read again with the same default, so it matches isSaved.
                final SlideshowPagerFragment.SlideshowLaunchInfo slideshowLaunchInfo = new SlideshowPagerFragment.SlideshowLaunchInfoBuilder()
                        .title(title)
                        .position(position)
                        .summary(summary)
                        .id(id)
                        .link(link)
                        .uuid(uuid)
                        .isSaved(messageArgs.getBoolean("IS_SAVED", false))
                        .type(messageArgs.getString("TYPE"))
                        .hasUserInterests(messageArgs.getBoolean("KEY_HAS_USER_INTERESTS", false))
                        .photos(photos).build();

                doublePlayFragment.launchSlideshow(slideshowLaunchInfo);

                return;
            default:
                Log.d("DoublePlayClickHandler", "Share button handler received unexpected message type");
        }
        // if summary is available then concatenate urls and summary
        // else use link only
        if (summary != null) {
            // tumblr gets the link and the summary separated by " \n"
            if (msg.what == Constants.MSG_SHARE_TUMBLR) {
                // With link "L" and summary "S", the text is "L \nS" here and "L\n\nS" for the
                // other targets; with no link, only the summary is sent.
                i.putExtra(Intent.EXTRA_TEXT, link == null ? summary : new StringBuilder().append(link).append(" \n").append(summary).toString());
            } else {
                i.putExtra(Intent.EXTRA_TEXT, link == null ? summary : new StringBuilder().append(link).append("\n\n").append(summary).toString());
            }
        } else {
            // Only reached when there is no summary; a null link leaves the text extra null.
            i.putExtra(Intent.EXTRA_TEXT, link);
        }
        i.putExtra(Intent.EXTRA_SUBJECT, title);
        doublePlayFragment.startActivity(i);

    }

    /**
     * Detects an installed package by asking the PackageManager for its ApplicationInfo;
     * NameNotFoundException means the package is absent.
     */
    private boolean isAppOnDevice(String appName) {
        boolean isAppOnDevice = false;
        try {
            applicationContext.getPackageManager().getApplicationInfo(
                    appName, 0);

            isAppOnDevice = true;

        } catch (PackageManager.NameNotFoundException e) {
            isAppOnDevice = false;
        }
        return isAppOnDevice;
    }

    /**
     * The component fields are written on a new thread, not the caller's. The scan queries every
     * activity that accepts text/plain ACTION_SEND and records the first match per target, because
     * each field is only set while it is still null.
     */
    private void initShareComponents() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                twitterResourceName = applicationContext.getResources()
                        .getString(R.string.dpsdk_twitter);
                facebookResourceName = applicationContext.getResources()
                        .getString(R.string.dpsdk_facebook);
                tumblrResourceName = applicationContext.getResources()
                        .getString(R.string.dpsdk_tumblr);
                ymailResourceName = applicationContext.getResources()
                        .getString(R.string.sharing_yahoo_mail_app_name);
                defaultMailResourceName = applicationContext.getResources()
                        .getString(R.string.dpsdk_default_mail);
                PackageManager pm = applicationContext.getPackageManager();
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                List<ResolveInfo> appList = pm.queryIntentActivities(shareIntent, 0);
                for (ResolveInfo info : appList) {
                    // Matching is by the user-visible label, case-insensitive, so it depends on
                    // the labels in the string resources.
                    String appName = info.loadLabel(pm).toString();
                    ActivityInfo actInfo = info.activityInfo;
                    // Entries without activity or package info are skipped.
                    if (actInfo != null && actInfo.applicationInfo != null
                            && actInfo.applicationInfo.packageName != null) {
                        if (appName.equalsIgnoreCase(facebookResourceName)) {
                            if (facebookComponent == null) {
                                facebookComponent = new ComponentName(
                                        actInfo.applicationInfo.packageName, actInfo.name);
                            }
                        } else if (appName.equalsIgnoreCase(twitterResourceName)) {
                            if (twitterComponent == null) {
                                twitterComponent = new ComponentName(
                                        actInfo.applicationInfo.packageName, actInfo.name);
                            }
                        } else if (appName.equalsIgnoreCase(tumblrResourceName)) {
                            if (tumblrComponent == null) {
                                tumblrComponent = new ComponentName(
                                        actInfo.applicationInfo.packageName, actInfo.name);
                            }
                        } else if (actInfo.applicationInfo.packageName.equals(
                                applicationContext.getPackageName())) {
                            // a share target inside this app is used as the mail component
                            if (yahooMailComponent == null) {
                                // Either this branch or the mail-label branch below sets
                                // yahooMailComponent, whichever matching entry comes first in the
                                // list; later matches are ignored.
                                yahooMailComponent = new ComponentName(
                                        applicationContext.getPackageName(), actInfo.name);
                            }
                        } else if (appName.equalsIgnoreCase(ymailResourceName)) {
                            if (yahooMailComponent == null) {
                                yahooMailComponent = new ComponentName(
                                        actInfo.applicationInfo.packageName, actInfo.name);
                            }
                        } else if (appName.equalsIgnoreCase(defaultMailResourceName)) {
                            if (defaultMailComponent == null) {
                                defaultMailComponent = new ComponentName(
                                        actInfo.applicationInfo.packageName, actInfo.name);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Builds the web feed-dialog URL with the item link as the link parameter, for use when the
     * app isn't installed.
     */
    private String buildUrlForFacebook(String url) {
        return String.format("https://www.facebook.com/dialog/feed?app_id=YOUR_FACEBOOK_APP_ID&display=popup&link=%s&redirect_uri=https://facebook.com", url);
    }

    /**
     * Puts the item title into the tweet text parameter.
     */
    private String buildUrlForTweet(String text) {
        return String.format("https://twitter.com/intent/tweet?text=%s&url=https://link.example/mailtwt", text);
    }

    /**
     * Closes the overlay from the most recent overflow share; does nothing if none has been
     * opened.
     */
    public void dismissShareView() {
        if (shareoverlayHelper != null) {
            shareoverlayHelper.dismissShareView();
        }
    }
}
