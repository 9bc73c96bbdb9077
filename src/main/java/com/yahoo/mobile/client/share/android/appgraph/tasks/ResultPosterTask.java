/*
 * Posts a JSON body to a result URL through the Volley queue and blocks the calling thread until a
 * callback or `cancel` ends the wait, then returns the outcome as a `Result`. `execute` enqueues
 * the request and waits on `waitObj` while `resultPostRunning` is true; `onResponse`,
 * `onErrorResponse` and `cancel` clear the flag and wake it. The body is the caller's input
 * enriched by the base class's `createCommonObject`, and headers come from `prepareHeaders`.
 * Success gives status 200 with the response. Errors give the HTTP status, or -1, plus any JSON
 * error body.
 */
package com.yahoo.mobile.client.share.android.appgraph.tasks;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yahoo.mobile.client.share.android.appgraph.AppGraphContext;
import com.yahoo.mobile.client.share.android.appgraph.Result;

import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultPosterTask extends BaseRequestTask implements Response.Listener<JSONObject>, Response.ErrorListener, ITask {

    private Request<JSONObject> request;

    private AppGraphContext ctx;

    private final Object waitObj = new Object();

    private boolean resultPostRunning = false;

    private Result result;

    private URL resultPostUrl;

    private JSONObject input;

    public ResultPosterTask(AppGraphContext context, JSONObject input, URL resultPostUrl) {
        ctx = context;
        this.input = input;
        this.resultPostUrl = resultPostUrl;
    }

    public Result execute() {
        request = createAppListVolleyRequest();
        resultPostRunning = true;
        ctx.getQueue().add(request);
        synchronized (waitObj) {
            try {
                // The loop covers spurious wakeups. If a callback already finished before this
                // point, the flag is false and no wait happens.
                while (resultPostRunning) {
                    waitObj.wait();
                }
            } catch (InterruptedException e) {
                resultPostRunning = false;
                // An interrupted wait returns status 1001 without any response data.
                return new Result(1001, "Result post error", null);
            }
        }

        // If `cancel` ended the wait before any callback ran, `result` is still null here.
        return result;
    }

    private Request<JSONObject> createAppListVolleyRequest() {
        GZipJSONObjectRequest jsonObjectRequest = new GZipJSONObjectRequest(Request.Method.POST, resultPostUrl.toString(), getBody(), this, this) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return prepareHeaders(ctx);
            }
        };
        return jsonObjectRequest;
    }

    private JSONObject getBody() {
        // The common fields are merged in by the base class, and the merged object replaces
        // `input`.
        input = super.createCommonObject(ctx, input, true);

        return input;
    }

    @Override
    public boolean cancel() {
        if (request != null) {
            request.cancel();
        }
        synchronized (waitObj) {
            resultPostRunning = false;
            waitObj.notifyAll();
        }
        return true;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        resultPostRunning = false;
        NetworkResponse response = error.networkResponse;

        // -1 stands for a failure that carries no HTTP response.
        int status = -1;
        JSONObject jsonBody = null;

        if (response != null) {
            status = response.statusCode;

            byte[] byteBody = response.data;
            try {
                // If the error body is not valid JSON, the payload is null but the HTTP status is
                // kept.
                String strBody = new String(byteBody);
                jsonBody = new JSONObject(strBody);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonBody = null;
            } catch (RuntimeException re) {
                re.printStackTrace();
                jsonBody = null;
            }
        }

        result = new Result(status, null, jsonBody);
        synchronized (waitObj) {
            waitObj.notify();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        resultPostRunning = false;
        result = new Result(200, null, response); //200 is the success status code
        synchronized (waitObj) {
            waitObj.notify();
        }
    }
}
