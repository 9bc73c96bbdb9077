package com.yahoo.mobile.client.share.imagecache.memcache;

import android.graphics.drawable.Drawable;

public class URIImageView {
    public boolean getUri() {
        return false;
    }
    public void setImageDrawable(Drawable p0) {
    }
}
