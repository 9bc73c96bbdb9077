/*
 * Cached value holding a JSON object or a string, serialised to and from JSON together with its
 * creation time and max age so it can be stored and restored. isValid and isValidJS combine expiry
 * with a presence check, and isValidJS also decodes the stored object into a caller-supplied
 * JSONSerializable, returning null on any miss.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;

import org.json.JSONObject;

/**
 * CacheAwareValueJson.
 * 
 * 2 types of usages - 1) JSONObject, or 2) String
 * 
 */
public class CacheAwareValueJson extends CacheAwareValueBase implements JSONSerializable {

    private JSONObject jsonVal;
    private String stringVal;

    public boolean fromJSON(JSONObject json) {
        boolean rval = false;
        try {
            // Missing keys fall back to 0 or null; with createTime 0 the death time is just the
            // max age after the epoch, so with a max age of 3,600,000 ms the entry reads as
            // expired.
            setCreateTime(JSUtl.getLong(json, "createTime", 0));
            setMaxAgeMillis(JSUtl.getLong(json, "maxAgeMillis", 0));
            stringVal = JSUtl.getString(json, "stringVal", null);
            jsonVal = JSUtl.getJSONObject(json, "jsonVal", null);
            rval = true;
        }
        catch (Exception e) {
            SLog.e(e);
        }
        return rval;
    }
    
    public JSONObject toJSON() {
        JSONObject rval;
        try {
            rval = new JSONObject();
            JSUtl.putLong(rval, "createTime", getCreateTime());
            JSUtl.putLong(rval, "maxAgeMillis", getMaxAgeMillis());
            // Keys match the ones fromJSON reads.
            JSUtl.putString(rval, "stringVal", stringVal);
            JSUtl.putJSONObject(rval, "jsonVal", jsonVal);
        }
        catch (Exception e) {
            SLog.e(e);
            rval = new JSONObject();  // avoid null
        }
        return rval;
    }
    
    @Override
    public boolean hasValue() {
        // Passing this resolves to the static overload taking CacheAwareValueJson, not the base
        // hasValue(CacheAwareValueBase), which would call back into this method.
        return hasValue(this);
    }

    public static boolean hasValue(CacheAwareValueJson cav) {
        boolean rval = false;
        try {
            if(cav != null && (cav.getJSONObject() != null || cav.getString() != null)) {
                rval = true;
            }
        }
        catch (Exception e) {
            SLog.e(e);
        }
        return rval;
    }
    
    public static boolean isValid(CacheAwareValueJson cav) {
        boolean rval = false;
        try {
            // A stored string must also be non-empty by StrUtl.isEmpty, whereas hasValue accepts
            // any non-null string.
            if (cav != null && 
                !cav.isExpired() &&
                (cav.getJSONObject() != null || !StrUtl.isEmpty(cav.getString()))) {
                rval = true;
            }
        }
        catch (Exception e) {
            SLog.e(e);
        }
        return rval;
    }
    
    /**
     * isValidJS - return JsonSerializable if cav is valid
     */
    public static JSONSerializable isValidJS(CacheAwareValueJson cav, JSONSerializable out) {
        // Long.MAX_VALUE is clamped in isExpired to a death time that is never reached, so only
        // the stored max age applies.
        return isValidJS(cav, out, Long.MAX_VALUE);
    }

    public static JSONSerializable isValidJS(CacheAwareValueJson cav, JSONSerializable out, long overrideMaxAgeMillis) {
        try {
            // Both limits must hold: a stored max age of 1 hour with an override of 10 minutes
            // rejects an entry 15 minutes old. The result is also null when only a string is
            // stored or out cannot parse the JSON.
            if (isValid(cav) &&
                !cav.isExpired(overrideMaxAgeMillis)) {  // also checked against the caller's max age
                return cav.getJSONSerializable(out);
            } 
        } 
        catch (Exception e) {
            SLog.e(e);
        }
        return null;
    }

    public CacheAwareValueJson(long maxAgeMillis) {
        super(maxAgeMillis);
    }
    
    public CacheAwareValueJson(long maxAgeMillis, String val) {
        super(maxAgeMillis);
        setVal(val);
    }
    
    public CacheAwareValueJson(long maxAgeMillis, JSONObject val) {
        super(maxAgeMillis);
        setVal(val);
    }

    public CacheAwareValueJson(long maxAgeMillis, JSONSerializable val) {
        super(maxAgeMillis);
        setVal(val);
    }
    
    public CacheAwareValueJson setVal(String string) { 
        this.stringVal = string;
        return this;
    }

    public CacheAwareValueJson setVal(JSONObject json) {
        this.jsonVal = json;
        return this;
    }
    
    /**
     * setVal(JSONSerializable o) - stores the object's JSON form, or null.
     * 
     */
    public CacheAwareValueJson setVal(JSONSerializable o) {
        // Cleared first so a null argument removes any earlier JSON; the string value is left
        // untouched.
        this.jsonVal = null;
        if (o != null) {
            this.jsonVal = o.toJSON(); 
        }
        return this;
    }

    public String getString() { 
        return stringVal;
    }
    
    public JSONObject getJSONObject() {
        return jsonVal;
    }
    
    public JSONSerializable getJSONSerializable(JSONSerializable out) {
        try {
            if (out != null &&
                jsonVal != null &&
                out.fromJSON(jsonVal)) {
                return out;
            }
        }
        catch (Exception e) { SLog.e(e); }
        return null;
    }
    
    public Object getVal() {
        // JSON takes precedence when both a string and an object have been set.
        return jsonVal != null ? jsonVal : stringVal != null ? stringVal : null;
    }
    
}
