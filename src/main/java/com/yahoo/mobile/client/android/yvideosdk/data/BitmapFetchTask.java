/*
 * Downloads and decodes the thumbnail image of one YVideo off the main thread and hands the
 * resulting Bitmap to an optional listener. execute starts an Android AsyncTask: doInBackground
 * opens the thumbnail URL and decodes the stream, and onPostExecute delivers the result on the
 * main thread. When there is no video, an empty URL, a malformed URL or an IO failure, the
 * listener receives null. The two failure cases are also logged and reported to the
 * instrumentation listener with code 1.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.yahoo.mobile.client.android.yvideosdk.ErrorCodeUtils;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInstrumentationListener;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class BitmapFetchTask {
    private static final String TAG = BitmapFetchTask.class.getSimpleName();

    private final YVideo mVideo;

    private Listener mListener;

    private YVideoInstrumentationListener mInstrumentationListener;

    public interface Listener {
        public void onBitmapAvailable(Bitmap bitmap);
    }

    /**
     * With no listener, the fetched bitmap is dropped once the task finishes.
     */
    public BitmapFetchTask(YVideo video) {
        this(video, null, null);
    }

    public BitmapFetchTask(
            YVideo video,
            Listener listener,
            YVideoInstrumentationListener instrumentationListener) {
        mVideo = video;
        mListener = listener;
        mInstrumentationListener = instrumentationListener;
    }

    /**
     * Each call starts a separate download; AsyncTask requires the call to come from the main
     * thread.
     */
    public void execute() {
        new Task().execute();
    }

    private class Task extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            final Bitmap result;
            // A null video is treated like a missing URL, so no request is made and null is
            // delivered.
            final String url = mVideo != null ? mVideo.getThumbnailUrl() : null;
            if (TextUtils.isEmpty(url)) {
                result = null;
            } else {
                try {
                    final URL imgUrl = new URL(url);
                    final URLConnection con = imgUrl.openConnection();
                    final InputStream is = con.getInputStream();
                    // The finally block closes the stream even if decoding throws.
                    // BitmapFactory.decodeStream returns null for data it cannot decode, and that
                    // null also reaches the listener.
                    try {
                        result = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                } catch (MalformedURLException e) {
                    Log.e(TAG, "Url was malformed", e);
                    if (mInstrumentationListener != null) {
                        mInstrumentationListener.logGeneralPlaybackError(1,
                                ErrorCodeUtils.createErrorString(e) );
                    }
                    // Failures still reach onPostExecute, so the listener hears null rather than
                    // never being called.
                    return null;
                } catch (IOException e) {
                    Log.e(TAG, "IO exception occurred", e);
                    if (mInstrumentationListener != null) {
                        mInstrumentationListener.logGeneralPlaybackError(1,
                                ErrorCodeUtils.createErrorString(e) );
                    }
                    return null;
                }
            }

            return result;
        }

        /**
         * Runs on the main thread, so the listener may touch views directly.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            if (mListener != null) {
                mListener.onBitmapAvailable(result);
            }
        }
    }
}
