package com.zaldedex.android.core.lang;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaldedex.android.core.ActivityState;
import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides a wrapper around Intent objects to easily pass values between Activities.
 *
 *
 */
public class YCSIntent extends BaseObject{

    /*
        START: Static Helpers
     */

    /**
     * @param originalIntent
     * @return an initialized {@link com.zaldedex.android.core.lang.YCSIntent} instance.
     */
    public static YCSIntent newIntent(Intent originalIntent) {
        return new YCSIntent(originalIntent);
    }
    
    
 
    /**
     * @param theClass
     *              The {@link android.content.Context} class whose canonical name is used as the intent action.
     *
     * @return an initialized {@link com.zaldedex.android.core.lang.YCSIntent} instance.
     */
    public static YCSIntent newIntent(Class<? extends Context> theClass) {
        return new YCSIntent(theClass);
    }


	/**
	 * The original {@link Intent} that this YCSIntent is wrapping. Be aware that
	 * {@link #getIntent()} will return a <b>copy</b> of the <code>intent</code> field. 
	 */
	protected final Intent originalIntent;
    
    /**
     * The copy of the originalIntent that this YCSIntent is manipulating.
     */
    protected final Intent intent;

    /*
        END: Static Helpers
     */

    /*
        START: Constructors
     */

    /**
     * @see {@link YCSIntent#newIntent(Intent)}
     *
     * Used internally. Sets {@link #intent} to a blank new Intent. {@link #root} will remain null.
     */
    protected YCSIntent(){
        this.intent = new Intent();
        // In this constructor both fields name the same object, so originalIntent reflects every
        // edit.
        this.originalIntent = this.intent;
    }

    /**
     * @see {@link YCSIntent#newIntent(Intent)}
     *
     * Wraps a copy of the given Intent and copies its stored data into this {@link YCSIntent}.
     */
    protected YCSIntent(Intent originalIntent) {
        // The wrapped Intent is a copy, so edits made through this class never change
        // originalIntent.
        this.intent = new Intent(originalIntent);
        this.originalIntent = originalIntent;

        // This must run before init(). init() calls getRoot(), which parses and caches root only
        // once, so data copied in after that point would never be read.
        copyDataFrom(originalIntent);
        
        // After this call, root is cached and holds "intentString" set to this intent's action.
        init();
    }

    /**
     * @see {@link YCSIntent#newIntent(Class)}
     * 
     * @param theClass
     *      Its {@link Class#getCanonicalName()} is used as the intent action
     */
    protected YCSIntent(Class<? extends Context> theClass) {
   		// The action is the class's canonical name. An anonymous or local class has none, so the
   		// action would be null.
   		this.intent = new Intent(theClass.getCanonicalName());
   		this.originalIntent = this.intent;

        init();
    }
   
    
    /**
     * @see {@link YCSIntent#newIntent(Class)}
     *
     * @param intentName
     *      The intent action
     */
    protected YCSIntent(String intentName) {
        this.intent = new Intent(intentName);
        this.originalIntent = this.intent;
        init();
    }



    /**
     * Performs post-constructor initialization
     */
    private void init(){

        // Do some basic root handling
        try{
            // This overwrites any "intentString" parsed from incoming data. With a null action,
            // org.json's put removes the key instead.
            getRoot().put("intentString", this.intent.getAction());

        } catch(JSONException e){
            e.printStackTrace();
        }

    }


    /**
     * Copy extras from a {@link android.content.Intent} into this {@link YCSIntent}.
     *
     * @param intent
     */
    public void copyDataFrom(Intent intent){
        // Incoming data is read under the plain canonical name, which getIntent() writes, or else
        // under the canonical name plus ".JSON". It is stored under the plain canonical name,
        // which is the key getRoot() parses.
        String rootJSONString = intent.getStringExtra(YCSIntent.class.getCanonicalName());
        if(StrUtl.isEmpty(rootJSONString)){
            rootJSONString = intent.getStringExtra(YCSIntent.class.getCanonicalName()+".JSON");
        }
        // A missing or empty string leaves the internal intent unchanged.
        if(!StrUtl.isEmpty(rootJSONString)){
            this.intent.putExtra(YCSIntent.class.getCanonicalName(), rootJSONString);
        }
    }



    /**
     * Copy extras from another {@link YCSIntent} into this {@link YCSIntent}.
     *
     * @param other
     */
    public void copyDataFrom(YCSIntent other){
        // Once this instance's root has been cached, data copied in here is not reparsed, so the
        // getters and getIntent() will not see it.
        copyDataFrom(other.getIntent());
    }


    /*
        END: Constructors
     */


    /*
        START: Typed Key-Value Storage
     */

    /**
     * Store this identifier as the data URI of the intent
     * @param identifier
     */
    public void setIntentId(String identifier){
    	this.intent.setData(Uri.parse("intentId://" + identifier));
    }
    
    /**
     * retrieve the data URI of the intent
     */
    public String getIntentId(){
    	return this.intent.getDataString();
    }

