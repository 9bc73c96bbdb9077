/*
 * Stores and fetches one bitmap per video player in an image cache loader built by the default
 * factory. Both put and get derive the same memory-scheme Uri from the player's identity hash. A
 * bitmap is therefore found only through the exact player object it was stored with, and two
 * distinct players never share an entry because of equals.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoStateImageManager;
import com.yahoo.mobile.client.share.imagecache.DefaultImageCacheLoaderFactory;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;

public class YMAdVideoStateImageManager implements YVideoStateImageManager {
  private IImageCacheLoader imageCacheLoader;

  public YMAdVideoStateImageManager(Context context) {
    DefaultImageCacheLoaderFactory factory = new DefaultImageCacheLoaderFactory();
    // The loader is created once here and reused for every put and get.
    this.imageCacheLoader = factory.getImageCacheLoader(context);
  }

  @Override
  public void put(YVideoPlayer videoPlayer, Bitmap bitmap) {
    imageCacheLoader.putImage(getKey(videoPlayer), bitmap);
  }

  @Override
  public Bitmap get(YVideoPlayer videoPlayer) {
    return imageCacheLoader.getImage(getKey(videoPlayer));
  }

  // ////////////////////////////////////////////////////////////////////
  // Helper methods
  // ////////////////////////////////////////////////////////////////////

  // Returns a Uri key that looks like:
  // memory://12345678
  private Uri getKey(YVideoPlayer videoPlayer) {
    // Use a hash of videoPlayer so we can associate this thumbnail only with the exact videoPlayer instance
    int key = System.identityHashCode(videoPlayer);
    return Uri.parse("memory://" + key);
  }
}
