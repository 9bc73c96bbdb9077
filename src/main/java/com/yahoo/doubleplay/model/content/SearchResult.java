/*
 * Turns a search response into a list of Content items. fillFromJson walks the "default" array and
 * fills one Content per element, then swaps the whole list in, and getResults hands that list out
 * directly.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.common.modelbase.ObservableModelBase;
import com.yahoo.mobile.common.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of content items parsed from a search response.
 */
public class SearchResult extends ObservableModelBase implements BaseModel {

    /**
     * Auto generated id
     */
    private static final long serialVersionUID = -5700418226901786818L;

    /**
     * List of items
     */
    private ArrayList<Content> searchResults;

    /**
     * Starts with an empty list, so getResults does not return null before parsing.
     */
    public SearchResult() {
        searchResults = new ArrayList<Content>();
    }

    /**
     * @return the search results
     */
    public ArrayList<Content> getResults() {
        return searchResults;
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) throws JSONException {
        // The new list is built separately and assigned only at the end. An exception while
        // filling an item therefore leaves the previous results in place. A null object or a null
        // array yields an empty list that replaces them.
        ArrayList<Content> compositeItems = new ArrayList<Content>();
        if (jsonObject != null) {
            JSONArray jsonCompositeItems = JsonUtils.getJSONArray(jsonObject, "default");
            if (jsonCompositeItems != null) {
                int len = jsonCompositeItems.length();
                for (int i = 0; i < len; i++) {
                    // getJSONObject throws JSONException for an element that is not an object,
                    // which aborts the whole parse.
                    JSONObject jsonCompositeItem = jsonCompositeItems.getJSONObject(i);

                    // create a new Content
                    Content compositeItem = new Content();

                    // fill with the json data
                    compositeItem.fillFromJson(jsonCompositeItem);

                    compositeItems.add(compositeItem);
                }
            }
        }
        searchResults = compositeItems;
    }

}
