/*
 * Turns the JSON body of a video listing into YVideo objects. parseAllVideos walks the
 * videos.result array and parseVideo fills one video per entry. A missing required field throws
 * JSONException and aborts the whole list. Thumbnails are required and parsed outside any try
 * block. The three optional sections (ad data, the second ad-data block and meta) are each parsed
 * in their own try block, so a malformed section is dropped while the video is kept.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class YVideoDataParser {

    private static final String KEY_ID = "id";
    private static final String KEY_SHOW_NAME = "show_name";
    private static final String KEY_THUMBNAILS = "thumbnails";
    private static final String KEY_URL = "url";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_STREAMING_URL = "streaming_url";
    private static final String KEY_VIDEOS = "videos";
    private static final String KEY_RESULT = "result";
    private static final String KEY_TITLE = "title";
    private static final String KEY_PROVIDER_NAME = "provider_name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_PUBLISH_TIME = "publish_time";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_AD_LMSID = "lmsId";
    private static final String KEY_SHARE_LINK = "share_link";
    private static final String KEY_EVENT_TYPE = "event_type";
    private static final String KEY_META = "meta";
    private static final String KEY_META_ISRC = "isrc";
    private static final String KEY_META_CREDITS = "credits";
    private static final String KEY_META_CREDITS_MAIN_ARTIST = "Main Artist";
    private static final String KEY_META_CREDITS_FEATURED_ARTIST = "Featuredartist";
    private static final String KEY_AD_DATA = "adData";
    private static final String KEY_TAG = "tag";
    private static final String KEY_AD_LIST = "adList";
    private static final String KEY_KEY = "key";

    private static final String KEY_NFL_AD_DATA = "nflAdData";
    private static final String KEY_NFL_AD_CHANNEL = "channel";
    private static final String KEY_NFL_AD_CONTENT_PROVIDER = "contentProvider";
    private static final String KEY_NFL_AD_ORIGIN = "origin";

    /**
     * channelTitle is given to every video; the network layer passes null. An empty result array
     * gives an empty list, not an error.
     */
    static ArrayList<YVideo> parseAllVideos(String channelTitle, JSONObject videoObjects) throws JSONException {
        JSONArray videoArray = videoObjects.getJSONObject(KEY_VIDEOS).getJSONArray(KEY_RESULT);
        ArrayList<YVideo> videos = new ArrayList<>();
        for (int i = 0; i < videoArray.length(); i++) {
            videos.add(parseVideo(channelTitle, videoArray.getJSONObject(i)));
        }
        return videos;
    }

    /**
     * Fields read with getString must be present, or the exception ends this video and the whole
     * parseAllVideos call. Publish time falls back to an empty string and duration to 0 through
     * the opt calls.
     */
    private static YVideo parseVideo(String channelTitle, JSONObject videoJsonObject) throws JSONException {
        YVideo video = new YVideo(channelTitle);
        video.setTitle(videoJsonObject.getString(KEY_TITLE));
        video.setProviderName(videoJsonObject.getString(KEY_PROVIDER_NAME));
        video.setDescription(videoJsonObject.getString(KEY_DESCRIPTION));
        String streamingURL = videoJsonObject.getString(KEY_STREAMING_URL);
        video.setStreamingURL(streamingURL);
        video.setId(videoJsonObject.getString(KEY_ID));
        video.setShowName(videoJsonObject.getString(KEY_SHOW_NAME));
        video.setPublishTime(videoJsonObject.optString(KEY_PUBLISH_TIME));
        video.setShareLink(videoJsonObject.getString(KEY_SHARE_LINK));
        video.setDuration(videoJsonObject.optInt(KEY_DURATION, 0) /* default value= 0 */);

        // Event type is set only when the key exists, so otherwise the video keeps whatever value
        // its constructor gave it.
        if(videoJsonObject.has(KEY_EVENT_TYPE)) {
            video.setEventType(videoJsonObject.getString(KEY_EVENT_TYPE));
        }

        // A missing thumbnails array throws here and fails the video, unlike the optional sections
        // below.
        parseThumbnailArray(video, videoJsonObject);

        // Each optional section is checked with has and parsed inside its own try, so a malformed
        // section may leave its fields unset without losing the video.
        if(videoJsonObject.has(KEY_AD_DATA)) {
            try {
                parseAdData(video, videoJsonObject);
            } catch (JSONException e) {}
        }

        if (videoJsonObject.has(KEY_NFL_AD_DATA)) {
            try {
                parseNFLAdData(video, videoJsonObject);
            } catch (JSONException e) {}
        }

        if(videoJsonObject.has(KEY_META)) {
            try {
                parseMetaData(video, videoJsonObject);
            } catch (JSONException e) {}
        }
        return video;
    }

    /**
     * Takes the lms id only from the first entry of result.adList, through its key object. An
     * empty adList throws, which parseVideo swallows, and a missing lmsId gives an empty string.
     */
    private static void parseAdData(final YVideo video, final JSONObject videoJsonObject) throws JSONException {
        JSONObject adData = videoJsonObject.getJSONObject(KEY_AD_DATA);
        String lmsId = adData.getJSONObject(KEY_RESULT).getJSONArray(KEY_AD_LIST)
                                   .getJSONObject(0).getJSONObject(KEY_KEY)
                                   .optString(KEY_AD_LMSID);
        video.setLmsId(lmsId);
    }

    /**
     * All three fields use optString, so a missing field becomes an empty string; only a section
     * that is not an object throws, at getJSONObject.
     */
    private static void parseNFLAdData(final YVideo video, final JSONObject videoJsonObject) throws JSONException {
        JSONObject adData = videoJsonObject.getJSONObject(KEY_NFL_AD_DATA);
        video.setNFLAdChannel(adData.optString(KEY_NFL_AD_CHANNEL));
        video.setNFLAdContentProvider(adData.optString(KEY_NFL_AD_CONTENT_PROVIDER));
        video.setNFLAdOrigin(adData.optString(KEY_NFL_AD_ORIGIN));
    }

    /**
     * The ISRC is set even when credits are absent. Without credits the artist setters are not
     * called; with credits, each list is null when its array key is absent.
     */
    private static void parseMetaData(final YVideo video, final JSONObject videoJsonObject) throws JSONException {
        JSONObject metaObj = videoJsonObject.getJSONObject(KEY_META);
        JSONObject credits = metaObj.optJSONObject(KEY_META_CREDITS);
        video.setIsrc(metaObj.optString(KEY_META_ISRC));
        if (credits != null) {
            JSONArray mainArtistsArray = credits.optJSONArray(KEY_META_CREDITS_MAIN_ARTIST);
            JSONArray featuredArtistsArray = credits.optJSONArray(KEY_META_CREDITS_FEATURED_ARTIST);
            video.setMainArtists(jsonArrayToList(mainArtistsArray));
            video.setFeaturedArtists(jsonArrayToList(featuredArtistsArray));
        }
    }

    /**
     * Each entry needs integer height and width and a tag string, or the exception fails the
     * video.
     */
    private static void parseThumbnailArray(final YVideo video, final JSONObject videoJsonObject) throws JSONException {
        JSONArray thumbnailArray = videoJsonObject.getJSONArray(KEY_THUMBNAILS);
        for (int j = 0; j < thumbnailArray.length(); j++) {
            JSONObject thumbJson = (JSONObject) thumbnailArray.get(j);
            YVideoThumbnail thumbnail = new YVideoThumbnail();
            thumbnail.setHeight(thumbJson.getInt(KEY_HEIGHT));
            thumbnail.setWidth(thumbJson.getInt(KEY_WIDTH));
            thumbnail.setTag(thumbJson.getString(KEY_TAG));

            // set image URL to null if height/width is 0
            // or if the URL points to a GIF image
            if (thumbnail.getHeight() == 0 || thumbnail.getWidth() == 0) {
                // The url key is not read for a zero-sized thumbnail, so such an entry may lack it
                // without failing.
                thumbnail.setImageURL(null);
            } else if (thumbJson.getString(KEY_URL).endsWith(".gif")) {
                thumbnail.setImageURL(null);
            } else {
                // For example, a 100 by 100 entry whose url ends in .jpg keeps its URL, and the
                // same entry ending in .gif gets null.
                thumbnail.setImageURL(thumbJson.getString(KEY_URL));
            }

            // Thumbnails with a null URL are still added, which keeps the array's order and count.
            video.addThumbnail(thumbnail);
        }
    }

    /**
     * Null maps to null, so callers can tell an absent array from an empty one, which gives an
     * empty list.
     */
    private static ArrayList<String> jsonArrayToList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) return null;

        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            strings.add(jsonArray.getString(i));
        }
        return strings;
    }

}
