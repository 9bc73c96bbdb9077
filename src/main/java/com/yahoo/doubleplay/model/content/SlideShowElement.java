/*
 * Models one slide of a slideshow, filled from a JSON element with a caption, a provider and an
 * optional nested image, and carried between components as a Parcelable.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.util.JsonUtils;
import com.yahoo.mobile.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideShowElement implements BaseModel, Parcelable {

    private String caption;

    private String provider;

    private Image image;

    public SlideShowElement() {
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        // A null object changes nothing, and a missing image object keeps whatever image the
        // element already had.
        if (jsonObject != null) {
            caption = JsonUtils.getString(jsonObject, "caption");
            provider = JsonUtils.getString(jsonObject, "provider");
            JSONObject imgJO = JsonUtils.getJSONObject(jsonObject, "image");
            if (imgJO != null) {
                image = new Image();
                image.fillFromJson(imgJO);
            }
        }
    }

    public String getCaption() {
        // The caption is stored as received and HTML entities are decoded on each read, so
        // setCaption and the parcel both carry the raw, still-escaped text.
        return caption == null ? null : StringUtils.unescapeHtml4(caption);
    }

    public Image getImage() {
        return image;
    }

    public String getProvider() {
        return provider;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order caption, provider, image must match the reads in the Parcel constructor;
        // changing one side alone shifts every field.
        dest.writeString(caption);
        dest.writeString(provider);
        dest.writeParcelable(image, flags);
    }

    public static final Creator<SlideShowElement> CREATOR = new Creator<SlideShowElement>() {
        @Override
        public SlideShowElement createFromParcel(Parcel in) {
            return new SlideShowElement(in);
        }

        @Override
        public SlideShowElement[] newArray(int size) {
            return new SlideShowElement[size];
        }
    };

    private SlideShowElement(Parcel in) {
        caption = in.readString();
        provider = in.readString();
        // The image is rebuilt with this class's loader, which must be able to load Image.
        image = (Image) in.readParcelable(SlideShowElement.class.getClassLoader());
    }

}
