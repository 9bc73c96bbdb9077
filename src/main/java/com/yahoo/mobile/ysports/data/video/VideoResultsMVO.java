/*
 * Middle layer of the video response: reads the JSON key result into a list of VideoMVO, which
 * getItems returns as stored and possibly null.
 */
package com.yahoo.mobile.ysports.data.video;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class VideoResultsMVO extends BaseObject {

    @SerializedName("result")
    private List<VideoMVO> result;

    public List<VideoMVO> getItems() { return result; }


    @Override
    public String toString() { return "VideoResultsMVO [result=" + result + "]"; }

}
