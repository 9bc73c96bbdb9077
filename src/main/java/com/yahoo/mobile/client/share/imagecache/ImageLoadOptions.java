package com.yahoo.mobile.client.share.imagecache;

import android.graphics.Bitmap;

import com.yahoo.mobile.client.share.imagecache.util.IBitmapModifier;

/**
 * Generic load options, describing how images fetched
 * from a Loader are to be treated
 */
public class ImageLoadOptions {

    /**
     * Defaults are: notify ALWAYS, cache on disk, use the memory cache, not a prefetch, no input
     * stream, no inBitmap.
     */
    private NotifyOption notifyOption = NotifyOption.ALWAYS;
    private boolean cacheOnDisk = true;

    private Bitmap mInBitmap = null;
    private boolean mUseMemoryCache = true;
    private boolean mIsPrefetch = false;
    private boolean mShouldSupplyInputStream = false;
    private boolean mApplyModOptionsToDiskBitmap;
    /**
     * The width, height, crop, blur and exact-size setters on this class write through to this
     * single object. It is the options part of a cache entry's key, as used by
     * asyncRemoveCacheEntryForUri.
     */
    private ImageModOptions mImageModOptions = new ImageModOptions();

    /**
     * Getter for maximum width of the image
     *
     * @return int
     */
    public int getMaxWidth() {
        return mImageModOptions.getMaxWidth();
    }

    /**
     * Setter for maximum width image can be
     *
     * @param pMaxWidth
     * @return ImageLoadOptions
     */
    public ImageLoadOptions setMaxWidth(int pMaxWidth) {
        mImageModOptions.setMaxWidth(pMaxWidth);
        return this;
    }

    /**
     * Getter for maximum height of the image
     *
     * @return int
     */
    public int getMaxHeight() {
        return mImageModOptions.getMaxHeight();
    }

    /**
     * Setter for maximum height image can be
     *
     * @param pMaxHeight
     * @return ImageLoadOptions
     */
    public ImageLoadOptions setMaxHeight(int pMaxHeight) {
        mImageModOptions.setMaxHeight(pMaxHeight);
        return this;
    }

    /**
     *
     * @return boolean true if we need to reform the bitmap to match exact resize.
     * It's for:
     * when mExactSize is set to be true.
     * maxWidth/maxHeight are greater than 0.
     */
    public boolean requiresExactResize() {
        // Both bounds must be positive. For example, width 200 with height -1 returns false even
        // though exact size defaults to true.
        return mImageModOptions.requiresExactSize() &&
                mImageModOptions.getMaxWidth() > 0 && mImageModOptions.getMaxHeight() > 0;
    }

    /**
     * Setter for if the image may need to be adjusted after the image is more rudely resized
     *
     * @param pExactSize
     * @return ImageLoadOptions
     */
    public ImageLoadOptions setExactSize(boolean pExactSize) {
        mImageModOptions.setExactSize(pExactSize);
        return this;
    }

    /**
     * Getter for how the image is to be cropped to fit within image bounds
     *
     * @return boolean
     */
    public boolean cropInside() {
        return mImageModOptions.cropInside();
    }

    /**
     * Setter for if the image is to be cropped to fit provided dim parameters
     *
     * @param pCropInside if True, will crop inside length/width to fill
     *                   otherwise, image will property fit inside image bounds
     *
     * @return ImageLoadOptions
     */
    public ImageLoadOptions setCropInside(boolean pCropInside) {
        mImageModOptions.setCropInside(pCropInside);
        return this;
    }

    /**
     * Sets the amount of image blurring implemented
     *
     * @param pBlurRadius
     * @return ImageLoadOptions
     */
    public ImageLoadOptions setBlurRadius(int pBlurRadius) {
        mImageModOptions.setBlurRadius(pBlurRadius);
        return this;
    }

    /**
     * Getter for how the image is to be blurred
     *
     * @return int
     */
    public int blurRadius() {
        return mImageModOptions.blurRadius();
    }

    /**
     * Getter for custom modifiers to be applied to a loaded Bitmap
     *
     * @return IBitmapModifier
     */
    public IBitmapModifier getBitmapModifier() {
        return mImageModOptions.getBitmapModifier();
    }

    /**
     * If set, the inBitmap field will be used as a buffer in which to decode
     * the image.
     *
     * @return The Bitmap to allocate pixels for inBitmap option, if any. Null otherwise.
     *
     * {@link android.graphics.BitmapFactory.Options#inBitmap}
     */
    public Bitmap getInBitmap() {
        return mInBitmap;
    }

    /**
     * Getter for when load listeners should be notified
     *
     * @return NotifyOption
     */
    public NotifyOption getNotifyOption() {
        return notifyOption;
    }

    /**
     * Setter for when load listeners should be notified
     *
     * @param notifyOption the notification option
     *
     * @return ImageLoadOptions
     */
    public ImageLoadOptions setNotifyOption(NotifyOption notifyOption) {
        this.notifyOption = notifyOption;
        return this;
    }

    /**
     * Getter for if image caching is on or off
     *
     * @return boolean
     */
    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    /**
     * Setter for whether images are cached on disk
     *
     * @param cacheOnDisk whether or not to cache on disk
     *
     * @return ImageLoadOptions
     */
    public ImageLoadOptions setCacheOnDisk(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
        return this;
    }

    /**
     * Getter for whether or not memory cache is being used
     *
     * @return boolean
     */
    public boolean useMemoryCache() {
        return mUseMemoryCache;
    }

