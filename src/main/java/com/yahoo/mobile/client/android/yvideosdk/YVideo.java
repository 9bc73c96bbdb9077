/*
 * Holds one video's metadata as a plain bean with a getter and setter per field. Every field
 * except the thumbnails starts null, or 0 for the duration, until its setter runs. The thumbnail
 * list is created once and grows only through addThumbnail or through callers changing the list
 * getThumbnails returns. Both artist lists are stored and returned by reference.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import java.util.ArrayList;

/** Video metadata of the earlier toolbox API, filled by YVideoDataParser. */
public class YVideo {
    private String id;
    private String title;
    private String description;
    private int duration;
    private String eventType;
    /**
     * Stored by reference: the setter keeps the caller's list and the getter returns that same
     * list. It stays null until set.
     */
    private ArrayList<String> featuredArtists;
    private String isrc;
    private String lmsId;
    /**
     * Same reference semantics as featuredArtists: stored and returned as given, null until set.
     */
    private ArrayList<String> mainArtists;
    private String nflAdChannel;
    private String nflAdContentProvider;
    private String nflAdOrigin;
    private String providerName;
    private String publishTime;
    private String shareLink;
    private String showName;
    private String streamingURL;
    /**
     * Final and created empty, so getThumbnails never returns null, even before any thumbnail is
     * added.
     */
    private final ArrayList<YVideoThumbnail> thumbnails = new ArrayList<YVideoThumbnail>();

    public YVideo() {
    }

    /**
     * Only the id is set here. The other fields keep their defaults until their setters run.
     */
    public YVideo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public ArrayList<String> getFeaturedArtists() {
        return featuredArtists;
    }

    public void setFeaturedArtists(ArrayList<String> featuredArtists) {
        this.featuredArtists = featuredArtists;
    }

    public String getIsrc() {
        return isrc;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public String getLmsId() {
        return lmsId;
    }

    public void setLmsId(String lmsId) {
        this.lmsId = lmsId;
    }

    public ArrayList<String> getMainArtists() {
        return mainArtists;
    }

    public void setMainArtists(ArrayList<String> mainArtists) {
        this.mainArtists = mainArtists;
    }

    public String getNFLAdChannel() {
        return nflAdChannel;
    }

    public void setNFLAdChannel(String nflAdChannel) {
        this.nflAdChannel = nflAdChannel;
    }

    public String getNFLAdContentProvider() {
        return nflAdContentProvider;
    }

    public void setNFLAdContentProvider(String nflAdContentProvider) {
        this.nflAdContentProvider = nflAdContentProvider;
    }

    public String getNFLAdOrigin() {
        return nflAdOrigin;
    }

    public void setNFLAdOrigin(String nflAdOrigin) {
        this.nflAdOrigin = nflAdOrigin;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getStreamingURL() {
        return streamingURL;
    }

    public void setStreamingURL(String streamingURL) {
        this.streamingURL = streamingURL;
    }

    public void addThumbnail(YVideoThumbnail thumbnail) {
        // Null thumbnails are dropped, so nothing added through this method is null.
        if (thumbnail != null) {
            thumbnails.add(thumbnail);
        }
    }

    public ArrayList<YVideoThumbnail> getThumbnails() {
        // Returns the live list, not a copy, so changes made by the caller show up in this video.
        return thumbnails;
    }
}
