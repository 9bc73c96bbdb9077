package com.yahoo.citizen.android.core.lang;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.SBuild;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

/**
 * All state lives in one JSON root holding "metaData" and "intentExtras". It is mirrored as a
 * string in the JSKEY extra of the wrapped Android intent.
 */
public class YCSIntent extends YCSBundle implements JSONSerializable {

	private static final String CALLER_CLASS = "YCSIntent.callerClass";
	private static Gson         gson;
	public static final String  JSKEY     = YCSIntent.class.getCanonicalName() + ".JSON";
	private JSONObject          root;

	protected Intent            intent;
	protected Intent            originalIntent;
	
	/**
	 * Correctly deserializes the underlying YCSIntent from within the Extras of the Intent.
	 * 
	 * If successful, the underlying YCSIntent is an instance of the same class used to make the YCSIntent.
	 * 
	 * e.g. new SFooYCSIntent generate this methdod will return an instance of a SFooYCSIntent.
	 * 
	 * The callee is responsible for ultimately casting the return back to the proper type.
	 * This is necessary for cascading.
	 * 
	 * e.g. assuming SFooYCSIntent.
	 * 
	 * public static YCSIntent newIntent( Intent externalIntent ) {
	 *    YCSIntent ycsIntent = YCSIntent.newIntent( externalIntent );
	 *    if ( SFooYCSIntent.class.equals( ycsIntent.getClass() ) ) {
	 *       return (SFooYCSIntent)ycsIntent;
	 *    }
	 *    return new SFooYCSIntent( externalIntent );
	 * }
	 * 
	 * @param intent
	 * @return
	 */
	public static YCSIntent newIntent(Intent intent) 
	{
		// The class name that initMetaData stamped into the metadata decides which subclass is
		// rebuilt.
		final String selfClass = getMetaClassName(intent);
		
		// Here we swap and construct an instance of the real YCSIntent.
		try 
		{
			// First try to construct the YCSIntent from what's on the intent.
			if ( StrUtl.isNotEmpty( selfClass ) ) 
			{
				@SuppressWarnings("unchecked")
				final Class<? extends YCSIntent> clazz = (Class<? extends YCSIntent>)Class.forName( selfClass );
				final Constructor<? extends YCSIntent> ctor = clazz.getDeclaredConstructor( Intent.class );
				// Subclass constructors are protected, so access has to be forced.
				ctor.setAccessible( true );
				return ctor.newInstance( intent );
			}
		} 
		catch ( Exception e ) 
		{
			SLog.e( "Cannot call new YCSIntent( Intent ) for '%s'", selfClass );
		}
		
		// Fall back.
		return new YCSIntent(intent);
	}
	
	/**
	 * Builds an empty instance of the named class through its (Intent) constructor. A blank name
	 * or any failure gives a plain YCSIntent.
	 */
	public static YCSIntent reflectiveContructionFor( String classToConstruct )
	{
		// Here we swap and construct an instance of the real YCSIntent.
        try 
        {
            // First try to construct the YCSIntent from what's on the intent.
            if ( StrUtl.isNotEmpty( classToConstruct ) ) 
            {
                @SuppressWarnings("unchecked")
                final Class<? extends YCSIntent> clazz = (Class<? extends YCSIntent>)Class.forName( classToConstruct );
                final Constructor<? extends YCSIntent> ctor = clazz.getDeclaredConstructor( Intent.class );
                ctor.setAccessible( true );
                return ctor.newInstance( new Intent() );
            }
        } 
        catch ( Exception e ) 
        {
            SLog.e( "Cannot call new YCSIntent( Intent ) for '%s'", classToConstruct );
        }
        
        // Fall back.
        return new YCSIntent();		
	}

	/**
	 * Stores the class name beside the data so that getNextIntent can rebuild the same subclass.
	 */
	public void setNextIntent( YCSIntent intent )
	{
	    putString( "YCSIntent._nextIntent.class", StrUtl.toClassName( intent.getClass() ) );
	    JSUtl.putJSONSerializable(getExtras(), "YCSIntent._nextIntent", intent);
	}
	
	public YCSIntent getNextIntent()
	{
	    return JSUtl.getJSONSerializable(getExtras(), "YCSIntent._nextIntent", reflectiveContructionFor( getString( "YCSIntent._nextIntent.class", null ) ) );
	}

    public static YCSIntent newIntent(YCSIntent intent) {
		// Pushes the current root into the wrapped intent first, so the rebuilt object sees the
		// latest JSON. The given object's intent keeps this extra.
		intent.intent.putExtra(JSKEY, intent.getRoot().toString());
		return newIntent(intent.intent);
	}

