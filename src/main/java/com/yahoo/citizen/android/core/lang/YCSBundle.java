/*
 * Keeps key-value data in a single JSONObject that is created on first use, and exposes typed
 * getters and chainable setters that all delegate to JSUtl on the object returned by getExtras.
 * Because every accessor goes through getExtras, a subclass that overrides it, as YCSIntent does,
 * redirects every read and write into its own storage. fromJSON and toJSON hand that object in and
 * out by reference, and newBundle flattens the whole content to a string for an Android Bundle.
 */
package com.yahoo.citizen.android.core.lang;

import android.os.Bundle;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import java.util.Collection;

import org.json.JSONObject;

public class YCSBundle extends BaseObject implements JSONSerializable {

    /**
     * Null until fromJSON receives an object or getExtras first runs.
     */
    private JSONObject bundle;

    
    @Override
    public boolean fromJSON(JSONObject json) {
        boolean result = false;
        if (json != null) {
            bundle = json;
            result = true;
        }
        return result;
    }

    
    @Override
    public JSONObject toJSON() {
        return getExtras();
    }

    
    public JSONObject getExtras() {
        // Lazy creation means getExtras here never returns null, and an unused bundle serializes
        // as {}.
        if (bundle == null) {
            bundle = new JSONObject();
        }
        return bundle;
    }

    public Bundle newBundle(String key) {
        Bundle out = new Bundle();
        // The whole content travels as one string under key; e.g. key "k" with content {"a":1}
        // gives a Bundle mapping "k" to the text {"a":1}.
        out.putString(key, getExtras().toString());
        return out;
    }
    
    public boolean hasKey(String key) {
        return JSUtl.hasKey(getExtras(), key);
    }
    
    
    // ---------------------------------------------------------------------------------

    public boolean getBoolean( String key, boolean defaultValue ) {
        return JSUtl.getBoolean( getExtras(), key, defaultValue );
    }    
   
    
    /**
     * Setters return this so calls chain, e.g. b.putBoolean("x", true).putInt("n", 2).
     */
    public YCSBundle putBoolean(String key, boolean value) {
    	JSUtl.putBoolean(getExtras(), key, value);
        return this;
    }    

    
    // ---------------------------------------------------------------------------------
       
    
    public String getString( String key, String defaultValue ) {
        return JSUtl.getString( getExtras(), key, defaultValue );
    }    

    
    public YCSBundle putString(String key, String value) {
    	JSUtl.putString(getExtras(), key, value);
        return this;
    }    

    
    // ---------------------------------------------------------------------------------
    
    
    public int getInt( String key, int defaultValue ) {
        return JSUtl.getInt( getExtras(), key, defaultValue );
    }
    
    
    public YCSBundle putInt(String key, int value) {
        JSUtl.putInt(getExtras(), key, value);
        return this;
    }    
    
    
    // ---------------------------------------------------------------------------------
    
    
    public Integer getInteger( String key, Integer defaultValue ) {
        // Unlike getInt, the boxed form lets null serve as the default.
        return JSUtl.getInteger( getExtras(), key, defaultValue );
    }
    
    
    public YCSBundle putInteger(String key, Integer value) {
    	JSUtl.putInteger(getExtras(), key, value);
        return this;
    }    
    
    
    // ---------------------------------------------------------------------------------
    
    
    public Long getLong( String key, Long defaultValue ) {
        // Overload choice follows the default argument: getLong("k", 5L) binds the primitive
        // version below, while getLong("k", null) can only bind this boxed one.
        return JSUtl.getLong( getExtras(), key, defaultValue );
    }
    
    
    public long getLong(String key, long defaultValue) {
        return JSUtl.getLong(getExtras(), key, defaultValue);
    }

    
    public YCSBundle putLong(String key, Long value) {
    	JSUtl.putLong(getExtras(), key, value);
        return this;
    }    
    
    
    /**
     * Same overload split as getLong: a long literal selects this version, a Long reference the
     * boxed one above.
     */
    public YCSBundle putLong(String key, long value) {
        JSUtl.putLong(getExtras(), key, value);
        return this;
    }

    
    // ---------------------------------------------------------------------------------
    
    
    public Double getDouble( String key, Double defaultValue ) {
        return JSUtl.getDouble( getExtras(), key, defaultValue );
    }
    
    
    public YCSBundle putDouble(String key, Double value) {
    	JSUtl.putDouble(getExtras(), key, value);
        return this;
    }    
    
    
    // ---------------------------------------------------------------------------------
    
    
    public Float getFloat( String key, Float defaultValue ) {
        return JSUtl.getFloat( getExtras(), key, defaultValue );
    }
    
    
    public YCSBundle putFloat(String key, Float value) {
    	JSUtl.putFloat(getExtras(), key, value);
        return this;    	
    }    
    
    
    // ---------------------------------------------------------------------------------
    
    
    public JSONObject attainJSONObject( String key ) {
        // Delegates to the two-argument form of JSUtl.attainJSONObject, whereas getJSONObject
        // below passes null as its default.
        return JSUtl.attainJSONObject( getExtras(), key );
    }
    
    
    public JSONObject getJSONObject( String key ) {
        return JSUtl.getJSONObject( getExtras(), key, null );
    }
    
    
    public YCSBundle putJSONObject( String key, JSONObject value ) {
    	JSUtl.putJSONObject(getExtras(), key, value);
        return this;
    }
    
    
    // ---------------------------------------------------------------------------------

    
    public <T extends JSONSerializable> T getJSONSerializable( String key, T out ) {
        // The caller supplies the instance that JSUtl receives as out, and the result is typed T
        // to match it.
        return JSUtl.getJSONSerializable( getExtras(), key, out );
    }
    
    
    public YCSBundle putJSONSerializable( String key, JSONSerializable value ) {
    	JSUtl.putJSONSerializable(getExtras(), key, value);
        return this;
    }

    
    // ---------------------------------------------------------------------------------

    
    public <T extends JSONSerializable> Collection<T> getJSONSerializables( String key, Collection<T> out, Class<T> clazz ) {
        return JSUtl.getJSONSerializables( getExtras(), key, out, clazz );
    }
    
    
    public YCSBundle putJSONSerializables( String key, Collection<? extends JSONSerializable> objs ) {
        JSUtl.putJSONSerializables( getExtras(), key, objs );
        return this;    	
    }
    
    
    public YCSBundle putCollection( String key, Collection<?> in ) {
        JSUtl.putCollection( getExtras(), key, in );
        return this;
    }
    
    
    public <T> Collection<T> getCollection( String key, Collection<T> out, JSUtl.CastDelegate<T> caster ) {
        // Reading back goes through the caller's CastDelegate, while putCollection accepts
        // elements of any type.
        return JSUtl.getCollection( getExtras(), key, out, caster );
    }
    
    
    // ---------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public <T extends Enum> T getEnum( String key, Class x, T defaultValue )
    {
        // Nothing verifies that x and T agree.
        return JSUtl.getEnum(getExtras(), key, x, defaultValue);
    }
    
    
    public YCSBundle putEnum( String key, Enum<?> en )
    {
        JSUtl.putEnum( getExtras(), key, en );
        return this;
    }
    
    
    // ---------------------------------------------------------------------------------

    public <T> Class<T> getClass( String key, Class<T> defaultValue ) {
        // This two-argument method overloads, and does not override, Object.getClass(), which
        // stays final and argument-less.
        return JSUtl.getClass( getExtras(), key, defaultValue );
    }
    
    
    public YCSBundle putClass( String key, Class<?> clazz ) {
        JSUtl.putClass( getExtras(), key, clazz );
        return this;
    }

}
