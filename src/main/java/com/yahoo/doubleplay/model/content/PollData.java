/*
 * Holds a poll's id and title and exactly two choices parsed from JSON. The no-argument
 * constructor creates both PollChoice objects up front so that fillFromJson can fill them in
 * place; the four-argument constructor stores the choices it is given. fillFromJson reads the id
 * and title, then fills the choices from the first two entries of the choices array.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsonparser for PollData
 * 
 */
public class PollData implements BaseModel {

    private String pollid;
    private String title;
    private PollChoice pollchoice1;
    private PollChoice pollchoice2;
    private static String KEY_POLL_ID = "poll_id";
    private static String KEY_CHOICES = "choices";
    private static String KEY_TITLE = "title";

    public String getPollid() {
        return pollid;
    }

    public String getTitle() {
        return title;
    }

    public PollChoice getPollchoice1() {
        return pollchoice1;
    }

    public PollChoice getPollchoice2() {
        return pollchoice2;
    }

    public PollData() {
        // fillFromJson calls into these two objects without checking them for null, so they must
        // exist before it runs.
        pollchoice1 = new PollChoice();
        pollchoice2 = new PollChoice();
    }

    /**
     * build constructor function set the values recved from server.
     * 
     * @param pollid
     *            , the poll id.
     * @param title
     * @param pollchoice1
     * @param pollchoice2
     */
    public PollData(String pollid, String title, PollChoice pollchoice1, PollChoice pollchoice2) {
        this.pollid = pollid;
        this.title = title;
        this.pollchoice1 = pollchoice1;
        this.pollchoice2 = pollchoice2;
    }

    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            try {
                pollid = JsonUtils.getString(jsonObject, KEY_POLL_ID);
                title = JsonUtils.getString(jsonObject, KEY_TITLE);
                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, KEY_CHOICES);
                // With fewer than two entries both choices keep their defaults. With three or
                // more, only entries 0 and 1 are read.
                if (jsonArray != null && jsonArray.length() > 1) {
                    pollchoice1.fillFromJson(jsonArray.getJSONObject(0));
                    pollchoice2.fillFromJson(jsonArray.getJSONObject(1));
                }
            } catch (Exception e) {
                YCrashManager.logHandledException(e);
            }
        }
    }
}
