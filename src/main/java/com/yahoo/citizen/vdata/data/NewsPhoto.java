/*
 * Holds a news photo's height, width and URI, and converts them to and from JSON under the keys
 * Height, Width and Uri.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;

import org.json.JSONObject;

public class NewsPhoto extends BaseObject implements JSONSerializable {
    private int height;

    private int width;

    private String uri;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public boolean fromJSON(JSONObject json) {
        height = JSUtl.getInt(json, "Height", 0);
        width = JSUtl.getInt(json, "Width", 0);
        uri = JSUtl.getString(json, "Uri", "");
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        // A failure while writing is logged, and the object built up to that point is returned.
        try {
            JSUtl.putInt(object, "Height", height);
            JSUtl.putInt(object, "Width", width);
            JSUtl.putString(object, "Uri", uri);
        } catch (Exception e) {
            SLog.e(e);
        }
        return object;
    }
}