	protected YCSIntent()
	{
		intent = new Intent();		
		originalIntent = intent;
	}
	
	protected YCSIntent(Intent intent) 
	{
		// We do our bookeeping on this.intent, so ALWAYS make
		// a copy or construct of thew new intent, then point back to it.
		
		// The given intent may be null; start from an empty one then.
		if (intent == null) {
			this.intent = new Intent();
		} else {
			this.intent = new Intent( intent );
		}
        originalIntent = this.intent;

		// Calling from externally; pull out the JSON and load this object.
        // If null, that's OK.
		fromJSON(getRootFromIntent(intent));
		
		// If this intent hasn't been initialized yet because it was deserialized elsewhere then
		//  ensure it gets initialized.
		if ( null == getMetaClassName( intent ) ) {
		    // Stamps this object's own class, so later newIntent calls rebuild the same type.
		    initMetaData(getClass());
		}
	}

	protected YCSIntent(String action) {
		this();
		setAction(action);
        
        // If this intent hasn't been initialized yet because it was deserialized elsewhere then
        //  ensure it gets initialized.
        if ( null == getMetaClassName( intent ) ) {
            initMetaData(getClass());
        }
	}

	protected YCSIntent(Class<? extends Context> action) {
		// The context class's canonical name is used as the action.
		this(action.getCanonicalName());
	}

	/**
	 * Takes the given object as root without copying it. It then replays action, component, intent
	 * id and flags from the metadata onto the Android intent so both sides agree.
	 */
	@Override
	public boolean fromJSON(JSONObject json) {
		boolean result = false;
		if (json != null) {
			try 
			{
				intent.putExtra(JSKEY, json.toString());
				root = json;
				if ( JSUtl.hasKey( getMeta(), "Intent.action" ) )
					intent.setAction( JSUtl.getString( getMeta(), "Intent.action", null ) );
					
				if ( JSUtl.hasKey( getMeta(), "Intent.className" ) )
					intent.setClassName( 
					        JSUtl.getString( getMeta(), "Intent.packageName", null ), 
					        JSUtl.getString( getMeta(), "Intent.className", null ) );
					
				// The intentId travels as the data URI, in the same form that setIntentId writes.
				if ( JSUtl.hasKey( getMeta(), "Intent.intentId" ) )
					intent.setData( Uri.parse( "intentId://" + JSUtl.getString( getMeta(), "Intent.intentId", null ) ) );

				if ( JSUtl.hasKey( getMeta(), "Intent.flags" ) )
					intent.setFlags( JSUtl.getInt( getMeta(), "Intent.flags", 0 ) );
				
				result = true;
			} 
			catch ( Exception e ) 
			{
				SLog.e(e);
			}
		}
		return result;
	}

	@Override
	public JSONObject toJSON() 
	{		
		JSONObject out;
		try {
			// Returns a copy, so callers cannot change this root.
			out = getJSONRootCopy();
		} catch (Exception e) {
			SLog.e(e);
			out = new JSONObject();
		}
		return out;
	}
	
	protected Gson getGson() 
	{
		if (gson == null) {
			gson = new Gson();
			return gson;
		} else {
			return gson;
		}
	}

	private void initMetaData(Class<?> clazz) {
		try {
			String cName = clazz.getCanonicalName();
			String pkg = clazz.getPackage().getName();
			String sName = clazz.getSimpleName();
			String out = cName;
			// Canonical names of nested classes use dots, but Class.forName needs '$'. For Inner
			// inside Outer in package a.b, "a.b.Outer.Inner" differs from "a.b.Inner", so parent
			// is "Outer" and out becomes "a.b.Outer$Inner".
			if (!cName.equals(pkg + "." + sName)) {
				String parent = cName.substring(pkg.length() + 1, cName.length()
						- sName.length() - 1);
				out = pkg + "." + parent + "$" + sName;
			}
			getMeta().put("YCSIntent.className", out);
			
			if (SBuild.isDebug()) {
				// Debug code to record who created this object.
				StackTraceElement[] arr = new Throwable().getStackTrace();
				// Only YCSIntent's own frames are skipped, so for a subclass its constructor is
				// what gets recorded.
				for ( StackTraceElement elem : arr ) {
					if ( !YCSIntent.class.getCanonicalName().equals( elem.getClassName() ) ) {
						getMeta().put("YCSIntent.creator", elem.getClassName() + " @ " + elem.getLineNumber() );
						break;
					}
				}				
			}

		} catch (Exception e) {
			SLog.e(e);
		}
	}

