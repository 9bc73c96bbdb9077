/*
 * Loads remote images (team logos, player photos and headshot cutouts, venue and team cover
 * photos, badge icons) into bitmaps and image views, building the server URLs from ids and sizes.
 * An asynchronous load first checks the LRU layer of the bitmap cache on the calling thread. On a
 * miss it puts a placeholder drawable into the view that points to a LoadBitmapTask. The task
 * checks the full cache, then downloads, optionally converts, and gives the result to the view
 * only if the view still holds that task. Cache writes run on one background thread, and an image
 * the server reports missing is cached for three hours as a transparent image under a marker ETag.
 */
package com.yahoo.citizen.android.core.util;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BitmapCacheDao;
import com.yahoo.citizen.android.core.data.BitmapCachedItem;
import com.yahoo.citizen.android.core.data.CachedItem;
import com.yahoo.citizen.android.core.web.YHttpClient;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.lang.Ref;
import com.yahoo.citizen.common.net.WebResponseWithData;
import com.yahoo.citizen.vdata.data.Badge;
import com.yahoo.kiwi.io.BaseEncoding;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.telemetry.SportacularTelemetryLog;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.methods.HttpRequestBase;

@AppSingleton
public final class ImgHelper extends BaseObject {
    /**
     * ETag stored on cache entries that record a missing image. Both asynchronous lookup paths
     * compare against it to choose between the cached transparent image and failing.
     */
    private static final String ETAG_NO_IMAGE_ON_SERVER = "NoImageOnServer";

    /**
     * Upper bound, in pixels, on the width and height asked for in team logo URLs; larger requests
     * are clamped to 300.
     */
    private static final int MAX_TEAM_IMAGE_SIZE = 300;
    /**
     * Ascending widths the cutout URL may ask for. getBestCutoutHeadshotSize picks the smallest
     * that fits only because the array is sorted, and uses the last entry when none fits.
     */
    private static final Integer[] HEADSHOT_CUTOUT_WIDTHS = new Integer[] {150, 240, 300, 360, 480};

    /**
     * Chooses what a load yields when the server has reported the image missing: the cached
     * transparent image, or a failure (a null result and onLoadFail).
     */
    public enum ImageMissingPolicy {
        TRANSPARENT_WHEN_MISSING,
        FAIL_WHEN_MISSING
    }

    /**
     * How long a downloaded image stays fresh; the millisecond value is stored on the cache entry
     * in seconds.
     */
    public enum ImageCachePolicy {
        TEN_SECONDS(10 * DateUtils.SECOND_IN_MILLIS),
        /**
         * Same three-hour age as THREE_HOURS.
         */
        LRU_ONLY(3 * DateUtils.HOUR_IN_MILLIS),
        THREE_HOURS(3 * DateUtils.HOUR_IN_MILLIS),
        ONE_DAY(DateUtils.DAY_IN_MILLIS),
        TEN_DAYS(10 * DateUtils.DAY_IN_MILLIS),
        THIRTY_DAYS(30 * DateUtils.DAY_IN_MILLIS),
        /**
         * Zero means the age comes from the response's max-age, see getMaxAgeMillis; with no
         * max-age header the entry's age is zero.
         */
        SERVER_CACHE_CONTROL(0l);

        private final long maxAgeMillis;

        ImageCachePolicy(long ttl) {
            maxAgeMillis = ttl;
        }

        public long getMaxAgeMillis() {
            return maxAgeMillis;
        }
    }

    /**
     * Short names for the cache policies the bracket screens use; each is the ImageCachePolicy of
     * the same name.
     */
    public static final class CachePolicy {
        public static final ImageCachePolicy ONE_DAY = ImageCachePolicy.ONE_DAY;
        public static final ImageCachePolicy TEN_DAYS = ImageCachePolicy.TEN_DAYS;

        private CachePolicy() {
        }
    }

    /**
     * Badge icon sizes; each names the end of the icon's file name.
     */
    public enum MobileImgSize {
        SM("_sm.png"),
        LG("_lg.png"),
        SM_2X("_sm@2x.png"),
        LG_2X("_lg@2x.png");

        private final String postfix;

        MobileImgSize(String postfix) {
            this.postfix = postfix;
        }
    }

    private static final String BADGE_IMAGE_BASE_URL = "http://badges.example/img/sportacular/badges/";

    /**
     * Square logo sizes, in dp.
     */
    public enum ImgSize {
        TINY(20),
        SMALL(30),
        MEDIUM(45),
        LARGE(60);

        private final int sizeDp;

        ImgSize(int sizeDp) {
            this.sizeDp = sizeDp;
        }

        public int getSizeDp() {
            return sizeDp;
        }
    }

    /**
     * Static, so every caller shares it; each pause must be matched by an unpause, and isPaused
     * stays true while any pause is outstanding.
     */
    private static AtomicInteger pauseCount = new AtomicInteger();

    public static void pause() {
        pauseCount.incrementAndGet();
    }

    public static void unpause() {
        pauseCount.decrementAndGet();
    }

    public static boolean isPaused() {
        return pauseCount.get() > 0;
    }

    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<BitmapCacheDao> bitmapCacheDao = Lazy.attain(this, BitmapCacheDao.class);
    private final Lazy<SportacularTelemetryLog> telemetryLog =
        Lazy.attain(this, SportacularTelemetryLog.class);

    /**
     * Built on first use by getYHttpClient and then reused.
     */
    private YHttpClient yHttpClient;
    /**
     * One worker thread, so cache writes run off the caller's thread, one at a time, in submission
     * order.
     */
    private final ExecutorService cacheWriteExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Lifetime of a missing-image cache entry: three hours in milliseconds, stored as 10800
     * seconds.
     */
    private final long MISSING_IMAGE_CACHE_TIME = ImageCachePolicy.THREE_HOURS.getMaxAgeMillis();
    /**
     * Path appended to the API base: team id, then width and height in pixels.
     */
    private final String URL_YAHOO_TEAM_IMAGE_FMT = "/team/%s/yslogo/%d/%d?failOnErr=true";

    private BitmapCacheDao getBitmapCacheDao() {
        return bitmapCacheDao.get();
    }

    public void clearCachedImages() throws Exception {
        bitmapCacheDao.get().clearDatabase();
    }

