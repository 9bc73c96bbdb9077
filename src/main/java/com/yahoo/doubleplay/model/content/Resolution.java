package com.yahoo.doubleplay.model.content;

import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Resolution {

    private static final String KEY_URL = "url";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_TAG = "tag";

    /**
     * These are compared case-sensitively against the "tag" value. Image prefers TAG_CARD, then
     * TAG_ORIGINAL.
     */
    public static final String TAG_SQUARE = "square-140x140";
    public static final String TAG_CARD = "fit-width-640";
    public static final String TAG_ORIGINAL = "original";

    private String url;
    private String tag;
    private int height;
    private int width;

    /**
     * Creates an instance of the class and fills its data with contents
     * contained in a JSON object
     * 
     * @param obj
     *            the JSON object
     * @return an object of the type with its data filled from the parsed JSON
     */
    public static Resolution createInstance(JSONObject obj) throws JSONException {
        Resolution res = new Resolution();
        res.fillFromJson(obj);
        return res;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Calling equals on the constant makes a null tag return false instead of throwing.
     */
    public boolean isSquare() {
        return TAG_SQUARE.equals(tag);
    }

    public boolean isCard() {
        return TAG_CARD.equals(tag);
    }

    public boolean isOriginal() {
        return TAG_ORIGINAL.equals(tag);
    }

    /**
     * Values are stored exactly as JSON gives them. Width and height are not range-checked here.
     */
    private void fillFromJson(JSONObject obj) throws JSONException {
        url = JsonUtils.getString(obj, KEY_URL);
        height = JsonUtils.getInt(obj, KEY_HEIGHT);
        width = JsonUtils.getInt(obj, KEY_WIDTH);
        tag = JsonUtils.getString(obj, KEY_TAG);
    }
}
