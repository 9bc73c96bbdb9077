/*
 * Outer wrapper of a video response. The JSON key items holds a VideoResultsMVO, exposed as
 * getResult, whose list of videos is reached through getItems.
 */
package com.yahoo.mobile.ysports.data.video;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class VideoDataMVO extends BaseObject {

    @SerializedName("items")
    private VideoResultsMVO items;

    public VideoResultsMVO getResult() {
        return items;
    }


    @Override
    public String toString() { return "VideoDataMVO [videos=" + items + "]"; }

}
