package com.yahoo.mobile.client.share.imagecache;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;

import com.yahoo.mobile.client.android.libs.imagecache.R;
import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.crypto.ICipherTools;
import com.yahoo.mobile.client.share.camera.CameraHelper;
import com.yahoo.mobile.client.share.imagecache.diskcache.DiskCacheConfig;
import com.yahoo.mobile.client.share.imagecache.diskcache.DiskLruCache;
import com.yahoo.mobile.client.share.imagecache.diskcache.IDiskLruCache;
import com.yahoo.mobile.client.share.imagecache.loader.IImageLoader;
import com.yahoo.mobile.client.share.imagecache.loader.ImageLoader;
import com.yahoo.mobile.client.share.imagecache.memcache.DrawableCache;
import com.yahoo.mobile.client.share.imagecache.memcache.IDrawableCache;
import com.yahoo.mobile.client.share.imagecache.util.ICacheKeyGenerator;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.StringHelper;
import com.yahoo.mobile.client.share.util.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 *  ImageCacheLoader provides an image caching and loading framework. It enables 
 *  applications to request images for multiple calling sites without causing 
 *  multiple load of images or race conditions.
 *  <p>
 *  ImageCacheLoader supports 3 levels of cache :<br>
 *  1) a weak reference memory cache for items that may still be referenced elsewhere.<br>
 *  2) a strong memory LRU cache which is used to cache frequently used images<br>
 *  3) a strong disk LRU cache<br>
 */
public class ImageCacheLoader implements IImageCacheLoader {

	/**
	 * Result of one disk cache lookup. requestPending is true when the entry exists but its state
	 * string is not "o", meaning a network fetch has marked it as still loading.
	 */
	static class SnapshotStatus {
		public DiskLruCache.Snapshot snapshot;
		public String cacheState;
		public boolean requestPending;

		private SnapshotStatus() {
		}
	}
	
	/**
	 * Temporary load listener for disk cache entries.
	 * Read Image from disk and create Bitmap. 
	 * Convert Bitmap to diplay Drawable.
	 */
	class DiskCacheTempLoadListener implements ILoadListener4, INetworkFetchLoadListener {
		
		private ILoadListenerGeneric mOriginalListener = null;

		/**
		 * Failures and network byte counts go straight to the wrapped listener. A ready image is
		 * instead re-read from the disk cache and decoded with the request options before it is
		 * forwarded.
		 */
		public DiskCacheTempLoadListener(ILoadListenerGeneric aListener) {
			mOriginalListener = aListener;
		}
		
		@Override
		public void onImageLoadFailed(final Uri pUri, final int pErrorCode) {
			Log.e(TAG, "asyncLoadImageWithOptsIntoDiskLRUCache onImageLoadFailed error:"+pErrorCode+" uri:"+pUri);
			notifyListenerOnImageFail(pUri, mOriginalListener, pErrorCode);
		}

		@Override
		public void onImageReady(Drawable pDrawable, Uri pUri, ImageLoadOptions pOpts) {

			// The key comes from the Uri alone, without options. This is the same key DiskLoadTask
			// uses when it falls back to a network fetch.
			String lDiskCacheKey = mCacheKeyGenerator.generateDiskCacheKey(pUri);
			SnapshotStatus lStatus = getSnapShotStatus(lDiskCacheKey);

			// Only a complete entry is decoded. When the entry is missing or still marked loading,
			// the wrapped listener gets no callback here.
			if(lStatus.snapshot != null && lStatus.requestPending == false) {
				// Passing true writes the decoded bitmap back through writeBitmapToDiskLRUCache at
				// quality 100.
				Bitmap lBmp = loadModifiedBitmapFromDiskLRU(pUri, lDiskCacheKey, pOpts, true);
				notifyBitmapLoaded(pUri, mOriginalListener, lBmp, pOpts);
			}
		}
		
		/**
		 * The deprecated overloads do nothing; only the options form of onImageReady triggers the
		 * disk read.
		 */
		@Deprecated
		@Override
		public void onImageReady(Drawable pDrawable, Uri pUri) {
		}

		@Deprecated
		@Override
		public void onImageReady(Drawable pDrawable) {
		}

		@Override
		public void onImageReadToDisk(Uri uri, int bytesWritten) {
			notifyListenerOfNetworkFetch(uri, mOriginalListener, bytesWritten);
		}
	}

	static final String TAG = "ImageCacheLoader";
	
	/**
	 * Shared by every "memory" scheme request, putImage and getImage. It must never be modified,
	 * or every one of those calls would change.
	 */
	private static final ImageLoadOptions IMAGE_LOAD_OPTIONS_IN_MEMORY_ONLY = new ImageLoadOptions().setUseMemoryCache(true).setCacheOnDisk(false);
	
	protected final Context mContext;
	protected final ICacheKeyGenerator mCacheKeyGenerator;
	
	private boolean mEnableMaxImageSizeLimit = true;
	
	private final IImageLoader mImageLoader;
	private final IDrawableCache mCache;	
	/**
	 * Second-level lookup keyed like mCache, with at most 512 entries. An item here stays
	 * reachable only while something else still holds it.
	 */
	private final LruCache<String, WeakReference<DrawableCache.DrawableCacheItem>> mWeakCache;		
	private final IDiskLruCache mDiskLRUImageCache;
    private final ICipherTools mCipherTools;
	private final DiskCacheConfig config;
	private final ExecutorService mThreadPool;
	private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
	/**
	 * Disk cache keys with a network fetch in flight. A key is added before the fetch starts and
	 * removed first thing in the loader callback, so a second request for it does not start
	 * another fetch.
	 */
	private Set<String> mOustandingRequestsSet = null;
	
	private Drawable[] transitionDrawables = new Drawable[2];
	
	// don't put anything in mem cache greater than this dimension of the bitmap
	private int maxMemCachedImageWidthOrHeightPx;

	/**
	 * Create a new ImageCacheLoader instance.
	 * The context is used to access the resources.
	 */
	public ImageCacheLoader(Context pContext, DiskCacheConfig pConfig, IImageLoader pImageLoaderImpl, 
			IDrawableCache pCache, IDiskLruCache pDiskCache, ICipherTools pCipherTools, ICacheKeyGenerator pCacheKeyGenerator) {
		
		mContext = pContext;
		mImageLoader = pImageLoaderImpl;
		mCache = pCache;
		mWeakCache = new LruCache<String, WeakReference<DrawableCache.DrawableCacheItem>>(512);

		mDiskLRUImageCache = pDiskCache;
		mCipherTools = pCipherTools;
		mCacheKeyGenerator = pCacheKeyGenerator;

		// This resource value sizes both the disk reader pool and the initial capacity of the
		// outstanding request set.
		int threadCount = pContext.getResources().getInteger(R.integer.config_diskReaderThreadCount);
		mThreadPool = Executors.newFixedThreadPool(threadCount, new BackgroundThreadFactory("diskreader"));
		
		this.config = pConfig;
		
		// A bitmap whose width or height exceeds this goes only into the weak cache (see
		// checkAndAddToMemoryCache).
		maxMemCachedImageWidthOrHeightPx = pContext.getResources().getInteger(R.integer.config_dontUseMemcacheAboveDimPix);
		
		mOustandingRequestsSet = Collections.synchronizedSet(new HashSet<String>(threadCount));
	}

	/**
	 * Loads a Drawable from the provided Uri.
	 * The image could come from the memory cache, the disk cache or network depending on the Uri scheme.
	 * The call can be a synchronous call returning the loaded drawable to the caller, but be aware that the call
	 * could be an asynchronous call that will notify the ILoadListener when the drawable is available.
	 * @param pUri - uri of the image to load
	 * @param pLoadListener - load listener
	 * @return load result, possibly null (i.e. failure or listener-based async call)
	 */
	@Override
	public Drawable loadImage(Uri pUri, ILoadListenerGeneric pLoadListener) {
		// No extra headers are sent.
		return loadImage(pUri, pLoadListener, null);
	}
	
