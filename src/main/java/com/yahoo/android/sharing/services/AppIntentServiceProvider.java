/*
 * Shares an item with one specific app by launching an explicit ACTION_SEND intent at the activity
 * recorded in its ApplicationInfo, or sends the user to an app store listing when that app is not
 * installed. performAction picks the path: image items go out as image/jpeg with a stream URI, and
 * other items go out as text/plain. Both build their EXTRA_TEXT from the URL and summary. track
 * logs the same installed-or-not split to Analytics with a one-based grid position. Store
 * redirection tries the detected store's app URI first, then its web URL, and launches only one
 * that some activity can handle.
 */
package com.yahoo.android.sharing.services;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.yahoo.android.sharing.Analytics;
import com.yahoo.android.sharing.ApplicationInfo;
import com.yahoo.android.sharing.R;
import com.yahoo.android.sharing.ShareImageItemBean;
import com.yahoo.android.sharing.ShareItemBean;
import com.yahoo.android.storedetect.AppStore;
import com.yahoo.android.storedetect.StoreDetect;
import com.yahoo.mobile.client.share.util.Util;

import java.util.List;

/**
 * Sharing Service Provider for sharing content via an Intent
 */
public class AppIntentServiceProvider extends SharingServiceProvider {

    private final ApplicationInfo appInfo;
    /**
     * Zero-based position of this app in the share grid; track reports it plus one.
     */
    private final int position;


    public AppIntentServiceProvider(ApplicationInfo appInfo, int position) {
        // The app's icon and name become this provider's action icon and label.
        super(appInfo.getAppDrawableIcon(), appInfo.getAppName());
        this.appInfo = appInfo;
        this.position = position;
    }

    public ApplicationInfo getApplicationInfo(){
        return appInfo;
    }

    @Override
    public void performAction(ShareItemBean shareItem) {
        // An app that is not installed redirects to the store even when shareItem is null; for an
        // installed app, a null item does nothing.
        if(appInfo.isAppInstalled()){
            if (shareItem != null) {
                ResolveInfo resolveInfo = appInfo.getResolveInfo();
                final ActivityInfo activityInfo = resolveInfo.activityInfo;
                // An explicit component targets the one resolved activity, so no chooser is shown.
                ComponentName compName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

                // The cast inside fireImageIntent relies on this instanceof check.
                if (shareItem instanceof ShareImageItemBean) {
                    fireImageIntent(shareItem,compName);
                } else {
                    fireTextIntent(shareItem,compName);
                }
            }
        }else{
            redirectToAppStore(appInfo.getPackageName());
        }
    }

    @Override
    protected void track(ShareItemBean shareItem) {
        // Analytics to track the right app
        final Analytics.AppInfo appInfo = new Analytics.AppInfo();
        // Yahoo Mail is reported under a dedicated tracking name, and every other app under the
        // lowercased display name from getProviderName.
        if(this.appInfo.getPackageName().equals(getContext().getString(R.string.sharing_yahoo_mail_package))){
            appInfo.name = getContext().getString(R.string.sharing_yahoo_mail_tracking_name);
        }else{
            appInfo.name = getProviderName();
        }
        // Converts to one-based, so the first grid cell logs 1.
        appInfo.position = position+1;
        // The destination mirrors performAction's branch. shareItem must be non-null here because
        // its URL is logged in both cases.
        if(this.appInfo.isAppInstalled()){
            Analytics.logShareEvent(appInfo, Analytics.Dest.APP, shareItem.getURL());
        }else{
            Analytics.logShareEvent(appInfo, Analytics.Dest.APPSTORE, shareItem.getURL());
        }
    }

    @Override
    public String getProviderName() {
        return appInfo.getAppName().toLowerCase();
    }

