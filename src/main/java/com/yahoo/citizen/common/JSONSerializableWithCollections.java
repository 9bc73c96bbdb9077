/*
 * Base for model objects that read and write lists of nested JSONSerializable items.
 * buildCollection fills a list from a JSON array, creating each element through a caller-supplied
 * factory and keeping only those whose fromJSON returns true; buildJSONArray writes a list back
 * out. Both handle a plain array under collectionName, or an array wrapped in a one-element array
 * holding an object keyed by itemName.
 */
package com.yahoo.citizen.common;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JSONSerializableWithCollections extends BaseObject implements JSONSerializable {
    /**
     * Legal to call this with a null itemName if collectionName matches itemName.
     */
    protected <ItemType extends JSONSerializable> void buildCollection (
            List<ItemType> toAddTo, JSONObject obj, String collectionName, 
            String itemName, CollectionItemBuilder<ItemType> itemBuilder) throws Exception {
        // A missing collection leaves toAddTo untouched and throws nothing.
        if (obj.has(collectionName)) {
            final JSONArray itemsJSON;

            if (itemName == null) {
                itemsJSON = obj.getJSONArray(collectionName);
            } else {
                // Wrapped form: only the first object of the outer array is read, e.g.
                // {"stats":[{"gameStat":[...]}]} yields the gameStat array.
                itemsJSON = obj.getJSONArray(collectionName).getJSONObject(0).getJSONArray(itemName);
            }
            
            for (int i = 0; i < itemsJSON.length(); i++) {
                // A fresh item per element, since each accepted one is added to the list as its
                // own object.
                final ItemType item = itemBuilder.buildItem();
                if (item.fromJSON(itemsJSON.getJSONObject(i))) {
                    toAddTo.add(item);
                }
            }
        }
    }

    /**
     * Builds stats struction like:
     * [{"gameStat":[
     *     {"displayName":"Runs Scored","key":"R","status":null,"value":["0","","0"]},
     *     {"displayName":"Runs Allowed","key":"RA","status":null,"value":["0","","0"]}
     * ]}]
     *  
     * @param obj
     * @param itemName "gameStat" in the above example
     * @param collectionName "stats" in the above example
     */
    protected void buildJSONArray (JSONObject obj, List<? extends JSONSerializable> toConvert, String collectionName, String itemName) {
        try {
            // Any failure while building is logged as a warning and swallowed, so this method
            // never throws to its caller.
            final JSONArray stats = new JSONArray();
            for (final JSONSerializable gameStat : toConvert) {
                stats.put(gameStat.toJSON());
            }

            if (itemName == null) {
                obj.put(collectionName, stats);
            } else {
                // Wraps stats as [{itemName: stats}], the shape buildCollection reads back.
                final JSONArray dummyArray = new JSONArray();
                obj.put(collectionName, dummyArray);

                final JSONObject dummyObject = new JSONObject();
                dummyArray.put(dummyObject);

                dummyObject.put(itemName, stats);
            }
        } catch (Exception e) {
            SLog.w(e, "Unable to save %s for %s", itemName, collectionName);
        }
    }

    protected static interface CollectionItemBuilder<T extends JSONSerializable> {
        T buildItem();
    }
}
