package com.zaldedex.android.core.data;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import java.util.Date;

import org.json.JSONObject;

/**
 * Stores a value (which could be a String or an object) and a maximum age of
 * that value. Provides an easy way of knowing whether the value is expired.
 */
public class CacheAwareValue extends BaseObject implements JSONSerializable {

	/**
	 * Set at construction and overwritten by fromJSON, so a stored value keeps its original age
	 * across serialization.
	 */
	private long	createTime	= System.currentTimeMillis();
	private long	maxAgeMillis;
	private String	stringVal;
	private JSONObject jsonVal;

	public CacheAwareValue( long maxAgeMillis) {
		this.maxAgeMillis = maxAgeMillis;
	}

	// convenience methods:
	public CacheAwareValue( long maxAgeMillis, String val) {
		this( maxAgeMillis);
		setVal( val); // primitive
	}
	public CacheAwareValue( long maxAgeMillis, JSONObject val) {
		this( maxAgeMillis);
		setVal( val); // object
	}
	public CacheAwareValue( long maxAgeMillis, JSONSerializable val) {
		this( maxAgeMillis);
		setVal( val); // object
	}

	///
	/// JSON Serialization Methods
	///

	/** JSON property keys */
	private static final String	JSON_CREATE_TIME				= "createTime";
	private static final String	JSON_MAX_AGE_MILLIS				= "maxAgeMillis";
	private static final String	JSON_STRING_VAL					= "stringVal";
	private static final String	JSON_JSON_VAL					= "jsonVal";

	@Override
	public boolean fromJSON( JSONObject json) {
		try {
            // Missing keys fall back to the given defaults. A maxAgeMillis of 0 makes the value
            // count as expired at once, because the age is compared with >=.
            this.createTime = JSUtl.getLong( json, JSON_CREATE_TIME, 0);
			this.maxAgeMillis = JSUtl.getLong( json, JSON_MAX_AGE_MILLIS, 0);
			this.stringVal = JSUtl.getString( json, JSON_STRING_VAL, null);
			this.jsonVal = JSUtl.getJSONObject( json, JSON_JSON_VAL, null);
            return true;
        } catch( Exception e) {
            log().error( e);
            return false;
        }
	}

	@Override
	public JSONObject toJSON() {
		try {
			JSONObject out = new JSONObject();

			JSUtl.putLong( out, JSON_CREATE_TIME, this.createTime);
			JSUtl.putLong( out, JSON_MAX_AGE_MILLIS, this.maxAgeMillis);
			JSUtl.putString( out, JSON_STRING_VAL, this.stringVal);
			JSUtl.putJSONObject( out, JSON_JSON_VAL, this.jsonVal);
			return out;
        } catch( Exception e) {
            log().error( e);
			return new JSONObject();
		}
	}

	///
	/// Static (utility) methods
	///

	/** Returns TRUE if the CacheAwareValue has a value, expired or not. */
	public static boolean hasValue( CacheAwareValue cav) {
		try {
			if( null != cav) {
				// An empty string still counts as a value here, unlike in isValid.
				if( null != cav.getJSONObject() || null != cav.getString()) {
					return true;
				}
			}
		} catch( Exception e) {
			BaseLogger.error( CacheAwareValue.class, e);
		}

		return false;
	}

	/** Returns TRUE if the CacheAwareValue has a value, and it is not expired. */
	public static boolean isValid( CacheAwareValue cav) {
		try {
			if( null != cav) {
				if( !cav.isExpired()) {
					// A string-only value passes this check. However, isValidJS still returns null
					// for it, because only jsonVal can fill the output object.
					if( null != cav.getJSONObject() || !StrUtl.isEmpty( cav.getString())) {
						return true;
					}
				}
			}
		} catch( Exception e) {
			BaseLogger.error( CacheAwareValue.class, e);
		}

		return false;
	}

