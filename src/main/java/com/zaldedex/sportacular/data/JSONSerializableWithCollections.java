/*
 * Gives JSON-backed subclasses two mirror helpers for lists of JSONSerializable items:
 * buildCollection reads them and buildJSONArray writes them. Both use one of two layouts: a flat
 * array under collectionName, or a wrapped form where the array sits under itemName inside the
 * first object of collectionName, as in {Stats:[{Stat:[...]}]}.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JSONSerializableWithCollections extends BaseObject implements JSONSerializable {
	
	/**
	 * Appends to toAddTo without clearing it, and leaves it untouched when collectionName is
	 * absent. The builder makes a fresh item for each element, items whose fromJSON returns false
	 * are skipped, and in the wrapped form only element 0 of the outer array is read.
	 */
	protected <ItemType extends JSONSerializable> void buildCollection(List<ItemType> toAddTo, JSONObject obj, String collectionName, String itemName, CollectionItemBuilder<ItemType> itemBuilder) throws Exception
	{
		if (obj.has(collectionName))
		{
			JSONArray itemsJSON;
			if (itemName == null)
			{
				itemsJSON = obj.getJSONArray(collectionName);
				for (int i = 0; i < itemsJSON.length(); i++)
				{
					ItemType item = itemBuilder.buildItem();
					if (item.fromJSON(itemsJSON.getJSONObject(i)))
					{
						toAddTo.add(item);
					}
				}
			}
			else
			{
				itemsJSON = obj.getJSONArray(collectionName).getJSONObject(0).getJSONArray(itemName);
				for (int i = 0; i < itemsJSON.length(); i++)
				{
					ItemType item = itemBuilder.buildItem();
					if (item.fromJSON(itemsJSON.getJSONObject(i)))
					{
						toAddTo.add(item);
					}
				}
			}
		}
	}
	/**
	 * Items are converted before anything is put into obj, and any failure is logged rather than
	 * thrown.
	 */
	protected void buildJSONArray(JSONObject obj, List<? extends JSONSerializable> toConvert, String collectionName, String itemName)
	{
		try
		{
			JSONArray stats = new JSONArray();
			for (JSONSerializable gameStat : toConvert) {
				stats.put(gameStat.toJSON());
			}
			if (itemName == null)
			{
				obj.put(collectionName, stats);	
			}
			else
			{
				JSONArray dummyArray = new JSONArray();
				obj.put(collectionName, dummyArray);
				JSONObject dummyObject = new JSONObject();
				dummyArray.put(dummyObject);
				dummyObject.put(itemName, stats);
			}

		}
		catch (Exception e)
		{
			log().warn(e, "Unable to save %s for %s", itemName, collectionName);
		}
	}
	public static interface CollectionItemBuilder<T extends JSONSerializable>
	{
		T buildItem();
	}
}
