package com.yahoo.mobile.client.share.imagecache.memcache;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** A view showing the image of a URI; the loader checks the URI is still the same before setting. */
public interface URIImageView {
    Uri getUri();

    void setImageDrawable(Drawable drawable);
}
