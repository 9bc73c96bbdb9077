package com.yahoo.mobile.client.android.yvideosdk;

import java.util.ArrayList;

public class YVideo {
    public YVideo() {
    }
    public YVideo(String p0) {
    }
    public void addThumbnail(YVideoThumbnail p0) {
    }
    public void setDescription(String p0) {
    }
    public void setDuration(int p0) {
    }
    public void setEventType(String p0) {
    }
    public void setFeaturedArtists(ArrayList<String> p0) {
    }
    public void setId(String p0) {
    }
    public void setIsrc(String p0) {
    }
    public void setLmsId(String p0) {
    }
    public void setMainArtists(ArrayList<String> p0) {
    }
    public void setNFLAdChannel(String p0) {
    }
    public void setNFLAdContentProvider(String p0) {
    }
    public void setNFLAdOrigin(String p0) {
    }
    public void setProviderName(String p0) {
    }
    public void setPublishTime(String p0) {
    }
    public void setShareLink(String p0) {
    }
    public void setShowName(String p0) {
    }
    public void setStreamingURL(String p0) {
    }
    public void setTitle(String p0) {
    }
}
