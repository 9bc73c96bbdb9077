/*
 * Static helpers that read and write typed values on org.json JSONObject and JSONArray trees, plus
 * one walker for Gson JsonObject trees. Most getters take a default, check the key with has, and
 * return that default when the key is absent or when the read throws; the exception goes to SLog.e
 * instead of the caller. Most setters wrap put in the same catch, so their failures are not thrown
 * either. Collection and map getters fill a container the caller supplies and return it, or return
 * null when an input is null or the key is absent. getSLOb, putSLOb, getSLAr, getTNString and
 * getTNLong treat a key's value as an array of objects and work on its elements.
 */
package com.yahoo.citizen.common;

import com.google.gson.JsonObject;
import com.yahoo.kiwi.collect.Lists;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSUtl {
	/**
	 * Pattern used by the date overloads that take no DateFormat: putDate builds a formatter from
	 * it and getDate builds a parser, so a value written by one reads back with the other. It has
	 * no milliseconds field, so sub-second precision is dropped on a round trip.
	 */
	private static final String DF = "yyyy-MM-dd'T'HH:mm:ss";

	/**
	 * Copies the keys into a new list in the order obj.keys() yields them. A null object is
	 * replaced by an empty one, so the result is an empty list instead of an exception.
	 */
	public static final List<String> keys(JSONObject obj) {
		if (obj == null)
			obj = new JSONObject();
		List<String> out = Lists.newArrayList();
		final Iterator<?> itr = obj.keys();
		while (itr.hasNext())
			out.add((String) itr.next());
		return out;
	}

	/**
	 * True when keys finds no entries, which includes a null object. If counting throws, the
	 * exception goes to SLog.e and the object is also reported as empty.
	 */
	public static final boolean isEmpty(JSONObject obj) {
		try {
			final int size = keys(obj).size();
			if (size > 0)
				return false;
		} catch (final Exception e) {
			SLog.e(e);
		}
		return true;
	}

	/**
	 * False for a null object or for a key that StrUtl.isEmpty rejects, so callers such as
	 * getString, getSLOb and getClass can pass either without checking first.
	 */
	public static final boolean hasKey(JSONObject obj, String key) {
		try {
			if (obj != null && !StrUtl.isEmpty(key))
				return obj.has(key);
		} catch (final Exception e) {
			SLog.e(e);
		}
		return false;
	}

	/**
	 * Returns null both for text that StrUtl.isEmpty rejects and for text that fails to parse, so
	 * the caller cannot tell these two cases apart.
	 */
	public static final JSONObject toJSONObject(String jsonStr) {
		try {
			if (!StrUtl.isEmpty(jsonStr))
				return new JSONObject(jsonStr);
		} catch (final Exception e) {
			SLog.e(e);
		}
		return null;
	}

	/**
	 * Delegates with index -1, which the indexed overload turns into 0, the first element.
	 */
	public static final JSONObject getSLOb(JSONObject json, String key) throws Exception {
		return getSLOb(json, key, -1);
	}

	// Returns the object at the given index of the array stored under key; a negative index means the first one.
	public static final JSONObject getSLOb(JSONObject json, String key, int index) throws Exception {
		JSONObject object = null;
		if (hasKey(json, key)) {
			if (index < 0)
				index = 0;
			final JSONArray ary = getJSONArray(json, key, null);
			// The length check returns null instead of letting getJSONObject throw for an index
			// past the end; e.g. index 2 on a two-element array gives null. A value under key that
			// is not an array also gives null, because getJSONArray falls back to its null
			// default.
			if (ary != null && ary.length() > index) {
				// Throws to the caller if the element at index is not an object, because nothing
				// here catches it.
				object = ary.getJSONObject(index);
			}
		}
		return object;
	}

	/**
	 * Appends a new empty object to the array under key and returns that object for the caller to
	 * fill. The array is created and stored first if the key is absent. An existing value under
	 * key that is not an array makes getJSONArray throw to the caller.
	 */
	public static final JSONObject putSLOb(JSONObject obj, String key) throws Exception {
		if (obj == null)
			obj = new JSONObject();
		JSONArray ary;
		if (obj.has(key))
			ary = obj.getJSONArray(key);
		else {
			ary = new JSONArray();
			// org.json stores the array reference itself, so the child put into it on the next
			// lines is visible under key.
			obj.put(key, ary);
		}
		final JSONObject newJS = new JSONObject();
		ary.put(newJS);
		return newJS;
	}

	/**
	 * Reads childKey as an array from the first object of the array under key. It throws when json
	 * is null or the outer array is missing or empty, and exceptions from the inner lookups
	 * propagate, e.g. when the first element lacks childKey.
	 */
	public static final JSONArray getSLAr(JSONObject json, String key, String childKey) throws Exception {
		if (json != null) {
			final JSONArray ary = getJSONArray(json, key, null);
			if (ary != null && ary.length() > 0) {
				return ary.getJSONObject(0).getJSONArray(childKey);
			}
		}
		throw new Exception("Unable to deSLAr " + key);
	}

	/**
	 * Resolves the string under key to a constant of enum class x by exact name, the same form
	 * putEnum writes. A name that matches no constant makes valueOf throw, and a null obj throws
	 * at has; both end with the default returned.
	 */
	public static final <T> T getEnum(JSONObject obj, String key, Class x, T defaultValue) {
		try {
			if (obj.has(key)) {
				final String strVal = obj.getString(key);
				defaultValue = (T) Enum.valueOf(x, strVal);
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	/**
	 * Writes name(), not toString(), so getEnum can map the value back. A null constant removes
	 * the key instead of storing anything.
	 */
	public static final void putEnum(JSONObject obj, String key, Enum<?> en) {
		try {
			if (en != null)
				obj.put(key, en.name());
			else
				obj.remove(key);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	public static final void putString(JSONObject obj, String key, String s) {
		try {
			obj.put(key, s);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * Goes through hasKey, so a null obj or an empty key gives the default. Any exception from the
	 * read also gives the default.
	 */
	public static final String getString(JSONObject obj, String key, String defaultValue) {
		try {
			if (hasKey(obj, key))
				defaultValue = obj.getString(key);
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	// Reads the "#text" value of the first element in the array stored under key.
	public static final String getTNString(JSONObject obj, String key, String defaultValue) {
		try {
			// Expects the shape key: [ { "#text": value } ] and reads only element 0. A missing or
			// empty array, or a first element that is not an object, ends in the default through
			// the catch.
			if (obj.has(key)) {
				final JSONObject tn = obj.getJSONArray(key).getJSONObject(0);
				if (tn.has("#text"))
					defaultValue = tn.getString("#text");
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	public static final void putShort(JSONObject obj, String key, short s) {
		try {
			obj.put(key, s);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * Reads an int and narrows it with a cast, so values outside the short range wrap instead of
	 * failing; e.g. 40000 becomes -25536.
	 */
	public static final short getShort(JSONObject obj, String key, short defaultValue) {
		try {
			if (obj.has(key)) {
				defaultValue = (short) obj.getInt(key);
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	public static final void putInt(JSONObject obj, String key, int i) {
		try {
			obj.put(key, i);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * There is no null check on obj here; a null obj throws inside the try, so the default is
	 * still returned.
	 */
	public static final int getInt(JSONObject obj, String key, int defaultValue) {
		try {
			if (obj.has(key)) {
				defaultValue = obj.getInt(key);
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	public static final void putInteger(JSONObject obj, String key, Integer i) {
		try {
			obj.put(key, i);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	public static final Integer getInteger(JSONObject obj, String key, Integer defaultValue) {
		try {
			if (obj != null && obj.has(key))
				defaultValue = obj.getInt(key);
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	/**
	 * Stores the decimal as its toString text, not as a JSON number, which keeps its exact digits
	 * and scale; getBigDecimal parses that string back. A null val throws inside the try, and
	 * nothing is written.
	 */
	public static final void putBigDecimal(JSONObject obj, String key, BigDecimal val) {
		try {
			obj.put(key, val.toString());
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * Returns the default when the key is absent, when StrUtl.isNotEmpty rejects the string, or
	 * when the text does not parse. A parse failure is swallowed by the inner catch without
	 * reaching SLog.e, while a failing getString goes to the outer catch.
	 */
	public static final BigDecimal getBigDecimal(JSONObject obj, String key, BigDecimal defaultValue) {
		try {
			if (!obj.has(key))
				return defaultValue;
			final String str = obj.getString(key);
			if (!StrUtl.isNotEmpty(str))
				return defaultValue;
			try {
				defaultValue = new BigDecimal(str);
			} catch (final Exception e) {
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	public static final void putLong(JSONObject obj, String key, long l) {
		try {
			obj.put(key, l);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	public static final void putLong(JSONObject obj, String key, Long l) {
		try {
			obj.put(key, l);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	public static final long getLong(JSONObject obj, String key, long defaultValue) {
		try {
			if (obj.has(key)) {
				defaultValue = obj.getLong(key);
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	/**
	 * Boxed overload, so the caller can pass null as the default to detect absence; a null
	 * argument selects this overload over the primitive one.
	 */
	public static final Long getLong(JSONObject obj, String key, Long defaultValue) {
		try {
			if (obj.has(key)) {
				defaultValue = obj.getLong(key);
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	/**
	 * Same #text array shape as getTNString, but the text is read as a long, so non-numeric text
	 * gives the default.
	 */
	public static final long getTNLong(JSONObject obj, String key, long defaultValue) {
		try {
			if (obj.has(key)) {
				final JSONObject tn = obj.getJSONArray(key).getJSONObject(0);
				if (tn.has("#text"))
					defaultValue = tn.getLong("#text");
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	public static final void putFloat(JSONObject obj, String key, Float f) {
		try {
			obj.put(key, f);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * Parses the string form returned by getString with Float.valueOf; text that does not parse
	 * gives the default.
	 */
	public static final Float getFloat(JSONObject obj, String key, Float defaultValue) {
		try {
			if (obj.has(key)) {
				defaultValue = Float.valueOf(obj.getString(key));
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	public static final void putDouble(JSONObject obj, String key, Double d) {
		try {
			obj.put(key, d);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	public static final Double getDouble(JSONObject obj, String key, Double defaultValue) {
		try {
			if (obj.has(key)) {
				defaultValue = obj.getDouble(key);
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	public static final void putBoolean(JSONObject obj, String key, Boolean bool) {
		try {
			obj.put(key, bool);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	public static final Boolean getBoolean(JSONObject obj, String key, Boolean defaultValue) {
		try {
			if (obj.has(key)) {
				defaultValue = obj.getBoolean(key);
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	public static final void putJSONArray(JSONObject obj, String key, JSONArray json) {
		try {
			obj.put(key, json);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * Wraps one object's toJSON output in a new one-element array stored under key, replacing any
	 * earlier value there.
	 */
	public static final void putJSONArray(JSONObject obj, String key, JSONSerializable singleArrayObject) {
		try {
			final JSONArray newArray = new JSONArray();
			newArray.put(singleArrayObject.toJSON());
			obj.put(key, newArray);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * A value that is not an array makes getJSONArray throw, so the default is returned; getSLOb
	 * and getSLAr rely on this to receive null.
	 */
	public static final JSONArray getJSONArray(JSONObject obj, String key, JSONArray defaultValue) {
		try {
			if (obj.has(key)) {
				defaultValue = obj.getJSONArray(key);
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	public static final void putJSONObject(JSONObject obj, String key, JSONObject json) {
		try {
			obj.put(key, json);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * Get-or-create: returns the nested object under key, or stores a new empty one and returns
	 * it, so later writes to the result land inside obj. If the existing value is not an object,
	 * or obj is null, the catch leaves out as null.
	 */
	public static final JSONObject attainJSONObject(JSONObject obj, String key) {
		JSONObject out = null;
		try {
			if (obj.has(key))
				out = obj.getJSONObject(key);
			else {
				out = new JSONObject();
				putJSONObject(obj, key, out);
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return out;
	}

	/**
	 * Stores the caller's default when the key is absent and returns it. With a null defaultValue,
	 * org.json's put removes the key instead of adding one.
	 */
	public static final JSONObject attainJSONObject(JSONObject obj, String key, JSONObject defaultValue) {
		try {
			if (obj.has(key))
				defaultValue = obj.getJSONObject(key);
			else
				putJSONObject(obj, key, defaultValue);
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	public static final JSONObject getJSONObject(JSONObject obj, String key, JSONObject defaultValue) {
		try {
			if (obj != null && obj.has(key))
				defaultValue = obj.getJSONObject(key);
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	/**
	 * Does nothing for a null date. It also skips the put when the formatter yields text that
	 * StrUtl.isEmpty rejects, which leaves any old value under key in place.
	 */
	public static final void putDate(JSONObject obj, String key, Date date, DateFormat format) {
		if (date != null)
			try {
				final String dateString = format.format(date);
				if (StrUtl.isEmpty(dateString) == false) {
					obj.put(key, dateString);
				}
			} catch (final Exception e) {
				SLog.e(e);
			}
	}

	/**
	 * Text that does not match the format makes parse throw ParseException inside the try, so the
	 * default is returned.
	 */
	public static final Date getDate(JSONObject obj, String key, Date defaultValue, DateFormat format) {
		try {
			if (obj.has(key)) {
				final String dateString = obj.getString(key);
				if (StrUtl.isEmpty(dateString) == false) {
					defaultValue = format.parse(dateString);
				}
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	/**
	 * Stores milliseconds since the epoch. date must not be null, because getTime runs outside any
	 * catch.
	 */
	public static final void putDateAsLong(JSONObject obj, String key, Date date) {
		putLong(obj, key, date.getTime());
	}

	/**
	 * Pairs with the getDate overload below, which builds DateUtil.parser from the same DF
	 * pattern.
	 */
	public static final void putDate(JSONObject obj, String key, Date date) {
		putDate(obj, key, date, DateUtil.formatter(DF));
	}

	public static final Date getDate(JSONObject obj, String key, Date defaultValue) {
		return getDate(obj, key, defaultValue, DateUtil.parser(DF));
	}

	/**
	 * Pairs with putDateAsLong. When the key is missing or unreadable, getLong falls back to the
	 * current time, so the result is now instead of null.
	 */
	public static final Date getDateFromLong(JSONObject obj, String key) {
		return new Date(getLong(obj, key, System.currentTimeMillis()));
	}

	public static final void putObject(JSONObject obj, String key, Object o) {
		try {
			obj.put(key, o);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * A null o leaves obj untouched; it does not remove an existing key.
	 */
	public static final void putJSONSerializable(JSONObject obj, String key, JSONSerializable o) {
		if (o != null)
			try {
				obj.put(key, o.toJSON());
			} catch (final Exception e) {
				SLog.e(e);
			}
	}

	public static final void putJSONSerializable(JSONArray ary, JSONSerializable o) {
		if (o != null)
			try {
				ary.put(o.toJSON());
			} catch (final Exception e) {
				SLog.e(e);
			}
	}

	/**
	 * Fills the caller's instance from obj and returns it only when fromJSON reports success. A
	 * false result, a throw or a null argument all give null, so a partly filled instance is not
	 * handed back.
	 */
	public static final <T extends JSONSerializable> T getJSONSerializable(JSONObject obj, T out) {
		if (out != null && obj != null)
			try {
				if (out.fromJSON(obj))
					return out;
			} catch (final Exception e) {
				SLog.e(e);
			}
		return null;
	}

	/**
	 * Same as the overload above, applied to the nested object under key. On failure, the whole
	 * obj text is also passed to SLog.e after the exception.
	 */
	public static final <T extends JSONSerializable> T getJSONSerializable(JSONObject obj, String key, T out) {
		try {
			if (out != null && obj != null && obj.has(key)) {
				final JSONObject json = obj.getJSONObject(key);
				if (json != null && out.fromJSON(json))
					return out;
			}
		} catch (final Exception e) {
			SLog.e(e);
			SLog.e(obj.toString());
		}
		return null;
	}

	/**
	 * A null value removes an existing key. Otherwise the class's canonical name is written, and
	 * getClass later turns that name back into a Class.
	 */
	public static final void putClass(JSONObject obj, String key, Class<?> value) {
		if (obj != null)
			try {
				if (value == null && obj.has(key))
					obj.remove(key);
				else {
					final String canonicalName = value.getCanonicalName();
					obj.put(key, canonicalName);
				}
			} catch (final Exception e) {
				SLog.e(e);
			}
	}

	/**
	 * Loads the stored name with Class.forName; an unknown name throws inside the try, and the
	 * default is returned. The cast to Class<T> is unchecked, so a stored class of another type
	 * passes through here unnoticed.
	 */
	public static final <T> Class<T> getClass(JSONObject obj, String key, Class<T> defaultValue) {
		try {
			if (hasKey(obj, key)) {
				final String classStr = getString(obj, key, null);
				if (!StrUtl.isEmpty(classStr))
					return (Class<T>) Class.forName(classStr);
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return defaultValue;
	}

	/**
	 * Builds a new array of constant names through the JSONArray overload and stores it under key,
	 * replacing any earlier value. A null collection writes nothing.
	 */
	public static final void putEnums(JSONObject obj, String key, Collection<? extends Enum<?>> objs) {
		if (obj != null && objs != null)
			try {
				final JSONArray ary = new JSONArray();
				putEnums(ary, objs);
				obj.put(key, ary);
			} catch (final Exception e) {
				SLog.e(e);
			}
	}

	/**
	 * A null element makes name() throw, which stops the loop; names added before it stay in ary.
	 */
	public static final void putEnums(JSONArray ary, Collection<? extends Enum<?>> objs) {
		if (ary != null && objs != null)
			try {
				for (final Enum<?> en : objs) {
					ary.put(en.name());
				}
			} catch (final Exception e) {
				SLog.e(e);
			}
	}

	public static final <T extends Enum<T>> void getEnums(JSONObject obj, String key, Collection<T> out, Class<T> clazz) {
		try {
			if (obj != null && obj.has(key))
				JSUtl.getEnums(obj.getJSONArray(key), out, clazz);
		} catch (final Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * Appends constants to out in array order. The first name that matches no constant throws and
	 * ends the loop, and the constants added before it are kept.
	 */
	public static final <T extends Enum<T>> void getEnums(JSONArray ary, Collection<T> out, Class<T> clazz) {
		if (out != null && ary != null)
			try {
				for (int i = 0; i < ary.length(); i++) {
					out.add(Enum.valueOf(clazz, ary.getString(i)));
				}
			} catch (final Exception e) {
				SLog.e(e);
			}
	}

	/**
	 * A null collection still stores an empty array under key, because the JSONArray overload
	 * returns without adding anything.
	 */
	public static final void putJSONSerializables(JSONObject obj, String key, Collection<? extends JSONSerializable> objs) {
		if (obj != null)
			try {
				final JSONArray ary = new JSONArray();
				putJSONSerializables(ary, objs);
				obj.put(key, ary);
			} catch (final Exception e) {
				SLog.e(e);
			}
	}

	/**
	 * Skips null elements, and a failing toJSON drops only that element. Returns ary, or null when
	 * either argument is null.
	 */
	public static final JSONArray putJSONSerializables(JSONArray ary, Collection<? extends JSONSerializable> objs) {
		if (ary != null && objs != null) {
			for (final JSONSerializable j : objs) {
				if (j != null)
					try {
						ary.put(j.toJSON());
					} catch (final Exception e) {
						SLog.e(e);
					}
			}
			return ary;
		}
		return null;
	}

	/**
	 * Returns null when obj is null, when it lacks key, or when the value is not an array.
	 */
	public static final <T extends JSONSerializable> Collection<T> getJSONSerializables(JSONObject obj, String key, Collection<T> out, Class<T> clazz) {
		if (obj != null)
			try {
				if (obj.has(key))
					return JSUtl.getJSONSerializables(obj.getJSONArray(key), out, clazz);
			} catch (final Exception e) {
				SLog.e(e);
			}
		return null;
	}

	/**
	 * Creates each element with clazz.newInstance, so T needs an accessible no-argument
	 * constructor. An element whose fromJSON returns false, or that throws, is dropped and the
	 * loop goes on; e.g. three entries with one bad one add two. out is appended to, not cleared.
	 */
	public static final <T extends JSONSerializable> Collection<T> getJSONSerializables(JSONArray ary, Collection<T> out, Class<T> clazz) {
		if (out == null || ary == null)
			return null;
		for (int i = 0; i < ary.length(); i++) {
			try {
				final T j = clazz.newInstance();
				if (j.fromJSON(ary.getJSONObject(i)))
					out.add(clazz.cast(j));
			} catch (final Exception e) {
				SLog.e(e);
			}
		}
		return out;
	}

	/**
	 * Copies the map into a new nested object stored under key. A null map value makes org.json's
	 * put remove that key, so the key is left out.
	 */
	public static final void putMapSS(JSONObject obj, String key, Map<String, String> in) {
		if (obj != null && in != null) {
			try {
				final JSONObject jsMap = new JSONObject();
				for (final String k : in.keySet()) {
					jsMap.put(k, in.get(k));
				}
				obj.put(key, jsMap);
			} catch (final Exception e) {
				SLog.e(e);
			}
		}
	}

	/**
	 * Merges the nested object's entries into out, overwriting equal keys, and returns out. Null
	 * inputs, a missing key or any failure give null, and entries read before a failure stay in
	 * out.
	 */
	public static final Map<String, String> getMapSS(JSONObject obj, String key, Map<String, String> out) {
		if (obj == null || out == null)
			return null;
		try {
			if (obj.has(key)) {
				final JSONObject jsMap = obj.getJSONObject(key);
				final Iterator<String> itr = jsMap.keys();
				if (itr != null) {
					while (itr.hasNext()) {
						final String k = itr.next();
						out.put(k, jsMap.getString(k));
					}
				}
				return out;
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return null;
	}

	public static final void putMapSL(JSONObject obj, String key, Map<String, Long> in) {
		if (obj != null && in != null) {
			try {
				final JSONObject jsMap = new JSONObject();
				for (final String k : in.keySet()) {
					jsMap.put(k, in.get(k));
				}
				obj.put(key, jsMap);
			} catch (final Exception e) {
				SLog.e(e);
			}
		}
	}

	public static final Map<String, Long> getMapSL(JSONObject obj, String key, Map<String, Long> out) {
		if (obj == null || out == null)
			return null;
		try {
			if (obj.has(key)) {
				final JSONObject jsMap = obj.getJSONObject(key);
				final Iterator<String> itr = jsMap.keys();
				if (itr != null) {
					while (itr.hasNext()) {
						final String k = itr.next();
						out.put(k, jsMap.getLong(k));
					}
				}
				return out;
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return null;
	}

	/**
	 * JSON keys are strings, so each Long key is written through String.valueOf, and getMapLL
	 * parses it back with Long.parseLong; e.g. key 42 is stored as "42" and read back as 42L.
	 */
	public static final void putMapLL(JSONObject obj, String key, Map<Long, Long> in) {
		if (obj != null && in != null) {
			try {
				final JSONObject jsMap = new JSONObject();
				for (final Long k : in.keySet()) {
					jsMap.put(String.valueOf(k), in.get(k));
				}
				obj.put(key, jsMap);
			} catch (final Exception e) {
				SLog.e(e);
			}
		}
	}

	public static final Map<Long, Long> getMapLL(JSONObject obj, String key, Map<Long, Long> out) {
		if (obj == null || out == null)
			return null;
		try {
			if (obj.has(key)) {
				final JSONObject jsMap = obj.getJSONObject(key);
				final Iterator<String> itr = jsMap.keys();
				if (itr != null) {
					while (itr.hasNext()) {
						final String k = itr.next();
						// A key that is not a decimal long throws here, and the method returns
						// null, keeping the pairs already put into out.
						final long kLong = Long.parseLong(k);
						final long val = jsMap.getLong(k);
						out.put(kLong, val);
					}
				}
				return out;
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return null;
	}

	/**
	 * Returns obj even when nothing was written, so calls can be chained. An empty key is refused.
	 */
	public static final JSONObject putCollection(JSONObject obj, String key, Collection<?> in) {
		try {
			if (obj != null && !StrUtl.isEmpty(key) && in != null) {
				final JSONArray ary = new JSONArray();
				JSUtl.putCollection(ary, in);
				obj.put(key, ary);
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return obj;
	}

	/**
	 * Skips null elements and passes the others to JSONArray.put unchanged. Returns ary, or null
	 * when either argument is null.
	 */
	public static final JSONArray putCollection(JSONArray ary, Iterable<?> in) {
		if (ary != null && in != null) {
			for (final Object o : in) {
				if (o != null)
					try {
						ary.put(o);
					} catch (final Exception e) {
						SLog.e(e);
					}
			}
			return ary;
		}
		return null;
	}

	/**
	 * Appends each element read with getInt. The first element that is not numeric ends the read
	 * with null, though the values added before it stay in out.
	 */
	public static final Collection<Integer> getCollectionInteger(JSONObject obj, String key, Collection<Integer> out) {
		try {
			if (obj == null || StrUtl.isEmpty(key) || out == null)
				return null;
			if (obj.has(key)) {
				final JSONArray ary = obj.getJSONArray(key);
				if (ary != null) {
					for (int i = 0; i < ary.length(); i++) {
						out.add(Integer.valueOf(ary.getInt(i)));
					}
					return out;
				}
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return null;
	}

	public static final Collection<Long> getCollectionLong(JSONObject obj, String key, Collection<Long> out) {
		try {
			if (obj == null || StrUtl.isEmpty(key) || out == null)
				return null;
			if (obj.has(key)) {
				final JSONArray ary = obj.getJSONArray(key);
				if (ary != null) {
					for (int i = 0; i < ary.length(); i++) {
						out.add(Long.valueOf(ary.getLong(i)));
					}
					return out;
				}
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return null;
	}

	public static final Collection<String> getCollectionString(JSONObject obj, String key, Collection<String> out) {
		try {
			if (obj == null || StrUtl.isEmpty(key) || out == null)
				return null;
			if (obj.has(key)) {
				final JSONArray ary = obj.getJSONArray(key);
				if (ary != null) {
					for (int i = 0; i < ary.length(); i++) {
						out.add(ary.getString(i));
					}
					return out;
				}
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return null;
	}

	/**
	 * Returns the caller's own collection type C, so the result needs no cast.
	 */
	public static final <C extends Collection<String>> C getCollectionString(JSONArray ary, C out) {
		if (ary == null || out == null)
			return null;
		try {
			for (int i = 0; i < ary.length(); i++) {
				out.add(ary.getString(i));
			}
			return out;
		} catch (final Exception e) {
			SLog.e(e);
		}
		return null;
	}

	/**
	 * Hands each raw element from ary.get to caster, so the conversion rules belong to the
	 * delegate. Any exception it throws ends the read with null, keeping the elements added before
	 * it.
	 */
	public static final <T> Collection<T> getCollection(JSONObject obj, String key, Collection<T> out, CastDelegate<T> caster) {
		try {
			if (obj == null || StrUtl.isEmpty(key) || out == null)
				return null;
			if (obj.has(key)) {
				final JSONArray ary = obj.getJSONArray(key);
				if (ary != null) {
					for (int i = 0, length = ary.length(); i < length; i++) {
						out.add(caster.cast(ary.get(i)));
					}
					return out;
				}
			}
		} catch (final Exception e) {
			SLog.e(e);
		}
		return null;
	}

	/**
	 * Converts one raw array element to T for getCollection.
	 */
	public static interface CastDelegate<T> {
		T cast(Object obj);
	}

	/**
	 * A plain cast, so a non-string element throws ClassCastException and getCollection returns
	 * null.
	 */
	public static CastDelegate<String> STRING_CASTDELEGATE = new CastDelegate<String>() {
		public String cast(Object obj) {
			return (String) obj;
		}
	};

	/**
	 * Appends val to the array under key and creates the array when the key is absent. If the
	 * existing value is not an array, getJSONArray throws; the exception is printed, not rethrown,
	 * and val is not added.
	 */
	public static final void accumulate(JSONObject node, String key, Object val) throws JSONException {
		JSONArray array = null;
		try {
			if (node.has(key))
				array = node.getJSONArray(key);
			if (array == null) {
				array = new JSONArray();
				node.put(key, array);
			}
			array.put(val);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Encodes the map as an array of two-element [key, value] arrays in the map's iteration order;
	 * fromJSON2DArray reads this shape back.
	 */
	public static final JSONArray toJSON2DArray(Map<String, Object> map) {
		final JSONArray array = new JSONArray();
		for (final String key : map.keySet()) {
			final JSONArray pair = new JSONArray();
			pair.put(key);
			pair.put(map.get(key));
			array.put(pair);
		}
		return array;
	}

	/**
	 * Skips entries that are not arrays or whose length is not exactly 2. A later duplicate key
	 * overwrites an earlier one, e.g. [["a",1],["a",2]] gives a=2. A failure stops the scan, and
	 * only its message goes to SLog.e; the pairs read before it are kept.
	 */
	public static final Map<String, Object> fromJSON2DArray(JSONArray array) {
		final Map<String, Object> out = new HashMap<String, Object>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					final Object o = array.get(i);
					if (o instanceof JSONArray) {
						final JSONArray pair = (JSONArray) o;
						if (pair.length() == 2) {
							out.put(pair.getString(0), pair.get(1));
						}
					}
				}
			} catch (final Exception e) {
				SLog.e(e.getMessage());
			}
		}
		return out;
	}

	/**
	 * Walks the Gson tree one member name per step, e.g. traverse(root, "a", "b") returns
	 * root.a.b; an empty path returns parent. A missing last step returns null, while a missing
	 * middle step makes the next getAsJsonObject call throw NullPointerException. A member that is
	 * not an object throws ClassCastException.
	 */
	public static JsonObject traverse(JsonObject parent, String... path) {
		JsonObject curr = parent;
		for (String pathStep : path) {
			curr = curr.getAsJsonObject(pathStep);
		}
		return curr;
	}
}
