/*
 * Static helpers used by the ad views. They detect video links, check the network operator and
 * network type, read asset text, send ad events through YEventManager, and open URLs in other
 * activities.
 */
package com.yahoo.yadsdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.events.YEventManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

/** Helpers of the ad SDK: links, assets, events and activities. */
public class MiscUtils {
    /**
     * Matched against the lowercased URL path, so ".MP4" counts too.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".m4v", ".mov", ".webm", ".mkv"};

    public static boolean isUrlAVideoFileLink(String url) {
        if (url == null) {
            return false;
        }
        // Only the path is tested, so a query or fragment does not hide the extension; for
        // example, "…/clip.mp4?t=3" gives path "…/clip.mp4" and returns true.
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String ext : VIDEO_EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /** True on an LTE connection of the Verizon network (MCC/MNC 311480). */
    public static boolean isVerizon4gLTE(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both the operator code and the LTE network type must match. A SecurityException or
            // other runtime error yields false.
            return tm != null && "311480".equals(tm.getNetworkOperator())
                    && tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Contents of an asset file, or "" when it cannot be read. */
    public static String readFileAsString(Context context, String assetName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops each line ending, so every line ends with '\n' in the result,
                // including the last, and "\r\n" files come back with '\n'.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // Lines read before an IOException stay in the result, so a failed read can return
            // part of the file.
            YAdLog.w("yadsdk_log", "Unable to read asset " + assetName, Constants.LogSensitivity.YAHOO_SENSITIVE);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return sb.toString();
    }

    /** Sends an ad event (e.g. "adi", "adc", "adlp") for the ad. */
    public static void sendEventBasedOnType(Context context, String eventType, YAd ad, HashMap<String, String> extra) {
        // The extra map is copied so that adding adType here leaves the caller's map unchanged.
        HashMap<String, String> data = extra == null ? new HashMap<String, String>() : new HashMap<String, String>(extra);
        if (ad != null && ad.mActualAdType != null) {
            data.put("adType", ad.mActualAdType);
        }
        // Events go under category "ad" with the ad's space id. With a null ad, no srcId is added.
        YEventManager.getInstance().sendEvent(context, ad == null ? null : ad.mSpaceId, eventType, "ad", data);
    }

    public static void startActivity(String url, String mimeType, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mimeType != null) {
            intent.setDataAndType(Uri.parse(url), mimeType);
        } else {
            intent.setData(Uri.parse(url));
        }
        // NEW_TASK is required when the context is not an Activity, as with the application
        // context that callers pass.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A URL that no installed app can handle is logged and otherwise ignored.
            YAdLog.w("yadsdk_log", "No activity for " + url, Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    }

    /** Opens the ad's landing page. */
    public static void startYAdActivity(String url, YAd ad, Context context) {
        // A null or empty URL opens nothing.
        if (url == null || url.length() == 0) {
            return;
        }
        startActivity(url, null, context);
    }
}
