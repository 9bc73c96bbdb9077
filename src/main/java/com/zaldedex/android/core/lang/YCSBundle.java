/*
 * Wraps an Android Bundle with typed getters and chainable putters. Every put sets a changed flag,
 * which hasChanged reports and resetChanged clears. JSON conversion marshals the whole Bundle into
 * a Parcel and keeps the bytes as a string under "parcelByteStr". JSONSerializable values are
 * stored as JSON strings, enums by name and classes as Serializable.
 */
package com.zaldedex.android.core.lang;

import android.os.Bundle;
import android.os.Parcel;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * This class was written to act like a Map, delivering key/values like a Bundle, but it should be easier to 
 * deliver and retrieve values from in a more type safe way than Bundle.
 */
public class YCSBundle extends BaseObject implements JSONSerializable {
	/**
	 * The flag is set only by the put methods; replacing the bundle in fromJSON leaves it
	 * unchanged.
	 */
	private boolean changed = false;
	private Bundle bundle;
	public YCSBundle() {
		this.bundle = new Bundle();
	}
	/**
	 * Keeps the given reference, so puts also show through the caller's Bundle. A null here makes
	 * later gets and puts throw NullPointerException.
	 */
	public YCSBundle(final Bundle bundle) {
		this.bundle = bundle;
	}
	public Bundle getBundle() {
		return bundle;
	}
	public boolean hasChanged() {
		return changed;
	}
	void resetChanged() {
		this.changed = false;
	}
	@Override
	public boolean fromJSON(final JSONObject json) {
		boolean resCode;
		try {
			final String byteStr = JSUtl.getString(json, "parcelByteStr", null);
			if(!StrUtl.isEmpty(byteStr)) {
		        final byte[] bytes = byteStr.getBytes(StandardCharsets.ISO_8859_1);
		        final Parcel parcelOut = Parcel.obtain();
		        parcelOut.unmarshall(bytes, 0, bytes.length);
		        // Unmarshalling leaves the read position at the end of the data, so it must be
		        // reset before readValue can read from the start.
		        parcelOut.setDataPosition(0);
		        final Bundle bundle = (Bundle)parcelOut.readValue(Bundle.class.getClassLoader());
		        parcelOut.recycle();
		        this.bundle = bundle;
			}
			resCode = this.bundle != null;
		}
		catch (Exception e) {
			log().error(e);
			resCode = false;
		}
		return resCode;
	}
	@Override
	public JSONObject toJSON() {
		final JSONObject out = new JSONObject();
		try {
            final Parcel parcelOut = Parcel.obtain();
            parcelOut.setDataPosition(0);
            // writeValue stores a type tag ahead of the Bundle, which is why fromJSON reads it
            // back with readValue.
            parcelOut.writeValue(this.bundle);
            final byte[] bytes = parcelOut.marshall();
			parcelOut.recycle();
			// The marshalled Parcel bytes are stored as a String under "parcelByteStr", the key
			// fromJSON reads back; ISO-8859-1 maps each byte to one char, so none is lost.
			final String parcelStr = new String(bytes, StandardCharsets.ISO_8859_1);
			JSUtl.putString(out, "parcelByteStr", parcelStr);
		}
		catch (Exception e) {
			log().error(e);
		}
		return out;
	}
	public boolean containsKey(final String key) {
		return this.bundle.containsKey(key);
	}
	/**Boolean*/
	public boolean getBoolean(final String key, final boolean defaultValue) {
		return this.bundle.getBoolean(key, defaultValue);
	}
	public YCSBundle putBoolean(final String key, final boolean value) {
		bundle.putBoolean(key, value);
		this.changed = true;
		return this;
	}
	/**String*/
	public String getString(final String key, final String defaultValue) {
		// Returns the default both when the key is missing and when it maps to null.
		String out = this.bundle.getString(key);
		if(out == null) {
			out = defaultValue;
		}
		return out;
	}
	public YCSBundle putString(final String key, final String value) {
		bundle.putString(key, value);
		this.changed = true;
		return this;
	}
	/**Int*/
	public long getInt(final String key, final int defaultValue) {
		return this.bundle.getInt(key, defaultValue);
	}
	public YCSBundle putInt(final String key, final int value) {
		bundle.putInt(key, value);
		this.changed = true;
		return this;
	}
	/**Long*/
	public long getLong(final String key, final long defaultValue) {
		return this.bundle.getLong(key, defaultValue);
	}
	public YCSBundle putLong(final String key, final long value) {
		bundle.putLong(key, value);
		this.changed = true;
		return this;
	}
	/**FLoat*/
	public Float getFloat(final String key, final Float defaultValue) {
		return this.bundle.getFloat(key, defaultValue);
	}
	public YCSBundle putFloat(final String key, final float value) {
		this.bundle.putFloat(key, value);
		this.changed = true;
		return this;
	}
	/**Double*/
	public Double getDouble(final String key, final Double defaultValue) {
		// The boxed default is unboxed here too, so a null default throws NullPointerException.
		return this.bundle.getDouble(key, defaultValue);
	}
	public YCSBundle putDouble(final String key, final double value) {
		this.bundle.putDouble(key, value);
		this.changed = true;
		return this;
	}
	
	/**JSONSerializable*/
	public JSONSerializable getJSONSerializable(final String key, final JSONSerializable out) {
		JSONSerializable resCode = null;
		final String jsonStr = this.bundle.getString(key);
		final JSONObject jsonObj = JSUtl.toJSONObject(jsonStr);
		resCode = JSUtl.getJSONSerializable(jsonObj, key, out);
		return resCode;
	}
	public YCSBundle putJSONSerializable(final String key, final JSONSerializable value) {
		final JSONObject jsonObj = new JSONObject();
		JSUtl.putJSONSerializable(jsonObj, key, value);
		bundle.putString(key, jsonObj.toString());
		this.changed = true;
		return this;
	}
	
	/**Enum*/
	public <T extends Enum> T getEnum(final String key, final Class x, final T defaultValue) {
		T resCode = defaultValue;
		final String enumStr = bundle.getString(key);
		if(!StrUtl.isEmpty(enumStr)) {
			resCode = (T)Enum.valueOf(x, enumStr);
	    }
		return resCode;
	}
	public YCSBundle putEnum(final String key, final Enum<?> en) {
		this.bundle.putString(key, en.name());
		this.changed = true;
		return this;
	}

	/**Class*/
	public <T> Class<T> getClass(final String key, final Class<T> defaultValue) {
		// Any stored value that is not a Class makes this cast throw ClassCastException; a missing
		// key returns the default.
		final Class<T> out = (Class<T>)this.bundle.getSerializable(key);
		return out != null ? out : defaultValue;
	}
	public YCSBundle putClass(final String key, final Class<?> clazz) {
		this.bundle.putSerializable(key, clazz);
		this.changed = true;
		return this;
	}
}
