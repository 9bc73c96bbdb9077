package com.yahoo.mobile.client.share.imagecache.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.yahoo.mobile.client.share.imagecache.memcache.IOnImageLoadCompletedListener;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class has the API to retrieve the bitmap picture associated with the address book contact.
 */
public class AddressBookPictureProvider implements IAddressBookPictureProvider {
    /**
     * One worker thread, so queued picture reads run one at a time in the order they were
     * submitted.
     */
    private ExecutorService mExecutor;
    private final Context mContext;
    private Handler mMainThreadHandler = null;


    /**
     * Constructor
     * @param pContext the context to use
     */
    public AddressBookPictureProvider(final Context pContext) {
        mExecutor = Executors.newFixedThreadPool(1);
        mContext = pContext;
        // Bound to the main looper, so results posted through it reach the UI thread, whichever
        // thread built this object.
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * This method returns the photo associated with the address book contact  specified
     * by the pContactLookupKey.
     * This method must be called on a background thread because reading the image from the address book
     * can take some time.
     * @param pContactLookupKey the look up key of the contact from which to read the photo.
     * @return the Bitmap if the contact has a photo, null otherwise.
     */
    public Bitmap getPicture(final String pContactLookupKey) {
        Bitmap lReturnedBitmap = null;
        // A null key returns null without touching the content resolver.
        if (pContactLookupKey == null) {
            return null;
        }
        InputStream lPhotoStream = null;
        try {
            Uri lContactLookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, pContactLookupKey);
            // Resolves the lookup key to the contact's current URI; null when no contact matches,
            // which gives a null result.
            Uri lContactUri = ContactsContract.Contacts.lookupContact(mContext.getContentResolver(), lContactLookupUri);
            if (lContactUri != null) {
                // The openContactPhotoInputStream() helper accepts only a contact URI
                lPhotoStream = ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(), lContactUri);

                if (lPhotoStream != null) {
                    // Renders the returned stream into a bitmap for our display
                    lReturnedBitmap =  BitmapFactory.decodeStream(lPhotoStream);
                    lPhotoStream.close();
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing contacts permission, gives null; it is logged only
            // when Log.sLogLevel is ERROR or lower.
            if (Log.sLogLevel <= android.util.Log.ERROR) {
                Log.e("AddressBookPictureProvider", "Error when reading picture from address book", e);
            }
            lReturnedBitmap = null;
        } finally {
            //closes the InputStream
            if (lPhotoStream != null) {
                try {
                    lPhotoStream.close();
                } catch (IOException ignored) {}
            }
        }
        return lReturnedBitmap;
    }


    /**
     * The class is the Runnable that is executed to read the picture from the address book on
     * a background thread.
     */
    private class GetPictureRunnable implements Runnable {
        private String mContactLookupKey;
        private Handler mMainThreadHandler;
        IOnImageLoadCompletedListener mListener;

        /**
         * Constructor
         * @param pContactLookupKey the lookup key of the contact.
         * @param pMainThreadHandler the handler to post the result to.
         * @param pListener the listener for when the picture is ready.
         */
        public GetPictureRunnable(final String pContactLookupKey, final Handler pMainThreadHandler,
                final IOnImageLoadCompletedListener pListener) {
            this.mContactLookupKey = pContactLookupKey;
            this.mMainThreadHandler = pMainThreadHandler;
            this.mListener = pListener;
        }

        @Override
        public void run() {
            // Runs on the executor thread. The read happens even when no listener was given, and
            // the result is then dropped.
            final Bitmap bmp = getPicture(mContactLookupKey);
            if (mListener == null) {
                return;
            }
            // The listener is always called on the main thread; a contact without a photo arrives
            // as a null drawable.
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onImageLoaded(null, bmp != null ? new BitmapDrawable(bmp) : null);
                }
            });
        }

    }
}
