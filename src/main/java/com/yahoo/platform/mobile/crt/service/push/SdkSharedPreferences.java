/*
 * Persists per-app messaging SDK state in one private SharedPreferences file: the TCP app token, a
 * GCM registration id tagged with the app version code it was stored under, launch and
 * notification timestamps, a bucket number, a list of notification ids and the SDK version string.
 * The constructor is private, so callers go through getInstance. The constructor builds the file
 * name and every key by appending the package name, so each key is specific to that package. All
 * writes go through one shared editor and commit synchronously, and each getter falls back to a
 * default (null, 0, false or an empty list) when its key is absent.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

class SdkSharedPreferences {

    /**
     * Created on the first getInstance call and kept for the process; the context passed on later
     * calls is ignored.
     */
    private static SdkSharedPreferences sInstance = null;

    private final String PREF_NAME;
    private final String PREF_KEY_GCM_REGISTRATION_ID;
    private final String PREF_KEY_TCP_APP_TOKEN;
    private final String PREF_KEY_LOGGED_GCM_SUPPORT_EVENT;

    private final String PREF_KEY_FIRST_LAUNCH_TIME;
    private final String PREF_KEY_LAST_LAUNCH_TIME;
    private final String PREF_KEY_LAST_NOTIFICATION_TIME;

    private final String PREF_KEY_BUCKET;
    private final String PREF_KEY_NOTIFICATION_ID_LIST;
    private final String PREF_KEY_MESSAGING_SDK_VERSION;

    /**
     * Kept so the app version code can be looked up whenever a GCM id is read or written.
     */
    private Context mContext;
    private final SharedPreferences mSdkPreferences;
    /**
     * One editor is reused for every write, and each setter commits right after its put, so writes
     * are never batched across calls.
     */
    private final SharedPreferences.Editor mSdkPreferencesEditor;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    static synchronized SdkSharedPreferences
    getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SdkSharedPreferences(context);
        }

        return sInstance;
    }

    private SdkSharedPreferences(Context context) {
        mContext = context;

        String appPackageName = context.getPackageName();
        PREF_NAME = "pref_message_sdk_app_" + appPackageName;
        PREF_KEY_GCM_REGISTRATION_ID = "key_message_sdk_reg_id_" + appPackageName;
        PREF_KEY_TCP_APP_TOKEN = "key_message_sdk_app_token_" + appPackageName;
        PREF_KEY_LOGGED_GCM_SUPPORT_EVENT = "key_message_sdk_GCM_analytics" + appPackageName;

        PREF_KEY_FIRST_LAUNCH_TIME = "key_message_sdk_first_launch_time_" + appPackageName;
        PREF_KEY_LAST_LAUNCH_TIME = "key_message_sdk_last_launch_time_" + appPackageName;
        PREF_KEY_LAST_NOTIFICATION_TIME = "key_message_sdk_last_notification_time_" + appPackageName;

        PREF_KEY_BUCKET = "key_message_sdk_bucket_" + appPackageName;
        PREF_KEY_NOTIFICATION_ID_LIST = "key_message_sdk_notification_id_list_" + appPackageName;
        PREF_KEY_MESSAGING_SDK_VERSION = "key_message_sdk_messaging_sdk_version_" + appPackageName;

        mSdkPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mSdkPreferencesEditor = mSdkPreferences.edit();
    }

    /**
     * channelType must not be null, since equals is called on it. With "tcp" this returns the
     * stored token or null; with "gcm" it returns the id only when the stored "version" matches
     * the current versionCode; any other string returns null.
     */
    String getChannelId(String channelType) {
        String channelId = null;
        if (channelType.equals("tcp")) {
            channelId = mSdkPreferences.getString(PREF_KEY_TCP_APP_TOKEN, null);
        } else if (channelType.equals("gcm")) {
            // Integer.MIN_VALUE is the default when no version was stored, so a missing version
            // normally counts as a mismatch and yields null.
            int registeredVersion = mSdkPreferences.getInt("version", Integer.MIN_VALUE);
            int currentVersion = getAppVersion(mContext);
            // A registration id stored by another app version is not used
            if (registeredVersion != currentVersion) {
                channelId = null;
            } else {
                channelId = mSdkPreferences.getString(PREF_KEY_GCM_REGISTRATION_ID, null);
            }
        }

        return channelId;
    }

    /**
     * For "gcm" the id and the current version are written in one commit, so getChannelId can
     * later notice that the app was updated; other channel types write nothing.
     */
    void setChannelId(String channelId, String channelType) {
        if (channelType.equals("tcp")) {
            mSdkPreferencesEditor.putString(PREF_KEY_TCP_APP_TOKEN, channelId).commit();
        } else if (channelType.equals("gcm")) {
            int currentAppVersion = getAppVersion(mContext);
            mSdkPreferencesEditor.putString(PREF_KEY_GCM_REGISTRATION_ID, channelId)
                    .putInt("version", currentAppVersion)
                    .commit();
        }
    }

    /**
     * Only the "tcp" token is removed; a stored GCM registration and its version stay in place.
     */
    void clearChannelId(String channelType) {
        if (channelType.equals("tcp")) {
            mSdkPreferencesEditor
                    .remove(PREF_KEY_TCP_APP_TOKEN)
                    .commit();
        }
    }

    boolean hasLoggedGCMSupportEvent() {
        boolean hasLogged = false;
        hasLogged = mSdkPreferences.getBoolean(PREF_KEY_LOGGED_GCM_SUPPORT_EVENT, false);
        return hasLogged;
    }

    void setLoggedGCMSupportEvent() {
        mSdkPreferencesEditor.putBoolean(PREF_KEY_LOGGED_GCM_SUPPORT_EVENT, true).commit();
    }

    boolean hasFirstLaunchTime() {
        return mSdkPreferences.contains(PREF_KEY_FIRST_LAUNCH_TIME);
    }

    long getFirstLaunchTime() {
        return mSdkPreferences.getLong(PREF_KEY_FIRST_LAUNCH_TIME, 0);
    }

    void setFirstLaunchTime(long firstLaunchTime) {
        mSdkPreferencesEditor.putLong(PREF_KEY_FIRST_LAUNCH_TIME, firstLaunchTime).commit();
    }

    void setLastLaunchTime(long lastLaunchTime) {
        mSdkPreferencesEditor.putLong(PREF_KEY_LAST_LAUNCH_TIME, lastLaunchTime).commit();
    }

    void setLastNotificationTime(long lastNotificaitonTime) {
        mSdkPreferencesEditor.putLong(PREF_KEY_LAST_NOTIFICATION_TIME, lastNotificaitonTime).commit();
    }

    boolean hasBucket() {
        return mSdkPreferences.contains(PREF_KEY_BUCKET);
    }

    int getBucket() {
        return mSdkPreferences.getInt(PREF_KEY_BUCKET, 0);
    }

    void setBucket(int bucket) {
        mSdkPreferencesEditor.putInt(PREF_KEY_BUCKET, bucket).commit();
    }

     /**
      * Text that fails to parse yields an empty list instead of an exception. For example, stored
      * text ["a","b"] yields the list a, b.
      */
     LinkedList<String> getNotificationIdList() {
        LinkedList<String> notificationIdList;
        if (!mSdkPreferences.contains(PREF_KEY_NOTIFICATION_ID_LIST)) {
            notificationIdList =  new LinkedList<>();
        } else {
            try {
                JSONArray notificationIdJSONArray =
                        new JSONArray(mSdkPreferences.getString(PREF_KEY_NOTIFICATION_ID_LIST, ""));
                notificationIdList = jsonArrayToLinkedList(notificationIdJSONArray);
            } catch (JSONException e) {
                notificationIdList = new LinkedList<>();
            }
        }

        return notificationIdList;
    }

    /**
     * The list is stored as JSON array text; a null list is stored as "[]".
     */
    void setNotificationList(LinkedList<String> notificationIdList) {
        mSdkPreferencesEditor.putString(PREF_KEY_NOTIFICATION_ID_LIST, linkedListToJSONArray(notificationIdList).toString()).commit();
    }

    /**
     * An element that getString rejects is skipped, so the list can be shorter than the array.
     */
    private static LinkedList<String> jsonArrayToLinkedList(JSONArray jsonArray) {
        LinkedList<String> linkedList = new LinkedList<>();

        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                try {
                    linkedList.add(jsonArray.getString(i));
                } catch (JSONException e) {
                }
            }
        }

        return linkedList;
    }

    private static JSONArray linkedListToJSONArray(LinkedList<String> linkedList) {
        JSONArray jsonArray = new JSONArray();

        if (linkedList != null) {
            Iterator<String> iterator = linkedList.iterator();
            while (iterator.hasNext()) {
                jsonArray.put(iterator.next());
            }
        }

        return jsonArray;
    }

    String getMessagingSDKVersion() {
        return mSdkPreferences.getString(PREF_KEY_MESSAGING_SDK_VERSION, null);
    }

    void setMessagingSDKVersion(String sdkVersion) {
        mSdkPreferencesEditor.putString(PREF_KEY_MESSAGING_SDK_VERSION, sdkVersion).commit();
    }

    /**
     * Returns the installed package's versionCode; a NameNotFoundException is rethrown as a
     * RuntimeException rather than returning a default.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            // Should never happen
            throw new RuntimeException("Could not get package name: " + exception);
        }
    }
}
