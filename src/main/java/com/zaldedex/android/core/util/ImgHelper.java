/*
 * Downloads images over HTTP and keeps each one as a PNG file in the app cache directory, named
 * from the SHA-256 hash of its URL, so a cached copy can be found again from the URL alone. Each
 * lookup checks that file first, fetches on a miss and writes the result back. The URL-only path
 * also stores the fetch time in user preferences so callers can force a refetch after a maximum
 * age. Async calls run on one shared pool of four threads and hand results back through
 * app.lch().post. One instance is shared, and init must run before any call that touches the cache
 * directory or preferences.
 */
package com.zaldedex.android.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.data.entity.Badge;
import com.zaldedex.android.core.lang.ThreadCounter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Utility to download and display images
 */
public final class ImgHelper extends BaseObject {
	private static final String TEAM_LOGO_CDN_BASE_URL = "http://logos.example/";
	private static final String HEADSHOT_IMAGE_BASE_URL = "http://images.example/headshots/58_68";

	private static final String PREFIX_TEAM_LOGO = "team";
	private static final String PREFIX_HEADSHOT_IMG = "headshot";

	private static final String SPORT_TEAMIMG_S3DIR = "sportid";
	private static final String FANDOM_TEAMIMG_S3DIR = "fandomid";
	private static final String SPORT_TEAM_PREFIX = "t";
	
	private static final String BADGE_IMAGE_BASE_URL = "http://badges.example/img/sportacular/badges/";	
	
