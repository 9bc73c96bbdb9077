/*
 * Collects interest terms to like, dislike and delete in three sets and turns them into a JSON
 * request body. toPostBody adds one array per non-empty set under likes, dislikes and deletes, so
 * an update with nothing pending yields an empty object.
 */
package com.yahoo.doubleplay.model.content;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to keep track of which interests to be added, deleted, liked, disliked, to be posted back to
 * the server
 * 
 */
public class UserInterestUpdate {

    private static final String TAG = UserInterestUpdate.class.getSimpleName();

    private Set<String> likes;
    private Set<String> dislikes;
    private Set<String> deletes;

    public UserInterestUpdate() {
        this(new HashSet<String>(), new HashSet<String>(), new HashSet<String>());
    }

    /**
     * The sets are stored as given, not copied, so later changes the caller makes to them appear
     * in the next toPostBody.
     */
    public UserInterestUpdate(Set<String> likes, Set<String> dislikes, Set<String> deletes) {
        this.likes = likes;
        this.dislikes = dislikes;
        this.deletes = deletes;
    }

    /**
     * @return A JSON body with the non-empty likes, dislikes and deletes
     */
    public JSONObject toPostBody() {
        JSONObject respObject = new JSONObject();
        try {
            addJSONObject(respObject, "likes", likes);
            addJSONObject(respObject, "dislikes", dislikes);
            addJSONObject(respObject, "deletes", deletes);
        } catch (JSONException e) {
            Log.e(TAG, "Error while trying to convert user interest update object: "
                    + e.getMessage());
        }

        return respObject;
    }

    private void addJSONObject(JSONObject node, String name, Set<String> terms)
            throws JSONException {
        JSONArray array = toJSONArray(terms);
        // Example: likes {a, b} with empty dislikes and deletes gives {"likes":["a","b"]}.
        if (array.length() > 0) {
            node.put(name, array);
        }
    }

    private JSONArray toJSONArray(Set<String> terms) {
        JSONArray arr = new JSONArray();
        // Array order follows the set's iteration order, which a HashSet does not fix.
        for (String term : terms) {
            arr.put(term);
        }
        return arr;
    }

}
