/*
 * Decodes an image file into a Bitmap on a background thread and passes the result, possibly null,
 * to a listener on the UI thread.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BackgroundBitmapDecoder extends AsyncTask<Void, Void, Bitmap> {

    private String mScreenshotBitmapUri;

    private OnDecodeCompletedListener mListener;

    public BackgroundBitmapDecoder(OnDecodeCompletedListener listener, String bitmapUri) {
        mListener = listener;
        mScreenshotBitmapUri = bitmapUri;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap decodedBitmap = null;
        FileInputStream imageBitmapInputStream = null;
        try {
            if(mScreenshotBitmapUri != null) {
                File imageFile = new File(mScreenshotBitmapUri);
                if(imageFile.exists()) {
                    imageBitmapInputStream = new FileInputStream(imageFile);
                    decodedBitmap = BitmapFactory.decodeStream(imageBitmapInputStream);
                }
            }
        } catch (IOException e) {
            Log.w("BackgroundBitmapDecoder", e.getMessage());
        } finally {
            try {
                if (imageBitmapInputStream != null) {
                    imageBitmapInputStream.close();
                }
            } catch (IOException e) {
                Log.w("BackgroundBitmapDecoder", e.getMessage());
            }
        }

        return decodedBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result){
        super.onPostExecute(result);

        if(mListener != null){
            mListener.onDecodeTaskCompleted(result);
        }
    }
}