    /**
     * Fires an Intent to share  a text message.
     * @param shareItem the bean containing the message to share
     * @param compName the component name - package name and the activity name of the share target
     */
    private void fireTextIntent(ShareItemBean shareItem, ComponentName compName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setComponent(compName);
        String shareMsg = constructShareMessage(shareItem, compName);
        // A blank message is left out rather than sent as an empty extra; the same rule applies to
        // the subject and title below.
        if (shareMsg != null && !shareMsg.trim().equals("")) {
            intent.putExtra(Intent.EXTRA_TEXT, shareMsg.toString());
        }
        if (shareItem.getSubject() != null && !shareItem.getSubject().trim().equals("")) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareItem.getSubject());
        }
        if (shareItem.getTitle() != null && !shareItem.getTitle().trim().equals("")) {
            intent.putExtra(Intent.EXTRA_TITLE, shareItem.getTitle());
        }
        // If the target activity cannot take text/plain, the failure is only logged and the user
        // sees nothing.
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("AppIntentServiceProvider","Activity Not found - Shared app does not support this type of data");
        }
    }
    
    /**Fires an intent to share an image with caption if any.
     * @param shareItem ShareImageItemBean containing the image path and caption
     * @param compName Component name - package name and activity name of the share target
     */
    private void fireImageIntent(ShareItemBean shareItem, ComponentName compName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.setComponent(compName);
        // The image path goes through Uri.parse unchanged, so it needs to be in URI form already.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(((ShareImageItemBean)shareItem).getImagePath()));
        String shareMsg = constructShareMessage(shareItem, compName);
        if (shareMsg != null && !shareMsg.trim().equals("")) {
            intent.putExtra(Intent.EXTRA_TEXT, shareMsg.toString());
        }
        if (shareItem.getSubject() != null && !shareItem.getSubject().trim().equals("")) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareItem.getSubject());
        }
        if (shareItem.getTitle() != null && !shareItem.getTitle().trim().equals("")) {
            intent.putExtra(Intent.EXTRA_TITLE, shareItem.getTitle());
        }
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("AppIntentServiceProvider",
                    "Activity Not found - Shared app does not support this type of data");
        }
    }

    private String constructShareMessage(ShareItemBean shareItem, ComponentName compName) {
        StringBuilder shareMessage = new StringBuilder();
        // The URL comes first and the summary follows on a new line: URL "u" and summary "s" give
        // "u\ns", or "u \n s" for the Tumblr package. With a blank URL the message starts with the
        // line break. With both blank the result is an empty string, which the callers treat as no
        // text.
        if ((shareItem.getURL() != null && !shareItem.getURL().trim().equals(""))) {
            shareMessage.append(shareItem.getURL());
        }
        if (shareItem.getSummary() != null && !shareItem.getSummary().trim().equals("")) {
            // Tumblr gets spaces around the line break before the summary
            if (compName.getPackageName().equals(getContext().getString(R.string.sharing_tumblr_package))) {
                shareMessage.append(" \n "
                        + shareItem.getSummary());
            } else {
                shareMessage.append("\n"
                        + shareItem.getSummary());
            }
        }
        return shareMessage.toString();
    }

    private void redirectToAppStore(String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean foundValidIntent = false;

        AppStore store = AppStore.find(StoreDetect.detectInstallerOrAvailableAppStore(getContext()));
        // When no store is detected, the Google store is used.
        if (store == null) {
            store = AppStore.GOOGLE;
        }
        Uri intentUri = store.getIntentUri(packageName);
        if (!Util.isEmpty(intentUri)) {
            intent.setData(intentUri);
            foundValidIntent = isIntentValid(intent);
        }
        // Falls back to the store's web URL when the store URI is empty or no activity handles it.
        if (!foundValidIntent) {
            String webUrl = store.getWebUrl(packageName);
            if (!Util.isEmpty(webUrl)) {
                intent.setData(Uri.parse(webUrl));
                foundValidIntent = isIntentValid(intent);
            }
        }
        // If neither URI resolves, nothing is launched and only an error is logged.
        if (foundValidIntent) {
            getContext().startActivity(intent);
        } else {
            Log.e("AppIntentServiceProvider", "Unable to launch app store client");
        }
    }

    private boolean isIntentValid(Intent intent) {
        boolean found = false;
        if (intent != null) {
            List<?> list = getContext().getPackageManager().queryIntentActivities(intent, 0);
            // One matching activity is enough to make the intent valid; a null intent is never
            // valid.
            if (list.size() > 0) {
                found = true;
            }
        }
        return found;
    }
}
