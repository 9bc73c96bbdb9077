package com.yahoo.doubleplay.model.content;

import android.util.Log;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * jasonparser for Choices under Poll Data
 * 
 */
public class PollChoice implements BaseModel {

    /**
     * pollPercentage is set only by the three-argument constructor. fillFromJson leaves it
     * untouched. choiceCount is set only by fillFromJson.
     */
    private int pollPercentage;
    private int choiceId;
    private String choiceString;
    private int choiceCount;
    private String TAG = "PollChoice";

    /**
     * These are the JSON keys read by fillFromJson.
     */
    private static String KEY_CHOICE_ID = "choice_id";
    private static String KEY_VOTE_COUNT = "vote_count";
    private static String KEY_CHOICE_TEXT = "choice_text";

    public PollChoice() {

    }

    /**
     * build constructor function set the values recved from server
     * 
     * @param pollPercentage
     *            , the percentage for each poll.
     * @param choiceId
     *            , the choice ID given by the server.
     * @param choiceString
     *            , the text in string data type.
     */
    public PollChoice(int pollPercentage, int choiceId, String choiceString) {
        this.pollPercentage = pollPercentage;
        this.choiceId = choiceId;
        this.choiceString = choiceString;
    }

    /**
     * A null object is logged and ignored, so every field keeps its previous value. Despite the
     * declared JSONException, null input does not throw.
     */
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            choiceId = JsonUtils.getInt(jsonObject, KEY_CHOICE_ID);
            choiceCount = JsonUtils.getInt(jsonObject, KEY_VOTE_COUNT);
            choiceString = JsonUtils.getString(jsonObject, KEY_CHOICE_TEXT);
        } else {
            Log.e(TAG, "NULL JSONObject received.  Could not process. Bailing out.");
        }
    }

    public int getPercentage() {
        return pollPercentage;
    }

    public int getChoiceCount() {
        return choiceCount;
    }

    public String getChoiceString() {
        return choiceString;
    }

    public int getChoiceId() {
        return choiceId;
    }
}