	public Drawable loadImage(Uri pUri, ILoadListenerGeneric pLoadListener, String[] pHeaders) {
		return loadImageWithOpts(pUri, pLoadListener, pHeaders, new ImageLoadOptions() );
	}
	
	@Override
	public Future<Drawable> loadImageAsync(Uri uri, ILoadListenerGeneric loadListener, String[] headers, int[] size, boolean ignoreListenerIfSynchronousHit) {
		// An empty Uri returns null, and the listener is never called.
		if(Util.isEmpty(uri)) {
			return null;
		}
		
		ImageLoadOptions opts = new ImageLoadOptions();
		// With ASYNC_ONLY, a memory hit comes back as a completed future and the listener is
		// skipped. With ALWAYS, a memory hit calls the listener and null is returned.
		if(ignoreListenerIfSynchronousHit) {
			opts = opts.setNotifyOption(ImageLoadOptions.NotifyOption.ASYNC_ONLY);
		} else {
			opts = opts.setNotifyOption(ImageLoadOptions.NotifyOption.ALWAYS);
		}
		setLoadOptionsSize(opts, size);
		return loadImageWithOptsAsync(uri, loadListener, headers, opts);
	}
	
	/**
	 * Loads the image limited to the given maximum width and height.
	 */
	@Override
	public Drawable loadImage(Uri pUri, ILoadListenerGeneric pLoadListener, String[] pHeaders, int[] pSize) {
		ImageLoadOptions opts = setLoadOptionsSize(new ImageLoadOptions(), pSize);
		return loadImageWithOpts(pUri, pLoadListener, pHeaders, opts);
	}

	/**
	 * size[0] is the max width and size[1] the max height; a missing entry stays -1. For example,
	 * {200} gives width 200 and height -1, and null or {} gives -1 and -1.
	 */
	private ImageLoadOptions setLoadOptionsSize(ImageLoadOptions opts, int[] size) {
		int maxWidth = -1;
		int maxHeight = -1;
		if (!Util.isEmpty(size)) {
			maxWidth = size[0];
			if (size.length > 1) {
				maxHeight = size[1];
			}
		}
		opts.setMaxWidth(maxWidth).setMaxHeight(maxHeight);
		return opts;
	}

	@Override
	public Drawable loadImageWithOpts(final Uri uri, final ILoadListenerGeneric loadListener, final String[] headers, final ImageLoadOptions opts) {
		Future<Drawable> future = loadImageWithOptsAsync(uri, loadListener, headers, opts);
		// Only a future that is already done has a drawable to return, which in practice means a
		// memory hit. Anything still loading reports only through the listener, and this method
		// returns null.
		if(future != null  && future.isDone() && !future.isCancelled()) {
			try {
				return future.get();
			} catch (InterruptedException e) {
				if(Log.sLogLevel <= android.util.Log.VERBOSE) {
					Log.v(TAG,"Execution Interrupted.");
				}
			} catch (ExecutionException e) {
				if(Log.sLogLevel <= android.util.Log.VERBOSE) {
					Log.v(TAG,"Execution aborted.");
				}
			}
		}
		return null;
	}
	
