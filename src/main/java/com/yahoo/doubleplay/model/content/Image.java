/*
 * Parses an image description from JSON and exposes one url, width and height chosen from its
 * resolutions. fillFromJson stores the original url and size, provider and caption, and appends
 * one Resolution per entry of the resolutions array. The getters ask getDefaultResolution, which
 * prefers a card resolution over an original one and caches its pick; when neither exists they
 * fall back to the original fields. Call fillFromJson before any getter, because a cached pick is
 * never recomputed.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.common.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Yahoo News Provider Image
 * 
 */
public class Image implements Parcelable, Serializable{

    private String originalUrl;
    private int originalHeight;
    private int originalWidth;
    private String caption;
    private List<Resolution> resolutions;
    private Resolution defaultResolution;
    private String provider;

    /**
     * Creates an instance of the class and fills its data with contents
     * contained in a JSON object
     * 
     * @param obj
     *            the JSON object
     * @return an object of the type with its data filled from the parsed JSON
     */
    public static Image createInstance(JSONObject obj) throws JSONException {
        Image image = new Image();
        image.fillFromJson(obj);
        return image;
    }

    public Image() {
        // The list starts empty so fillFromJson can append to it. The parcel constructor does not
        // set it, so there it stays null, and getDefaultResolution checks for that.
        resolutions = new ArrayList<Resolution>();
    }

    public int getWidth() {
        Resolution res = getDefaultResolution();
        return (res == null) ? originalWidth : res.getWidth();
    }

    public int getHeight() {
        Resolution res = getDefaultResolution();
        return (res == null) ? originalHeight : res.getHeight();
    }

    public String getUrl() {
        Resolution res = getDefaultResolution();
        return (res == null) ? originalUrl : res.getUrl();
    }

    public String getCaption() {
        return caption;
    }

    private Resolution getDefaultResolution() {
        // The search runs only while nothing is cached. A null result is not cached, so the search
        // repeats on each call until a card or original entry exists.
        if (defaultResolution == null && resolutions != null) {
            Resolution originalResolution = null;
            Resolution cardResolution = null;
            // If a tag appears more than once, the last matching entry wins. Example: tags
            // [original, fit-width-640, square-140x140] give the card entry, while
            // [square-140x140] alone gives null, so the getters use the original fields.
            for (Resolution res : resolutions) {
                if (res.isCard()) {
                    cardResolution = res;
                } else if (res.isOriginal()) {
                    originalResolution = res;
                }
            }
            defaultResolution = (cardResolution == null) ? originalResolution : cardResolution;
        }
        return defaultResolution;
    }

    public void fillFromJson(JSONObject obj) throws JSONException {
        originalUrl = JsonUtils.getString(obj, "original_url");
        originalHeight = JsonUtils.getInt(obj, "original_height");
        originalWidth = JsonUtils.getInt(obj, "original_width");
        provider = JsonUtils.getString(obj, "provider");
        caption = JsonUtils.getString(obj, "caption");

        // When JsonUtils returns null, resolutions is left unchanged. Calling this again appends
        // to the existing list rather than replacing it.
        JSONArray arr = JsonUtils.getJSONArray(obj, "resolutions");
        if (arr != null) {
            int len = arr.length();
            for (int index = 0; index < len; index++) {
                JSONObject res = arr.getJSONObject(index);
                resolutions.add(Resolution.createInstance(res));
            }
        }
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as width, height, url, provider, caption, and the parcel constructor
        // must read them back in exactly this order. Resolutions are not written, so an image
        // rebuilt from a parcel reports its original url and size.
        dest.writeInt(originalWidth);
        dest.writeInt(originalHeight);
        dest.writeString(originalUrl);
        dest.writeString(provider);
        dest.writeString(caption);
    }

    /**
     * Create an Image object using the Parcel
     */
    private Image(Parcel source) {
        originalWidth = source.readInt();
        originalHeight = source.readInt();
        originalUrl = source.readString();
        provider = source.readString();
        caption = source.readString();
    }
}
