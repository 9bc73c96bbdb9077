/*
 * A keyed message with optional SDK and app-version ranges, a debug flag, extra key/value pairs
 * and an effective date, which can be read from and written to JSON. Static helpers read the
 * message text, or parse it as a number, with a fallback. affectsSDK and affectsVer decide whether
 * the message applies to a given SDK level or app version.
 */
package com.zaldedex.android.core.data;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatusMessage extends BaseObject implements JSONSerializable {
	
	/**
	 * A bound of 0 means unset; when both bounds of a pair are 0, the message applies to every
	 * value.
	 */
	private int minSDK = 0;
	private int maxSDK = 0;
	private int minVer = 0;
	private int maxVer = 0;
	private boolean debug;
	/**
	 * Created lazily by getKeyVals, so that getter never returns null.
	 */
	private Map<String, String> keyVals = null;
	private Date effectDate = null;
	private String key;
	private String message;
	
	public StatusMessage() {
		super();
		// noop
	}
	
	public StatusMessage(String key) {
		super();
		this.key = key;
	}
	
	public StatusMessage(String key, String message) {
		super();
		this.key = key;
		this.message = message;
	}

	public static boolean hasMsg(StatusMessage stmv) {
		return stmv != null && !StrUtl.isEmpty(stmv.message);
	}
	
	public static String getMsg(StatusMessage stmv, String def) {
		return (stmv != null && !StrUtl.isEmpty(stmv.message)) ? stmv.message : def;
	}
	
	/**
	 * Parses the message text; a missing or empty message returns def, and a non-numeric one such
	 * as "abc" is logged and also returns def.
	 */
	public static Integer getMsgInteger(StatusMessage stmv, Integer def) {
		try {
			Integer out = def;
			String val = StatusMessage.getMsg(stmv, null);
			if (val != null)
				out = Integer.valueOf(val);
			return out;
		} catch (Exception e) {
			BaseLogger.error(StatusMessage.class, e);
			return def;
		}
	}
	
	/**
	 * Same fallback rules as getMsgInteger, parsed as a Long.
	 */
	public static Long getMsgLong(StatusMessage stmv, Long def) {
		try {
			Long out = def;
			String val = StatusMessage.getMsg(stmv, null);
			if (val != null)
				out = Long.valueOf(val);
			return out;
		} catch (Exception e) {
			BaseLogger.error(StatusMessage.class, e);
			return def;
		}
	}

	@Override
	public boolean fromJSON(JSONObject json) {
		
		try {

			minSDK = JSUtl.getInt(json, "minSDK", 0);
			maxSDK = JSUtl.getInt(json, "maxSDK", 0);
			minVer = JSUtl.getInt(json, "minVer", 0);
			maxVer = JSUtl.getInt(json, "maxVer", 0);

			debug = JSUtl.getBoolean(json, "debug", false);

			// Clearing the map first makes getKeyVals allocate a fresh one, so a reload keeps no
			// entries from an earlier load.
			keyVals = null;
			JSUtl.getMapSS(json, "keyVals", getKeyVals());
			
			effectDate = JSUtl.getDate(json, "effectDate", null);

			// An absent key or message loads as an empty string, which hasMsg treats as no
			// message.
			key = JSUtl.getString(json, "key", "");
			message = JSUtl.getString(json, "message", "");
			
			return true;
		} catch (Exception e) {
			log().error(e);
		}
		return false;
	}
	
	@Override
	public JSONObject toJSON() {
		// Zero bounds and a false debug flag are left out; fromJSON reads missing fields back as
		// those same defaults, so a round trip keeps them.
		JSONObject json = new JSONObject();
		try {
			if (minSDK > 0)
				JSUtl.putInt(json, "minSDK", minSDK);

			if (maxSDK > 0)
				JSUtl.putInt(json, "maxSDK", maxSDK);

			if (minVer > 0)
				JSUtl.putInt(json, "minVer", minVer);

			if (maxVer > 0)
				JSUtl.putInt(json, "maxVer", maxVer);

			if (debug)
				JSUtl.putBoolean(json, "debug", debug);

			JSUtl.putMapSS(json, "keyVals", keyVals);

			JSUtl.putDate(json, "effectDate", effectDate);

			JSUtl.putString(json, "key", key);

			JSUtl.putString(json, "message", message);
		} catch (Exception e) {
			log().error(e);
		}
		return json;
	}
	
	public boolean affectsSDK(int sdk) {
		// Bounds are inclusive: minSDK 8 and maxSDK 10 match SDK levels 8, 9 and 10.
		return ((minSDK == 0 && maxSDK == 0) || (minSDK <= sdk && sdk <= maxSDK));
	}

	public boolean affectsVer(int ver) {
		return ((minVer == 0 && maxVer == 0) || (minVer <= ver && ver <= maxVer));
	}

	public Map<String, String> getKeyVals() {
		if (keyVals == null)
			keyVals = new HashMap<String, String>();
		return keyVals;
	}

	public void addKeyVal(String key, String val) {
		getKeyVals().put(key, val);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getKey() {
		return key;
	}
	
	public int getMinSDK() {
		return minSDK;
	}

	public void setMinSDK(int minSDK) {
		this.minSDK = minSDK;
	}

	public int getMaxSDK() {
		return maxSDK;
	}

	public void setMaxSDK(int maxSDK) {
		this.maxSDK = maxSDK;
	}

	public int getMinVer() {
		return minVer;
	}

	public void setMinVer(int minVer) {
		this.minVer = minVer;
	}

	public int getMaxVer() {
		return maxVer;
	}

	public void setMaxVer(int maxVer) {
		this.maxVer = maxVer;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public String[] getValues() {
		return null;
	}
}