    /**
     * @param packageName
     * @param className
     */
    public void setIntentClass(String packageName, String className){
    	this.intent.setClassName(packageName, className);
    }

    /**
     * Root reference, parses or retrieves the root stored value from the internal Intent.
     * Storage is performed by {@link #getIntent()} so the root is guaranteed to be applied
     * to any Intent copied from this {@link YCSIntent} instance at that point.
     *
     * @return
     *      YCSIntent root JSON object.
     */
    private JSONObject root;
    private JSONObject getRoot(){
        // Root is parsed at most once. Later changes to the raw extra are ignored.
        if(root==null){
            try {
                String rootJSONString = this.intent.getStringExtra(YCSIntent.class.getCanonicalName());
                if(!StrUtl.isEmpty(rootJSONString)){
                    root = new JSONObject(rootJSONString); // Lazy intialization from string in intent
                }
            } catch (Exception e) {
                BaseLogger.error(YCSIntent.class, e);
            }finally{
                if(root==null){
                    // After this, root is never null. A missing, empty or unparsable string all
                    // yield an empty object.
                    root = new JSONObject(); // Fail safe for a blank object in case of exceptions
                }
            }
        }
        return root;
    }



    /**
     * intentExtras reference, mapped to Map within {@link #root}.
     */
    private JSONObject intentExtras;
    private JSONObject getJSONExtras(){
        // This is cached, so every typed accessor reads and writes the same object inside root.
        if(intentExtras==null){
            intentExtras = JSUtl.attainJSONObject(getRoot(), "intentExtras", new JSONObject());
        }
        return intentExtras;
    }


    /**
     * Packages this {@link YCSIntent}, writing values to a copy of the internal Intent that
     * can be used for Activity navigation.
     *
     * @return
     *      Intent
     */
    public Intent getIntent(){
        // A fresh copy is made on every call. Values put after this call do not reach an Intent
        // already returned.
        Intent activityIntent = new Intent(this.intent);
        try {
            // The root is written under the plain canonical-name key. If serialization fails, the
            // copy is returned without it.
            activityIntent.putExtra(YCSIntent.class.getCanonicalName(), getRoot().toString());
        } catch (Exception e) {
            BaseLogger.error(YCSIntent.class, e);
        }
        return activityIntent;
    }


    /*
        START: State
     */

    /**
     * Update the state for an Activity. Get a copy of the current state, and copy new state data
     * from the state supplied in this method.
     *
     * @param state
     */
    public void mergeState(ActivityState state){
        // The order matters here: stored values come first, and the supplied state overlays them
        // before the result replaces "ACTIVITY_STATE".
        ActivityState newState = getStateCopy();
        newState.copyFrom(state);
        putJSONObject("ACTIVITY_STATE", newState.toJSON());
    }
    
    /**
     * @param state
     *      The {@link ActivityState} of the current activity.
     */
    public YCSIntent setState(ActivityState state) {
        putJSONObject("ACTIVITY_STATE", state.toJSON());
        return this;
    }



    /**
     * @return
     *      A copy <b>safe to manipulate.</b>
     */
    public ActivityState getStateCopy(){
        ActivityState state = new ActivityState();
        try {
            // Any failure is logged and a default ActivityState is returned. Each call builds a
            // new instance.
            state.fromJSON(attainJSONObject("ACTIVITY_STATE"));
        } catch (Exception e) {
            BaseLogger.getInstance(YCSIntent.class).error(e);
        }
        return state;
    }

    /*
        END: State
     */



	/*
		START: Convenience methods
	 */
    
    /**
     * Gets boolean value for key.
     * 
     * @param key
     * @return
     */
    public boolean getBoolean(String key, boolean defaultVal) {
        return JSUtl.getBoolean(getJSONExtras(), key, defaultVal);
    }
    

    /**
     * @param key
     * @param value
     * @return
     *      This {@link YCSIntent} instance.
     */
    public YCSIntent putBoolean(String key, boolean value) {
        JSUtl.putBoolean(getJSONExtras(), key, value);
        return this;
    }

    /**
     * @param key
     * @return
     *      String value or default
     */
    public String getString(String key, String defaultValue) {
        return JSUtl.getString(getJSONExtras(), key, defaultValue);
    }

    /**
     * @param key
     * @param value
     * @return
     *      This {@link YCSIntent} instance.
     */
    public YCSIntent putString(String key, String value) {
        JSUtl.putString(getJSONExtras(), key, value);
        return this;
    }

    /**
     * @param key
     * @return
     *      int value or default
     */
    public long getInt(String key , int defaultValue) {
        // The int default widens to the long return type.
        return JSUtl.getInt(getJSONExtras(), key, defaultValue);
    }

    /**
     * @param key
     * @param value
     * @return
     *      This {@link YCSIntent} instance.
     */
    public YCSIntent putInt(String key, int value) {
        // The value is stored as its decimal string, so 42 is stored as "42".
        putString(key, String.valueOf(value));
        return this;
    }


    /**
     * @param key
     * @return
     *      long value or default
     */
    public long getLong(String key, long defaultValue) {
        return JSUtl.getLong(getJSONExtras(), key, defaultValue);
    }

