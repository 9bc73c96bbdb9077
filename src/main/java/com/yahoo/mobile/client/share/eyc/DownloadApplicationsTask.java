package com.yahoo.mobile.client.share.eyc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.yahoo.mobile.client.share.eyc.model.Application;
import com.yahoo.mobile.client.share.eyc.model.Applications;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.apache.http.impl.cookie.DateUtils;
import org.json.JSONObject;

/**
 * Asynchronous task to fetch the Applications from the backend
 * 
 */
class DownloadApplicationsTask extends AsyncTask<String,Void,DownloadApplicationsTask.BackendResponse> {

    /**
     * Used to ask for the download of the icon of the given application.
     */
    static interface ApplicationIconDownloader {

        void downloadIcon(Application application);
        
    }

    /**
     * status stays 0 when the request fails before any response code arrives. applications is set
     * only on a 200 whose body parsed.
     */
    static class BackendResponse {
        int status;
        String bodyContent;
        Applications applications;
        Exception exception;
    }

    /**
     * Context is used to start the telemetry session
     */
    private final Context context;

    /**
     * Application provided listener to be notified about the result (success or error) querying the backend
     */
    private final EYCListener<Applications> listener;

    /**
     * Partner code we will use for querying the backend
     */
    private final String partner;

    /**
     * On-memory and disk cache we will use to store the response from the backend 
     */
    private final Cache cache;

    /**
     * The client we will use to download the app icons. When we fetch the list of applications, we also fetch their icons
     */
    private final DownloadApplicationsTask.ApplicationIconDownloader iconDownloader;

    DownloadApplicationsTask(Context context, EYCListener<Applications> listener, String partner, Cache cache, ApplicationIconDownloader iconDownloader) {
        this.context = context;
        this.listener = listener;
        this.partner = partner;
        this.cache = cache;
        this.iconDownloader = iconDownloader;
    }

    // 0 = the URL of the backend to query
    // 1 = optional, the last updated time we will use in the If-Modified-Since header. Null means that
    // the header is not sent.
    protected DownloadApplicationsTask.BackendResponse doInBackground(String... params) {
        DownloadApplicationsTask.BackendResponse toReturn = new DownloadApplicationsTask.BackendResponse();
        HttpURLConnection conn = null;
        try {
            
            URL url = new URL(params[0]);
            
            TelemetrySession telemetry = new TelemetrySession(this.context,params[0]);
            telemetry.startClock();
                
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            
            // set the If-Modified-Since header (when possible)
            if (params[1] != null){
                try {
                    Date date = new Date();
                    // params[1] is epoch milliseconds as a decimal string. A non-numeric value
                    // throws NumberFormatException, which is not an Error, so it reaches the outer
                    // catch and the whole request fails.
                    date.setTime(Long.parseLong(params[1]));
                    // Produces an RFC 1123 date in GMT, such as "Sun, 06 Nov 1994 08:49:37 GMT".
                    String dateHeader = DateUtils.formatDate(date);
                    conn.setRequestProperty("If-Modified-Since", dateHeader);
                    Log.d("YMC - YMCClient", "Add the header If-Modified-Since with the value "+dateHeader+" to the HTTP request to the backend");
                } catch (Error er) {
                    Log.e("YMC - YMCClient", "Error while trying to set the If-Modified-Since header");
                }
            }
            
            conn.connect();
                    
            toReturn.status = conn.getResponseCode();
                        
            // Any status other than 200, including a 304 Not Modified, leaves bodyContent and
            // applications null.
            if (toReturn.status != HttpURLConnection.HTTP_OK) {
                // An error occurred
                telemetry.stopClock(toReturn.status);
            } else {
                // Parse the response coming for the backend
                telemetry.stopClock(toReturn.status, conn.getContentLength());
                toReturn.bodyContent = Cache.convertInputStreamToString(conn.getInputStream());

                // Build the Applications from the response body
                toReturn.applications = new Applications(new JSONObject(toReturn.bodyContent));
            }
        } catch (Exception ex) {
            toReturn.exception = ex;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }  
        return toReturn;
    }

    @Override
    protected void onPostExecute(BackendResponse backendResponse) {
        
        // Status is checked first. A failure before any response leaves it at 0 and ends up here,
        // so the exception branch below runs only when a 200 body failed to read or parse. A 304
        // is also reported as an error.
        if (backendResponse.status != HttpURLConnection.HTTP_OK) {
            Log.d("YMC - YMCClient", "The backend did not return a valid response (http code = "+backendResponse.status+")");
            if (listener != null) {
                listener.onError(new EYCException("The backend did not return a valid response (http code = "+backendResponse.status+")"));
            }
            return; //Return and do nothing
        }
        
        //
        // Notify client of exception
        //
        if (backendResponse.exception != null) {
            Log.e("YMC - YMCClient", "Exception while fetching Applications from the backend for partner : "+partner,backendResponse.exception);
            if (listener != null) {
                Log.e("YMC - YMCClient", "Notify the listener that an exception occurred while fetching Applications from the backend for partner : "+partner,backendResponse.exception);
                listener.onError(new EYCException("Exception while fetching Applications from the backend for partner : "+partner, backendResponse.exception));
            }
            return; // An exception occurred. Let's stop here.
        }

        //
        // Invoke the listener with the Applications object
        //
        if (listener != null && backendResponse.applications != null) {
            // The listener is called before the cache is updated.
            listener.onResponse(backendResponse.applications);
        }

        //
        // Update our cache
        //
        cache.putApplications(partner, backendResponse);
        
        //
        // Download the icon of every Application
        //
        if (iconDownloader != null) {
            // applications cannot be null here: a 200 with no exception means the Applications
            // constructor returned.
            for (Application application : backendResponse.applications.getApplications()) {
                iconDownloader.downloadIcon(application);
            }
        }
    }

}