	/**
	 * Checks the memory caches first, then hands off to a task chosen by Uri scheme. Returns null
	 * for an empty Uri, when the listener was already notified, when ALWAYS is requested without a
	 * listener, on a "memory" miss, or for an unknown scheme.
	 */
	@Override
	public Future<Drawable> loadImageWithOptsAsync(final Uri uri, final ILoadListenerGeneric pLoadListener, final String[] pHeaders, ImageLoadOptions pOpts) {
		if (Util.isEmpty(uri) ) {
			return null;
		}
		
		final String scheme = uri.getScheme();
		// "memory" Uris are never fetched; they hold only what putImage stored.
		final boolean inMemoryOnly = "memory".equals(scheme);
		if (inMemoryOnly) {
			// The caller's options are replaced, so size limits and notify options passed with a
			// "memory" Uri have no effect.
			pOpts = IMAGE_LOAD_OPTIONS_IN_MEMORY_ONLY;
		}
		
		final ImageLoadOptions loadOpts = (pOpts != null) ? pOpts : new ImageLoadOptions();

		// Modification options become part of the memory key only when the caller supplied
		// options.
		final String memoryCacheKey = mCacheKeyGenerator.generateMemoryCacheKey(uri, (pOpts != null) ? loadOpts.getImageModOptions() : null);
		// The disk key uses the full options. It differs from the Uri-only key that
		// DiskCacheTempLoadListener and removeCacheEntryForUri use.
		final String lDiskCacheKey = mCacheKeyGenerator.generateDiskCacheKey(uri, loadOpts);

		final DrawableCache.DrawableCacheItem lMemCacheHit = findInMemoryCache(memoryCacheKey, loadOpts);

		// Check to see if we return the image from memory directly
		// 
		if (lMemCacheHit != null && lMemCacheHit.mCacheState == 0) { // 0 is CacheState.LOAD_OK) 
			// Check to see if we can directly call back even through listener is there.

			if(pLoadListener != null && (loadOpts.getNotifyOption() == ImageLoadOptions.NotifyOption.ALWAYS 
					|| loadOpts.getNotifyOption() == ImageLoadOptions.NotifyOption.ALWAYS_IN_NEXT_LOOP)) {
				final Drawable lDrawable = lMemCacheHit.mDrawable;
				
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// do a callback and be done with it!
						notifyListenerOnImageReady(uri, pLoadListener, loadOpts, lDrawable, 0, null);
					}};
					
				// we only run directly if this is the looper's thread.
				// if the caller explicitly asks for "NotifyOption.ALWAYS_IN_NEXT_LOOP" then the callback will always be pushed to the end of the
				// queue.
				if(Thread.currentThread() == mMainThreadHandler.getLooper().getThread()
						&& loadOpts.getNotifyOption() != ImageLoadOptions.NotifyOption.ALWAYS_IN_NEXT_LOOP) {
					runnable.run();
					return null;
				} else {
					mMainThreadHandler.post(runnable);
					return null;
				}
			}
			// This path is also reached when a listener exists but the option is ASYNC_ONLY. The
			// caller gets the drawable directly and the listener is not called.
			return new CompletedDrawableFuture(lMemCacheHit.mDrawable);
		}
		
		// callback's and futures are redundant pathways
		if(pLoadListener == null && (loadOpts.getNotifyOption() == ImageLoadOptions.NotifyOption.ALWAYS 
				|| loadOpts.getNotifyOption() == ImageLoadOptions.NotifyOption.ALWAYS_IN_NEXT_LOOP)) {
			// With ALWAYS or ALWAYS_IN_NEXT_LOOP, results travel only through the listener, so
			// without one there is nothing to deliver.
			return null;
		}
		
		// A "memory" miss ends here, because only putImage can fill that key.
		if(inMemoryOnly) {
			return null;
		}

		// Spawn up a task.		
		DrawableFutureTask.DrawableFutureCallback task = null;
		if ( ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
			
			task = new DrawableFutureTask.DrawableFutureCallback(){
					@Override
					public Drawable notify(ILoadListenerGeneric loadListener) {
						Bitmap temp = mImageLoader.getBitmapFromResource(uri, loadOpts);
						if(temp != null) {
							cacheAndNotify(memoryCacheKey, temp, loadListener, uri, loadOpts, null);							
						} else {
							Log.e(TAG,"failed to decode Resource URI bitmap : "+uri);
						}
						return new BitmapDrawable(mContext.getResources(),temp);
					}
				};
			
			// Without a listener, the resource is decoded on the calling thread and returned as a
			// completed future. That skips the thread pool and the memory cache.
			if(pLoadListener == null) {
				Bitmap temp = mImageLoader.getBitmapFromResource(uri, loadOpts);
				return new CompletedDrawableFuture(new BitmapDrawable(mContext.getResources(), temp));
			}
		}
		
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {			
			task = new DrawableFutureTask.DrawableFutureCallback() {
				@Override
				public Drawable notify(ILoadListenerGeneric loadListener) {
					// This code is executed on a background thread
					Bitmap bitmap = null;
					
					// look up the file path of the content uri
					Cursor cursor = null;
					try {
						// Looks up the file path in the DATA column so the full image can be
						// decoded, resized and rotated.
						cursor = mContext.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA}, null, null, null);
						if(Util.isValid(cursor)){
							if(cursor.moveToFirst()) {
								String imagePath = cursor.getString(0);
								
								if(!Util.isEmpty(imagePath) && new File(imagePath).exists()) {
									// The max width and height are -1 when no size was requested.
									bitmap = CameraHelper.resizeRotatePicture(imagePath,loadOpts.getMaxWidth(),loadOpts.getMaxHeight());
								} else if(Log.sLogLevel <= android.util.Log.WARN) {
									Log.w(TAG,"Unable to read a thumb file path, defaulting to built-in thumbnails API");
								}
							} else if(Log.sLogLevel <= android.util.Log.WARN) {
								Log.w(TAG,"Unable to find a thumb file path, defaulting to built-in thumbnails API");
							}
						}
					} finally {
						if(Util.isValid(cursor)){
							cursor.close();
						}
					}
					
					// Falls back to the MINI_KIND thumbnail. That needs the last path segment of
					// the Uri to be a numeric id for ContentUris.parseId.
					if(bitmap == null) {
						ContentResolver contentResolver = mContext.getContentResolver();
						long id = ContentUris.parseId(uri);
						bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
					}
					cacheAndNotify(memoryCacheKey, bitmap, loadListener, uri, loadOpts, null);
					return new BitmapDrawable(mContext.getResources(),bitmap);
				}

			};
		}
		// Only the path of a file Uri is used.
		if(ContentResolver.SCHEME_FILE.equals(scheme)) {
			task = new DrawableFutureTask.DrawableFutureCallback() {
				@Override
				public Drawable notify(ILoadListenerGeneric listener) {

					// This code is executed on a background thread
					Bitmap bmp = null;
					
					// read from a file using path only
					bmp = CameraHelper.resizeRotatePicture(uri.getPath(), loadOpts.getMaxWidth(),loadOpts.getMaxHeight());
					
					cacheAndNotify(memoryCacheKey, bmp, listener, uri, loadOpts, null);
					return new BitmapDrawable(mContext.getResources(),bmp);
				}
			};
		}
		
		// http(s) schemes
		if("http".equals(scheme) ||	"https".equals(scheme)) {
			// http(s) goes through the disk cache and then the network. The result reaches the
			// caller only through the listener; the future's value is always null.
			task = new DrawableFutureTask.DrawableFutureCallback() {
				@Override
				public Drawable notify(ILoadListenerGeneric loadListener) {
					checkDiskCacheLoadImageHTTP(uri, memoryCacheKey, lDiskCacheKey, loadListener, pHeaders, loadOpts);
					return null;
				}
			};
		}
		
		if ("yahoo_load_contacts".equals(scheme)) { 
			// This is a custom scheme denoting to load from the address book

			task = new DrawableFutureTask.DrawableFutureCallback() {
				@Override
				public Drawable notify(ILoadListenerGeneric loadListener) {
					// This code is executed on a background thread
					Bitmap bitmap = null;

					// retrieve contactId from the uri
					String contactId = uri.getSchemeSpecificPart();
					
					// The scheme-specific part must be an integer contact id; anything else logs
					// an error and yields a null bitmap.
					if(StringHelper.isInteger(contactId)) {
						Uri photoUri = ContactsContract.Contacts.CONTENT_URI.buildUpon().appendEncodedPath(contactId).appendPath(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).build();
						Cursor cursor = null;
						try{
							// requires API level 11
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								// Only the first row's blob is decoded.
								cursor = mContext.getContentResolver().query(photoUri, new String[] { "data15" }, null, null, null);
								if(Util.isValid(cursor) && cursor.moveToFirst()) {
									byte[] data = cursor.getBlob(0); 
									if(!Util.isEmpty(data)) {
										bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
									}
								}				
							} else {
								if(Log.sLogLevel <= android.util.Log.WARN) {
									Log.w(TAG,"The current minimum API level "+Build.VERSION.SDK_INT+" is below the required API level 11");
								}
							}
						} finally{
							if(Util.isValid(cursor)) {
								cursor.close();
							}
						}
					}else {
						if(Log.sLogLevel <= android.util.Log.ERROR) {
							Log.e(TAG, "Received URI to load thumbnail from address book, but missing contact id.  Uri: " + uri.toString());
						}
					}
					// On any failure above, the bitmap is null and is still passed on here.
					cacheAndNotify(memoryCacheKey, bitmap, loadListener, uri, loadOpts, null);
					return new BitmapDrawable(mContext.getResources(),bitmap);
				}
			};
		}

		// The task runs on the disk reader pool with the caller's listener.
		if (task != null) {
			return DrawableFutureTask.getOrCreateFuture(task, uri, pLoadListener, mThreadPool, loadOpts);
		}

		// An unknown scheme never creates a task, so the call ends with null.
		return null;
	}
	

	/**
	 * Looks in the strong cache first, then the weak cache. Returns null when the options disable
	 * the memory cache. A returned item may not be in state 0 (LOAD_OK), so callers must check
	 * mCacheState.
	 */
	private DrawableCache.DrawableCacheItem findInMemoryCache(final String memoryCacheKey, ImageLoadOptions loadOpts) {
		// check the in memory cache
		DrawableCache.DrawableCacheItem lMemCacheHit = null;
		
		// Each cache is locked separately, and the two locks are never held together here.
		if(loadOpts.useMemoryCache()) {
			// check the memory cache for the requested image based on the supplied cacheKey.
			synchronized(mCache) {
				lMemCacheHit = mCache.getCacheItem(memoryCacheKey);
			}

			if(lMemCacheHit == null) {		     
				// see if the cache item is still held in the weak cache
				WeakReference<DrawableCache.DrawableCacheItem> lWeakCacheHit = null;
				synchronized(mWeakCache) {
					lWeakCacheHit = mWeakCache.get(memoryCacheKey);
				}
				// A reference the GC has cleared is dropped from the weak cache so the next lookup
				// misses at once.
				if(lWeakCacheHit != null) {
					lMemCacheHit = lWeakCacheHit.get();
					if(lMemCacheHit == null) {
						synchronized(mWeakCache) {
							// the cache item was indeed released by the GC, remove it 
							mWeakCache.remove(memoryCacheKey);
						}
					}
				}
			} // end if mCache item not found in dynamic cache
		}
		
		if(Log.sLogLevel <= android.util.Log.VERBOSE) {
			if(lMemCacheHit == null){
				if(Log.sLogLevel <= android.util.Log.VERBOSE) {
					Log.v(TAG, "Control MemCache miss. " + memoryCacheKey);
				}
			}else {
				if(Log.sLogLevel <= android.util.Log.VERBOSE) {
					Log.v(TAG, "Control MemCache hit. state: " + 
									((lMemCacheHit.mCacheState == 0)?"OK ":"loading ") +
									memoryCacheKey);
				}
			}
			if(Log.sLogLevel <= android.util.Log.VERBOSE) {
				Log.v(TAG, "Control MemCache stats: "+mCache.toString());
			}
		}
		return lMemCacheHit;
	}

	/**
	 * Listeners are called on the current thread. An internal future listener receives everything
	 * in one call. Any other listener gets, in order: the network byte count, then the input
	 * stream, then exactly one drawable callback, picking ILoadListener4 over ILoadListener2 over
	 * ILoadListener.
	 */
	public static void notifyListenerOnImageReady(Uri pUri, ILoadListenerGeneric pLoadListener, ImageLoadOptions pOpts, Drawable pDrawable, int pBytesWritten, InputStream inputStream) {
		
		if(pLoadListener instanceof IInternalUseDrawableFutureTaskLoadListener) {
			((IInternalUseDrawableFutureTaskLoadListener)pLoadListener).onTaskComplete(pDrawable, pUri, pOpts, pBytesWritten, inputStream);
		} else {
		
			notifyListenerOfNetworkFetch(pUri, pLoadListener, pBytesWritten);
			
			// notify input stream if necessary
			if(inputStream != null && pLoadListener instanceof IInputStreamLoadListener){
				((IInputStreamLoadListener)pLoadListener).onImageReady(inputStream, pUri, pOpts);
			}
			
			// A null drawable skips every drawable callback, but the stream and byte count above
			// are still delivered.
			if (pDrawable != null) {
				if(pLoadListener instanceof ILoadListener4) {
					((ILoadListener4)pLoadListener).onImageReady(pDrawable, pUri, pOpts);
				}else if(pLoadListener instanceof ILoadListener2) {
					((ILoadListener2)pLoadListener).onImageReady(pDrawable, pUri);
				}else if(pLoadListener instanceof ILoadListener) {
					((ILoadListener)pLoadListener).onImageReady(pDrawable);
				}
			}
		}
	}
	
	public static void notifyListenerOfNetworkFetch(Uri pUri, ILoadListenerGeneric pLoadListener, int pBytesWritten) {
		// Only a positive count is reported, so memory and disk hits, which pass 0, never call
		// onImageReadToDisk.
		if(pBytesWritten > 0 && pLoadListener instanceof INetworkFetchLoadListener) {
			((INetworkFetchLoadListener)pLoadListener).onImageReadToDisk(pUri, pBytesWritten);
		}
	}
	
	public static void notifyListenerOnImageFail(final Uri pUri, final ILoadListenerGeneric pLoadListener, final int pErrorCode) {

		// A listener that does not implement ILoadListener3 gets no failure callback at all.
		if(pLoadListener instanceof ILoadListener3) {
			((ILoadListener3)pLoadListener).onImageLoadFailed(pUri, pErrorCode);
		}
	}

	/**
	 * Executed on background threads (executor threads)
	 * 
	 * Loads the image from the LRU disk cache, or on a miss fetches it from the network.
	 */
	 final void checkDiskCacheLoadImageHTTP(final Uri uri, final String memoryCacheKey, final String diskCacheKey, 
			 final ILoadListenerGeneric loadListener, final String[] headers, final ImageLoadOptions opts) {
		
		// Stays true for any existing entry, complete or loading, unless a complete entry cannot
		// be decoded. A true value keeps this call from going to the network.
		boolean diskCacheHit = false;
		
		// Handle the case where ImageLoadOptions is null.
		final ImageLoadOptions loadOpts = (opts != null) ? opts : new ImageLoadOptions();
		
		if (mDiskLRUImageCache != null) {
			DiskLruCache.Snapshot diskLRUImageHit = null;
			String cacheState = null;

            try {
                // Disk lookups lock mContext, the same lock getSnapShotStatus takes.
                synchronized (mContext) {
                    try {
                        diskLRUImageHit = mDiskLRUImageCache.get(diskCacheKey);
                    } catch (IOException pIOE) {
                        if (Log.sLogLevel <= android.util.Log.ERROR) {
                            Log.e(TAG, "Error performing LRU DiskCache Operation", pIOE);
                        }
                    }

                    if (diskLRUImageHit != null) {
                        diskCacheHit = true;
                        try {
                            // Value 1 is the state string: "o" once complete, "l" while a fetch is
                            // writing it. Only this string survives the snapshot, which is closed
                            // in the finally block.
                            cacheState = diskLRUImageHit.getString(1);
                        } catch (IOException pIOE) {
                            if (Log.sLogLevel <= android.util.Log.ERROR) {
                                Log.e(TAG, "Error reading cache state", pIOE);
                            }
                        }
                    }
                }
            }
            finally {
                if ( diskLRUImageHit != null ) {
                    diskLRUImageHit.close();
                }
            }

			// A hit still marked loading delivers nothing and starts no fetch, so this call's
			// listener is never notified.
			if(diskCacheHit) {
				if(Log.sLogLevel <= android.util.Log.VERBOSE) {
					Log.v(TAG, "Disk LRU cache hit. State: " + ("o".equals(cacheState)?"ok ":"loading ") + diskCacheKey);
				}

				// Disk cache hit
				
				// If image is fully loaded (not in loading state), load it locally from the cache directory
				if ("o".equals(cacheState)) {
					Bitmap bmp = null;
					InputStream lCacheIS = null;
                    try {
                        // The stream is reopened by key because the snapshot above is already
                        // closed.
                        lCacheIS = getResourceInputStreamFromDiskCache(diskCacheKey);
                        // only load it to a bitmap if someone has asked for one
                        if( loadOpts.shouldSupplyInputStream() == false ) {
                            bmp = mImageLoader.syncLoadImage(lCacheIS, loadOpts);
                        }
                    }
                    catch ( RuntimeException runtimeException ){
                        if (Log.sLogLevel <= android.util.Log.ERROR) {
                            Log.e(TAG, "Unable to load image!", runtimeException);
                        }
                    }
                    finally {
                        // The stream stays open only when it is handed to the listener;
                        // notifyForCache closes it after the callback.
                        if ( loadOpts.shouldSupplyInputStream() == false ) {
                            if ( lCacheIS != null ) {
                                try {
                                    lCacheIS.close();
                                } catch ( IOException ioe ) {
                                    Log.e(TAG, "Unable to close the cache stream: ", ioe);
                                }
                            }
                        }
					}
					
					// Case that the cache is corrupted or just got deleted from file system by someone or OS
					// Do not use the image from the store, load from network and fill the store
					// The request should proceed to the network do not returns
					if(bmp == null && loadOpts.shouldSupplyInputStream() == false){
						
						// failed to read, remove this entry
						try {
							// With an input stream requested, bmp is always null, so only a failed
							// decode reaches this removal. diskCacheHit is then cleared, so this
							// call goes on to fetch from the network.
							Log.e(TAG, "Unable to read cache entry. Delete");
							mDiskLRUImageCache.remove(diskCacheKey);
							diskCacheHit = false;
						} catch (IOException pIOE2) {
							Log.e(TAG, "Error deleting cache entry", pIOE2);
						}
					} else {				
						cacheAndNotify(memoryCacheKey, bmp, loadListener, uri, loadOpts, lCacheIS);
					}
				}
			}
		}
		else {
			if(Log.sLogLevel <= android.util.Log.ERROR) {
				Log.e(TAG, "LRU Disk Cache not initialized. Cache not used.");
			}
		}

		// Only Go to network if:
		// - the image was not found in the disk cache
		// - the diskCacheKey is not in the set of outstanding network image requests 
		if(!diskCacheHit && !mOustandingRequestsSet.contains(diskCacheKey) ) {
			
			// add the diskCacheKey to the synchronized set of outstanding request keys
			mOustandingRequestsSet.add(diskCacheKey);
			
			if(Log.sLogLevel <= android.util.Log.VERBOSE) {
				Log.v(TAG, "Disk LRU cache miss. Load from network");
			}
		
			// Before the fetch, the entry is committed with state "l", so getSnapShotStatus
			// reports requestPending until it is replaced.
			DiskLruCache.Editor cacheEntry = null;
			OutputStream cacheIndexOutputStream = null;
			
			if(mDiskLRUImageCache != null) {
				try {
					// edit returns null while another edit of the key is open. The fetch then goes
					// ahead without marking the entry.
					cacheEntry = mDiskLRUImageCache.edit(diskCacheKey);
					
					if(cacheEntry == null){
						// There is already a cache write in progress
						if(Log.sLogLevel <= android.util.Log.DEBUG) {
							Log.d(TAG, "Cannot write to disk cache as another edit is in progress.");
						}
					} else {
						cacheIndexOutputStream = cacheEntry.newOutputStream(0);
						// Mark the entry as loading while the image is fetched.
						cacheEntry.set(1, "l");
					}
				} catch (IOException pIOE) {
					if(Log.sLogLevel <= android.util.Log.ERROR) {
						Log.e(TAG, "Error writing to disk cache", pIOE);
					}
				} finally{
					if(cacheEntry != null) {
						try {
							// Commit errors are ignored; the fetch proceeds regardless.
							cacheEntry.commit();
						} catch (IOException pIOE) {
						} catch (IllegalStateException pISE) {
						}
					}
					if(cacheIndexOutputStream!=null){
						try {
							cacheIndexOutputStream.close();
						} catch (IOException pIOE) {
							
						}
					}
				}
			} // end if disk cache not null		
			mImageLoader.loadImage(uri, headers, new IImageLoader.IImageLoaderListener(){

				// The key leaves the outstanding set first, on success and failure alike, so a
				// later request can retry.
				@Override
				public void onImageLoaded(final Uri pImgNetworkUri, Bitmap pBitmap, final int pErrorCode, final int pBytesWritten) {

					// remove the key from the outstanding requests to indicate that we think
					// it is done.
					mOustandingRequestsSet.remove(diskCacheKey);
					// The stream is opened only when the caller asked for one, and it is closed
					// after notification in both branches.
					final InputStream diskCacheInputStream = (!loadOpts.shouldSupplyInputStream()) ? null : getResourceInputStreamFromDiskCache(diskCacheKey);
					
					Drawable imageDrawable = null;

					if(pBitmap != null){
						
						// Read from the received bitmap and adds it to the memory cache.
						DrawableCache.DrawableCacheItem cacheItem = mCache.createCacheItem(mContext, pBitmap);	
						
						// DiskLoadTask passes a null memory key, so its fetches never enter the
						// memory caches.
						if(loadOpts.useMemoryCache()) {
							if( memoryCacheKey != null ) {
								checkAndAddToMemoryCache(memoryCacheKey, pBitmap, cacheItem);
							}
						}
						
						imageDrawable = cacheItem.mDrawable;
					}
					
				    Runnable runnable = null;
					// Success needs error code 0 plus something to deliver. A prefetch counts as
					// success even without a bitmap.
					if (pErrorCode == 0 && (loadOpts.isPrefetch() || diskCacheInputStream != null || imageDrawable != null)) {
						final Drawable finalDrawable = imageDrawable;
						runnable = new Runnable() {
							@Override
							public void run() {
				                try {
				                    notifyListenerOnImageReady(uri, loadListener, loadOpts, finalDrawable, pBytesWritten, diskCacheInputStream);
				                } finally {
					                // close the input stream
					                if(diskCacheInputStream != null) {
					                    try {
					                        diskCacheInputStream.close();
					                    } catch (IOException e) {
					                    }
					                }
				                }
							}};
					} else {

						// close the input stream
						if(diskCacheInputStream != null) {
							// The failure runnable never receives the stream, so it is closed
							// here. The disk entry is then removed so the key is not left marked
							// "l".
							try {
								diskCacheInputStream.close();
							} catch (IOException e) {
							}
						}
						// remove the disk cache entry of the failed load
						removeDiskCacheEntry(diskCacheKey);
						
						// error code 5 clears the memory cache
						if(pErrorCode == 5) {
							mCache.clear();
						}
						
						runnable = new Runnable() {
							@Override
							public void run() {
								notifyListenerOnImageFail(uri, loadListener, pErrorCode);
							}};
					}

					// With no listener, nothing is posted.
					if(loadListener != null) {
						runOnMainThread(runnable, loadOpts.getNotifyOption());
					}
				}}, loadOpts);
		} // end if diskCache miss
	}

	/**
	 * A missing entry leaves snapshot null. If the state cannot be read, cacheState stays null and
	 * requestPending stays false.
	 */
	final SnapshotStatus getSnapShotStatus(String diskCacheKey) {

		// is there disk cache entry ?
		SnapshotStatus status = new SnapshotStatus();
		
		synchronized (mContext){
            try {
                try {
                    status.snapshot = mDiskLRUImageCache.get(diskCacheKey);
                } catch (IOException pIOE) {
                    Log.e(TAG, "Error retrieving disk LRU snapshot", pIOE);
                }

                if (status.snapshot != null) {
                    try {
                        status.cacheState = status.snapshot.getString(1);
                        status.requestPending = !"o".equals(status.cacheState);
                    } catch (IOException pIOE) {
                        Log.e(TAG, "Error reading cache state", pIOE);
                    }
                }
            }
            finally {
                if ( status.snapshot != null ) {
                    status.snapshot.close();
                }
            }

        }
		return status;
		
	}
	
	/**
	 * A SnapshotStatus snapshot is already closed, so the entry is opened again here and decoded
	 * as below. Null when the entry can't be read.
	 */
	final Bitmap loadModifiedBitmapFromDiskLRU(Uri pUri, String pDiskCacheKey, ImageLoadOptions pOpts, boolean pWriteToDisk) {
		DiskLruCache.Snapshot lSnapshot = null;
		synchronized (mContext) {
			try {
				lSnapshot = mDiskLRUImageCache.get(pDiskCacheKey);
			} catch (IOException pIOE) {
				Log.e(TAG, "Error retrieving disk LRU snapshot", pIOE);
			}
		}
		if (lSnapshot == null) {
			return null;
		}
		try {
			return loadModifiedBitmapFromDiskLRU(pUri, lSnapshot, pOpts, pWriteToDisk);
		} finally {
			lSnapshot.close();
		}
	}

	/**
	 * Executed on background threads (executor threads)
	 */
	final Bitmap loadModifiedBitmapFromDiskLRU(Uri pUri, DiskLruCache.Snapshot pSnapshot, ImageLoadOptions pOpts, boolean pWriteToDisk){

		// Read from disk cache stream
		InputStream lDiskIS = null;
		InputStream lCacheIS = null;
		Bitmap lBmp = null;
		// Reads value 0 of the entry and decodes it with pOpts, so any modifications are applied
		// during the decode.
		try {
			lDiskIS = new BufferedInputStream(pSnapshot.getInputStream(0));
      
			// When the disk cache is encrypted, decryption sits between the disk stream and the
			// decoder, with a 64 KiB buffer.
			if( config.useEncryptedDiskCache ) {
			    lCacheIS = new BufferedInputStream(
                        mCipherTools.getCipherInputStream(lDiskIS), 65536);
			}
			else{
			    lCacheIS = lDiskIS;
			}

			// Decode the disk stream
			lBmp = mImageLoader.syncLoadImage(lCacheIS, pOpts);

			// Write the bitmap to the disk cache if requested.
			if (lBmp != null && pWriteToDisk) {
				mImageLoader.writeBitmapToDiskLRUCache(lBmp, pUri, pOpts, 100);
			}
		} catch (RuntimeException re) {
			if (Log.sLogLevel <= android.util.Log.ERROR) {
				Log.e(TAG, "Unable to load image!", re);
			}
		} finally{
			// Without encryption, both variables hold the same stream, so it is closed twice; a
			// second close of a BufferedInputStream does nothing.
			if(lDiskIS != null) {
				try {
					lDiskIS.close();
				} catch (IOException pIOE) {
					Log.e(TAG, "loadModifiedBitmapFromDiskLRU Unable to close the buffered disk stream: ", pIOE);
				}
			}
			if(lCacheIS != null) {
				try {
					lCacheIS.close();
				} catch (IOException pIOE) {
					Log.e(TAG, "loadModifiedBitmapFromDiskLRU Unable to close the cache stream: ", pIOE);
				}
			}
		}
		return lBmp;
	}

	/**
	 * Calls the listener on the current thread, not the main thread, and supports only
	 * ILoadListener4. A null bitmap is reported as error code 1. The bitmap is not added to the
	 * memory caches.
	 */
	final void notifyBitmapLoaded(Uri pUri, ILoadListenerGeneric pLoadListener, Bitmap pBitmap, ImageLoadOptions pOpts) {
		if( Util.isEmpty( pUri )) {
			Log.e(TAG, "notifyBitmapLoaded no uri");
		}
		else if( pLoadListener == null) {
			Log.e(TAG, "notifyBitmapLoaded no listener");
		} 
		else if( pLoadListener instanceof ILoadListener4 == false ){
            Log.e(TAG, "notifyBitmapLoaded unsupported listener type");
		}
		else if( pBitmap == null) {

		    Log.e(TAG, "notifyBitmapLoaded no bitmap");
			
			( (ILoadListener4) pLoadListener).onImageLoadFailed(pUri, 1);
		} else {

		    DrawableCache.DrawableCacheItem lCacheItem = mCache.createCacheItem(mContext, pBitmap);
		    
			( (ILoadListener4) pLoadListener).onImageReady(lCacheItem.mDrawable, pUri, pOpts);
		}
	}

	/*
	 * Check to first see if the given bitmap is small enough to be put in the memory cache then add it if so.
	 */
	private void checkAndAddToMemoryCache(String pMemoryCacheKey, Bitmap pBitmap, DrawableCache.DrawableCacheItem pCacheItem) {
		// stuff in the weak cache for on-screen duplicate objects that may be waiting be recycled by the GC
		synchronized (mWeakCache) {
			// Every item goes into the weak cache, whatever its size.
			mWeakCache.put(pMemoryCacheKey, new WeakReference<DrawableCache.DrawableCacheItem>(pCacheItem));
		}
		
		// stuff in the hard cache for longer term storage, if within the size bound
		if((pBitmap != null) && (!mEnableMaxImageSizeLimit 
				|| (pBitmap.getWidth() <= maxMemCachedImageWidthOrHeightPx && pBitmap.getHeight() <= maxMemCachedImageWidthOrHeightPx))){
			// With a limit of 1024, a 1024x800 bitmap is kept here, while a 1025x10 one stays only
			// in the weak cache.
			mCache.put(pMemoryCacheKey, pCacheItem);
		} else if(Log.sLogLevel <= android.util.Log.DEBUG) {
			Log.d(TAG, "checkAndAddToMemoryCache : bitmap too big or null, not added to memory cache");
		}
	}
	
    /**
     * The item is cached before the listener runs, so a lookup made from inside the callback
     * already hits.
     */
    private void cacheAndNotify(final String pMemoryCacheKey, final Bitmap pBitmap, final ILoadListenerGeneric pListener, final Uri pUri, final ImageLoadOptions pOpts, final InputStream inputStream) {
	    // cache the item
	    DrawableCache.DrawableCacheItem lCacheItem = addToMemoryCache(pMemoryCacheKey, pBitmap, pOpts);
	    
	    // then notify on the caching
	    notifyForCache(lCacheItem, pListener, pUri, pOpts, inputStream);
	}
    
    /**
     * The cache item is created even when the options disable the memory cache, so the listener
     * still gets a drawable.
     */
    private DrawableCache.DrawableCacheItem addToMemoryCache(final String pMemoryCacheKey, final Bitmap pBitmap, final ImageLoadOptions pOpts) {
        DrawableCache.DrawableCacheItem lCacheItem = mCache.createCacheItem(mContext, pBitmap);    
        
        if (pOpts.useMemoryCache()) {
            checkAndAddToMemoryCache(pMemoryCacheKey, pBitmap, lCacheItem);
        }
        return lCacheItem;
    }
	
	/**
	 * Notify the listener on the UI thread.
	 */
	private void notifyForCache(final DrawableCache.DrawableCacheItem pCacheItem, final ILoadListenerGeneric pListener, final Uri pUri, final ImageLoadOptions pOpts, 
	        final InputStream inputStream) {
		// Without a listener, nothing runs.
		if (pListener != null) {
		    
		    Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // A missing cache item is a failure unless this is a prefetch or an input stream was asked for.
                    if (pCacheItem == null && !pOpts.isPrefetch() && !pOpts.shouldSupplyInputStream()) {
                        // Error code 4 marks a null cache item.
                        notifyListenerOnImageFail(pUri, pListener, 4);
                    } else {
                        try {
                            notifyListenerOnImageReady(pUri, pListener, pOpts, (pCacheItem == null ) ? null : pCacheItem.mDrawable, 0, inputStream);
                        } finally {
                            // The stream is closed as soon as the listener returns, so listeners
                            // must read it inside the callback.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                }
            };
		    
		    // run directly only on the looper's thread, unless the next loop was asked for
		    if(Thread.currentThread() == mMainThreadHandler.getLooper().getThread() && pOpts.getNotifyOption() != ImageLoadOptions.NotifyOption.ALWAYS_IN_NEXT_LOOP) {
                runnable.run();
            } else {
                mMainThreadHandler.post(runnable);
            }

		}
	}
	
	/*
	 * remove diskCacheEntry from disk lru cache
	 */
	private final void removeDiskCacheEntry(final String pDiskCacheKey) {
	    
		if(Log.sLogLevel <= android.util.Log.DEBUG) {
			Log.d(TAG, "Unable to get image from server. Remove cache entry.");
		}
		
		// Does nothing when there is no disk cache. IO errors are only logged.
		if(mDiskLRUImageCache != null){
			try {
				mDiskLRUImageCache.remove(pDiskCacheKey);
			} catch (IOException pIOE) {
				if(Log.sLogLevel <= android.util.Log.ERROR) {
					Log.e(TAG, "Error updating lru disk cache.", pIOE);
				}
			}
		}
	}
	
	/*
	 * Move the memory cache entry to a discarded cache key
	 */
	public synchronized void invalidateCacheEntryForUri(Uri pUri, ImageLoadOptions.ImageModOptions pOpts) {
	    // The item is re-stored under the key plus "discarded_cachekey", so lookups by the
	    // original key miss in the strong cache. The weak cache and the disk entry are left as
	    // they are.
	    String lCacheKey = mCacheKeyGenerator.generateMemoryCacheKey(pUri, pOpts);
		if(!Util.isEmpty(lCacheKey)) {
			DrawableCache.DrawableCacheItem item = mCache.getCacheItem(lCacheKey);
			if(item != null){
				mCache.removeFromCache(lCacheKey);
				mCache.put(lCacheKey+"discarded_cachekey", item);
			}
		}
		
	}
	
	@Override
	public void asyncRemoveCacheEntryForUri(final Uri pUri, final ImageLoadOptions.ImageModOptions pOpts) {
		// An empty Uri is ignored. Removal runs on the disk reader pool.
		if(!Util.isEmpty(pUri)) {
			mThreadPool.execute(new Runnable(){
	
				@Override
				public void run() {
					removeCacheEntryForUri(pUri, pOpts);
				}});
		}
	}

	/*
	 * Remove cache entry from the memory caches and the disk cache
	 */
    public synchronized void removeCacheEntryForUri(Uri pUri, ImageLoadOptions.ImageModOptions pOpts) {
		
	    String lCacheKey = mCacheKeyGenerator.generateMemoryCacheKey(pUri, pOpts);
		// The disk key ignores pOpts, so only the unmodified disk entry is removed, never the
		// modified variants.
		String lDiskCacheKey = mCacheKeyGenerator.generateDiskCacheKey(pUri);
		
		if(!Util.isEmpty(lCacheKey)) {
			mCache.removeFromCache(lCacheKey);
			mWeakCache.remove(lCacheKey);
			// The disk entry is removed only when the memory key is non-empty.
			removeDiskCacheEntry(lDiskCacheKey);
		}
	}

	/**
	 * Only the strong memory cache is touched; the weak cache and disk keep their entries.
	 */
	public synchronized void removeMemoryCacheEntryForUri(Uri pUri, ImageLoadOptions.ImageModOptions pOpts) {
	    String lCacheKey = mCacheKeyGenerator.generateMemoryCacheKey(pUri, pOpts);
		if(!Util.isEmpty(lCacheKey)) {
			mCache.removeFromCache(lCacheKey);
		}
	}
	
	@Override
	public boolean putImage(Uri pUri, Bitmap pBitmap) {
		
		if (pBitmap == null) return false;

		// Only "memory" Uris are accepted. Any other scheme, like a null bitmap, returns false and
		// stores nothing.
		if(!checkMemoryUri(pUri)) return false;
		
		// create cache key
	    String lCacheKey = mCacheKeyGenerator.generateMemoryCacheKey(pUri, IMAGE_LOAD_OPTIONS_IN_MEMORY_ONLY.getImageModOptions());

	    addToMemoryCache(lCacheKey, pBitmap, IMAGE_LOAD_OPTIONS_IN_MEMORY_ONLY);
		return true;
	}
	
	@Override
	public Bitmap getImage(Uri pUri) {
		// check uri
		if(!checkMemoryUri(pUri)) return null;
		
		// check in memory cache
	    String lCacheKey = mCacheKeyGenerator.generateMemoryCacheKey(pUri, IMAGE_LOAD_OPTIONS_IN_MEMORY_ONLY.getImageModOptions());
	    DrawableCache.DrawableCacheItem lMemCacheHit = findInMemoryCache(lCacheKey, IMAGE_LOAD_OPTIONS_IN_MEMORY_ONLY);
	    // Returns a bitmap only for an item in state 0 that wraps a BitmapDrawable.
	    if(lMemCacheHit != null && lMemCacheHit.mCacheState == 0) {
	        Drawable drawable = lMemCacheHit.mDrawable;
	        if (drawable instanceof BitmapDrawable) {
	            return ((BitmapDrawable)drawable).getBitmap();
	        }

	    }	    
		return null;
	}
	
	private static boolean checkMemoryUri(Uri pUri){
		boolean result = (pUri != null && "memory".equals(pUri.getScheme()));
		if(!result && Log.sLogLevel <= android.util.Log.DEBUG) {
			Log.d(TAG, "pUri must have the scheme memory");
		}
		return result;
	}
	
	/**
	 * Returns a new input stream for the disk cache entry, or null.
	 * Must be closed by the caller
	 */
	private InputStream getResourceInputStreamFromDiskCache(String diskCacheKey) {
        if( ( mDiskLRUImageCache != null ) && !Util.isEmpty(diskCacheKey) ){

            DiskLruCache.Snapshot diskLRUImageHit = null;
            InputStream imageInputStream = null;

            try
            {
                diskLRUImageHit = mDiskLRUImageCache.get(diskCacheKey);
                if (diskLRUImageHit != null) {
                    imageInputStream = diskLRUImageHit.getInputStream(0);
                }
            }
            catch (IOException e) {
                Log.e(TAG, "Error performing LRU DiskCache get operation", e);
            }
            finally
            {
                // Only the state value is closed here; the image stream is handed to the caller,
                // who closes it after reading.
                if ( diskLRUImageHit != null && imageInputStream != null ) {
                    try {
                        diskLRUImageHit.getInputStream(1).close();
                    } catch (IOException e) {
                    }
                }
            }

            if ( imageInputStream != null )
            {
                BufferedInputStream disk = new BufferedInputStream(imageInputStream);

                // Wrapped the same way as in loadModifiedBitmapFromDiskLRU, so encrypted entries
                // are decrypted on read.
                if (config.useEncryptedDiskCache) {
                    disk = new BufferedInputStream(mCipherTools.getCipherInputStream(disk), 65536);
                }

                return disk;
            }
        }

        return null;

	}

	
	/**
	 * Runs directly only on the main looper thread, and only when the next loop was not requested;
	 * otherwise the runnable is posted.
	 */
	private void runOnMainThread(Runnable pRunnable, ImageLoadOptions.NotifyOption pNotifyOption) {
        if(pNotifyOption != ImageLoadOptions.NotifyOption.ALWAYS_IN_NEXT_LOOP
                && Thread.currentThread() == mMainThreadHandler.getLooper().getThread()) {
            pRunnable.run();
        } else {
            mMainThreadHandler.post(pRunnable);
        }
	}
	
    @Override
    public Future loadOrbImage(ILoadListenerGeneric listener, String[] headers, ImageLoadOptions loadOptions, ImageLoadOptions loadOptionsIndividualImages, Uri ... sourceUris) {
        // A grid width of -1 later becomes the orb width divided by 25.
        return loadOrbImage(listener, headers, loadOptions, loadOptionsIndividualImages, -1, sourceUris);
    }
	
	/**
	 * Loads an orb image composed of up to four source images.
	 */
	public Future loadOrbImage(ILoadListenerGeneric listener, String[] headers, ImageLoadOptions loadOptions, final ImageLoadOptions loadOptionsIndividualImages, final int gridWidth, Uri ... sourceUris) {

		// Null or empty Uris return null, and no listener is called.
		if( Util.isEmpty(sourceUris) ) {
			Log.e(TAG,"loadOrbDrawableInImageView: Invalid ImageView or empty uris. Cannot generate orb");
			return null;
		}
		
		final Uri[] uris;
		
		// uri length is truncated to first 4 entries
		if (sourceUris.length > 4) {
			// Six Uris, for example, become the first four; the rest are ignored.
			uris = Arrays.copyOfRange(sourceUris, 0, 4);
		} else {
			uris = sourceUris;
		}
		// The composite key is the first Uri's memory key plus the hash of the Uri list text.
		// Order matters: [a, b] and [b, a] give different keys.
		// create a new composite cache key 
		final String memoryCacheKey = mCacheKeyGenerator.generateMemoryCacheKey(uris[0], loadOptions.getImageModOptions()) + Arrays.toString(uris).hashCode();
		
					
		// Check the memory cache to see if we already have this image
		final DrawableCache.DrawableCacheItem memCacheHit = findInMemoryCache(memoryCacheKey, loadOptions);

		// On a hit, the callback is always posted, never called directly, and its Uri is null. The
		// method returns null.
		if(memCacheHit != null && memCacheHit.mCacheState == 0) {
			// There is a Cache hit, execute the load complete callback for the requesting
			// Caller.
			mMainThreadHandler.post(new Runnable(){
	
				@Override
				public void run() {
					notifyListenerOnImageReady(null, listener, loadOptions, memCacheHit.mDrawable, 0, null);
				}});
			return null;
		}
		
		// Need to go through the expensive work of creating the orb

		// Callback that carries the tile position and uri.
		abstract class ParamDrawableFutureCallback implements DrawableFutureTask.DrawableFutureCallback{
			/**
			 * The tile index and Uri are stored as fields, so each callback loads its own tile.
			 */
			protected int mPosition;
			protected Uri mContentUri;
			
			public ParamDrawableFutureCallback(int position, Uri contentUri) {
				mPosition = position;
				mContentUri = contentUri;
			}
		};
		
		@SuppressWarnings("unchecked")
		Future<Drawable>[] futureArr = new Future[uris.length];

		// request first 4 individual images to be ready
		for (int i = 0; i < uris.length; i++) {
					
			DrawableFutureTask.DrawableFutureCallback individualFutureCallback = new ParamDrawableFutureCallback(i, uris[i]) {
				
				@Override
				public Drawable notify(ILoadListenerGeneric listener) {
					// load image synchronously.
					
					if(Util.isEmpty(mContentUri)) {
						return null;
					}
					
					// get the raw drawable from synchronous bitmap load
					Drawable drawable;				
					String scheme = mContentUri.getScheme();
					// Every scheme except content goes through the disk-cache and network path, on
					// this pool thread.
					if(!ContentResolver.SCHEME_CONTENT.equals(scheme)){
						// memoryCacheKey for each individual image
						final String memoryCacheKey = mCacheKeyGenerator.generateMemoryCacheKey(mContentUri, loadOptionsIndividualImages.getImageModOptions());
						final String diskcacheKey = mCacheKeyGenerator.generateDiskCacheKey(mContentUri, loadOptionsIndividualImages);

						final CountDownLatch latch = new CountDownLatch(1);
						final Drawable[] result = new Drawable[1];
						
						// This listener is called through the main-thread handler and releases the
						// latch when a drawable or a failure arrives.
						checkDiskCacheLoadImageHTTP(mContentUri, memoryCacheKey, diskcacheKey, new ILoadListener4(){

							@Override
							public void onImageLoadFailed(Uri pUri,
									int pErrorCode) {
								if(Log.sLogLevel <= android.util.Log.INFO) {
									Log.i(TAG, "imageload  failed"+pErrorCode);
								}
								latch.countDown();
							}

							@Override
							public void onImageReady(Drawable pDrawable,
									Uri pUri) {
							}

							@Override
							public void onImageReady(Drawable pDrawable) {
							}

							@Override
							public void onImageReady(Drawable pDrawable,
									Uri pUri, ImageLoadOptions pOpts) {
								result[0] = pDrawable;
								latch.countDown();
								
							}}, 
							headers, loadOptionsIndividualImages);
						
						// block this thread until the image is loaded from network
						try {
							// Waits at most 30 seconds. A disk hit still marked loading produces
							// no callback, so the wait then runs its full length. On timeout,
							// result[0] stays null and the orb is abandoned.
							latch.await(30000, TimeUnit.MILLISECONDS);
						} catch (InterruptedException e) {
							Log.e(TAG, "interrupted while waiting for image from network");
						}
						drawable = result[0];
					}
					else {
						
						Bitmap bitmap = mImageLoader.getBitmapFromResource(mContentUri, loadOptionsIndividualImages);
						
						if(bitmap != null) {
							String key = mCacheKeyGenerator.generateMemoryCacheKey(mContentUri, loadOptionsIndividualImages.getImageModOptions());
							addToMemoryCache(key, bitmap, loadOptionsIndividualImages);
							notifyListenerOnImageReady(mContentUri, listener, loadOptionsIndividualImages, null, 0, null);
						} else {
							Log.e(TAG, "bitmap loaded was null");
							notifyListenerOnImageFail(mContentUri, listener, 4);
						}
						
						drawable = new BitmapDrawable(mContext.getResources(),bitmap);
					}
					return drawable;
				}};
			// Tile futures carry no listener; only the overall task reports to the caller.
			Future<Drawable> future = DrawableFutureTask.getOrCreateFuture(individualFutureCallback, uris[i], null, mThreadPool, loadOptionsIndividualImages);
			futureArr[i]  = future;
		}

		// create a composite uri with a custom scheme, keyed by the
		// composite memory cache key of all the supplied uris
		
		final Uri uriKey = new Uri.Builder()
			.scheme("yahoo_orb")
			.authority(mContext.getPackageName())
			.appendPath(memoryCacheKey)
			.build();

		
		// The composite bitmap is built only after every tile future completes.
		DrawableFutureTask.DrawableFutureCallback overallFutureCallback = new DrawableFutureTask.DrawableFutureCallback() {
				
				@Override
				public Drawable notify(ILoadListenerGeneric listener) {
					
					Bitmap orbBitmap = null;
					Drawable bitmap = null;
					// A null here means the orb cannot be built, and no tiles are requested.
					orbBitmap = BitmapFactory.orbCreate(null, loadOptions.getMaxWidth());

					if( orbBitmap != null) {
		
						for (int i = 0; i < uris.length; i++) {
							
							InputStream is = null;
							try {
	    						// get() blocks until the tile is done. Tiles must be
	    						// BitmapDrawables, and one missing tile abandons the whole orb.
	    						BitmapDrawable tileDrawable = (BitmapDrawable) futureArr[i].get();
	    						if(tileDrawable != null && tileDrawable.getBitmap() != null) {
	    						
									// pass the tile to native code as PNG bytes
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									// Each tile is handed to the orb renderer as lossless PNG
									// bytes.
									tileDrawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, baos);
									is = new ByteArrayInputStream(baos.toByteArray());
									BitmapFactory.orbRenderTile(orbBitmap, uris.length, i, is);
	    						} else {
	    							orbBitmap = null;
	    							break;
	    						}
							} catch (InterruptedException ie) {
								Log.e(TAG, "interuption exception", ie);
									orbBitmap = null;
									break;
							} catch (ExecutionException ee) {
								Log.e(TAG, "execution exception", ee);
								orbBitmap = null;
								break;
							} finally {
								if(is != null) {
									try {
										is.close();
									} catch (IOException ioEx) {
										Log.e(TAG, "error closing stream");
									}
								}
							}
						}
						orbBitmap = ImageLoader.applyBitmapOptions(orbBitmap, loadOptions);
						if(orbBitmap != null && uris.length > 1) {
							// The default grid width is the orb width divided by 25; a 500 px orb
							// gets 20. A single tile draws no grid.
							BitmapFactory.orbRenderGrid(orbBitmap, uris.length, (gridWidth>=0)?gridWidth:orbBitmap.getWidth()/25);
						}
						// The result is cached and reported under the composite key and uriKey,
						// not under any source Uri.
						cacheAndNotify(memoryCacheKey, orbBitmap, listener, uriKey, loadOptions, null);
						
					} else {
						Log.e(TAG, "native lib not loaded. Unable to create orbBitmap");
					}
					if(orbBitmap != null) {
						bitmap = new BitmapDrawable(mContext.getResources(), orbBitmap);
					} else {
						bitmap = null;
					}
					return bitmap;
				}
			};
		
		// The overall task is keyed by uriKey, which is derived from the composite cache key.
		return DrawableFutureTask.getOrCreateFuture(overallFutureCallback, uriKey, listener, mThreadPool, loadOptions);
	}

}
