/*
 * Turns a SAPI JSON response into a list of YVideo values. parse walks query.results.mediaObj and
 * passes each entry to parseSingleVideo. That method fills a YVideo.Builder from the required id,
 * status and first stream and from the optional meta, metrics and yvap blocks, then calls build().
 * A missing required field raises JSONException and a status code of "400" raises VolleyError;
 * nothing here catches either, so one bad entry aborts the whole list.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SapiResponseParser {
    /**
     * Returns one YVideo per mediaObj entry, in array order. An empty mediaObj array gives an
     * empty list, while a missing query, results or mediaObj key throws JSONException.
     */
    public static List<YVideo> parse(JSONObject json) throws JSONException, VolleyError {
        JSONArray mediaObjArray = json.getJSONObject("query")
                .getJSONObject("results")
                .getJSONArray("mediaObj");

        List<YVideo> videoList = new ArrayList<>();

        for (int i=0; i<mediaObjArray.length(); i++) {
            JSONObject videoJson = mediaObjArray.getJSONObject(i);
            YVideo video = parseSingleVideo(videoJson);
            videoList.add(video);
        }

        return videoList;
    }

    private static YVideo parseSingleVideo(JSONObject mediaObj) throws JSONException, VolleyError {
        YVideo.Builder builder = YVideo.builder();

        String id = mediaObj.getString("id");
        builder.id(id);

        JSONObject statusJson = mediaObj.getJSONObject("status");
        String statusCode = statusJson.getString("code");
        String statusMsg = statusJson.getString("msg");
        // Only the exact string "400" is rejected; any other code falls through and the video is
        // built. The message joins code, text and id, so code "400", msg "bad" and id "v1" give
        // "400 bad: v1".
        if ("400".equals(statusCode)) {
            throw new VolleyError(statusCode + " " + statusMsg + ": " + id);
        }


        // Everything under meta is optional: a missing block or key leaves that property null, or
        // duration at 0.
        JSONObject metaJson = mediaObj.optJSONObject("meta");
        if (metaJson != null) {
            builder.title(metaJson.optString("title", null));
            builder.thumbnailUrl(metaJson.optString("thumbnail", null));
            builder.duration(metaJson.optInt("duration", 0));
            builder.publishTime(metaJson.optString("publish_time", null));
            builder.showName(metaJson.optString("show_name", null));

            JSONObject providerJson = metaJson.optJSONObject("provider");
            if (providerJson != null) {
                builder.providerId(providerJson.optString("provider_id", null));
            }

            JSONObject creditsJson = metaJson.optJSONObject("credits");
            if (creditsJson != null) {
                builder.featuredArtistList(optStringList(creditsJson,
                        "featured_artists"));
                builder.directorList(optStringList(creditsJson,
                        "director"));
                builder.mainArtistList(optStringList(creditsJson,
                        "main_artists"));
                builder.labelList(optStringList(creditsJson,
                        "label"));
            }
        }

        JSONArray streams = mediaObj.getJSONArray("streams");

        // Only the first stream is read, and an empty streams array makes getJSONObject(0) throw
        // JSONException. Host and path are joined as they are, with no separator added.
        JSONObject streamJson = streams.getJSONObject(0);
        String host = streamJson.getString("host");
        String path = streamJson.getString("path");

        builder.streamingUrl(host + path);
        builder.cdn(streamJson.optString("cdn", null));
        // A stream without a live flag counts as live, so it gets eventType 1.
        boolean isLive = streamJson.optBoolean("live", true);
        // 1 = live, 0 = video on demand
        builder.eventType(isLive ? 1 : 0);

        JSONObject metricsJson = mediaObj.optJSONObject("metrics");
        if (metricsJson != null) {
            builder.isrc(metricsJson.optString("isrc", null));
        }

        JSONObject yvapJson = mediaObj.optJSONObject("yvap");

        if (yvapJson != null) {
            builder.yvapCategory(yvapJson.optString("category", null));
            builder.yvapAdBreaks(yvapJson.optString("adBreaks", null));
            builder.yvapAdTargeting(yvapJson.optString("ad_targeting", null));

            // The ad result object is stored whole. spaceId and lmsId come only from the key of
            // the first adList entry, and a missing level anywhere in this chain leaves both
            // unset.
            JSONObject yvapAdRulesJson = yvapJson.optJSONObject("adRules");
            if (yvapAdRulesJson != null) {
                JSONObject yvapAdResultJson = yvapAdRulesJson.optJSONObject("result");
                if (yvapAdResultJson != null) {
                    builder.yvapAdResult(yvapAdResultJson);

                    JSONArray yvapAdResultAdListJson = yvapAdResultJson.optJSONArray("adList");

                    if (yvapAdResultAdListJson != null) {
                        JSONObject yvapAdListObj = yvapAdResultAdListJson.optJSONObject(0);

                        if (yvapAdListObj != null) {
                            JSONObject yvapKeyObj = yvapAdListObj.optJSONObject("key");

                            if (yvapKeyObj != null) {
                                builder.spaceId(yvapKeyObj.optString("spaceId", null));

                                builder.lmsId(yvapKeyObj.optString("lmsId", null));
                            }
                        }
                    }
                }
            }
        }

        return builder.build();
    }

    /**
     * Splits the value at commas, so "A,B" becomes ["A", "B"], without trimming the pieces.
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove items. An absent key
     * returns null, not an empty list, and the builder stores that null.
     */
    private static List<String> optStringList(JSONObject json, String key) {
        String str = json.optString(key, null);

        List<String> stringList = null;

        if (str != null) {
            String[] strArray = str.split(",");
            stringList = Arrays.asList(strArray);
        }

        return stringList;
    }
}
