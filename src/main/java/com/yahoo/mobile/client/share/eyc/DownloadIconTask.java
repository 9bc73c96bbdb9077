package com.yahoo.mobile.client.share.eyc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.apache.http.impl.cookie.DateUtils;

/**
 * Asynchronous task to download an icon from the YMC remote image server
 * 
 */
class DownloadIconTask extends AsyncTask<String,Void,DownloadIconTask.BackendResponse> {
    
    /**
     * status stays 0 when the request fails before any response code arrives.
     */
    static class BackendResponse {
        int status;
        Bitmap bitmap;
        String url;
        String appId;
        Exception exception;
    }

    /**
     * Context is used to start the telemetry session
     */
    private final Context context;
    
    /**
     * Application provided listener to be notified about the result (success or error) querying the backend
     */
    private final EYCLogoListener listener;
    
    /**
     * On-memory and disk cache we will use to store the response from the backend 
     */
    private final Cache cache;
    
    DownloadIconTask(Context context, EYCLogoListener listener, Cache cache) {
        this.context = context;
        this.listener = listener;
        this.cache = cache;
    }
    
    // 0 = URL to the image server 
    // 1 = the applicationId
    // 2 = optional the last time the image has been downloaded to be used in the If-Modified-Since header
    protected BackendResponse doInBackground(String... params) {
        BackendResponse toReturn = new BackendResponse();
        // url and appId are set before the try so the response can still be logged and cached
        // after a failure.
        toReturn.url = params[0];
        toReturn.appId = params[1];
        HttpURLConnection conn = null;
        try {
            URL url = new URL(params[0]);

            TelemetrySession telemetry = new TelemetrySession(this.context,params[0]);
            telemetry.startClock();
            
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");

            // set the If-Modified-Since header (when possible)
            if (params.length == 3 && params[2] != null){
                try {
                    Date date = new Date();
                    // A non-numeric value throws NumberFormatException, which the catch of Error
                    // below does not handle, so the whole download fails.
                    date.setTime(Long.parseLong(params[2]));
                    String dateHeader = DateUtils.formatDate(date);
                    conn.setRequestProperty("If-Modified-Since", dateHeader);
                    Log.d("YMC - YMCClient", "add the header If-Modified-Since with the value "+dateHeader+" to the HTTP request to the backend");
                } catch (Error er) {
                    Log.e("YMC - YMCClient", "Error while trying to set the If-Modified-Since header");
                }
            }

            conn.connect();
            
            toReturn.status = conn.getResponseCode();
            Log.d("YMC - YMCClient", "Receive HTTP response code "+toReturn.status+" from the image server");
                    
            if (toReturn.status != HttpURLConnection.HTTP_OK) {
                //An error occurred
                telemetry.stopClock(toReturn.status);
            } else {
                // Parse the response coming for the backend
                telemetry.stopClock(toReturn.status, conn.getContentLength());
                // decodeStream returns null, without throwing, when the body is not a decodable
                // image.
                toReturn.bitmap = BitmapFactory.decodeStream(conn.getInputStream()); 
                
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
        
        // A failure before any response leaves status 0 and is reported here. A 304 Not Modified
        // also goes to onError, although the cached icon may still be valid.
        if (backendResponse.status != HttpURLConnection.HTTP_OK) {
            Log.d("YMC - YMCClient", "The image server did not return a valid response (http code = "+backendResponse.status+", url = "+backendResponse.url+")");
            if (listener != null) {
                listener.onError(new EYCException("The image server did not return a valid response (http code = "+backendResponse.status+")"));
            }
            return; //Return and do nothing
        }
        
        //
        // Notify client of the exception
        //
        if (backendResponse.exception != null) {
            Log.e("YMC - YMCClient", "Exception while fetching an icon from the image server "+backendResponse.url,backendResponse.exception);
            if (listener != null) {
                Log.e("YMC - YMCClient", "Notify the listener that an exception occurred while fetching the icon from image server",backendResponse.exception);
                listener.onError(new EYCException("Exception while fetching an icon from the image server", backendResponse.exception));
            }
            return; // An exception occurred. Let's stop here.
        }
        
        //
        // Notify client that the logo is ready to be displayed
        //
        if (backendResponse.bitmap != null) {
            if (listener != null) {
                listener.onLogoReady(backendResponse.bitmap);
            }
            
            //
            // Update our cache
            //
            cache.putIcon(backendResponse);
        } else if (listener != null) {
            listener.onError(new EYCException("The image server returned a response that could not be decoded as an image"));
        }
        
    }
}
