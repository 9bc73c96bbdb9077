/*
 * Sends an app list request as a JSON POST through the Volley queue and turns the asynchronous
 * callback into a blocking call. execute builds and queues the request, then waits on waitObj
 * until onResponse, onErrorResponse or cancel clears appListFetchRunning and calls notify. The
 * callbacks store result before they notify, so execute returns whatever they set. The flag is
 * written only while holding waitObj's lock.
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

/**
 * Queues the Volley app list request and blocks the calling thread until its result is available.
 */
public class AppListRetrievalTask extends BaseRequestTask implements
        Response.ErrorListener, Response.Listener<JSONObject>, ITask {

    private Request<JSONObject> request;
    private Result result;
    private final Object waitObj = new Object(); // for sync-ing the calling thread till reply comes
    /**
     * True from queuing until a callback or cancel ends the wait; the loop re-checks it, so a
     * wakeup that doesn't clear it leaves execute waiting.
     */
    private boolean appListFetchRunning = false;

    private final AppGraphContext ctx;
    private final boolean forceUpdate;
    private URL url;

    /**
     * @param agContext AppGraphContext
     * @param url url to hit with app list retrieval
     * @param forceUpdate indicating server to force the app list update
     */
    public AppListRetrievalTask(final AppGraphContext agContext, URL url, final boolean forceUpdate) {
        this.ctx = agContext;
        this.url = url;
        this.forceUpdate = forceUpdate;
    }

    public Result execute() {

        request = createAppListVolleyRequest();

        // Waits till the request is completed
        synchronized(waitObj) {
            // The flag is set and the request queued while holding the lock, so an early callback
            // blocks until wait() releases the lock, and its notify is not lost.
            appListFetchRunning = true;
            this.ctx.getLogger().d("agraph-alrt", "[execute] adding to queue");
            this.ctx.getQueue().add(request);
            this.ctx.getLogger().d("agraph-alrt", "[execute] added to queue");
            try {
                this.ctx.getLogger().d("agraph-alrt", "[execute] while starts");
                while(appListFetchRunning) {
                    this.ctx.getLogger().d("agraph-alrt", "[execute] wait starts: " + appListFetchRunning);
                    waitObj.wait();
                    this.ctx.getLogger().d("agraph-alrt", "[execute] wait done: " + appListFetchRunning);
                }
            } catch (InterruptedException e) {
                // On interruption the flag is cleared and a Result with code 1000 and no body is
                // returned in place of the shared result.
                appListFetchRunning = false;
                this.ctx.getLogger().d("agraph-alrt", "[execute] interruption");
                return new Result(1000,
                                    "App list fetch interrupted",
                                    null);
            }
        }
        this.ctx.getLogger().d("agraph-alrt", "[execute] returning the result now");
        return result;
    }

    @Override
    public boolean cancel() {
        boolean success = true;
        synchronized(waitObj) {
            request.cancel();
            appListFetchRunning = false;
            waitObj.notify();
        }

        return success;
    }

    @Override
    public void onResponse(final JSONObject response) {
        this.ctx.getLogger().d("agraph-alrt", "[onResponse] called");
        synchronized(waitObj) {
            this.ctx.getLogger().d("agraph-alrt", "[onResponse] in sync block");
            appListFetchRunning = false;
            // The status is fixed at 200 here and is not read from the HTTP response.
            result = new Result(200, null, response);
            waitObj.notify();
            this.ctx.getLogger().d("agraph-alrt", "[onResponse] notified");
        }
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        this.ctx.getLogger().d("agraph-alrt", "[onErrorResponse] called");
        synchronized(waitObj) {
            this.ctx.getLogger().d("agraph-alrt", "[onErrorResponse] in sync block");
            appListFetchRunning = false;
            // The result is stored before notify, so execute sees it once it reacquires the lock.
            parseErrorAndUpdateResult(error);
            this.ctx.getLogger().d("agraph-alrt", "[onErrorResponse] response parsed");
            waitObj.notify();
            this.ctx.getLogger().d("agraph-alrt", "[onErrorResponse] notified the waitObj");
        }
    }

    /**
     * The body is built once by createCommonObject and may be null if that fails; prepareHeaders
     * runs whenever Volley asks for headers, and this task serves as both listeners.
     */
    private Request<JSONObject> createAppListVolleyRequest() {
        final GZipJSONObjectRequest jsonObjectRequest =
                new GZipJSONObjectRequest(Request.Method.POST,
                                            url.toString(),
                                            createCommonObject(ctx, new JSONObject(), forceUpdate),
                                            this,
                                            this)
                {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return AppListRetrievalTask.this.prepareHeaders(AppListRetrievalTask.this.ctx);
                    }
                };
        return jsonObjectRequest;
    }

    /**
     * Example: a 404 whose body parses as JSON gives Result(404, null, that object), a body that
     * is not JSON keeps 404 with a null object, and an error without a network response gives
     * Result(-1, null, null).
     */
    private void parseErrorAndUpdateResult(final VolleyError error) {
        final NetworkResponse errResp = error.networkResponse;
        JSONObject obj = null;
        int errorCode = -1;

        if (null != errResp) {
            errorCode = errResp.statusCode;
            final byte[] data = errResp.data;
            try {
                final String decomp = new String(data);
                obj = new JSONObject(decomp);
            } catch (JSONException e) {
                this.ctx.getLogger().d("agraph-alrt", "[parseErrorAndUpdateResult] ex:message: " + e.getMessage() + " e: " + e);
                if (this.ctx.isDebug()) {
                    e.printStackTrace();
                }
            } catch (RuntimeException e) {
                this.ctx.getLogger().d("agraph-alrt", "[parseErrorAndUpdateResult] ex:message: " + e.getMessage() + " e: " + e);
                if (this.ctx.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        result = new Result(errorCode, null, obj);
    }
}
