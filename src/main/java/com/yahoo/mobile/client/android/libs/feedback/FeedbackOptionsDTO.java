/*
 * Plain holder for the options a user picks on the feedback screen (application name, whether to
 * include logs and a screenshot, and a comment), together with the activity that filled them in
 * and the Uri of the screenshot shown. It does no checks; every value is stored exactly as given.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Activity;
import android.net.Uri;

public class FeedbackOptionsDTO
{
    private String mApplicationName;
    private boolean mIncludeLogs;
    private boolean mIncludeScreenshot;
    private String mComment;

    /**
     * Holds a live activity reference for as long as this object is kept.
     */
    private Activity mUserFeedbackActivity;
    // Uri of the visible screenshot
    private Uri mBitmapUri;

    public void setApplicationName(String applicationName)
    {
        mApplicationName = applicationName;
    }

    public void setIncludeLogs(boolean includeLogs)
    {
        mIncludeLogs = includeLogs;
    }

    public void setIncludeScreenshot(boolean includeScreenshot)
    {
        mIncludeScreenshot = includeScreenshot;
    }

    public String getComment()
    {
        return mComment;
    }

    public void setComment(String comment)
    {
        this.mComment = comment;
    }

    public void setUserFeedbackActivity(Activity activity)
    {
        mUserFeedbackActivity = activity;
    }

    public Uri getBitmapUri()
    {
        return mBitmapUri;
    }

    public void setBitmapUri(Uri bitmapUri)
    {
        mBitmapUri = bitmapUri;
    }
}
