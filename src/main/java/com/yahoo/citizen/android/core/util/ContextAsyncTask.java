package com.yahoo.citizen.android.core.util;

import android.os.AsyncTask;

import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.kiwi.collect.Maps;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * An AsyncTask that can safely retain a reference to a UI Context
 * or any other "getters" you need to pass/occupy memory on to the
 * worker thread, which might do things with these elements, 
 * but not for too long (i.e., straight to the network),
 * thus circumnventing memory leaks and conventional scoping
 * better than normal inner-classes.
 */
abstract public class ContextAsyncTask<CONTEXT, RTYPE> extends FuelBaseObject {

    /**
     * Stays null when constructed with null, and onPostExecute then gets a null context. If a
     * context was given but collected, onPostExecute is skipped.
     */
    private WeakReference<CONTEXT> contextRef = null;
    private CallStackOrigin callOrigin;
    private String callOriginMessage;
    private Map<String, Object> data; 
    
    /**
     * Pass in (nullable) values. (i.e., the UI, which may not be in scope or may have died, 
     * or can for whatever reason be null -- embrace the null)
     */
    public ContextAsyncTask(CONTEXT readOnlyContext) { 
        if (readOnlyContext != null) {
            contextRef = new WeakReference<CONTEXT>(readOnlyContext);
        }
    };

    // -----------------------------------------------------
    // Executes
    // -----------------------------------------------------

    public void execute(Object...keyvals) {
        data = Maps.newHashMap();
        // An odd or empty argument list is ignored without error and leaves the map empty.
        if (keyvals.length > 0 && keyvals.length % 2 == 0) {
            for (int i = 0; i< keyvals.length; i+=2) {
                data.put((String)keyvals[i], keyvals[i+1]);
            }
        }
        execute(data);
    }
    
    public void execute(Map<String,Object> data) {
        // Built on the caller's thread so a background failure carries the launch stack through
        // the payload.
        callOrigin = new CallStackOrigin(callOriginMessage);
        // This single AsyncTask is created with the object and can run only once, so each instance
        // executes once.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
    }
    
    protected void setCallOriginMessage(String message) {
        this.callOriginMessage = message;
    }

    // -----------------------------------------------------
    // Built-in
    // -----------------------------------------------------

    private final AsyncTask<Map<String,Object>, Void, AsyncPayload<RTYPE>> task 
    = new AsyncTask<Map<String,Object>, Void, AsyncPayload<RTYPE>>() {

        @Override
        protected void onPreExecute() {
            ContextAsyncTask.this.onPreExecute();
        }
        
        @Override
        protected AsyncPayload<RTYPE> doInBackground(Map<String,Object> ... keyvals) {
            AsyncPayload<RTYPE> payload = new AsyncPayload<RTYPE>();
            try {
                payload.setCallOrigin(callOrigin);
            } catch (Exception e) { };
            try {
                // Read at run time, so this is null if the context was collected.
                CONTEXT readOnlyContext = contextRef != null ? contextRef.get() : null;
                payload.setData(ContextAsyncTask.this.doInBackground(readOnlyContext, keyvals[0]));
            } catch (Exception e) {
                payload.setException(e);
            }
            return payload;
        }

        @Override
        protected void onPostExecute(AsyncPayload<RTYPE> result) {
            // This passes the data field, which only execute(Object...) sets. A direct
            // execute(Map) leaves it null here.
            if (contextRef == null) {
                ContextAsyncTask.this.onPostExecute(null, data, result);
            } else {
                CONTEXT readOnlyContext = contextRef.get();
                if (readOnlyContext != null) {
                    ContextAsyncTask.this.onPostExecute(readOnlyContext, data, result);
                }
            }
        }

    };

    // -----------------------------------------------------
    // Abstracts
    // -----------------------------------------------------

    protected void onPreExecute() {};

    protected abstract RTYPE doInBackground(CONTEXT mainContext, Map<String, Object> keyvals) throws Exception;

    protected void onPostExecute(CONTEXT mainContext, Map<String, Object> keyvals, AsyncPayload<RTYPE> payload) {};
    
}
