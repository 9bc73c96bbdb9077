package com.yahoo.mobile.client.share.imagecache.memcache;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class URIImageView {
    public Uri getUri() {
        return null;
    }
    public void setImageDrawable(Drawable p0) {
    }
}