	/** Returns JSONSerializable object IF it is not expired; NULL otherwise.
      *
      * Calls the other overload with maxAgeMillis = Long.MAX_VALUE, in which case maxAgeMillis value stored
      * inside <code>cav</code> is the one used.
      */
    public static JSONSerializable isValidJS( CacheAwareValue cav, JSONSerializable jsonVal) {
       return isValidJS( cav, jsonVal, Long.MAX_VALUE);
    }

    /** Returns JSONSerializable object IF it is not expired; NULL otherwise.
	 *
     * Note that <code>jsonVal</code> will be filled with the value inside <code>cav</code> if successful. It is up to the caller
     * to declare the returned object appropriately.
     *
     * maxAgeMillis belongs to the caller and represents the maximum age of <code>cav</code> for the caller to consider
     * it still valid. If the caller wishes to use only the maxAgeMillis of <code>cav</code> it should pass in
     * Long.MAX_VALUE as the value of maxAgeMillis.
     *
     * In case <code>cav</code> has ALREADY expired, this method returns NULL no matter what value of maxAgeMillis is passed.
     */
	public static JSONSerializable isValidJS( CacheAwareValue cav, JSONSerializable jsonVal, long maxAgeMillis) {
		try {
			// First check the entry's own age limit, then the caller's. An entry already past its
			// own limit fails even if the caller passes Long.MAX_VALUE.
			if( isValid( cav)) {
				if ( !cav.isExpired( maxAgeMillis)) {
                    return cav.getJSONSerializable( jsonVal);
				}
			}
		} catch( Exception e) {
			BaseLogger.error( CacheAwareValue.class, e);
		}
		return null;
	}
	
	///
	/// PROTECTED and PRIVATE methods
	///

	/* SUPPORT accessors */

	/** Returns TRUE if the value is older than the CacheAwareValue's maxAgeMillis. */
	public boolean isExpired() { return isExpired( maxAgeMillis); }
	
	/** Returns TRUE if the value is older than the given maxAge. */
	public boolean isExpired( long maxAge) {
		final long currTime = System.currentTimeMillis();
		// compare the age instead of adding maxAge to createTime, so a huge maxAge cannot overflow
		return currTime - this.createTime >= maxAge;
	}
	
    /** Return TRUE if the CAV was last written to before the input time. */
    public boolean isOlderThan( final Date time) {
        // A null time gives false.
        return null != time && this.createTime < time.getTime();
    }

	/** Sets the value as a String. */
	public CacheAwareValue setVal(String strVal) {
		this.stringVal = strVal;
		return this;
	}
	/** Sets the value as a JSON. */
	public CacheAwareValue setVal( JSONObject val) {
		// Setting one form does not clear the other; getVal prefers the JSON.
		this.jsonVal = val;
		return this;
	}
	public CacheAwareValue setVal( JSONSerializable val) {
		// Cleared first, so passing null removes any earlier JSON value.
		this.jsonVal = null;
		if( null != val) {
			this.jsonVal = val.toJSON();
		}
		return this;
	}
	
	/** Gets the value as a String. */
	public String getString() { return this.stringVal; }

	/** Gets the value as a JSON. */
	public JSONObject getJSONObject() { return this.jsonVal; }
	
	/** Gets the value as a JSON, creating/parsing it with the provided output object. */
	public JSONSerializable getJSONSerializable(JSONSerializable jsonSerializableObject) {
		try {
			if( null != jsonSerializableObject && null != this.jsonVal) {
				// The passed object is filled in place and returned. If it cannot be parsed, null
				// is returned, though the object may already be partly filled.
				if( jsonSerializableObject.fromJSON( this.jsonVal)) {
					return jsonSerializableObject;
				}
			}
		} catch( Exception e) {
			log().error( e);
		}
		return null;
	}
	

	/** Returns the JSON if exists, otherwise the String. NULL if neither exist. */
	public Object getVal() {
		if( null != this.jsonVal) {
			return this.jsonVal;
		} else if( null != this.stringVal) {
			return this.stringVal;
		} else {
			return null;
		}
	}
	
	public long getCreateTime() { return this.createTime; }

	public long getMaxAgeMillis() { return this.maxAgeMillis; }

	/** Always returns null. */
	public String[] getValues() { return null; }
}
