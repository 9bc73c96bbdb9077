/*
 * Loads images from HTTP, content URIs or caller streams into bitmaps, and can keep the downloaded
 * bytes in a disk LRU cache. Asynchronous loads run on a fixed thread pool and report through a
 * Handler on the main looper, so listeners are called on the main thread; synchronous calls run on
 * the caller's thread. Every decode goes through getBitmapFromStream, which picks an allocator
 * call or a crop decode from the options and then applies blur and the bitmap modifier. The
 * allocator and the handler are package-visible because the task classes reach them through their
 * owner reference. Each disk write holds a cache editor that must end in either commit or abort.
 */
package com.yahoo.mobile.client.share.imagecache.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.android.libs.imagecache.R;
import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.crypto.ICipherTools;
import com.yahoo.mobile.client.share.imagecache.BackgroundThreadFactory;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;
import com.yahoo.mobile.client.share.imagecache.diskcache.DiskCacheConfig;
import com.yahoo.mobile.client.share.imagecache.diskcache.DiskLruCache;
import com.yahoo.mobile.client.share.imagecache.diskcache.IDiskLruCache;
import com.yahoo.mobile.client.share.imagecache.util.DefaultBitmapAllocator;
import com.yahoo.mobile.client.share.imagecache.util.IBitmapAllocator;
import com.yahoo.mobile.client.share.imagecache.util.IBitmapModifier;
import com.yahoo.mobile.client.share.imagecache.util.ICacheKeyGenerator;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.network.HttpConnException;
import com.yahoo.mobile.client.share.network.IHTTPConnector;
import com.yahoo.mobile.client.share.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class ImageLoader implements IImageLoader {

    /**
     * Shared with the task classes in this package for their log output.
     */
    static final String LOG_TAG = "ImageLoader";

    /* --------------------
     * Member variables
     * -------------------- */

    private ICipherTools mCipherTools;

    /**
     * May be null; downloads then decode from the network without caching, and loadImageAtUrl with
     * requireDiskCache returns null at once.
     */
    private IDiskLruCache mDiskLruCache;
    /**
     * Keys downloads by URL alone, and decoded bitmap writes by URI plus options.
     */
    private ICacheKeyGenerator mCacheKeyGenerator;

    /**
     * Package-visible so BitmapFromStreamTask can decode through it; init sets it in both
     * constructors.
     */
    IBitmapAllocator mBitmapAllocator;

    private IHTTPConnector mHttpConnector;

    /**
     * Size comes from a resource integer; a rejected submission makes loadImage report code 2
     * immediately.
     */
    private ExecutorService mThreadPool;
    /**
     * Bound to the main looper, so every Runnable posted here, including each listener callback,
     * runs on the main thread.
     */
    Handler mMainThreadHandler;

    /**
     * Only useEncryptedDiskCache is read, to decide whether cache writes pass through the cipher
     * stream.
     */
    private DiskCacheConfig config;

    /**
     * Holds the application context only; getBitmapFromResource uses it to open content URIs.
     */
    private Context mContext;

    /* --------------------
     * Public methods
     * -------------------- */
    /**
     * Constructor
     */
    public ImageLoader(Context pContext, DiskCacheConfig config,
            IHTTPConnector pHttpConnector, IDiskLruCache pDiskLruCache, ICipherTools pCipherTools,
            ICacheKeyGenerator pCacheKeyGenerator){
        // Created before init, which then assigns the same instance back from its last argument.
        mBitmapAllocator = new DefaultBitmapAllocator();
        init(pContext, config, pHttpConnector, pDiskLruCache, pCipherTools, pCacheKeyGenerator,
                mBitmapAllocator);
    }

    public ImageLoader(Context pContext, DiskCacheConfig config,
            IHTTPConnector pHttpConnector, IDiskLruCache pDiskLruCache, ICipherTools pCipherTools,
            ICacheKeyGenerator pCacheKeyGenerator, IBitmapAllocator pBitmapAllocator) {

        init(pContext, config, pHttpConnector, pDiskLruCache, pCipherTools, pCacheKeyGenerator,
                pBitmapAllocator);
    }

    private void init(Context pContext, DiskCacheConfig config,
            IHTTPConnector pHttpConnector, IDiskLruCache pDiskLruCache, ICipherTools pCipherTools,
            ICacheKeyGenerator pCacheKeyGenerator, IBitmapAllocator pBitmapAllocator){

        // Uses getMainLooper rather than the current thread's looper, so the loader can be built
        // on any thread.
        mMainThreadHandler = new Handler(Looper.getMainLooper());

        mHttpConnector = pHttpConnector;
        mDiskLruCache = pDiskLruCache;
        mCipherTools = pCipherTools;
        mCacheKeyGenerator = pCacheKeyGenerator;
        mBitmapAllocator = pBitmapAllocator;

        // This value sets the worker thread count; newFixedThreadPool throws
        // IllegalArgumentException if it is below 1.
        int poolSize = pContext.getResources().getInteger(R.integer.config_httpDiskWriterThreadCount);
       mThreadPool = Executors.newFixedThreadPool(poolSize,
               new BackgroundThreadFactory("http-diskwriter"));

        this.config = config;
        this.mContext = pContext.getApplicationContext();
    }
    /**
     * Meant for local resources. Synchronous image fetching.
     */
    @Override
    public Bitmap syncLoadImage(InputStream pInputStream, ImageLoadOptions opts){

        if (Log.sLogLevel <= android.util.Log.DEBUG){
            Log.d(LOG_TAG, "syncLoadImage");
        }

        // Decodes on the caller's thread and leaves the stream open, so the caller stays
        // responsible for closing it.
        Bitmap bitmap = getBitmapFromStream(pInputStream, opts);

        if (bitmap == null && Log.sLogLevel <= android.util.Log.ERROR) {
            Log.e(LOG_TAG, "Bitmap decode from stream failed.");
        }

        return bitmap;

    }

    public void loadImage(Uri pImgNetworkUri, String[] headers, IImageLoaderListener pOnLoaded, final int pSizeX, final int pSizeY, boolean pCacheOnDisk) {
        // Sizes pass through unchanged; getBitmapFromStream treats a pair of negative sizes as
        // having no size limit.
        loadImage(pImgNetworkUri, headers, pOnLoaded,
                new ImageLoadOptions().setMaxWidth(pSizeX).setMaxHeight(pSizeY).setCacheOnDisk(pCacheOnDisk));
    }

    @Override
    public void loadImage(final Uri imgNetworkUri, final String[] headers, final IImageLoaderListener onLoaded, final ImageLoadOptions opts) {

        try {
            // The download and decode run on a pool thread; imageInfo then carries the result to
            // the main-thread callback.
            mThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                    // A fresh ImageInfo for each request carries the bitmap, the byte count and
                    // the error code from the worker to the callback.
                    final ImageInfo imageInfo = new ImageInfo();
                    try{

                        imageInfo.mErrorCode = 0;
                        imageInfo.mUrl = imgNetworkUri;
                        loadImageAtUrl(imageInfo, headers, opts);

                    } catch (HttpConnException pE) {
                        if (Log.sLogLevel <= android.util.Log.ERROR){
                            Log.e(LOG_TAG, pE);
                        }

                        // Network and IO failures are reported as code 1 and are not rethrown.
                        imageInfo.mErrorCode = 1;
                    } catch (IOException e) {
                        if (Log.sLogLevel <= android.util.Log.ERROR){
                            Log.e(LOG_TAG, e);
                        }
                        imageInfo.mErrorCode = 1;
                    } catch (OutOfMemoryError e){
                        if (Log.sLogLevel <= android.util.Log.ERROR){
                            Log.e(LOG_TAG, e);
                        }
                        // OutOfMemoryError, for example from decoding a very large image, is
                        // reported as code 5 rather than ending the pool thread's task.
                        imageInfo.mErrorCode = 5;
                    }

                    // Posted after success and after each caught failure, so the listener hears
                    // about failures as well.
                    mMainThreadHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            onLoaded.onImageLoaded(imgNetworkUri, imageInfo.mBitmap, imageInfo.mErrorCode, imageInfo.mBytesWritten);
                            // Prefetch and stream-only requests never decode, so a null bitmap is
                            // logged as a failure only for normal loads.
                            if (imageInfo.mBitmap == null
                                    && !opts.isPrefetch()
                                    && !opts.shouldSupplyInputStream()
                                    && Log.sLogLevel <= android.util.Log.ERROR) {
                                Log.e(LOG_TAG, "Could not load image for " + imgNetworkUri);
                            }
                        }

                    });
                }
            });
        } catch (RejectedExecutionException e) {
            if (Log.sLogLevel <= android.util.Log.ERROR){
                Log.e(LOG_TAG, "Image threadpool too busy. Will defer this one until later. ["+imgNetworkUri+"]");
            }
            // Called directly on the caller's thread instead of being posted, with no bitmap, code
            // 2 and zero bytes.
            onLoaded.onImageLoaded(imgNetworkUri, null, 2, 0);
        }
    }

    @Override
    public void loadImage(Uri pImgNetworkUri, IImageLoaderListener pOnLoaded, int pSizeX, int pSizeY, boolean pCacheOnDisk){
        // Delegates with no request headers.
        loadImage(pImgNetworkUri, null, pOnLoaded, pSizeX, pSizeY, pCacheOnDisk);
    }

    /* --------------------
     * Private methods
     * -------------------- */

    private Bitmap getBitmapFromStream(InputStream pStream, ImageLoadOptions opts) {

        // Chooses one of four decode strategies from the size and crop options, then
        // post-processes the result; any Exception thrown along the way yields null.
        Bitmap bitmap = null;

        try{

            int maxWidth = opts.getMaxWidth();
            int maxHeight = opts.getMaxHeight();

            // No size limit only when both limits are negative; with, for example, 200 by -1, the
            // later branches still run and receive the -1.
            if(maxWidth < 0 && maxHeight < 0){
                bitmap = mBitmapAllocator.createBitmap(pStream, opts);
            }else if(opts.cropInside()){
                // Crop decode into a newly allocated bitmap of exactly maxWidth by maxHeight.
                bitmap = scaleToFitAndCenterCrop(pStream, maxWidth, maxHeight);
            }else if(!opts.requiresExactResize()){
                //Only resize the pStream and preserve aspect ratio
                bitmap = mBitmapAllocator.createBitmap(pStream, opts);
            }else{
                //Always resize to given dimensions
                bitmap = mBitmapAllocator.createBitmap(pStream, opts.getMaxWidth(), opts.getMaxHeight());
            }

            // Blur and the modifier are skipped when decoding gave null.
            bitmap = bitmap == null ? null : applyBitmapOptions(bitmap, opts);

        }catch( Exception e ){
            if (Log.sLogLevel <= android.util.Log.ERROR){
                Log.e(LOG_TAG, "Error getting bitmap from stream!", e);
            }
            bitmap = null;
        }

        return bitmap;
    }

    public static Bitmap applyBitmapOptions(Bitmap bitmap, ImageLoadOptions opts) {

        if (bitmap == null) {
            return null;
        }
        // A blurRadius of 0 or less skips the blur; if the native blur cannot link, the unblurred
        // bitmap is kept and only logged.
        if (opts.blurRadius() > 0) {
            try {
                bitmap = BitmapFactory.blur(bitmap, opts.blurRadius());
            } catch (UnsatisfiedLinkError e) {
                if (Log.sLogLevel <= android.util.Log.ERROR) {
                    Log.e(LOG_TAG, "Unable to blur image", e);
                }
            }
        }

        // Post-process the bitmap.
        IBitmapModifier bitmapModifier = opts.getBitmapModifier();
        // The modifier's return value is not used and this same reference is returned, so any
        // change it makes must happen in place.
        if (bitmapModifier != null) {
            bitmapModifier.modify(bitmap);
        }
        return bitmap;
    }

    private Bitmap scaleToFitAndCenterCrop(InputStream pStream, int pMaxWidth, int pMaxHeight){

        // ARGB_8888 target of the requested size, which the decode below fills as its inBitmap.
        Bitmap transformBm = mBitmapAllocator.createBitmap(pMaxWidth, pMaxHeight, Bitmap.Config.ARGB_8888);
        return scaleToFitAndCenterCrop(pStream, transformBm);
    }

    public static Bitmap scaleToFitAndCenterCrop(InputStream stream, Bitmap bitmap){
        // Decodes into the given bitmap as inBitmap, with that bitmap's own width and height as
        // the limits and cropping turned on.
        BitmapFactory.Options lYMagineOpts = new BitmapFactory.Options();
        lYMagineOpts.inBitmap = bitmap;
        lYMagineOpts.inMaxHeight = bitmap.getHeight();
        lYMagineOpts.inMaxWidth = bitmap.getWidth();
        lYMagineOpts.inCrop = true;
        // The native decoder is tried first; on UnsatisfiedLinkError the same options are tried
        // again with inNative false.
        lYMagineOpts.inNative = true;
        Bitmap lret = null;
        try{
            lret = BitmapFactory.decodeStream(stream, null, lYMagineOpts);
        }catch(UnsatisfiedLinkError pE){
            //retry with java
            lYMagineOpts.inNative = false;
            try{
                lret = BitmapFactory.decodeStream(stream, null, lYMagineOpts);
            }catch(UnsatisfiedLinkError pE2){
                //nothing to do
            }
        }
        // Null when both attempts failed to link or the decoder returned nothing.
        return lret;
    }

    /**
     * Downloads the image at the url of imageInfo, optionally writes it to the disk cache,
     * and optionally decodes it (applying {@link #applyBitmapOptions(Bitmap, ImageLoadOptions)})
     * into imageInfo.
     * @param requireDiskCache if true, will fail if disk cache is unavailable
     */
    final ImageInfo loadImageAtUrl(final ImageInfo imageInfo, String[] headers, ImageLoadOptions opts,
            boolean writeToMemory, boolean requireDiskCache) throws HttpConnException, IOException {

        // Returns null before any network request, and imageInfo is left unchanged.
        if (requireDiskCache && mDiskLruCache == null) {
            Log.e(LOG_TAG, "loadImageAtUrl : disk cache required but not available");
            return null;
        }

        if (imageInfo == null || imageInfo.mUrl == null) {
            Log.e(LOG_TAG, "loadImageAtUrl : no url");
            return null;
        }

        if (Log.sLogLevel <= android.util.Log.DEBUG){
            Log.d(LOG_TAG, "Downloading " + imageInfo.mUrl);
        }

        // A null opts falls back to default options; DiskWriteTask passes null.
        final ImageLoadOptions loadOpts = opts != null ? opts : new ImageLoadOptions();

        BufferedInputStream bufferedHttpStream;
        try {
            // Buffers the network stream with 64 * 1024 = 65536 bytes; HttpConnException and
            // IOException from the connector reach the caller.
            bufferedHttpStream = new BufferedInputStream(mHttpConnector
                    .doHttpGetRequest(imageInfo.mUrl.toString(), headers), 64 * 1024);
        } catch (IllegalArgumentException e) {
            if (Log.sLogLevel <= android.util.Log.ERROR){
                Log.e(LOG_TAG, "Unable to load image from network.", e);
            }
            // These two failures return null with code 1 set, before any cache editor is opened.
            imageInfo.mErrorCode = 1;
            return null;
        } catch (SecurityException e) {
            if (Log.sLogLevel <= android.util.Log.ERROR){
                Log.e(LOG_TAG, "Unable to load image from network.", e);
            }
            imageInfo.mErrorCode = 1;
            return null;
        }

        DiskLruCache.Editor cacheEntry = null;
        InputStream diskInputStream = null;
        OutputStream diskOutputstream = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;

        try {
            // There are three routes: with no caching or a busy entry, the bitmap is decoded
            // straight from the network; with an open editor, bytes are either copied to disk
            // while decoding or written by the copy loop below when there is no decode.
            if (mDiskLruCache != null && loadOpts.isCacheOnDisk()) {

                final String lDiskCacheKey = mCacheKeyGenerator.generateDiskCacheKey(imageInfo.mUrl);

                // edit returns null when another editor is already open for this key.
                cacheEntry = mDiskLruCache.edit(lDiskCacheKey);
                if (cacheEntry == null) {
                    // someone is writing to the disk, skip
                    if (Log.sLogLevel <= android.util.Log.DEBUG) {
                        Log.d(LOG_TAG,
                                "Cannot write to disk cache as another edit is in progress.");
                    }
                    diskInputStream = bufferedHttpStream;
                } else {
                    if (Log.sLogLevel <= android.util.Log.DEBUG) {
                        Log.d(LOG_TAG, "encrypt: " + config.useEncryptedDiskCache);
                    }

                    OutputStream outputStream = new BufferedOutputStream(
                            cacheEntry.newOutputStream(0));
                    // With encryption on, plain bytes go into the cipher stream and its output is
                    // buffered into the cache file.
                    diskOutputstream = config.useEncryptedDiskCache == true ? mCipherTools.getCipherOutputStream(outputStream)
                            : outputStream;

                    // Without writeToMemory, diskInputStream stays null and the copy loop below
                    // fills the entry instead.
                    if (writeToMemory) {
                        // reads from 'bufferedHttpStream' and writes to
                        // 'diskOutputstream'
                        diskInputStream = new WriteWhileReadingInputStream(bufferedHttpStream, diskOutputstream);
                    }
                }
            } else {
                // we don't want to write to disk, so decode straight from the network stream
                diskInputStream = bufferedHttpStream;
            }

            if (writeToMemory) {
                // use 'diskInputStream' to get bitmap
                inputStream = diskInputStream;
                // The decoder pulls bytes through the stream; through the tee stream, every byte
                // it reads is also written to disk.
                bitmap = syncLoadImage(inputStream, loadOpts);

                // updating total bytes written
                if (inputStream instanceof WriteWhileReadingInputStream) {
                    // Only the tee stream counts bytes; decoding straight from the network leaves
                    // mBytesWritten at 0.
                    imageInfo.mBytesWritten = ((WriteWhileReadingInputStream)inputStream).getBytesWritten();
                }
            } else if (diskOutputstream != null) {
                // network input stream -> disk output stream, no bitmap
                byte[] buf = new byte[8192];
                int count;
                int totalBytesReadFromNetwork = 0;
                // Copies 8192-byte chunks until read returns -1; for example, reads of 8192, 8192
                // and 3616 bytes record 20000. With a busy entry and no decode, this loop is
                // skipped and nothing is read.
                while ((count = bufferedHttpStream.read(buf)) != -1) { // EOF
                    diskOutputstream.write(buf, 0, count);
                    totalBytesReadFromNetwork += count;
                }
                imageInfo.mBytesWritten = totalBytesReadFromNetwork;
            }

            if (cacheEntry != null) {
                // A failed decode or flush may leave the entry truncated, so it is not committed.
                boolean lComplete = !writeToMemory || bitmap != null;
                if (diskOutputstream != null) {
                    try {
                        // Flushing before commit pushes buffered and cipher bytes into the entry;
                        // a failed flush leaves the entry uncommitted.
                        diskOutputstream.flush();
                    } catch (IOException e) {
                        lComplete = false;
                    }
                }
                if (lComplete) {
                    cacheEntry.set(1, "o");
                    try {
                        cacheEntry.commit();
                        // Code 0 is set only when the commit succeeds; otherwise the value from
                        // the caller stays.
                        imageInfo.mErrorCode = 0;
                    } catch (IllegalStateException lException) {
                        if (Log.sLogLevel <= android.util.Log.ERROR) {
                            Log.e(LOG_TAG, "Error writing to disk cache", lException);
                        }
                    }
                    // Cleared even when commit threw, so the finally block does not abort this
                    // entry.
                    cacheEntry = null;
                }

            }
        } catch (RuntimeException e) {
            // To save app from crash.
            if (Log.sLogLevel <= android.util.Log.ERROR) {
                // The exception is logged and swallowed; the method still returns imageInfo, with
                // code 1 set below if a decode was expected and no bitmap came.
                Log.e(LOG_TAG, "Unable to load image!", e);
            }
        } finally {
            // The streams are closed on every path and an uncommitted entry is aborted; errors
            // here are ignored.
            if (diskOutputstream != null) {
                try {diskOutputstream.close();} catch (IOException e) {}
            }
            if (diskInputStream != null) {
                try {diskInputStream.close();} catch (IOException e) {}
            }
            try {bufferedHttpStream.close();} catch (IOException e) {}
            if (cacheEntry != null) {
                // Reached when no commit was tried: the decode or the flush failed, or an
                // exception left the try block.
                try {cacheEntry.abort();} catch (Exception e) {}
            }
        }

        // A missing bitmap for a decoding request sets code 1 even when its bytes were cached.
        if (writeToMemory && bitmap == null) {
            if (Log.sLogLevel <= android.util.Log.ERROR){
                Log.e(LOG_TAG, "Bitmap decode failed. Got: null for " + imageInfo.mUrl);
            }
            imageInfo.mErrorCode = 1;
        }

        if (Log.sLogLevel <= android.util.Log.DEBUG){
            Log.d(LOG_TAG, "Download complete: " + imageInfo.mUrl);
        }

        if (writeToMemory) {
            // Only decoding requests get a bitmap; the others leave mBitmap null.
            imageInfo.mBitmap = bitmap;
        }
        return imageInfo;
    }

    private ImageInfo loadImageAtUrl(final ImageInfo imageInfo, String [] headers, ImageLoadOptions opts)
            throws HttpConnException, IOException {
        // Decodes only requests that are neither prefetch nor stream-only, and does not require a
        // disk cache.
        return loadImageAtUrl(imageInfo, headers, opts,
                !opts.isPrefetch() && !opts.shouldSupplyInputStream(),
                false);
    }

    /** {@inheritDoc} */
    @Override
    public Bitmap getBitmapFromResource(Uri pUri, ImageLoadOptions pOpts) {

        // Opens the URI through the application's content resolver and decodes it with the same
        // strategy as the other loads. The stream is always closed; a missing file gives null and
        // is logged only at info level.
        InputStream inStream = null;
        Bitmap bmp = null;
        try {
            inStream = mContext.getContentResolver().openInputStream(pUri);
            bmp = getBitmapFromStream(inStream, pOpts);

            if (bmp == null) {
                Log.e(LOG_TAG, "failed to decode Resource URI bitmap : " + pUri);
            }

        } catch (FileNotFoundException ex) {
            if (Log.sLogLevel <= android.util.Log.INFO) {
                Log.i(LOG_TAG, "unable to open file for URI : " + pUri + " " + ex);
            }
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ioex) {
                    Log.e(LOG_TAG, "loadImageWithOpts - failed to close inputStream " + ioex);
                }
            }
        }

        return bmp;
    }

    /** {@inheritDoc} */
    @Override
    public int writeBitmapToDiskLRUCache(Bitmap bmp, Uri pUri, ImageLoadOptions pOpts, int compressionPercentage) {

        // 3 is returned on every failure; 0 is returned only after a successful commit.
        int lErrorCode = 3;

        DiskLruCache.Editor lCacheEntry = null;
        OutputStream lReadyOutputStream = null;
        boolean lWriteFailed = false;
        try {
            String lDiskCacheKey = mCacheKeyGenerator.generateDiskCacheKey(pUri, pOpts);
            if (Util.isEmpty(lDiskCacheKey)) {
                // An empty key or a busy entry returns before any editor is held, so there is
                // nothing to abort.
                return lErrorCode;
            }

            lCacheEntry = mDiskLruCache.edit(lDiskCacheKey);
            if (lCacheEntry == null) {
                return lErrorCode;
            }

            OutputStream lBasicOutputStream = lCacheEntry.newOutputStream(0);
            // without an output stream the entry is still committed below
            if (lBasicOutputStream != null) {

                BufferedOutputStream lBufferedOutStream = new BufferedOutputStream(lBasicOutputStream);

                // With encryption on, the JPEG bytes are encrypted before being buffered into the
                // entry.
                lReadyOutputStream = config.useEncryptedDiskCache == true ? mCipherTools.getCipherOutputStream(lBufferedOutStream)
                        : lBufferedOutStream;

                if (Log.sLogLevel <= android.util.Log.DEBUG) {
                    Log.d(LOG_TAG, "writeBitmapToDiskLRUCache writing compressed image pUri:" + pUri);
                }
                int validatedCompressionPercentage = compressionPercentage;
                // Values outside 1 to 100 become 100; for example, 0 or 150 give 100, while 85 is
                // kept.
                if (compressionPercentage < 1 || compressionPercentage > 100) {
                    validatedCompressionPercentage = 100;
                    if (Log.sLogLevel <= android.util.Log.WARN) {
                        Log.w(LOG_TAG, "writeBitmapToDiskLRUCache " + " invalid compression percentage " + compressionPercentage + ", using " + validatedCompressionPercentage);
                    }
                }

                // A false result from compress marks the write as failed, so the finally block
                // aborts the entry instead of committing it.
                lWriteFailed = !bmp.compress(Bitmap.CompressFormat.JPEG, validatedCompressionPercentage, lReadyOutputStream);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "writeBitmapToDiskLRUCache create output stream failed, " + e);
            // Any IOException raised in this block, including one from the cipher wrapper, marks
            // the write as failed.
            lWriteFailed = true;
        } finally {
            // Once an editor is held the entry is committed here, or aborted if a write failed; 0
            // is returned only if that commit succeeds.
            if (lCacheEntry != null) {
                if (lReadyOutputStream != null) {
                    try {
                        lReadyOutputStream.flush();
                        lReadyOutputStream.close();
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "unable to flush or close outputstream ", e);
                        lWriteFailed = true;
                    }
                }

                try {
                    if (lWriteFailed) {
                        lCacheEntry.abort();
                    } else {
                        lCacheEntry.set(1, "o");
                        lCacheEntry.commit();
                        lErrorCode = 0;
                    }
                } catch (IllegalStateException isEx) {
                    Log.e(LOG_TAG, "State Error writing to disk cache ", isEx);
                } catch (IOException ioEx) {
                    Log.e(LOG_TAG, "IO Error writing to disk cache ", ioEx);
                }
            }
        }

        return lErrorCode;
    }

    /**
     * Mutable result holder, filled by loadImageAtUrl on a worker thread and read after being
     * posted to the main thread. mErrorCode takes 0 for success, 1 for a load or decode failure
     * and 5 for out of memory.
     */
    static class ImageInfo {
        public Bitmap mBitmap;
        /**
         * Bytes written to the cache through the tee stream or the copy loop; 0 when nothing was
         * cached.
         */
        public int mBytesWritten;
        public int mErrorCode;
        /**
         * Required; loadImageAtUrl returns null without it.
         */
        public Uri mUrl;
    }
}
