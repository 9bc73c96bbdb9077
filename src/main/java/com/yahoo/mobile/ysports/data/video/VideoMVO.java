/*
 * Describes one video from the JSON response: title, link, summary, publisher, uuid, a thumbnail
 * string, a main image and a list of streams. Each field is read from the JSON key annotated on
 * it. The getters return the stored references as they are, so the stream list may be null and is
 * not copied.
 */
package com.yahoo.mobile.ysports.data.video;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class VideoMVO extends BaseObject {

    @SerializedName("streams")
    private List<VideoStreamMVO> streams;
    @SerializedName("title")
    private String title;
    @SerializedName("link")
    private String link;
    /**
     * The JSON key main_image is exposed through getImage.
     */
    @SerializedName("main_image")
    private VideoImageMVO main_image;
    @SerializedName("summary")
    private String summary;
    @SerializedName("publisher")
    private String publisher;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * Has no empty-list fallback, so it returns null when the response has no streams key.
     */
    public List<VideoStreamMVO> getStreams() { return this.streams; }

    public String getTitle() { return this.title; }

    public String getLink() { return this.link; }

    public VideoImageMVO getImage() { return this.main_image; }

    public String getSummary() { return this.summary; }

    public String getPublisher() { return this.publisher; }

    public String getUuid() { return this.uuid; }

    public String getThumbnail() { return thumbnail; }


    @Override
    public String toString() {
        return "VideoMVO [streams=" + streams +
                ", title=" + title + ", link=" + link + ", main_image="
                + main_image + ", summary=" + summary + ", publisher="
                + publisher + ", uuid=" + uuid + ", thumbnail=" + thumbnail
                + "]";
    }

}
