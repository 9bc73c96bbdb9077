/*
 * Loads images by network URI through the image loader, wraps each decoded bitmap in a
 * DisplayImage, stores it in the shared drawable cache under a key built by the cache key
 * generator, and then hands it to the caller's listener. The private proxy listener instead stores
 * bitmap drawables under an address-book lookup key and forwards them with its own configured URI.
 */
package com.yahoo.mobile.client.share.imagecache.memcache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yahoo.mobile.client.share.imagecache.loader.IImageLoader;
import com.yahoo.mobile.client.share.imagecache.util.DisplayImage;
import com.yahoo.mobile.client.share.imagecache.util.IAddressBookPictureProvider;
import com.yahoo.mobile.client.share.imagecache.util.ICacheKeyGenerator;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Loads images through the {@link IImageLoader} and stores them in the {@link IDrawableCache}
 *
 */
public class ImageCache implements IImageCache {

    private final IImageLoader mImageLoader;
    private final IAddressBookPictureProvider mAddressBookPictures;
    /**
     * Package-private so that listeners in this package, such as CacheAndForwardListener, write
     * into this same cache instance.
     */
    final IDrawableCache mDrawableCache ;
    private IDefaultImage mDefaultImage;
    private ICacheKeyGenerator mCacheKeyGenerator;

    public ImageCache(IImageLoader pImageLoader, IDrawableCache pDrawableMemCache, IDefaultImage pDefaultImage, IAddressBookPictureProvider pNabPictureProvider, ICacheKeyGenerator pCacheKeyGenerator) {
        mImageLoader = pImageLoader;
        mDrawableCache = pDrawableMemCache;
        mDefaultImage = pDefaultImage;
        mAddressBookPictures = pNabPictureProvider;
        mCacheKeyGenerator = pCacheKeyGenerator;
    }

    public void loadImage(final IOnImageLoadCompletedListener pImageLoadedListener, final Uri pImgNetworkUri) {
        loadImage(pImageLoadedListener, pImgNetworkUri, -1, -1);
    }

    public void loadImage(final IOnImageLoadCompletedListener pImageLoadedListener, final Uri pImgNetworkUri, int pSizeX, int pSizeY) {
        // When Util.isEmpty reports the URI empty, no load starts and the listener is never
        // called.
        if (!Util.isEmpty(pImgNetworkUri)) {
            // The final true argument asks the loader to keep the image in its memory cache as
            // well, alongside the put below.
            mImageLoader.loadImage(pImgNetworkUri, new IImageLoader.IImageLoaderListener() {
                @Override
                public void onImageLoaded(Uri pImgNetworkUri,
                        Bitmap pBitmap, int pErrorCode, int pBytesWritten) {
                    // A failed load gives a null bitmap, which is neither cached nor reported, so
                    // the caller's listener gets no call on error; the error code and byte count
                    // are ignored.
                    if (pBitmap != null) {
                        DisplayImage lDisplayImage = new DisplayImage(pBitmap);
                        // The key comes from the URI the loader reports back, with no custom cache
                        // keys.
                        mDrawableCache.put(mCacheKeyGenerator.generateMemoryCacheKey(pImgNetworkUri, null),
                                lDisplayImage);
                        if (pImageLoadedListener != null) {
                            pImageLoadedListener.onImageLoaded(pImgNetworkUri, lDisplayImage);
                        }
                    }
                }
            }, pSizeX, pSizeY, true);
        }
    }

    /**
     * Caching and forwarding listener that can be configured with the addressbook lookup key and generic image uri.
     * It will save a loaded bitmap drawable in the cache under the lookup key, and then forward to the original listener.
     *
     */
    private class OnImageLoadCompletedListenerCachingProxy implements IOnImageLoadCompletedListener {
        private String mNabLookupKey;
        private Uri mImgNetworkUri;
        private IOnImageLoadCompletedListener mOriginal;

        @Override
        public void onImageLoaded(Uri pImageNetworkUri, Drawable pDrawable) {
            if (pDrawable instanceof BitmapDrawable) {
                // Only bitmap drawables are cached; any other drawable is still forwarded below.
                mDrawableCache.put(mNabLookupKey, new DisplayImage(((BitmapDrawable)pDrawable).getBitmap()));
            }
            if (mOriginal != null) {
                // Forwards the configured mImgNetworkUri rather than the URI this callback
                // received.
                mOriginal.onImageLoaded(mImgNetworkUri, pDrawable);
            }
        }
    }
}
