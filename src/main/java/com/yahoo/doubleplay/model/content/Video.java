/*
 * Holds one video rendition, parsed from a JSON object or restored from a Parcel, and classifies
 * its format. isMp4, isWebM and isHLS each accept a match on the mime type, ignoring case, or on
 * the URL's file extension, so a rendition with a missing mime type can still be recognised. The
 * Parcel constructor and writeToParcel must keep the same field order: url, mimeType, width,
 * height.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One playable rendition of a video stream: its URL and mime type.
 */
public class Video implements BaseModel, Parcelable {

    private static final String MIME_MP4 = "video/mp4";
    private static final String MIME_WEBM = "video/webm";
    private static final String MIME_HLS = "application/x-mpegurl";

    private String url;

    private String mimeType;

    private int width;

    private int height;

    public Video() {
    }

    private Video(Parcel in) {
        url = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * A null object leaves every field as it was; a missing width or height reads as 0.
     */
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            url = JsonUtils.getString(jsonObject, "url");
            mimeType = JsonUtils.getString(jsonObject, "mime_type");
            width = jsonObject.optInt("width");
            height = jsonObject.optInt("height");
        }
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isMp4() {
        return hasMimeType(MIME_MP4) || hasExtension(".mp4");
    }

    public boolean isWebM() {
        return hasMimeType(MIME_WEBM) || hasExtension(".webm");
    }

    public boolean isHLS() {
        // HLS is recognised under either of two mime types, or by the .m3u8 extension.
        return hasMimeType(MIME_HLS) || hasMimeType("application/vnd.apple.mpegurl") || hasExtension(".m3u8");
    }

    private boolean hasMimeType(String type) {
        return mimeType != null && mimeType.equalsIgnoreCase(type);
    }

    private boolean hasExtension(String extension) {
        if (url == null) {
            return false;
        }
        // The query string is cut off before the extension test: ".../clip.MP4?token=x" becomes
        // ".../clip.MP4", which lower-cased ends in ".mp4".
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.toLowerCase().endsWith(extension);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