    /**
     * Setter for whether or not memory cache is to be used
     *
     * @param useMemCache whether or not to use the memory cache
     *
     * @return ImageLoadOptions
     */
    public ImageLoadOptions setUseMemoryCache(boolean useMemCache) {
        mUseMemoryCache = useMemCache;
        return this;
    }

    public boolean isPrefetch() {
        return mIsPrefetch;
    }

    public boolean shouldSupplyInputStream() {
        return mShouldSupplyInputStream;
    }

    /**
     * Class containing all post processing methods that should
     * be applied to the run-time image
     */
    public class ImageModOptions {
        /**
         * -1 means no limit on that side.
         */
        private int mMaxWidth = -1;
        private int mMaxHeight = -1;
        /**
         * True by default, but requiresExactResize stays false until both bounds are set.
         */
        private boolean mExactSize = true;
        private boolean mCropInside = false;
        private int mBlurRadius = 0;

        private int mApplicationDataHashCode = 0;

        private IBitmapModifier mBitmapModifier = null;

        @Override
        public int hashCode() {
            int lResult = 1;
            // 1231 and 1237 are the values Boolean.hashCode uses. Each field is folded in as 31 *
            // result + value, with int overflow wrapping. With all defaults the result is
            // -1216118597.
            lResult = 31 * lResult + (mCropInside ? 1231 : 1237);
            lResult = 31 * lResult + (mExactSize ? 1231 : 1237);
            lResult = 31 * lResult + mMaxHeight;
            lResult = 31 * lResult + mMaxWidth;
            lResult = 31 * lResult + mBlurRadius;
            lResult = 31 * lResult + mApplicationDataHashCode;
            // A null modifier skips this step entirely rather than adding 0.
            if (mBitmapModifier != null) {
                lResult = 31 * lResult + mBitmapModifier.hashCode();
            }

            return lResult;
        }

        @Override
        public boolean equals(Object pOtherObject) {

            boolean lReturn = false;

            if (this == pOtherObject) {

                lReturn = true;

            } else if (pOtherObject == null) {

                lReturn = false;

            } else if (!(pOtherObject instanceof ImageModOptions)) {

                lReturn = false;

            } else {

                ImageModOptions lOtherImageModOptions = (ImageModOptions) pOtherObject;
                // ImageLoadOptions does not override equals, so this compares the owning instances
                // by identity. Mod options from two different ImageLoadOptions objects are never
                // equal, even with identical values.
                if (!getOuterType().equals(lOtherImageModOptions.getOuterType())) {
                    lReturn = false;
                } else if (mCropInside != lOtherImageModOptions.mCropInside) {
                    lReturn = false;
                } else if (mExactSize != lOtherImageModOptions.mExactSize) {
                    lReturn = false;
                } else if (mMaxHeight != lOtherImageModOptions.mMaxHeight) {
                    lReturn = false;
                } else if (mMaxWidth != lOtherImageModOptions.mMaxWidth) {
                    lReturn = false;
                } else if (mBlurRadius != lOtherImageModOptions.mBlurRadius) {
                    lReturn = false;
                } else {
                    lReturn = true;
                }
            }

            return lReturn;
        }

        private ImageLoadOptions getOuterType() {
            return ImageLoadOptions.this;
        }

        /**
         * Getter for maximum width of the image
         *
         * @return int
         */
        public int getMaxWidth() {
            return mMaxWidth;
        }

        /**
         * Setter for maximum width image can be
         */
        public void setMaxWidth(int pMaxWidth) {
            mMaxWidth = pMaxWidth;
        }

        /**
         * Getter for maximum height of the image
         *
         * @return int
         */
        public int getMaxHeight() {
            return mMaxHeight;
        }

        /**
         * Setter for maximum height image can be
         */
        public void setMaxHeight(int pMaxHeight) {
            mMaxHeight = pMaxHeight;
        }

        /**
         * Whether we will reform the bitmap to match exact resize.
         * @return boolean true if mExactSize is set to true
         */
        public boolean requiresExactSize() {
            return mExactSize;
        }

        /**
         * Setter for if the image may need to be adjusted after the image is more rudely resized
         */
        public void setExactSize(boolean pExactSize) {
            mExactSize = pExactSize;
        }

        /**
         * Getter for how the image is to be cropped to fit within image bounds
         *
         * @return boolean
         */
        public boolean cropInside() {
            return mCropInside;
        }

        /**
         * Setter for if the image is to be cropped to fit provided dim parameters
         *
         * @param pCropInside if True, will crop inside length/width to fill
         *                   otherwise, image will property fit inside image bounds
         */
        public void setCropInside(boolean pCropInside) {
            mCropInside = pCropInside;
        }

        /**
         * Sets the amount of image blurring implemented
         *
         * @param pBlurRadius
         */
        public void setBlurRadius(int pBlurRadius) {
            mBlurRadius = pBlurRadius;
        }

        /**
         * Getter for how the image is to be blurred
         *
         * @return int
         */
        public int blurRadius() {
            return mBlurRadius;
        }

        /**
         * Getter for custom modifiers to be applied to a loaded Bitmap
         *
         * @return IBitmapModifier
         */
        public IBitmapModifier getBitmapModifier() {
            return mBitmapModifier;
        }

    }

    public ImageModOptions getImageModOptions() {
        return mImageModOptions;
    }

    /**
     * getApplyModOptionsToDiskBitmap
     *
     * @return boolean
     */
    public boolean getApplyModOptionsToDiskBitmap() {
        return mApplyModOptionsToDiskBitmap;
    }

    /**
     * Enumerated options for when load listeners are notified.
     */
    public enum NotifyOption {
        ALWAYS, ALWAYS_IN_NEXT_LOOP, ASYNC_ONLY,
    }
}
