/*
 * Sends playback-tracking pings as HTTP GET requests. logEvent drops calls with unusable input,
 * has buildUrlFromVideo turn the video's metadata, optional ad data, the event and the volume into
 * a query URL, and queues a Volley StringRequest whose listeners only log success or failure. The
 * single enum instance holds clipNumber across all calls. Each queued VideoStart increments it
 * after its URL is built, so a start carries the count before itself and later events carry the
 * new count. Nothing is retried; a failed request is only logged.
 */
package com.yahoo.mobile.client.android.yvideosdk.extras;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.videoads.sdk.VideoAdCallResponse;

import java.util.ArrayList;
import java.util.List;

public enum ComScore {
    /** There can only be one instance of this class */
    INSTANCE;

    private static final String TAG = "ComScore";

    /**
     * Counts the VideoStart events queued by this single instance and is sent as clip_number. It
     * starts at 0 and is never reset in this class.
     */
    private int clipNumber;

    public static ComScore getInstance() {
        return INSTANCE;
    }


    public void logEvent(final Event event,
                         final YVideo video,
                         VideoAdCallResponse adData,
                         RequestQueue queue,
                         String baseUrlStr,
                         final int volume) {
        Log.d(TAG, "Logging event attempt - " + event.name());

        // Returns silently when the video is null, the video fails isVevoVideo, the queue is null,
        // or the base URL is null or empty. The attempt log above has already been written by
        // then.
        if (video == null || !video.isVevoVideo() || queue == null || TextUtils.isEmpty(baseUrlStr)) {
            return;
        }

        // The URL is built before clipNumber changes. The first VideoStart therefore sends
        // clip_number=0, and events after it send 1 until the next start.
        final String url = buildUrlFromVideo(video, adData, event, baseUrlStr, volume);
        final StringRequest request =
                new StringRequest(Request.Method.GET,
                        url,

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, "Logging of event " + event.name() + " success");
                            }
                        },

                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d(TAG, "Logging of event " + event.name() + " failed");
                            }
                        });
        // The request runs asynchronously. The listeners fire later and only log, so the caller
        // never learns the result.
        queue.add(request);

        // The counter moves as soon as the request is queued, whatever its network outcome.
        if (event == Event.VideoStart) {
            clipNumber++;
        }

        Log.d(TAG, "Logging event " + event.name() + "\n" + "url=" + url);
    }

    private String buildUrlFromVideo(YVideo video,
                                     VideoAdCallResponse adData,
                                     Event event,
                                     String baseUrlStr,
                                     int volume) {
        // Maps each event to a stream_event value: AdStart and VideoStart give play, the complete
        // events give end, and VideoPaused gives pause. All five Event values are covered, so the
        // empty default is not reached.
        String streamEvent = "";
        switch (event) {
            case AdStart:
            case VideoStart:
                streamEvent = "play";
                break;
            case AdComplete:
            case VideoComplete:
                streamEvent = "end";
                break;
            case VideoPaused:
                streamEvent = "pause";
                break;
        }

        // Defaults describe content playback: no ad id, ad_load "no" and no ad type. Only the two
        // ad events override them. A null adData leaves adId empty, and ad_id is then left out of
        // the URL.
        String adId = "";
        String adLoad = "no";
        String adType = "";
        switch (event) {
            case AdStart:
            case AdComplete:
                adId = adData == null ? "" : adData.getCreativeAdId();
                adLoad = "yes";
                adType = "preroll";
                break;
        }

        List<String> featuredArtistList = video.getFeaturedArtistList();
        List<String> mainArtistList = video.getMainArtistList();

        // Featured artists come first, then main artists. For example, featured [A] and main [B,
        // C] give [A, B, C], sent as "A|B|C". If both lists are null, the merged list stays null.
        ArrayList<String> allArtistList = null;
        if (featuredArtistList != null) {
            allArtistList = new ArrayList<>(featuredArtistList);
        }
        if (mainArtistList != null) {
            if (allArtistList == null) {
                allArtistList = new ArrayList<>(mainArtistList);
            } else {
                allArtistList.addAll(mainArtistList);
            }
        }

        // c4 carries only the first main artist, or an empty value when the list is null or empty.
        String firstMainArtist = "";
        if (mainArtistList != null && !mainArtistList.isEmpty()) {
            firstMainArtist = mainArtistList.get(0);
        }

        // appendQueryParameter encodes each value. Duration is multiplied by 1000 as a long, so
        // 215 becomes "215000" without int overflow.
        Uri.Builder builder = Uri.parse(baseUrlStr).buildUpon()
                .appendQueryParameter("c1", "19")
                .appendQueryParameter("c2", "3005647")
                .appendQueryParameter("name", video.getTitle())
                .appendQueryParameter("ns_site", "vevo")
                .appendQueryParameter("_site", "syndication-vevo")
                .appendQueryParameter("ns_type", "hidden")
                .appendQueryParameter("all_artist", ListUtils.joinToString(allArtistList, "|"))
                .appendQueryParameter("video_artist", ListUtils.joinToString(mainArtistList, "|"))
                .appendQueryParameter("c4", firstMainArtist)
                .appendQueryParameter("ft_artist", ListUtils.joinToString(featuredArtistList, "|"))
                .appendQueryParameter("video_id", video.getIsrc())
                .appendQueryParameter("clip_length", String.valueOf(video.getDuration() * 1000L))
                .appendQueryParameter("clip_number", String.valueOf(clipNumber))
                .appendQueryParameter("stream_event", streamEvent)
                .appendQueryParameter("stream_volume", String.valueOf(volume))
                .appendQueryParameter("syn_id", "293a1a53-2a95-4961-943a-391f729c4342")
                .appendQueryParameter("video_playback_location", "App")
                .appendQueryParameter("device_name", "Android")
                .appendQueryParameter("device_type", "Android")
                .appendQueryParameter("ad_load", adLoad);

        // ad_id and ad_type are added only when non-empty, so non-ad events omit both. ad_load is
        // always sent.
        if (!TextUtils.isEmpty(adId)) {
            builder.appendQueryParameter("ad_id", adId);
        }

        if (!TextUtils.isEmpty(adType)) {
            builder.appendQueryParameter("ad_type", adType);
        }

        return builder.build().toString();
    }


    /**
     * Each value selects a stream_event. AdStart and AdComplete also fill in the ad fields, and
     * only VideoStart advances clipNumber.
     */
    public enum Event {
        AdStart,
        AdComplete,
        VideoPaused,
        VideoStart,
        VideoComplete
    }
}
