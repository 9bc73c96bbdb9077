/*
 * Holds one video's metadata as an immutable AutoValue value built through a builder. builder()
 * presets duration and eventType to 0 and callers set the rest. build() then normalizes isrc and
 * title and checks the event type before the generated autoBuild creates the instance. The
 * finished value answers same-video and partner lmsId checks, and exports itself as an MVID JSON
 * string or as a Hashtable dictionary.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.auto.value.AutoValue;
import com.yahoo.videoads.resources.Configuration;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

@AutoValue
public abstract class YVideo {
    // 0 = video on demand, 1 = live
    @IntDef({0, 1})
    public @interface EventType {}

    @Nullable
    public abstract String getId();
    @Nullable
    public abstract String getTitle();
    @Nullable
    public abstract String getStreamingUrl();
    @Nullable
    public abstract String getCdn();
    @Nullable
    public abstract String getThumbnailUrl();
    @Nullable
    public abstract String getPublishTime();
    @Nullable
    public abstract String getShowName();
    public abstract int getDuration();
    @Nullable
    public abstract String getLmsId();
    @Nullable
    public abstract String getIsrc();
    @Nullable
    public abstract List<String> getFeaturedArtistList();
    @Nullable
    public abstract List<String> getDirectorList();
    @Nullable
    public abstract List<String> getMainArtistList();
    @Nullable
    public abstract List<String> getLabelList();
    @Nullable
    public abstract String getProviderId();
    @EventType
    public abstract int getEventType();

    // yvap
    @Nullable
    public abstract String getSpaceId();
    @Nullable
    public abstract String getYvapAdBreaks();
    @Nullable
    public abstract String getYvapCategory();
    @Nullable
    public abstract String getYvapAdTargeting();
    @Nullable
    public abstract JSONObject getYvapAdResult();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder showName(String value);
        public abstract Builder lmsId(String value);
        public abstract Builder isrc(String value);
        public abstract Builder id(String value);
        public abstract Builder cdn(String value);
        public abstract Builder thumbnailUrl(String value);
        public abstract Builder publishTime(String value);
        public abstract Builder spaceId(String spaceId);
        public abstract Builder yvapAdBreaks(String yvapAdBreaks);
        public abstract Builder yvapCategory(String yvapCategory);
        public abstract Builder yvapAdTargeting(String yvapAdTargeting);
        public abstract Builder yvapAdResult(JSONObject yvapAdResult);
        public abstract Builder featuredArtistList(List<String> featuredArtistList);
        public abstract Builder directorList(List<String> directorList);
        public abstract Builder mainArtistList(List<String> mainArtistList);
        public abstract Builder labelList(List<String> labelList);
        public abstract Builder providerId(String providerId);
        public abstract Builder eventType(@EventType int eventType);
        /**
         * These builder getters read back the values set so far, which lets build() adjust them
         * before autoBuild.
         */
        public abstract String getTitle();
        public abstract String getIsrc();
        public abstract int getEventType();
        public abstract YVideo autoBuild();

        public abstract Builder title(String title);

        public abstract Builder streamingUrl(String videoUrl);

        public abstract Builder duration(int durationMs);

        /**
         * Applies fix-ups in order before creating the value. A null isrc becomes an empty string.
         * Carriage returns and line feeds are removed from the title, so "Part 1\nPart 2" becomes
         * "Part 1Part 2". An event type outside 0..1, such as eventType(2), throws
         * IllegalStateException instead of building.
         */
        public YVideo build() {
            isrc(getIsrc() != null ? getIsrc() : "");
            title(getTitle() != null ?
                    getTitle().replaceAll("[\n\r]", "") :
                    null
            );

            if (getEventType() < 0 || getEventType() > 1) {
                throw new IllegalStateException("Unknown event type!");
            }

            return autoBuild();
        }
    }

    public static Builder builder() {
        // Presetting duration and eventType to 0 means a video built without those calls still has
        // every required primitive set.
        return new AutoValue_YVideo.Builder()
                .duration(0)
                .eventType(0);
    }

    /**
     * Two videos match when they are the same reference, when both ids are non-empty and equal, or
     * else when both streaming URLs are non-empty and equal. Unequal ids do not settle it: ids "a"
     * and "b" with the same streaming URL still match. A null argument never matches.
     */
    public boolean isSameVideoAs(YVideo that) {
        //compare references
        if (this == that) {
            return true;
        } else if (that == null) { //non-null video or id required
            return false;
        } else if (!TextUtils.isEmpty(that.getId()) && !TextUtils.isEmpty(getId())
                && that.getId().equals(getId())) {
            return true;
        } else //check whether the streaming url matches
            return !TextUtils.isEmpty(that.getStreamingUrl()) && !TextUtils.isEmpty(getStreamingUrl())
                    && that.getStreamingUrl().equals(getStreamingUrl());
    }

    public interface Keys {
    }

    /**
     * A null lmsId makes each of these partner checks return false, since equals on a non-null
     * object with null is false.
     */
    public boolean isNflVideo() {
        return Configuration.NFL_LMSID.equals(getLmsId());
    }

    public boolean isVevoVideo() {
        return Configuration.VEVO_LMSID.equals(getLmsId());
    }

    public boolean isWarnerVideo() { return Configuration.WARNER_LMSID.equals(getLmsId()); }

    /**
     * Serialization goes through SapiMvidAdapter, and its JSONObject is rendered with toString.
     */
    public String getMvidJsonString() {
        return SapiMvidAdapter
                .fromVideo(this)
                .toMvidJsonObject()
                .toString();
    }

    /*
     * Properties that are null are left out of the dictionary
     */
    public Dictionary<String, Object> getYVideoAsDictionary() {
        // Hashtable rejects null values, so each nullable property is checked before put. duration
        // and event_type are boxed primitives and are always added. isrc is also always present
        // for values made through build(), which replaces a null isrc with an empty string.
        Dictionary<String, Object> dict = new Hashtable<>();

        if (getTitle() != null) dict.put("title", getTitle());
        if (getStreamingUrl() != null) dict.put("streaming_url", getStreamingUrl());
        if (getCdn() != null) dict.put("cdn", getCdn());
        if (getThumbnailUrl() != null) dict.put("thumbnail_url", getThumbnailUrl());
        if (getId() != null) dict.put("id", getId());
        if (getPublishTime() != null) dict.put("publish_time", getPublishTime());
        dict.put("duration", getDuration());
        if (getLmsId() != null) dict.put("lmsId", getLmsId());
        if (getIsrc() != null) dict.put("isrc", getIsrc());
        if (getFeaturedArtistList() != null) dict.put("featured_artists", getFeaturedArtistList());
        if (getDirectorList() != null) dict.put("directors", getDirectorList());
        if (getMainArtistList() != null) dict.put("main_artists", getMainArtistList());
        if (getLabelList() != null) dict.put("label", getLabelList());
        if (getProviderId() != null) dict.put("provider_id", getProviderId());
        dict.put("event_type", getEventType());

        if (getSpaceId() != null) dict.put("spaceId", getSpaceId());
        if (getYvapAdBreaks() != null) dict.put("yvap_ad_breaks", getYvapAdBreaks());
        if (getYvapCategory() != null) dict.put("yvap_category", getYvapCategory());
        if (getYvapAdTargeting() != null) dict.put("yvap_ad_targeting", getYvapAdTargeting());
        if (getYvapAdResult() != null) dict.put("yvap_ad_result", getYvapAdResult());

        return dict;
    }
}
