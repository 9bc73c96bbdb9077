package com.yahoo.mobile.ysports.data.video;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

/**
 * The main image of a video entry, deserialized from the "main_image" object.
 */
public class VideoImageMVO extends BaseObject {

    @SerializedName("url")
    private String url;

    public String getUrl() { return this.url; }

    @Override
    public String toString() { return "VideoImageMVO [url=" + url + "]"; }
}