	/**
	 * The single shared instance, reached through getInstance; its app field stays null until init
	 * is called.
	 */
	private static final ImgHelper self = new ImgHelper();
	/**
	 * Four worker threads shared by every async load and prefetch in this class.
	 */
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);

	private CSApplicationBase app = null;
	
	private ImgHelper() {
	    
	}
	
	/**
	 * Sets the application that supplies the cache directory, preferences, sport configs and the
	 * poster used for callbacks.
	 */
	public static final void init(CSApplicationBase app) {
		self.app = app;
	}
	
	public static final ImgHelper getInstance() {
		return self;
	}
	
	public String badgeImgUrl(Badge badge, MobileImgSize size) {
		// For example, an icon base of "gold" with SM yields the badge base URL followed by
		// "gold_sm.png".
		return BADGE_IMAGE_BASE_URL + badge.getIconBase() + size.postfix;
	}
	
	private File getImageFile(String urlString) throws Exception{
		// The same URL always maps to the same file, and the "img_" prefix is what
		// clearCachedImages matches on.
		return new File(app.getCacheDir() + "/img_" + Functions.toSHA256(urlString));
	}
	
	public int clearCachedImages() throws Exception {
		// Only files that start with "img_" are selected, so other files in the cache directory
		// are left alone.
		File[] files = app.getCacheDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith("img_");
			}
		});
		
		// Delete all the matching img_* files
		for(File f : files) {
			f.delete();
		}
		
		// Returns how many files matched, whether or not each delete succeeded.
		return files.length;
	}
	
	private String getTeamImageUrl(ImgSize size, long sportId, long csnTeamId) throws Exception {
		String league = null;
		try {
			league = self.app.sportConfigFactory().getConfig(sportId).getCSNLeagueSymbol();
			// For example, league "NFL", team 12 and size SM give "sportid/nfl/t12/t12_40x40.png"
			// under the logo base URL.
			return TEAM_LOGO_CDN_BASE_URL + SPORT_TEAMIMG_S3DIR + "/" + league.toLowerCase() + "/" + SPORT_TEAM_PREFIX + csnTeamId + "/" + SPORT_TEAM_PREFIX + csnTeamId + "_" + size.getFileSuffix() + ".png";
		} catch (Exception e) {
		    // Logs the inputs and rethrows so callers still see the failure; league is still null
		    // here if the config lookup itself threw.
		    this.log().error("League: '%s', SportId: '%s', TeamId: '%s'", league, sportId, csnTeamId);
			throw e;
		}
	}
	
	private String getHeadshotImageUrl(long sportId, long csnPlayerId) {
		
		// Always uses the MED58 suffix; for example, player 7 gives "/7_58_68.jpg" under the
		// headshot base.
		String url = HEADSHOT_IMAGE_BASE_URL + "/" + csnPlayerId + "_" + ImgSize.MED58.getFileSuffix() + ".jpg";
		
		return url;
	}

	public Bitmap newBitmap(Context context, int width, int height) {
		// ARGB_8888 takes four bytes per pixel, so a 100x100 bitmap needs 40000 bytes.
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}
	
	public Bitmap getBitmapFromCache(String urlString) {
		try {
			// decodeFile returns null when the file is absent or cannot be decoded, and callers
			// treat null as a cache miss.
			return BitmapFactory.decodeFile(getImageFile(urlString).getPath());
		} catch(FileNotFoundException fe) {
			return null;
		} catch(Exception e) {
			this.log().error(e);
			return null;
		}
	}
	
	/**
	 * Writes the bitmap as a PNG to the file that getBitmapFromCache reads.
	 */
	private void putBitmapToCache(String urlString, Bitmap bitmap) throws Exception {
		FileOutputStream out = new FileOutputStream(getImageFile(urlString));
		try {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Closing in finally releases the file handle even if compress throws.
			out.close();
		}
	}
	
	private Bitmap attainBitmap(String bitmapPrefix, ImgSize imgSize, long id, String urlString) {
		Bitmap ret = null;
		
		try {
			ret = this.getBitmapFromCache(urlString);
		
			// Fetches over the network only on a miss; a failed fetch writes nothing to the cache.
			if( ret == null ) {
				this.log().verbose( "CACHE-MISS loadBitmap(%s): %s", bitmapPrefix + id, urlString);
				ret = Functions.getBitmapFromURLString(false, urlString);
				
				if( ret != null ) {
					putBitmapToCache(urlString, ret);
				}				
			}
		} catch(Exception e) {
			// Any failure is logged and yields null, or the cached bitmap if it was found before
			// the failure.
			BaseLogger.error(ImgHelper.class, e);
		}
		
		return ret;
	}
	
	private Bitmap attainBitmap(String urlString, long maxAgeMillis) {
		Bitmap ret = null;
		
		try {
			if( StrUtl.isEmpty(urlString) ) {
				throw new Exception( "Invalid urlString ''" );
			}
			
			// A preference key for each URL holds the time of its last successful download.
			String key = "ImgHelper.image.age." + urlString;
			
			ret = this.getBitmapFromCache(urlString);
			// With no stored time the default of 0 makes age equal to the current epoch time, so
			// any realistic non-negative max age forces a download.
			long age = System.currentTimeMillis() - app.dao().getLongFromUserPrefs(key, 0L);
			
			// A negative maxAgeMillis turns off expiry; for example, with 60000 and a download
			// 90000 ms ago, age exceeds the limit and the image is fetched again.
			if( ret == null || (maxAgeMillis >= 0 && age > maxAgeMillis) ) {
				this.log().verbose( "CACHE-MISS loadBitmap('%s')", urlString);
				ret = Functions.getBitmapFromURLString(false, urlString);
				
				if( ret != null ) {
					// The timestamp is written only after a successful download, just before the
					// file is rewritten.
					app.dao().putLongToUserPrefs(key, System.currentTimeMillis());
					putBitmapToCache(urlString, ret);
				}				
			}
		} catch(Exception e) {
			this.log().error("Unable to attain image: %s", urlString);
			this.log().error(e);
		}
		
		return ret;
	}
	
	private Bitmap attainBitmap(String urlString) {
		// Passing -1 means a cached copy never expires.
		return attainBitmap(urlString, -1L);
	}
	
	public void attainBitmapAsync(final String urlString, final long maxAgeMillis, final LoadBitmapDelegate delegate) {
		attainBitmapAsync(urlString, null, maxAgeMillis, delegate);
	}
	
	public void attainBitmapAsync(final String urlString, final String alternateUrlString, final long maxAgeMillis, final LoadBitmapDelegate delegate) {
		executor.submit( new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bmp = attainBitmap(urlString, maxAgeMillis);
					// The alternate URL is tried only when the primary one gives no bitmap.
					if( bmp == null && !StrUtl.isEmpty(alternateUrlString) ) {						
						bmp = attainBitmap(alternateUrlString, maxAgeMillis);
					}
					
					final Bitmap bitmap = bmp;

					if( delegate != null ) {
						// The delegate runs through app.lch().post; if the worker throws first, it
						// is not called at all.
						app.lch().post( new Runnable() {
							@Override
							public void run() {
								delegate.finished(bitmap);
							}
						});
					}
				} catch(Exception e) {
					log().error(e);
				}
			}
		});
	}	
	
	public boolean isBitmapCached(String urlString) {
		try { 
			// Checks by decoding the whole cached file, so an unreadable file counts as not
			// cached.
			Bitmap b = getBitmapFromCache(urlString);
			if(b != null) {
				return true;
			}
		} catch(Exception e) { 
			this.log().error(e); 
		}
		
		return false;
	}
	
	public void attainBitmapAsync(final String urlString, final LoadBitmapDelegate delegate) {
		attainBitmapAsync(urlString, null, -1L, delegate);
	}
	
	public void attainBitmapAsync(final String urlString, final String alternateUrlString, final LoadBitmapDelegate delegate) {
		attainBitmapAsync(urlString, alternateUrlString, -1L, delegate);
	}
	
	Bitmap attainTeamBitmap(ImgSize imgSize, long sportId, long csnTeamId) throws Exception {
		return attainBitmap(PREFIX_TEAM_LOGO, imgSize, csnTeamId, getTeamImageUrl(imgSize, sportId, csnTeamId));
	}
	
	private Bitmap attainHeadshotBitmap(long sportId, long csnPlayerId) {
		return attainBitmap(PREFIX_HEADSHOT_IMG, ImgSize.MED58, csnPlayerId, getHeadshotImageUrl(sportId, csnPlayerId));
	}
	
	public Bitmap getTeamBitmapFromCache(ImgSize imgSize, long sportId, long csnTeamId) throws Exception {
		return getBitmapFromCache(getTeamImageUrl(imgSize, sportId, csnTeamId));
	}

	public void cacheTeamImagesAsync(Collection<Long> csnTeamIds, final long sportId, final ImgSize size, final Runnable delegate) {
		Set<Long> uncachedTeamIds = new HashSet<Long>();
		
		for( Long csnTeamId : csnTeamIds ) {
			try {
				// First pass collects the ids whose team image has no readable cached file; a
				// failure for one id is logged and that id is skipped.
				if( this.getBitmapFromCache(this.getTeamImageUrl(size, sportId, csnTeamId)) == null ) {
					uncachedTeamIds.add(csnTeamId);					
				}
			} catch( Exception e ) {
				this.log().error(e);
			}
		}

		// When every image is already cached, the delegate runs right away on the calling thread
		// and no task is submitted.
		if( uncachedTeamIds.size() == 0 && delegate != null ) {
			delegate.run();
			return;
		}
		
		final ThreadCounter tc = new ThreadCounter() {			
			@Override
			public void onZero() {
				// Posts the completion delegate when the counter reports zero.
				app.lch().post(delegate);
			}
		};
		
		// Submits one task for each id in csnTeamIds; each task increments the counter before
		// fetching and decrements it afterwards, even when the fetch throws.
		for( final Long csnTeamId : csnTeamIds ) {
			this.executor.submit( new Runnable() {			
				@Override
				public void run() {
					tc.increment();
					
					try {
						ImgHelper.this.attainTeamBitmap(size, sportId, csnTeamId);
					} catch( Exception e ) {
						ImgHelper.this.log().error(e);
					}
					
					tc.decrement();
				}
			});			
		}
		
		// Called once all tasks have been submitted.
		tc.finished();
	}	
	
	public void loadTeamImageAsync(long csnTeamId, long sportId, final ImgSize size, final View parentView, final int imgViewResId, final LoadBitmapDelegate delegate) throws Exception {
		// On a cache hit the view is set and the delegate is called synchronously on the calling
		// thread.
		Bitmap b = getBitmapFromCache( getTeamImageUrl(size, sportId, csnTeamId) );

		if( b != null ) {
			LayoutUtl.setBitmap(parentView, imgViewResId, b);

			if( delegate != null ) {
				delegate.finished(b);
			}
		} else {
			final long id = csnTeamId;
			final long lsportId = sportId;
			
			// Blanks the view so it shows nothing while the download runs.
			LayoutUtl.setBitmapBlank(parentView, imgViewResId);

			this.executor.submit( new Runnable() {			
				@Override
				public void run() {
					try {
						// The result may be null if the fetch failed, and the view is then set
						// with null; if building the URL throws, nothing is posted.
						final Bitmap b = ImgHelper.this.attainTeamBitmap(size, lsportId, id);
						ImgHelper.this.app.lch().post( new Runnable() {						
							@Override
							public void run() {
								LayoutUtl.setBitmap(parentView, imgViewResId, b);
								if( delegate != null )
									delegate.finished(b);
							}
						});	
					} catch( Exception e ) {
						ImgHelper.this.log().error(e);
					}
				}
			});
		}
	}
	
	public void loadTeamImageAsync(long csnTeamId, long sportId, final ImgSize size, final View parentView, final int imgViewResId) throws Exception {	
		loadTeamImageAsync(csnTeamId, sportId, size, parentView, imgViewResId, null);
	}
	
	public void loadHeadshotImageAsync(long csnPlayerId, long sportId, final View parentView, final int imgViewResId, final LoadBitmapDelegate delegate) {
		Bitmap b = getBitmapFromCache(getHeadshotImageUrl(sportId, csnPlayerId));

		if( b != null ) {
			LayoutUtl.setBitmap(parentView, imgViewResId, b);

			if( delegate != null ) {
                delegate.finished(b);
            }
		} else {
			final long playerId = csnPlayerId;
			final long lsportId = sportId;
			
			// Clears the view by setting a null bitmap while the download runs.
			LayoutUtl.setBitmap(parentView, imgViewResId, null);

			this.executor.submit( new Runnable() {			
				@Override
				public void run() {
					// attainHeadshotBitmap catches its own errors, so this always posts, with null
					// on failure.
					final Bitmap b = ImgHelper.this.attainHeadshotBitmap(lsportId, playerId);
					
					ImgHelper.this.app.lch().post( new Runnable() {						
						@Override
						public void run() {
							LayoutUtl.setBitmap(parentView, imgViewResId, b);
							if( delegate != null ) {
								delegate.finished(b);
							}
						}
					});						
				}
			});
		}
	}
	
	public void loadHeadshotImageAsync(long csnPlayerId, long sportId, final View parentView, final int imgViewResId) {	
		loadHeadshotImageAsync(csnPlayerId, sportId, parentView, imgViewResId, null);
	}

	public interface LoadBitmapDelegate {
		public abstract void finished(Bitmap bitmap);
	}	
	
	/**
	 * Each size carries a pixel size string and the suffix used in image file names; MED58 uses
	 * "58_68".
	 */
	public static enum ImgSize {
		TNY( "35", "35x35" ),
		SM( "40", "40x40" ),
		MED58("58", "58_68"),
		LG( "70", "70x70" );
		
		private String size = null;
		private String suffix = null;
		
		private ImgSize(String size, String suffix) {
			this.size = size;
			this.suffix = suffix;
		}
		
		public String getSize() {
			return size;
		}
		
		public String getFileSuffix() {
			return suffix;
		}
	}
	
	/**
	 * Each constant holds the ending that badgeImgUrl appends to a badge's icon base.
	 */
	public enum MobileImgSize {
		SM("_sm.png"),
		LG("_lg.png"),
		SM_2X("_sm@2x.png"),
		LG_2X("_lg@2x.png");
		
		private String postfix = null;
		
		private MobileImgSize(String postfix) {
			this.postfix = postfix;
		}
	}

}
