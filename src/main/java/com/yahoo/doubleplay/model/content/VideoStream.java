/*
 * Collects the renditions of one video from a JSON array or a Parcel and picks the one to play.
 * getVideo scans the whole list once per format, so format order outranks list order.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The renditions ("streams") of a video article.
 */
public class VideoStream implements Parcelable {

    private final List<Video> videos = new ArrayList<Video>();

    public VideoStream() {
    }

    private VideoStream(Parcel in) {
        // Reads with Video.CREATOR into the already-created list, matching writeTypedList in
        // writeToParcel.
        in.readTypedList(videos, Video.CREATOR);
    }

    /**
     * A null array gives an empty stream. Entries that are not JSON objects are skipped, so list
     * indexes need not match the array's indexes.
     */
    public static VideoStream createInstance(JSONArray streams) throws JSONException {
        VideoStream stream = new VideoStream();
        if (streams != null) {
            for (int i = 0; i < streams.length(); i++) {
                JSONObject jo = streams.optJSONObject(i);
                if (jo != null) {
                    Video video = new Video();
                    video.fillFromJson(jo);
                    stream.videos.add(video);
                }
            }
        }
        return stream;
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * The rendition to play: an mp4 first, then HLS, then WebM, else the first one.
     */
    public Video getVideo() {
        // Example: for [webm, hls, mp4] this first loop returns the mp4 even though it is last.
        for (Video video : videos) {
            if (video.isMp4()) {
                return video;
            }
        }
        for (Video video : videos) {
            if (video.isHLS()) {
                return video;
            }
        }
        for (Video video : videos) {
            if (video.isWebM()) {
                return video;
            }
        }
        // Null only when the list is empty.
        return videos.isEmpty() ? null : videos.get(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(videos);
    }

    public static final Creator<VideoStream> CREATOR = new Creator<VideoStream>() {
        @Override
        public VideoStream createFromParcel(Parcel in) {
            return new VideoStream(in);
        }

        @Override
        public VideoStream[] newArray(int size) {
            return new VideoStream[size];
        }
    };
}