    /**
     * @param key
     * @param value
     * @return
     *      This {@link YCSIntent} instance.
     */
    public YCSIntent putLong(String key, long value) {
        // The value is stored as its decimal string, so 5000000000L is stored as "5000000000".
        putString(key, String.valueOf(value));
        return this;
    }


    /**
     * @param key
     * @return
     *      double value or default
     */
    public Double getDouble(String key, Double defaultValue) {
        return JSUtl.getDouble(getJSONExtras(), key, defaultValue);
    }

    /**
     * @param key
     * @param value
     * @return
     *      This {@link YCSIntent} instance.
     */
    public YCSIntent putDouble(String key, Double value) {
        JSUtl.putDouble(getJSONExtras(), key, value);
        return this;
    }

    /**
     * @param key
     * @return
     *      float value or default
     */
    public Float getFloat(String key, Float defaultValue) {
        return JSUtl.getFloat(getJSONExtras(), key, defaultValue);
    }

    /**
     * @param key
     * @param value
     * @return
     *      This {@link YCSIntent} instance.
     */    	
    public YCSIntent putFloat(String key, Float value) {
        JSUtl.putFloat(getJSONExtras(), key, value);
        return this;
    }

    /*
     * JSON Serialization
     */
    public JSONObject attainJSONObject(String key) {
        return JSUtl.attainJSONObject(getJSONExtras(), key);
    }
    
    public JSONObject getJSONObject(String key) {
        return JSUtl.getJSONObject(getJSONExtras(), key, null);
    }

    /**
     * Stores the JSONObject within the intent. Currently a reference, not a copy.
     * 
     * @param key
     * @param jsonObject
     *      Caller is responsible for not modifying this
     * @return
     */
    public YCSIntent putJSONObject(String key, JSONObject jsonObject) {
        // Because a reference is stored, edits the caller makes before getIntent() still appear in
        // the packaged Intent.
        JSUtl.putJSONObject(getJSONExtras(), key, jsonObject);
        return this;
    }


    /**
     * Retrieve a {@link JSONSerializable} object from the extras with the given key.
     * 
     * @param key
     * @param jsonSerializable
     *      Instance of the {@link JSONSerializable} to populate with incoming extras
     * @return
     *      The {@link JSONSerializable} instance that has been populated with incoming extras
     */
    public <T extends JSONSerializable> T getJSONSerializable(String key, T jsonSerializable) {
        return JSUtl.getJSONSerializable(getJSONExtras(), key, jsonSerializable);
    }


    /**
     * Put a {@link JSONSerializable} within this {@link YCSIntent} instance.
     * 
     * @param key
     * @param jsonSerializable
     */
    public YCSIntent putJSONSerializable(String key, JSONSerializable jsonSerializable) {
        JSUtl.putJSONSerializable(getJSONExtras(), key, jsonSerializable);
        return this;
    }


    /**
     * Retrieve a {@link Collection} from the extras with the given key.
     * 
     * @param key
     * @param collection
     * @param clazz
     *      The element type
     * @return
     *      The {@link Collection} instance that has been populated with incoming extras
     */
    public <T extends JSONSerializable> Collection<T> getJSONSerializables(String key, Collection<T> collection, Class<T> clazz) {
        return JSUtl.getJSONSerializables(getJSONExtras(), key, collection, clazz);
    }
    

    /**
     * Put a {@link Collection} of JSON-serializable objects within this {@link YCSIntent} instance.
     * 
     * @param key
     * @param jsonSerializables
     */
    public YCSIntent putJSONSerializables(String key, Collection<? extends JSONSerializable> jsonSerializables) {
        JSUtl.putJSONSerializables(getJSONExtras(), key, jsonSerializables);
        return this;
    }


    /**
     * @param key
     * @param x
     * @param defaultValue
     * @return
     *      {@link Enum} value or default.
     */	
    public <T extends Enum> T getEnum(String key, Class x, T defaultValue){
        // The result is not checked against x, so T must match the enum class x or the caller fails with a
        // ClassCastException.
        return JSUtl.getEnum(getJSONExtras(), key, x, defaultValue);
    }
	
	
    /**
     * @param key
     * @param enumInstance
     * 
     * @return
     *      This {@link YCSIntent} instance.
     */		
    public YCSIntent putEnum(String key, Enum<?> enumInstance) {
        JSUtl.putEnum(getJSONExtras(), key, enumInstance);
    	return this;
    }
    
    /**
     * @param key
     * @param defaultValue
     * @return
     *      Class value or default.
     */    
    public <T> Class<T> getClass(String key, Class<T> defaultValue) {        
        return JSUtl.getClass(getJSONExtras(), key, defaultValue);
    }

    /**
     * @param key
     * @param clazz
     * @return
     *      This {@link YCSIntent} instance.
     */		
    public YCSIntent putClass(String key, Class<?> clazz) {
        JSUtl.putClass(getJSONExtras(), key, clazz);
        return this;
    }    	
    
    /*
		END: Convenience methods
	 */
}
