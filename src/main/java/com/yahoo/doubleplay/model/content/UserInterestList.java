/*
 * Turns the interests array of a JSON response into UserInterest objects carrying a term, a label
 * and a parsed status, and replaces the held list with the result of each parse.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.modelbase.ObservableModelBase;
import com.yahoo.mobile.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of user interests parsed from JSON.
 *
 */
public class UserInterestList extends ObservableModelBase implements BaseModel {

    /** A universally unique ID ({@link java.io.Serializable}). */
    private static final long serialVersionUID = -5281203318137367169L;

    private List<UserInterest> userInterests = new ArrayList<UserInterest>();

    public UserInterestList() {
    }

    public List<UserInterest> getInterests() { return userInterests;}

    @Override
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        // Built fresh on every call, so a null object or a missing interests array leaves an empty
        // list rather than null or the old entries.
        List<UserInterest> userInterestList = new ArrayList<UserInterest>();
        if (jsonObject != null) {
            JSONArray items = JsonUtils.getJSONArray(jsonObject, "interests");
            if (items != null) {
                for (int index = 0; index < items.length(); index++) {
                    JSONObject item = items.getJSONObject(index);
                    String term = JsonUtils.getString(item, "term");
                    String label = JsonUtils.getString(item, "label");
                    String status = JsonUtils.getString(item, "value");
                    // Values are upper-cased with Locale.ENGLISH, whatever the device's locale. A
                    // null value, or one that names no constant after that, leaves the status NONE.
                    UserInterest.Status uisStatus = UserInterest.Status.NONE;
                    if (status != null) {
                        try {
                            // A value such as "none" upper-cases to NONE and matches; valueOf
                            // throws for any other unknown name, and the empty catch keeps the
                            // default.
                            uisStatus = UserInterest.Status.valueOf(status.toUpperCase(Locale.ENGLISH));
                        } catch (IllegalArgumentException ex) {}
                    }
                    UserInterest uis = new UserInterest(term, label, uisStatus);
                    userInterestList.add(uis);
                }
            }
        }
        // Assigned only after the loop completes, so a JSONException from getJSONObject on a
        // non-object item leaves the previous list untouched.
        this.userInterests = userInterestList;
    }

}
