/*
 * A process-wide singleton that tracks the activity now in front and acts as the broadcast
 * receiver that opens the feedback screen. attachActivity stores the activity, optionally shows
 * the floating button through its FeedbackButtonController, and registers this receiver on that
 * activity; detachActivity hides the button, unregisters and clears the activity, so the two calls
 * must be paired. On a feedback broadcast, unless the build is configured as a release, it
 * captures the activity's window, may save it as a PNG in the cache directory and starts
 * UserFeedbackActivity. It also holds the user id, tag list and screenshot paths that other
 * classes set and later remove with deleteFiles.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Keeps application info (product ID, user ID, tags).
 * It starts the feedback screen on receiving the feedback broadcasts.
 */
public class FeedbackManager extends BroadcastReceiver
{
    private Activity mActivity = null;
    private String mProductId = null;

    private FeedbackButtonController mController;
    /**
     * The value from the most recent attach; detach reads it to decide whether to hide the button.
     */
    private boolean mShowUI = true;

    /**
     * Incremented only for attaches that show the UI and never decremented, so the controller
     * builds its button just once.
     */
    private int mCount = 0;
    /**
     * Read once when the singleton is built; while true, onReceive ignores every broadcast.
     */
    private boolean mReleaseBuild = ApplicationBase.getBooleanConfig("IS_RELEASE");
    private static FeedbackManager sInstance = null;
    private static final Object MUTEX = new Object();
    private String mUserId;
    private List<String> mTagList;

    private Uri mScreenshotUri;
    private Uri mBlurScreenshotUri;
    private String mBitmapUri; // file path of the saved screenshot

    private FeedbackManager()
    {
        mController = new FeedbackButtonController();
    }

    /**
     * Static method returns the feedback singleton object.
     * 
     * @return The feedback singleton object
     */
    public static FeedbackManager getInstance()
    {
        // The lock is taken only while no instance exists, and the second check inside it stops
        // two threads from each building one.
        if (sInstance == null)
        {
            synchronized (MUTEX)
            {
                if (sInstance == null)
                {
                    sInstance = new FeedbackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Attaches an activity to the feedback.
     * 
     * @param pActivity The user activity
     * @param pShowUI Whether to show the UI
     * @param pProductId The associated flurry ID
     */
    public void attachActivity(Activity pActivity, boolean pShowUI, String pProductId)
    {
        setActivity(pActivity);
        setProductId(pProductId);
        mShowUI = pShowUI;
        if (mShowUI)
        {
            IntentFilter filter = new IntentFilter("SEND_FEEDBACK");
            // The same receiver is registered again below for the shake action; the single
            // unregisterReceiver in detachActivity removes it for both filters.
            getActivity().registerReceiver(this, filter);

            mController.startController(pActivity, "show_floating_button");
            Log.i("FeedbackManager", "Attached : " + pActivity);
            mCount++;
        }
        // Shake broadcasts are listened for even when the button is hidden.
        IntentFilter filter = new IntentFilter("SHAKE_SEND_FEEDBACK");
        getActivity().registerReceiver(this, filter);
    }

    /**
     * Detaches an activity from the feedback.
     * 
     * @param pActivity The user activity
     */
    public void detachActivity(Activity pActivity)
    {
        if (mShowUI)
        {
            mController.startController(pActivity, "hide_floating_button");
        }
        if (getActivity() != null)
        {
            // Must run on the same activity the receiver was registered on; clearing the activity
            // right after means broadcasts arriving later are dropped by onReceive.
            getActivity().unregisterReceiver(this);
        }
        setActivity(null);
    }

    /**
     * Returns null when the activity, its window or its decor view is missing, or when the drawing
     * cache can't be built.
     */
    private Bitmap takeScreenShot(Activity userActivity)
    {
        Bitmap finalBitmap = null;
        if (userActivity != null && userActivity.getWindow() != null && userActivity.getWindow().getDecorView() != null)
        {
            View userView = userActivity.getWindow().getDecorView();
            userView.setDrawingCacheEnabled(true);
            userView.buildDrawingCache();
            Bitmap inMemoryBitmap = userView.getDrawingCache();

            Rect frame = new Rect();
            userActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

            if (inMemoryBitmap != null)
            {
                // A copy is taken because destroyDrawingCache below frees the cached bitmap.
                finalBitmap = Bitmap.createBitmap(inMemoryBitmap);
            }
            userView.destroyDrawingCache();
        }
        return finalBitmap;
    }

    /**
     * Throws if no activity is attached, since the cache directory comes from it. A failed write
     * is only printed, and the path is returned anyway, so the file may be missing or partial.
     */
    public Uri getImageUri(Bitmap inImage)
    {
        // Save the bitmap as a PNG file in the app's private cache directory.
        String bitmapFileName = getActivity().getCacheDir() + File.separator + "IMG_" + System.currentTimeMillis() + ".png";
        FileOutputStream fos = null;

        try
        {
            fos = new FileOutputStream(bitmapFileName);
            if (fos != null)
            {
                // PNG is lossless, so the quality argument of 90 has no effect.
                inImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Uri.parse of a plain file path gives a Uri without a scheme, and its string form is that
        // same path.
        return Uri.parse(bitmapFileName);
    }

    public void startFeedback()
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            Bitmap screenShot = takeScreenShot(activity);

            Intent intent = new Intent(activity, UserFeedbackActivity.class);

            // The screenshot is captured in every case but saved and passed on only outside
            // production.
            if ((screenShot != null) && (!Util.isProduction()))
            {
                // Pass an uri to the image and use that in UserFeedbackActivity to decode
                intent.putExtra("BITMAP_URI", getImageUri(screenShot).toString());
            }
            // Request code 0; no result handling for it appears in this class.
            getActivity().startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Activity activity = getActivity();
        // Needs an attached activity because both the screenshot and the launch of the feedback
        // screen come from it.
        if (!mReleaseBuild && activity != null && (intent != null) && (intent.getAction() != null))
        {
            if (intent.getAction().equals("SEND_FEEDBACK")
                            || intent.getAction().equals("SHAKE_SEND_FEEDBACK"))
            {
                Log.i("FeedbackManager", "Starting feedback ...");
                startFeedback();
            }
        }
    }

    private Activity getActivity()
    {
        return mActivity;
    }

    private void setActivity(Activity pActivity)
    {
        mActivity = pActivity;
    }

    public String getProductId()
    {
        return mProductId;
    }

    public void setProductId(String pProductId)
    {
        mProductId = pProductId;
    }

    public int getCount()
    {
        return mCount;
    }

    public void setUserId(String userId)
    {
        mUserId = userId;
    }

    public String getUserId()
    {
        return mUserId;
    }

    public List<String> getTagList()
    {
        return mTagList;
    }

    public void setTagList(List<String> tagList)
    {
        mTagList = tagList;
    }

    /**
     * Each path is deleted only if it was set; an empty bitmap path is skipped as well as a null
     * one.
     */
    public void deleteFiles()
    {
        if (mScreenshotUri != null)
        {
            Util.deleteFile(mScreenshotUri.toString());
        }

        if (mBlurScreenshotUri != null)
        {
            Util.deleteFile(mBlurScreenshotUri.toString());
        }

        if (!TextUtils.isEmpty(mBitmapUri))
        {
            Util.deleteFile(mBitmapUri);
        }
    }

    public void setScreenshotUri(Uri uri)
    {
        mScreenshotUri = uri;
    }

    public void setBlurScreenshotUri(Uri uri)
    {
        mBlurScreenshotUri = uri;
    }

    public void setBitmapUri(String uri)
    {
        mBitmapUri = uri;
    }
}
