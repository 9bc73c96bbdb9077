package com.yahoo.yadsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.yahoo.yadsdk.Constants;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from a URL on its own thread and posts the result back through
 * the given Handler.
 */
public class AsyncImageLoader extends Thread
{
    private String mURL;
    private Handler mHandler;
    private AsyncImageCallback mCallback;

    /**
     * The constructor starts the thread itself, so callers must not call start() again; a second
     * start() throws IllegalThreadStateException.
     */
    public AsyncImageLoader(String url, Handler handler, AsyncImageCallback cb)
    {
        super("AsyncImageLoaderThread");

        this.mURL = url;
        this.mHandler = handler;
        this.mCallback = cb;

        // Start this thread (run() is invoked once the scheduler gives it processor time).
        this.start();
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {

        HttpURLConnection conn = null;
        try
        {
            BitmapFactory.Options bitmpOptions = new BitmapFactory.Options();

            //allow GC to collect bitmaps
            bitmpOptions.inPurgeable = true;

            // open an http connection to download the image from url
            URL url = new URL(this.mURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();

            // Read the input stream
            InputStream is = conn.getInputStream();

            // decode the stream and return the bitmap
            Bitmap bm = BitmapFactory.decodeStream(new FlushedInputStream(is), null, bitmpOptions);

            // The callback runs on the Handler's thread, not this one. bm may be null if the
            // stream could not be decoded.
            this.postResponse(bm);

            // disconnect the http connection at the earliest
            conn.disconnect();
        }
        catch (IOException e)
        {
            YAdLog.e("yadsdk_log", "Unable to open connection to the URL for image loading!", Constants.LogSensitivity.WHOLE_WORLD);
            YAdLog.e("yadsdk_log", "The misbehaving URL is " + this.mURL, Constants.LogSensitivity.YAHOO_SENSITIVE);

            // Each caught failure still posts a null result, so the caller is told about failures
            // as well as successes.
            this.postResponse(null);
        }
        catch (OutOfMemoryError e)
        {
            // OutOfMemoryError is an Error, not an Exception, so the catch(Exception) below would
            // not see it and it needs its own clause.
            YAdLog.w("yadsdk_log", "Bitmap decoding failed because of an OOM error!", Constants.LogSensitivity.WHOLE_WORLD);
            YAdLog.w("yadsdk_log", "Decoding failed for the image " + this.mURL, Constants.LogSensitivity.YAHOO_SENSITIVE);

            this.postResponse(null);
        }
        catch (Exception e)
        {
            YAdLog.e("yadsdk_log", "Bitmap decoding failed because of an unknown error!", Constants.LogSensitivity.WHOLE_WORLD);

            this.postResponse(null);
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    /**
     * Posts the downloaded Bitmap to the parent thread using the parent thread's
     * Handler
     *
     * @param bm the decoded image, or null on failure
     */
    private void postResponse(final Bitmap bm)
    {
        // post the downloaded image (as a bitmap) to the calling thread's handler as a runnable
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {

                // send the response to the storing object through the callback
                mCallback.onImageReceived(mURL, bm);
            }
        });
    }

    /**
     * An InputStream whose skip() keeps skipping until the requested number of bytes
     * has been skipped or the end of the stream is reached.
     */
    public static class FlushedInputStream extends FilterInputStream
    {
        public FlushedInputStream(InputStream inputStream)
        {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException
        {
            long totalBytesSkipped = 0L;

            while (totalBytesSkipped < n)
            {
                // The wrapped stream may skip fewer bytes than asked, including 0, before the end
                // of the stream.
                long bytesSkipped = in.skip(n - totalBytesSkipped);

                if (bytesSkipped == 0L)
                {
                    // Reading one byte separates a real end of stream (-1) from a stall. For
                    // example, skip(10) where the stream skips 4, then 0, then reads one byte
                    // gives 5, and the loop asks for the remaining 5.
                    int b = read();
                    if (b < 0)
                    {
                        return totalBytesSkipped;
                    }
                    bytesSkipped = 1; // We read one byte
                }

                totalBytesSkipped += bytesSkipped;
            }

            return totalBytesSkipped;
        }
    }

    /**
     * Receives the requested URL together with the decoded bitmap, or null on failure.
     */
    public static interface AsyncImageCallback
    {
        public void onImageReceived(String url, Bitmap bm);
    }
}