    public void trimLruCache(int percentToTrimTo) {
        bitmapCacheDao.get().trimLruCache(percentToTrimTo);
    }

    /**
     * Synchronized so background tasks that race here build and share a single client with the
     * telemetry log attached.
     */
    private synchronized YHttpClient getYHttpClient() {
        if (yHttpClient != null) {
            return yHttpClient;
        }

        yHttpClient = YHttpClient.getInstance(app.get()).setTelemetryLog(telemetryLog.get());
        return yHttpClient;
    }

    /**
     * @param width of image in pixels
     * @param height of image in pixels
     */
    private String getYahooTeamImageUrl(int width, int height, String yahooTeamId) {
        // Example: width 450 and height 90 for team "abc" give base +
        // "/team/abc/yslogo/300/90?failOnErr=true". An empty or null id yields null, which callers
        // log and loadBitmapAsync then rejects.
        return StrUtl.isEmpty(yahooTeamId) ? null
            : urlHelper.get().getMrestApiURL() + (String.format(URL_YAHOO_TEAM_IMAGE_FMT,
                yahooTeamId, Math.min(MAX_TEAM_IMAGE_SIZE, width), Math.min(MAX_TEAM_IMAGE_SIZE, height)));
    }

    public String getVenueImageUrl(String gameID) {
        return StrUtl.isEmpty(gameID) ? null : urlHelper.get().getMrestApiURL() + "/game/" + gameID + "/coverphoto";
    }

    public String getTeamCoverImageUrl(String teamId) {
        return StrUtl.isEmpty(teamId) ? null : urlHelper.get().getMrestApiURL() + "/team/" + teamId + "/coverphoto";
    }

    private String getPlayerImageUrl(String playerId) {
        return StrUtl.isEmpty(playerId) ? null : urlHelper.get().getMrestApiURL() + "/athlete/" + playerId
            + "/coverphoto";
    }

    /**
     * Builds the headshot cutout url for the smallest available width that covers the display width.
     */
    private String getHeadshotCutoutImageUrl(String playerId, int maxDisplayWidth) {
        if (StrUtl.isEmpty(playerId)) {
            return null;
        }

        // Example: a best size of 240 yields ".../headshotCutout/240/120"; the requested height is
        // always half the width, rounded down.
        int bestSize = getBestCutoutHeadshotSize(maxDisplayWidth);

        return urlHelper.get().getMrestApiURL() + "/athlete/" + playerId + "/headshotCutout/" + bestSize + "/"
                + (bestSize / 2);
    }

    /**
     * Scans from largest to smallest and keeps each width that is at least maxDisplayWidth, so the
     * last one kept is the smallest that fits. Example: 200 keeps 480, 360, 300 and 240 but not
     * 150, and returns 240; 500 fits none and returns 480.
     */
    private int getBestCutoutHeadshotSize(int maxDisplayWidth) {
        int maxBestWidth = HEADSHOT_CUTOUT_WIDTHS[HEADSHOT_CUTOUT_WIDTHS.length-1];
        for (int i=HEADSHOT_CUTOUT_WIDTHS.length-1; i>=0; i--) {
            int candidateWidth = HEADSHOT_CUTOUT_WIDTHS[i];
            if (maxDisplayWidth <= candidateWidth) {
                maxBestWidth = candidateWidth;
            }
        }
        return maxBestWidth;
    }

    public Bitmap newBitmap(int width, int height) {
        // ARGB_8888 stores four bytes per pixel, including alpha.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public Bitmap loadBitmapFromCacheOrUrl(String imageUrl, ImageCachePolicy imageCachePolicy, CompressFormat
        compressFormat) {
        // Uses the URL itself as the cache key, with no converter.
        return loadBitmapFromCacheOrUrl(imageUrl, imageUrl, null, imageCachePolicy, compressFormat);
    }

