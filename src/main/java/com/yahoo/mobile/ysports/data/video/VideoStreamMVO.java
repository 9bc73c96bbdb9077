package com.yahoo.mobile.ysports.data.video;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

/**
 * One playable stream of a video entry, deserialized from the "streams" list.
 */
public class VideoStreamMVO extends BaseObject {

    @SerializedName("url")
    private String url;

    public String getUrl() { return this.url; }

    @Override
    public String toString() { return "VideoStreamMVO [url=" + url + "]"; }
}
