/*
 * Turns a successful JSON response into a model off the UI thread and then hands that model to UI
 * code, while failures go straight to the fail callback. onDone starts a new AsyncTask: its
 * doInBackground runs the background callback on the JSON, and its onPostExecute passes the
 * returned model to the UI callback. onFail calls the fail callback on whichever thread invokes
 * it, with no thread switch. All three callbacks are required at construction.
 */
package com.yahoo.doubleplay.io.response;

import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.yahoo.doubleplay.model.BaseModel;

import org.json.JSONObject;

/**
 * Use for WebApi requests needing further actions before casting the content to an object. This
 * class is useful if the request is processing large amount of content.
 *
 */
public class DeferredContentResponse extends DeferredResponse {

    /* Executes process in background */
    public interface ExecuteInBackgroundCallback {
        BaseModel processModelComponent(JSONObject response);
    }

    /* Executes process on UI thread */
    public interface ExecuteOnUiThreadCallback {
        void processUiComponent(BaseModel model);
    }

    /* Executes on fail actions */
    public interface ExecuteOnFailCallback {
        void processOnFail(VolleyError error);
    }

    private ExecuteInBackgroundCallback backgroundCallback;
    private ExecuteOnUiThreadCallback  uiThreadCallback;
    private ExecuteOnFailCallback      onFailCallback;

    public DeferredContentResponse(ExecuteInBackgroundCallback backgroundCallback,
            ExecuteOnUiThreadCallback uiThreadCallback, ExecuteOnFailCallback onFailCallback) {
        // Rejecting any missing callback here lets onDone, onFail and the task call them without
        // null checks.
        if (backgroundCallback == null || uiThreadCallback == null || onFailCallback == null) {
            throw new IllegalStateException("DeferredContentResponse cannot execute without the required callback objects");
        }

        this.backgroundCallback = backgroundCallback;
        this.uiThreadCallback = uiThreadCallback;
        this.onFailCallback = onFailCallback;
    }

    @Override
    public void onDone(JSONObject result) {
        // A new task is built for each call because an AsyncTask instance can execute only once.
        // Whatever the background callback returns, null included, reaches the UI callback
        // unchanged.
        new ExecuteCallbacksTask().execute(result);
    }

    @Override
    public void onFail(VolleyError result) {
        onFailCallback.processOnFail(result);
    }

    private class ExecuteCallbacksTask extends AsyncTask<JSONObject, Void, BaseModel> {

        @Override
        protected BaseModel doInBackground(JSONObject... params) {
            return backgroundCallback.processModelComponent(params[0]);
        }

        @Override
        protected void onPostExecute(BaseModel model) {
            uiThreadCallback.processUiComponent(model);
        }
    }
}
