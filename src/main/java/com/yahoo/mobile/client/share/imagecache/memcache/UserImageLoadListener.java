package com.yahoo.mobile.client.share.imagecache.memcache;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yahoo.mobile.client.share.logging.Log;

/**
 * A {@link IOnImageLoadCompletedListener} that sets the returned drawable to the passed in URIImageView
 * if the returned drawable isn't null.
 * 
 */
class UserImageLoadListener implements IOnImageLoadCompletedListener {
    /**
     * User image to set
     */
    URIImageView userImage;

    /**
     * @see com.yahoo.mobile.client.share.imagecache.memcache.IOnImageLoadCompletedListener#onImageLoaded(android.net.Uri, android.graphics.drawable.Drawable)
     */
    @Override
    public void onImageLoaded(Uri pImageNetworkUri, Drawable pDrawable) {
        // Results for anything but the same Uri object the view holds are dropped, so a late load
        // cannot replace a newer image.
        if (userImage.getUri() == pImageNetworkUri) {
            // A null drawable leaves the current image in place.
            if (pDrawable != null) {
                if (Log.sLogLevel <= android.util.Log.VERBOSE) {
                    Log.v("ImageCache", "Setting image for " + pImageNetworkUri);
                }
                userImage.setImageDrawable(pDrawable);
            }
        }
    }
}