	public void setCallerClass( Class<?> clazz ) {
	    // A null class is stored as the text "null".
	    putString( CALLER_CLASS, clazz == null ? "null" : clazz.getCanonicalName() );
	}
	
	public String getCallerClass() {
	    return getString( CALLER_CLASS, "" );
	}
		
	public String getMetaClassName() 
	{
		return getMetaClassName( intent );
	}
	
	private static String getMetaClassName(Intent intent) 
	{
		String out = null;
		try 
		{
			JSONObject meta = getMetaFromIntent(intent);
			if (meta != null) 
			{
				out = JSUtl.getString(meta, "YCSIntent.className", null);
			} 
		} catch (Exception e) 
		{
			SLog.e(e);
		}

		return out;
	}
	
	public void setFlags(int flags)
	{
		intent.setFlags(flags);
		// Recorded in the metadata so that fromJSON can restore it.
		JSUtl.putInt( getMeta(), "Intent.flags",  flags );
	}    
	
	/**
	 * Only the Android intent gets these flags. The metadata keeps what setFlags last stored, and
	 * fromJSON replays that value.
	 */
	public void addFlags(int flags) 
	{
		intent.addFlags(flags);
	}
	
	public void setAction( String action )
	{
		intent.setAction( action );
		JSUtl.putString( getMeta(), "Intent.action", action );
	}
    
    public void setIntentId( String id )
    {
        intent.setData( Uri.parse( "intentId://" + id ) );
        JSUtl.putString( getMeta(), "Intent.intentId", id );
    }
	
	public void setIntentClass( String packageName, String className )
	{
	    intent.setClassName( packageName, className );
	    JSUtl.putString( getMeta(), "Intent.className", className );
	    JSUtl.putString( getMeta(), "Intent.packageName", packageName );
	}
	
	private static JSONObject getMetaFromIntent(Intent intent) 
	{
		return JSUtl.getJSONObject( getRootFromIntent( intent ), "metaData", null );
	}

	/**
	 * Never returns null: a null intent and a missing or unparsable extra all give an empty
	 * object.
	 */
	private static JSONObject getRootFromIntent( Intent intent )
	{
        if (intent != null) 
		{
			try 
			{
				final String jsonRootStr = intent.getStringExtra(JSKEY);
				if ( !StrUtl.isEmpty( jsonRootStr ) ) {
				    return new JSONObject( jsonRootStr );
				}
			} 
			catch (Exception e) 
			{
				SLog.e(e);
			} 
		}
		return new JSONObject();
	}

	/**
	 * Parsed lazily from the intent extra once and never null afterwards.
	 */
	private JSONObject getRoot() 
	{
		if (root == null) 
		{
			try 
			{
				final String jsonRootStr = intent.getStringExtra(JSKEY);
				if ( !StrUtl.isEmpty( jsonRootStr ) ) {
				    root = new JSONObject( jsonRootStr );
				}
			} 
			catch (Exception e) {
				SLog.e(e);
			} 
			finally 
			{
				if (root == null) {
					root = new JSONObject();
				}
			}
		}
		return root;
	}

	public JSONObject getJSONRootCopy() 
	{
		JSONObject out;
		try 
		{
			// Copied by reparsing the text, so nested objects are not shared.
			out = new JSONObject(getRoot().toString());
		} 
		catch (Exception e) 
		{
			SLog.e(e);
			out = new JSONObject();
		}
		return out;
	}

	@Override
	public String toString() 
	{
		// Shows the JSKEY extra as last written to the intent, without root edits made since then.
		try {
			JSONObject json = new JSONObject();
			json.put(JSKEY, intent.getStringExtra(JSKEY));
			return json.toString();
		} catch (Exception e) {
			SLog.e(e);
			throw new IllegalStateException();
		}
	}

	public boolean match(YCSIntent intent) 
	{
	    // Compares the printed roots, so the metadata must match as well as the extras.
	    return intent.getRoot().toString().equals(getRoot().toString());
	}

	/**
	 * Routes every YCSBundle accessor into the root's "intentExtras" object.
	 */
	@Override
	public JSONObject getExtras() 
	{
	    return JSUtl.attainJSONObject(getRoot(), "intentExtras", new JSONObject());
	}

	public JSONObject getMeta() 
	{
	    return JSUtl.attainJSONObject(getRoot(), "metaData", new JSONObject());
	}

	/**
	 * Each call builds a fresh copy through newIntent, so the returned intent carries the current
	 * root.
	 */
	public Intent getIntent() {
		YCSIntent copy = newIntent(this);
		return copy.intent;
	}

}