    /**
     * Blocking load. It asks the full cache (not only the LRU layer) and returns a found entry's
     * content as found. Otherwise it downloads with TRANSPARENT_WHEN_MISSING. Any exception is
     * logged and gives null.
     */
    private Bitmap loadBitmapFromCacheOrUrl(String imageUrl, String cacheKey, ImageConverter converter,
        ImageCachePolicy imageCachePolicy, CompressFormat compressFormat) {
        Bitmap bitmap = null;

        try {
            CachedItem<Bitmap> existingImageCachedItem = bitmapCacheDao.get().findCachedItem(
                cacheKey);
            if (existingImageCachedItem != null) {
                bitmap = existingImageCachedItem.getContent();
            } else {
                bitmap = loadBitmapFromUrlAndAddToCache(imageUrl, cacheKey, converter, imageCachePolicy,
                        compressFormat, ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return bitmap;
    }

    /**
     * Downloads, decodes, applies the converter if any, and queues a cache write. The bitmap is
     * returned to the caller before the write finishes.
     */
    private Bitmap loadBitmapFromUrlAndAddToCache(String imageUrl, String cacheKey, ImageConverter converter,
            ImageCachePolicy imageCachePolicy, CompressFormat compressFormat, ImageMissingPolicy imageMissingPolicy)
                    throws Exception {
        Bitmap bitmap = null;
        try {
            String etag = null;
            byte[] byteArrayRawData = null;
            WebResponseWithData<byte[]> webResponse = getYHttpClient().loadByteArrayFromUrl(imageUrl, 5000, 5000,
                    getYHttpClient());
            // A null response caches nothing and leaves the method returning null.
            if (webResponse != null) {
                byteArrayRawData = webResponse.getContent();
                etag = webResponse.getETag();
                if (byteArrayRawData != null) {
                    bitmap = getBitmapFromByteArray(byteArrayRawData);
                    // With a converter, the cached bytes are the converted image, re-encoded in
                    // compressFormat at quality 60, so a later cache hit returns the converted
                    // form. Without one, the downloaded bytes are cached unchanged.
                    if (converter != null) {
                        bitmap = converter.convertImage(bitmap);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(compressFormat, 60, baos); // 60% quality, very light
                                                                   // compression
                        byteArrayRawData = baos.toByteArray();
                    }

                    // Example: SERVER_CACHE_CONTROL with a max-age of 600 gives 600000 ms, stored
                    // as 600 s. The last argument is twice the policy's fixed age in seconds:
                    // 21600 for THREE_HOURS, and 0 for SERVER_CACHE_CONTROL.
                    long maxAgeMillis = getMaxAgeMillis(imageCachePolicy, webResponse);
                    BitmapCachedItem cachedItem = new BitmapCachedItem(cacheKey, etag,
                        System.currentTimeMillis(), maxAgeMillis / 1000,
                        ((imageCachePolicy.getMaxAgeMillis() * 2) / 1000), bitmap);
                    // Queued, not awaited, so an immediate second load of the same key may still
                    // miss the cache and download again.
                    submitToCache(cachedItem, byteArrayRawData);
                } else {
                    SLog.w("IMG loaded but no image data %s", imageUrl);
                }
            }
        } catch (ImageNotOnServerException e) {
            // Try to add NoImageOnServer to the bitmapCache so we don't try to download this again
            bitmap = BitmapFactory.decodeResource(app.get().getResources(), R.drawable.transparent1x1);
            // The entry lives MISSING_IMAGE_CACHE_TIME, stored as 10800 s, with 21600 s as the
            // doubled value. The marker ETag makes the asynchronous lookups treat the key as
            // missing until the entry expires.
            BitmapCachedItem cachedItem = new BitmapCachedItem(cacheKey, ETAG_NO_IMAGE_ON_SERVER,
                System.currentTimeMillis(), MISSING_IMAGE_CACHE_TIME / 1000,
                ((MISSING_IMAGE_CACHE_TIME * 2) / 1000), bitmap);
            submitToCache(cachedItem);
            // The transparent image is cached either way; only the returned value differs, so
            // FAIL_WHEN_MISSING callers receive null.
            if (imageMissingPolicy != ImageMissingPolicy.TRANSPARENT_WHEN_MISSING) {
                bitmap = null;
            }
        } catch (Exception e) {
            // it's ok if loading the url throws an exception as we can still display
            // the image using bitmap.
            if (bitmap == null) {
                // if we don't yet have an image to display, we want to throw this
                // exception.
                throw e;
            } else {
                // A bitmap here means decoding worked but conversion, compression or queuing the
                // write threw. The bitmap as it stood is returned, and no cache write was queued.
                SLog.e(e, "issues loading or caching image %s", imageUrl);
            }
        } catch (OutOfMemoryError oome) {
            // Wrapped so that callers catching Exception, such as LoadBitmapTask and
            // loadBitmapFromCacheOrUrl, treat out-of-memory like any failed load.
            Exception e = new Exception(oome);
            SLog.e(e, "out of memory loading or caching image %s", imageUrl);
            throw e;
        }
        return bitmap;
    }

    private long getMaxAgeMillis(ImageCachePolicy imageCachePolicy, WebResponseWithData<byte[]> webResponse) {
        long maxAgeMillis;
        // Only SERVER_CACHE_CONTROL reads the response; every other policy uses its fixed age.
        if (imageCachePolicy == ImageCachePolicy.SERVER_CACHE_CONTROL) {
            if (webResponse.getMaxAgeSeconds() != null) {
                maxAgeMillis = (webResponse.getMaxAgeSeconds() * 1000);
            } else {
                maxAgeMillis = imageCachePolicy.getMaxAgeMillis();
            }
        } else {
            maxAgeMillis = imageCachePolicy.getMaxAgeMillis();
        }
        return maxAgeMillis;
    }

    /**
     * Stores the encoded bytes with the item. The overload below stores the item alone and is used
     * for missing-image markers.
     */
    private void submitToCache(final BitmapCachedItem item, final byte[] data) {
        cacheWriteExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmapCacheDao.get().saveCachedItem(item, data);
                } catch (Exception e) {
                    // Failures are only logged; the caller already has its bitmap and is not told.
                    SLog.e(e, "could not write to image cache: %s", item.getKey());
                }
            }
        });
    }


    private void submitToCache(final BitmapCachedItem item) {
        cacheWriteExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmapCacheDao.get().saveCachedItem(item);
                } catch (Exception e) {
                    SLog.e(e, "could not write to image cache: %s", item.getKey());
                }
            }
        });
    }

    /**
     * Synchronously load a team image logo. Needs to be called from background thread.
     */
    public Bitmap loadTeamImage(String yahooTeamId, int imageSize) {
        Bitmap bitmap = null;
        if (StrUtl.isNotEmpty(yahooTeamId)) {
            // imageSize is a dimension resource id, resolved to pixels. The logo is cached ten
            // days as PNG, and an empty id or a failed load gives null.
            int sizePx = app.get().getResources().getDimensionPixelSize(imageSize);
            String yahooTeamImageUrl = getYahooTeamImageUrl(sizePx, sizePx, yahooTeamId);
            if (StrUtl.isNotEmpty(yahooTeamImageUrl)) {
                bitmap = loadBitmapFromCacheOrUrl(yahooTeamImageUrl, ImageCachePolicy.TEN_DAYS, CompressFormat.PNG);
            } else {
                SLog.w("could not load team image because url was not generated for teamCsnId: %s", yahooTeamId);
            }
        } else {
            SLog.w("could not load team image for null teamCsnId");
        }
        return bitmap;
    }


    /**
     * Same as loadPlayerCoverPhotoAsync(playerId, ImageView) for the image view with this id
     * inside parent; nothing happens when parent has no such view.
     */
    public void loadPlayerCoverPhotoAsync(String playerId, ViewGroup parent, int imageViewId) {
        // Nothing happens when findImageView finds no ImageView.
        ImageView imageView = findImageView(parent, imageViewId);
        if (imageView != null) {
            loadPlayerCoverPhotoAsync(playerId, imageView);
        }
    }

    public void loadHeadshotCutoutImageAsync(String playerId, ViewGroup parent, int imageViewId,
            boolean showWhenFinished, int requestedWidthDp, boolean checkIsFastScrolling) {
        ImageView imageView = findImageView(parent, imageViewId);
        // Does nothing when parent has no ImageView with this id.
        if (imageView != null) {
            loadHeadshotCutoutImageAsync(playerId, imageView, showWhenFinished, requestedWidthDp, checkIsFastScrolling);
        }
    }

    public void loadHeadshotImageAsync(String playerId, ViewGroup parent, int imageViewId) {
        // Makes the view visible when the image is set.
        loadHeadshotImageAsync(playerId, parent, imageViewId, true);
    }

    /**
     * Loads the player's photo into the image view with this id inside parent.
     */
    public void loadHeadshotImageAsync(String playerId, ViewGroup parent, int imageViewId, boolean showWhenFinished) {
        ImageView imageView = findImageView(parent, imageViewId);
        if (imageView != null) {
            // A null URL is logged here and then rejected by loadBitmapAsync without touching the
            // view.
            String playerImageUrl = getPlayerImageUrl(playerId);
            if (playerImageUrl == null) {
                SLog.e("could not load headshot image because url was not generated for playerId: %s", playerId);
            }
            loadBitmapAsync(playerImageUrl, imageView, ImageCachePolicy.TEN_DAYS, showWhenFinished);
        }
    }

    /**
     * Loads a team logo by its CSN team id, at the given size, into the image view with this id
     * inside parent.
     */
    public void loadTeamImageAsync(String teamCsnId, ImgSize size, ViewGroup parent, int imageViewId) {
        ImageView imageView = findImageView(parent, imageViewId);
        if (imageView != null) {
            // Example: MEDIUM (45 dp) at density 2.0 is 90 px. The result is cached by server
            // max-age, and the view is made visible once the image is set.
            int sizePx = (int) (size.getSizeDp() * app.get().getResources().getDisplayMetrics().density);
            String teamImageUrl = getYahooTeamImageUrl(sizePx, sizePx, teamCsnId);
            if (teamImageUrl == null) {
                SLog.e("could not load team image because url was not generated for teamCsnId: %s", teamCsnId);
            }
            loadBitmapAsync(teamImageUrl, imageView, true, ImageCachePolicy.SERVER_CACHE_CONTROL, null, null,
                null, false, null, false, ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);
        }
    }

    private static ImageView findImageView(ViewGroup parent, int imageViewId) {
        // A null parent, an absent id or a view that is not an ImageView all give null with a
        // warning.
        View view = parent == null ? null : parent.findViewById(imageViewId);
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        SLog.w("no image view %s to load into", imageViewId);
        return null;
    }

    /**
     * The URL of a badge's icon in the given size.
     */
    public String badgeImgUrl(Badge badge, MobileImgSize size) {
        // Example: icon base "abc" with SM gives the base URL followed by "abc_sm.png".
        return BADGE_IMAGE_BASE_URL + badge.getIconBase() + size.postfix;
    }

    public void loadPlayerCoverPhotoAsync(String playerId, ImageView coverImageView) {
        String playerImageUrl = getPlayerImageUrl(playerId);
        if (playerImageUrl == null) {
            SLog.e("could not load cover image because url was not generated for playerId: %s", playerId);
        }

        // Cover photos leave the view's visibility unchanged.
        loadBitmapAsync(playerImageUrl, coverImageView, ImageCachePolicy.TEN_DAYS, false);
    }

    public void loadHeadshotCutoutImageAsync(String playerId, ImageView headshotView) {
        // The dimension value is truncated to int and passed as the requested width. The view is
        // shown when done, and fast-scroll protection is on.
        int defaultHeadshotWidth = (int) app.get().getResources().getDimension(R.dimen.headshotCutoutWidth);
        loadHeadshotCutoutImageAsync(playerId, headshotView, true, defaultHeadshotWidth, true);
    }

    public void loadHeadshotCutoutImageAsync(String playerId, ImageView headshotView, boolean showWhenFinished,
                                             int requestedWidthDp, boolean checkIsFastScrolling) {
        int requestedWidthPx = requestedWidthDp;
        // On screens denser than 1.5, the width is scaled by 1.5/density so a smaller cutout is
        // asked for. Example: 100 at density 3.0 gives 50, which selects width 150. At density 1.5
        // or less the value is used unchanged.
        if (app.get().getApplicationContext().getResources().getDisplayMetrics().density > 1.5) {
            requestedWidthPx = (int) ((requestedWidthDp * 1.5)
                    / app.get().getApplicationContext().getResources().getDisplayMetrics().density);
        }

        String playerImageUrl = getHeadshotCutoutImageUrl(playerId, requestedWidthPx);
        if (playerImageUrl == null) {
            SLog.e("could not load headshot image because url was not generated for playerId: %s", playerId);
        }

        loadBitmapAsync(playerImageUrl, headshotView, showWhenFinished, ImageCachePolicy.SERVER_CACHE_CONTROL, null,
                        null, null, checkIsFastScrolling, null, false, ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);
    }

    public void loadTeamImageAsync(String yahooTeamId, ImageView teamImageView, boolean showWhenFinished,
                                   int imageSize) {
        // Defaults: no callback, and a transparent image when missing.
        loadTeamImageAsync(yahooTeamId, teamImageView, showWhenFinished, imageSize, null,
            ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);
    }

    public void loadTeamImageAsync(String teamCsnId, ImageView teamImageView, boolean showWhenFinished, int imageSize,
            BitmapTaskFinished callback, ImageMissingPolicy imageMissingPolicy) {
        // imageSize is a dimension resource id. The logo is cached by server max-age, with no
        // converter and PNG as the default format.
        int sizePx = app.get().getResources().getDimensionPixelSize(imageSize);
        String teamImageUrl = getYahooTeamImageUrl(sizePx, sizePx, teamCsnId);
        if (teamImageUrl == null) {
            SLog.e("could not load team image because url was not generated for teamCsnId: %s", teamCsnId);
        }
        loadBitmapAsync(teamImageUrl, teamImageView, showWhenFinished, ImageCachePolicy.SERVER_CACHE_CONTROL, null, null,
            null, false, callback, false, imageMissingPolicy);
    }

    /**
     * Loads a team logo by its Yahoo team id (e.g. "ncaab.t.123") at the given size.
     */
    public void loadYahooTeamImageAsync(String yahooTeamId, ImgSize size, ImageView teamImageView,
            boolean showWhenFinished, boolean checkIsFastScrolling) {
        // Example: LARGE (60 dp) at density 3.0 is 180 px; sizes above 300 px are clamped in the
        // URL. The logo is cached ten days as PNG.
        int sizePx = (int) (size.getSizeDp() * app.get().getResources().getDisplayMetrics().density);
        String teamImageUrl = getYahooTeamImageUrl(sizePx, sizePx, yahooTeamId);
        if (teamImageUrl == null) {
            SLog.e("could not load team image because url was not generated for yahooTeamId: %s", yahooTeamId);
        }
        loadBitmapAsync(teamImageUrl, teamImageView, showWhenFinished, ImageCachePolicy.TEN_DAYS, null, null,
            CompressFormat.PNG, checkIsFastScrolling, null, false, ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);
    }

    public void loadVenueImageAsync(String gameId, ImageView venueImageView, boolean showWhenFinished,
            FixedWidthImgConverter cropper, BitmapTaskFinished callback) {
        String imageUrl = getVenueImageUrl(gameId);
        // With a cropper, the entry is keyed by crop size plus URL and stored as JPEG at quality
        // 60. With a null cropper, the downloaded bytes are cached whole.
        loadBitmapAsync(imageUrl, venueImageView, showWhenFinished, ImageCachePolicy.THIRTY_DAYS, null, cropper,
            CompressFormat.JPEG, false, callback, false, ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);
    }

    public void loadTeamCoverImageAsync(String teamCsnId, ImageView venueImageView, boolean showWhenFinished,
            FixedWidthImgConverter cropper, BitmapTaskFinished callback) {
        String imageUrl = getTeamCoverImageUrl(teamCsnId);
        // Same caching rules as loadVenueImageAsync, for a team's cover photo.
        loadBitmapAsync(imageUrl, venueImageView, showWhenFinished, ImageCachePolicy.THIRTY_DAYS, null, cropper,
            CompressFormat.JPEG, false, callback, false, ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);
    }

    /**
     * For images that seldom change, such as badge icons: kept for ten days.
     */
    public void loadBitmapAsync(String imageUrl, ImageView imageView) {
        loadBitmapAsync(imageUrl, imageView, ImageCachePolicy.TEN_DAYS);
    }

    public void loadBitmapAsync(String imageUrl, ImageView imageView, ImageCachePolicy imageCachePolicy) {
        // Leaves the view's visibility unchanged.
        loadBitmapAsync(imageUrl, imageView, imageCachePolicy, false);
    }

    public void loadBitmapAsync(String imageUrl, ImageView imageView, ImageCachePolicy imageCachePolicy,
        boolean showWhenFinished) {
        // Defaults: fade-in setter, no converter, PNG, no fast-scroll protection, no callback, and
        // a transparent image when missing.
        loadBitmapAsync(imageUrl, imageView, showWhenFinished, imageCachePolicy, null, null, null, false, null, false,
            ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);
    }

    public void loadBitmapAsync(String imageUrl, ImageView imageView, boolean showWhenFinished,
            ImageCachePolicy imageCachePolicy, ImageContentSetter imageContentSetter, ImageConverter converter,
            CompressFormat compressFormat, boolean checkIsFastScrolling, BitmapTaskFinished callback) {
        loadBitmapAsync(imageUrl, imageView, showWhenFinished, imageCachePolicy, imageContentSetter, converter,
            compressFormat, checkIsFastScrolling, callback, false, ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);
    }

    public void loadBitmapAsyncFitSpace(String imageUrl, ImageView imageView, ImageCachePolicy cachePolicy,
        int spaceWidth, int spaceHeight, CompressFormat compressFormat, boolean isTagged,
        BitmapTaskFinished callback) {
        // Crops to the given space and uses FAIL_WHEN_MISSING, so a known missing image triggers
        // onLoadFail instead of showing a transparent image. isTagged becomes the cropper's
        // forceHeight; false is passed as isImageTagged.
        FixedWidthImgConverter fixedWidthCropper = new FixedWidthImgConverter(spaceWidth, spaceHeight, isTagged);
        loadBitmapAsync(imageUrl, imageView, true, cachePolicy, null, fixedWidthCropper, compressFormat, false,
            callback, false, ImageMissingPolicy.FAIL_WHEN_MISSING);
    }

    public void loadBitmapAsync(String imageUrl, ImageView imageView, boolean showWhenFinished,
            ImageCachePolicy imageCachePolicy, ImageContentSetter imageContentSetterParam, ImageConverter converter,
            CompressFormat compressFormatIn, boolean checkIsFastScrolling, BitmapTaskFinished callback,
            boolean isImageTagged, ImageMissingPolicy imageMissingPolicy) {
        // Returns before the view's tag or drawable changes, so the view keeps what it showed.
        if (imageUrl == null) {
            SLog.e("not loading image, url is null");
            return;
        }

        // PNG by default; it only matters when a converter re-encodes the image.
        CompressFormat compressFormat = compressFormatIn != null ? compressFormatIn : CompressFormat.PNG;

        // Tags the view with the URL it should now show; the cache-hit branch below compares this
        // tag before setting the bitmap.
        imageView.setTag(imageUrl);

        final ImageContentSetter imageContentSetter = imageContentSetterParam == null ? IMAGE_SETTER_FADE_IN
            : imageContentSetterParam;

        // Example: a CircleConverter of 90x90 gives "round:90x90" + URL, so the rounded and plain
        // versions of one URL are cached apart.
        String cacheKey = converter == null ? imageUrl : converter.getKey() + imageUrl;

        Bitmap bitmap = null;
        try {
            // Only the LRU layer is asked here, on the caller's thread; the full cache is checked
            // by the task in the background.
            CachedItem<Bitmap> existingImageCachedItem = bitmapCacheDao.get()
                    .findCachedItemLruOnly(cacheKey);
            if (existingImageCachedItem != null && existingImageCachedItem.isNotExpired()) {
                // A live missing-image marker either supplies the cached transparent image or,
                // under FAIL_WHEN_MISSING, calls onLoadFail and ends the load without starting a
                // task.
                if (StrUtl.equals(existingImageCachedItem.getEtag(), ETAG_NO_IMAGE_ON_SERVER)) {
                    if (imageMissingPolicy == ImageMissingPolicy.TRANSPARENT_WHEN_MISSING) {
                        bitmap = existingImageCachedItem.getContent();
                    } else {
                        if (callback != null) {
                            callback.onLoadFail(imageView);
                        }
                        return;
                    }
                } else {
                    bitmap = existingImageCachedItem.getContent();
                }
            }
        } catch (Exception e) { // TODO: add DaoException
            // TODO: swallow exception because we'll still run the async load task
        }

        // A lookup error leaves bitmap null, so the background task still runs.
        if (bitmap != null) {
            String url = (String) imageView.getTag();
            if (StrUtl.equals(url, imageUrl)) {
                // A cache hit is set directly, without the content setter's fade-in. The callback
                // reports success even when the tag did not match.
                imageView.setImageBitmap(bitmap);
                if (showWhenFinished) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            if (callback != null) {
                callback.onLoadSuccess(imageView, bitmap);
            }
        } else {
            // False means a task for this exact URL already owns the view, so no second task
            // starts. Otherwise, any older task for another URL has been cancelled.
            if (cancelPotentialDownload(imageUrl, imageView)) {
                LoadBitmapTask task = new LoadBitmapTask(this, imageView, imageUrl, cacheKey, imageCachePolicy,
                    showWhenFinished, imageContentSetter, app.get().getResources(), converter, compressFormat,
                    checkIsFastScrolling, callback, isImageTagged, imageMissingPolicy);
                // The transparent placeholder links the view to its task; getLoadBitmapTask reads
                // it back to cancel the task or to confirm ownership in onPostExecute.
                LoadBitmapDrawable loadBitmapDrawable = new LoadBitmapDrawable(task);
                imageView.setImageDrawable(loadBitmapDrawable);

                try {
                    // If the task cannot start, the failure is only logged: the placeholder stays
                    // in the view and no callback runs.
                    task.execute();
                } catch (Exception e) { // TODO: add RejectedExecutionException
                    SLog.e(e, String.format("could not load image: %s", imageUrl));
                }
            }
        }
    }

    /**
     * Returns true if the current download has been canceled or if there was no download in progress on this image view.
     * Returns false if the download in progress deals with the same URL. The download is not stopped in that case.
     */
    private static boolean cancelPotentialDownload(String url, ImageView imageView) {
        boolean doDownloadImage = true;
        LoadBitmapTask task = getLoadBitmapTask(imageView);
        if (task != null) {
            String bitmapUrl = task.url;
            // A task with a null URL counts as different and is cancelled.
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                task.cancel(true);
            } else {
                // The same URL is already being downloaded
                doDownloadImage = false;
            }
        }
        return doDownloadImage;
    }

    private static LoadBitmapTask getLoadBitmapTask(ImageView imageView) {
        // The task is found only through the view's current drawable; once anything else is set on
        // the view, it has no task.
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof LoadBitmapDrawable) {
                LoadBitmapDrawable ddrawable = (LoadBitmapDrawable) drawable;
                return ddrawable.getLoadBitmapTask();
            }
        }
        return null;
    }

    /** Returns the base32-encoded MD5 digest of the given string, or "foo" if MD5 is unavailable. */
    private static String getUrlDigest(String url) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return "foo";
        }

        // getBytes() uses the platform default charset.
        byte[] bytes = md.digest(url.getBytes());
        return "" + BaseEncoding.base32().encode(bytes);
    }

    /**
     * Background load for one view and URL. The view is held weakly, so a pending load does not
     * keep a discarded view reachable. Cancellation is checked between steps, and the result goes
     * to the view only if the view's placeholder still points at this task.
     */
    private static class LoadBitmapTask extends AsyncTaskSafe<Bitmap> {
        private final ImgHelper imageHelper;
        private final ImageCachePolicy imageCachePolicy;
        private final ImageContentSetter imageContentSetter;
        private final Resources resources;
        private final ImageConverter converter;
        private final CompressFormat compressFormat;
        private final boolean fastScrollProtection;
        private final BitmapTaskFinished callback;
        private final ImageMissingPolicy imageMissingPolicy;

        private final WeakReference<ImageView> imageViewReference;
        private final String url;
        private final String cacheKey;
        /**
         * Holder for an HTTP request that onCancelled aborts; it starts empty.
         */
        private final Ref<HttpRequestBase> requestRef = Ref.newRef((HttpRequestBase) null);
        private final boolean showWhenFinished;
        /**
         * Five characters from the digest of the creation time, used only in the out-of-memory log
         * to tell tasks apart.
         */
        private final String id;
        /**
         * Starts as isImageTagged and becomes true after a network load, so cached images appear
         * at once while downloaded ones go through the content setter.
         */
        private boolean doAnimation = false;

        public ImageView getImageView() {
            return imageViewReference != null ? imageViewReference.get() : null;
        }

        private LoadBitmapTask(ImgHelper imgHelper, ImageView imageView, String url, String cacheKey,
                ImageCachePolicy imageCachePolicy, boolean showWhenFinished, ImageContentSetter imageContentSetter,
                Resources resources, ImageConverter converter, CompressFormat compressFormat,
                boolean fastScrollProtection, BitmapTaskFinished callback, boolean isImageTagged,
                ImageMissingPolicy imageMissingPolicy) {

            this.imageHelper = imgHelper;
            this.imageCachePolicy = imageCachePolicy;
            this.imageContentSetter = imageContentSetter;
            this.resources = resources;
            this.converter = converter;
            this.compressFormat = compressFormat;
            this.fastScrollProtection = fastScrollProtection;
            this.callback = callback;
            this.imageMissingPolicy = imageMissingPolicy;

            imageViewReference = imageView == null ? null : new WeakReference<ImageView>(imageView);

            this.url = url;
            this.cacheKey = cacheKey;
            this.showWhenFinished = showWhenFinished;

            this.doAnimation = isImageTagged;
            this.id = getUrlDigest(String.valueOf(System.currentTimeMillis())).substring(0, 5);
        }

        @Override
        protected Bitmap doInBackground(Map<String, Object> keyvals) throws Exception {
            // Covers a task cancelled before it ran, for example by cancelPotentialDownload when
            // the view moved to another URL.
            if (isCancelled()) {
                return null;
            }

            Bitmap bitmap = null;

            // Wait briefly so the task can be cancelled while the list is fast scrolling.
            if (fastScrollProtection) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // An interrupt during the pause ends the task with no result.
                    return null;
                }
            }

            // first try the persistence cache
            try {
                // Asks the full cache, not only the LRU layer, with the same expiry and
                // missing-marker rules as the check in loadBitmapAsync.
                CachedItem<Bitmap> existingImageCachedItem = imageHelper.getBitmapCacheDao().findCachedItem(
                    cacheKey);
                if (existingImageCachedItem != null && existingImageCachedItem.isNotExpired()) {
                    if (StrUtl.equals(existingImageCachedItem.getEtag(), ETAG_NO_IMAGE_ON_SERVER)) {
                        if (imageMissingPolicy == ImageMissingPolicy.TRANSPARENT_WHEN_MISSING) {
                            bitmap = existingImageCachedItem.getContent();
                        } else {
                            // Under FAIL_WHEN_MISSING, a live marker returns null, which
                            // onPostExecute reports through onLoadFail.
                            return null;
                        }
                    } else {
                        bitmap = existingImageCachedItem.getContent();
                    }
                }
            } catch (Exception e) {
                // swallow, we can still try to do the load below
                SLog.e(e, "IMG could not load %s from bitmapCache", url);
            }

            if (isCancelled()) {
                return null;
            }

            // load
            if (bitmap == null) {
                try {
                    // Exceptions, including wrapped out-of-memory, are logged and leave bitmap
                    // null, which leads to onLoadFail.
                    bitmap = imageHelper.loadBitmapFromUrlAndAddToCache(url, cacheKey, converter, imageCachePolicy,
                            compressFormat, imageMissingPolicy);
                    doAnimation = true;
                    // Checked after the network call because the view may have been rebound
                    // meanwhile; the download is still cached.
                    if (isCancelled()) {
                        return null;
                    }
                } catch (Exception e) {
                    SLog.e(e, "IMG could not load image: %s", url);
                }
            }

            if (bitmap != null) {
                return bitmap;
            }

            return null;
        }

        @Override
        protected void onCancelled(Map<String, Object> keyvals, AsyncPayload<Bitmap> payload) {
            // Aborts the held request, if one was stored.
            if (requestRef.ref != null) {
                requestRef.ref.abort();
            }
        }

        @Override
        protected void onPostExecute(final Map<String, Object> keyvals, AsyncPayload<Bitmap> payload) {
            Bitmap bitmap = payload.getData();
            // Cancelled tasks and null results go to onLoadFail instead.
            if (!isCancelled() && bitmap != null) {
                ImageView imageView = null;
                try {
                    imageView = getImageView();
                    if (imageView != null) {
                        final LoadBitmapTask bitmapTask = getLoadBitmapTask(imageView);
                        // A recycled view may now belong to a newer task; only the task its
                        // placeholder points to may set the image, so stale results never
                        // overwrite it. The callback reports success either way.
                        if (this == bitmapTask) {
                            // With the default setter, this is a 200 ms fade-in on newer
                            // platforms.
                            if (imageContentSetter != null && doAnimation) {
                                imageContentSetter.setImageContent(resources, imageView, bitmap, true);
                            } else {
                                imageView.setImageBitmap(bitmap);
                            }

                            if (showWhenFinished) {
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onLoadSuccess(imageView, bitmap);
                    }
                } catch (OutOfMemoryError oome) {
                    // Out of memory while setting the image reports onLoadFail, with the view,
                    // which may be null.
                    SLog.e(new Exception(oome), "IMG out of memory, could not show image: %s, id: %s", url, id);
                    if (callback != null) {
                        callback.onLoadFail(imageView);
                    }
                }
            } else {
                if (callback != null) {
                    // If the view has been collected, the callback receives null.
                    callback.onLoadFail(imageViewReference.get());
                }
            }
        }

        @Override
        public String toString() {
            return String.format("%s %s", super.toString(), url);
        }
    }

    /**
     * Transparent placeholder (color 0) marking a view as having a pending load. It holds the task
     * weakly, so getLoadBitmapTask returns null once the task is collected.
     */
    public static class LoadBitmapDrawable extends ColorDrawable {
        private final WeakReference<LoadBitmapTask> loadBitmapTaskReference;

        public LoadBitmapDrawable(LoadBitmapTask loadBitmapTask) {
            super(0);
            loadBitmapTaskReference = new WeakReference<LoadBitmapTask>(loadBitmapTask);
        }

        public LoadBitmapTask getLoadBitmapTask() {
            return loadBitmapTaskReference.get();
        }
    }

    /**
     * Decodes a drawable resource, halving the sample size on out of memory errors and falling back to the given
     * drawable resource if decoding still fails.
     */
    public Drawable getDrawableFromResource(int imgResId, int fallbackBgColorResId) {
        // Sample sizes tried are 1, 2, 4, 8, 16 and 32, each decoding at 1/denom of the width and
        // height. When 32 also fails, denom becomes 64, the loop exits, and the fallback resource
        // is returned.
        int denom = 1;
        Bitmap bmp;
        Drawable drawable;
        BitmapFactory.Options options = new BitmapFactory.Options();

        do {
            try {
                options.inSampleSize = denom;
                bmp = BitmapFactory.decodeResource(app.get().getResources(), imgResId, options);
                drawable = new BitmapDrawable(app.get().getResources(), bmp);
                return drawable;
            } catch (OutOfMemoryError e) {
                SLog.w("out of memory decoding bitmap");
                denom *= 2;
            }
        } while (denom <= 32);

        SLog.e(new IllegalStateException("showed fallback bg color for drawable"));
        return app.get().getResources().getDrawable(fallbackBgColorResId);
    }

    public static Bitmap getBitmapFromByteArray(byte[] byteArrayRawData) throws Exception {
        // Same halving loop as getDrawableFromResource. It throws after six out-of-memory
        // failures, and returns null when the bytes are not a decodable image.
        int denom = 1;
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();

        do {
            try {
                options.inSampleSize = denom;
                bitmap = BitmapFactory.decodeByteArray(byteArrayRawData, 0, byteArrayRawData.length, options);
                return bitmap;
            } catch (OutOfMemoryError e) {
                SLog.w("out of memory decoding bitmap from byte array");
                denom *= 2;
            }
        } while (denom <= 32);

        throw new Exception("could not load bitmap from byte array memory-safe");
    }

    /**
     * Lets callers decide how a finished bitmap enters the view; doAnimation is true for fresh
     * downloads and tagged images.
     */
    public interface ImageContentSetter {
        void setImageContent(Resources resources, ImageView imageView, Bitmap bitmap, boolean doAnimation);
    }

    /**
     * Default setter: it fades from fully transparent over 200 ms on Ice Cream Sandwich and later
     * when doAnimation is set; otherwise it just sets the bitmap.
     */
    private static final ImageContentSetter IMAGE_SETTER_FADE_IN = new ImageContentSetter() {
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void setImageContent(Resources resources, ImageView imageView, Bitmap bitmap, boolean doAnimation) {
            if (doAnimation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                imageView.setImageBitmap(bitmap);
                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(200);
                imageView.startAnimation(alphaAnimation);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * convertImage runs once per download, before caching. getKey prefixes the cache key, so each
     * distinct output shape needs its own key.
     */
    public interface ImageConverter {
        /**
         * Used for loading image cache
         */
        String getKey();

        Bitmap convertImage(Bitmap bitmap);
    }

    /**
     * onLoadSuccess also fires for LRU hits, during the loadBitmapAsync call itself; the view
     * passed may be null.
     */
    public interface BitmapTaskFinished {
        void onLoadSuccess(ImageView view, Bitmap bitmap);

        void onLoadFail(ImageView view);
    }

    /**
     * Scales the image to the target size and clips it to a circle, leaving pixels outside the
     * circle transparent.
     */
    public static class CircleConverter implements ImageConverter {
        private final int targetWidthPx;
        private final int targetHeightPx;

        public CircleConverter(int targetWidthPx, int targetHeightPx) {
            this.targetWidthPx = targetWidthPx;
            this.targetHeightPx = targetHeightPx;
        }

        public String getKey() {
            return "round:" + targetWidthPx + "x" + targetHeightPx;
        }

        @Override
        public Bitmap convertImage(Bitmap in) {
            final int color = 0xffffffff;

            final Rect rect = new Rect(0, 0, in.getWidth(), in.getHeight());

            // Scaled first, so the circle and the copy work in target pixels; rect is then reset
            // to cover the whole scaled image.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(in, targetWidthPx, targetHeightPx, true);

            rect.set(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());


            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            Bitmap output = Bitmap.createBitmap(targetWidthPx, targetHeightPx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawARGB(0, 0, 0, 0);
            // The radius is half the width. For a 60x100 target, the circle of radius 30 leaves
            // bands above and below it transparent.
            canvas.drawCircle(scaledBitmap.getWidth() / 2f, scaledBitmap.getHeight() / 2f, scaledBitmap.getWidth() / 2f,
                paint);
            // SRC_IN keeps bitmap pixels only where the white circle was drawn, taking the
            // circle's alpha, so the antialiased edge stays soft.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(scaledBitmap, rect, rect, paint);
            return output;
        }
    }

    /**
     * Scales an image to the target width and crops it to the target box; forceHeight fills the
     * height when the scaled image would be too short.
     */
    public static class FixedWidthImgConverter extends BaseObject implements ImageConverter {
        private final int targetWidthPx;
        private final int targetHeightPx;
        private final boolean forceHeight;

        public FixedWidthImgConverter(int targetWidthPx, int targetHeightPx, boolean forceHeight) {
            this.targetWidthPx = targetWidthPx;
            this.targetHeightPx = targetHeightPx;
            this.forceHeight = forceHeight;
        }

        public String getKey() {
            // Example: "200x100", prefixed to the URL to form the cache key.
            return "" + targetWidthPx + "x" + targetHeightPx;
        }

        /**
         * Crop the image to the specified sizePx
         */
        @Override
        public Bitmap convertImage(Bitmap bitmap) {
            float scaleFactor;
            int newWidth, halfWidth;
            Bitmap bmpout;

            // Height after scaling to the target width, truncated by integer math.
            int sh = bitmap.getHeight() * targetWidthPx / bitmap.getWidth();
            // Example: 400x300 into 200x200 with forceHeight gives sh 150, scale 0.667, width 266,
            // then a 200-wide crop starting at x 33.
            if (forceHeight && sh < targetHeightPx) {
                scaleFactor = (float) targetHeightPx / bitmap.getHeight();
                newWidth = (int) (bitmap.getWidth() * scaleFactor);
                bmpout = Bitmap.createScaledBitmap(bitmap, newWidth, targetHeightPx, false);
                halfWidth = (bmpout.getWidth() - targetWidthPx) / 2;
                try {
                    bmpout = Bitmap.createBitmap(bmpout, halfWidth, 0, targetWidthPx, targetHeightPx);
                } catch (Exception e) {
                    SportTracker.leaveBreadCrumb(String
                        .format(
                            "FWIC bmw: %s, bmh: %s, twpx: %s, thpx: %s, sh: %s, sf: %s nw: %s, hw: %s",
                            bitmap.getWidth(), bitmap.getHeight(), targetWidthPx, targetHeightPx, sh,
                            scaleFactor, newWidth, halfWidth));
                    throw e;
                }
            } else {
                // Reached when forceHeight is false or sh is already tall enough. If sh is below
                // the target height, the result is the target width by sh, shorter than the box.
                bmpout = Bitmap.createScaledBitmap(bitmap, targetWidthPx, sh, false);

                int bw = bmpout.getWidth();
                int bh = bmpout.getHeight();

                float bitmapAspectRatio = (float) targetWidthPx / targetHeightPx;
                float croppedAspectRatio = (float) bw / bh;
                // Crops only when the scaled image is taller than the target shape. Example:
                // 400x600 into 200x100 scales to 200x300; rh is 100, dh 200, hh 66, so a third of
                // the excess comes off the top and the rest off the bottom.
                if (croppedAspectRatio < bitmapAspectRatio) {
                    int rh = targetHeightPx * bw / targetWidthPx;
                    int dh = bh - rh;
                    int hh = dh / 3;
                    Bitmap result = Bitmap.createBitmap(bmpout, 0, hh, bw, rh);
                    bmpout = result;
                }
            }
            return bmpout;
        }
    }
}
