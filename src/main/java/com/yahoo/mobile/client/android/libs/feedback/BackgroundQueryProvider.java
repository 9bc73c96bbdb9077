/*
 * Reads a username from a content provider off the UI thread and delivers it, or null, to an
 * OnQueryCompletedListener on the UI thread.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.yahoo.mobile.client.share.logging.Log;

/**
 * Queries the app store content provider for the backyard username in the background.
 */
public class BackgroundQueryProvider extends AsyncTask<Void, Void, String> {
    private Context mContext;
    private String mBackyardUsername;

    private OnQueryCompletedListener mListener;

    public BackgroundQueryProvider(Context context, OnQueryCompletedListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Walks every row and keeps column 2 from each, so the last row's value wins, and a null in
     * that row clears any earlier value. An empty cursor or a SecurityException yields null. With
     * a null context, the field's current value is returned, which is null on a fresh task.
     */
    private String queryProvider() {

        Cursor cursor = null;
        String byContentUri = "content://com.yahoo.mobile.client.android.yappstore.provider/byinfo";
        final Uri byuserid = Uri.parse(byContentUri);

        try {
            if(mContext != null) {
                cursor = mContext.getContentResolver().query(byuserid, null, null, null, null);

                if (cursor.moveToFirst()) {
                    do {
                        if(cursor.getString(2)!= null){
                            mBackyardUsername = cursor.getString(2);
                        } else {
                            mBackyardUsername = null;
                        }
                    } while (cursor.moveToNext());
                } else {
                    mBackyardUsername = null;
                }
            }
            return mBackyardUsername;
        } catch (SecurityException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        String username = null;
        try {
            username = queryProvider();
        }catch (Exception e) {
            Log.i("BackgroundQueryProvider", "Could not obtain username from the query provider: "+e);
        }

        return username;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if(mListener != null){
            mListener.onQueryTaskCompleted(result);
        }
    }
}
