package com.yahoo.mobile.client.android.postcard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.metrics.MetricsUnit;
import com.yahoo.mobile.client.share.metrics.StopWatch;
import com.yahoo.mobile.client.share.util.UiThreadUtils;
import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>Postcard Themes are backgrounds with palette color information that are used to color
 * non-image elements like texts or buttons.</p>
 *
 * <p>There are two type of themes: Solid color themes and normal images.</p>
 *
 * <p>After a theme is chosen, associated colors are retrieved. These colors can be used
 * to color any element in the app.</p>
 */
public class PostcardThemeLoader {

    /** Interface used to manipulate theme colors after they are selected according to
     * the current theme, for solid and image postcards.
     */
    public interface IPaletteMapper {
        public void mapSolidPostcard(GenericPostcardPaletteGenerator.SolidPaletteData pPaletteData);
        public void mapThemePostcard(GenericPostcardPaletteGenerator.ThemePaletteData pPaletteData);
    }

    /**
     * Marker interface for activities that load postcards.
     */
    public interface IPostcardLoadingActivity {
    }

    /**
     * An interface used to notify that palette has been ready
     */
    public static interface IPostcardThemePaletteColorListener {
        public void onPaletteReady();
    }

    /**
     * An interface  used to notify the postcard image listener that blurredPostcard has finished
     * loading.
     * If you also want the smaller sidebar image, implement {@link IPostcardSidebarThemeImageLoadListener}
     * instead.
     */
    public static interface IPostcardThemeImageLoadListener extends IPostcardThemePaletteColorListener {
        /** This provides drawable which has been cropped to fill the view and also been blurred.
         *  @param blurredPostcard blurred postcard drawable
         *  @param blurredPostcardScaleDown scale factor of the image -- important for touch handling
         *  compared to original bitmap
         *  @param pDefaultPostcard - true if the the default postcard is loaded
         */
        public void onBlurredPostcardReady(Drawable blurredPostcard,
                                           float blurredPostcardScaleDown,
                                           boolean pDefaultPostcard);
    }

    /**
     * An interface used to notify the postcard image listener that the sidebar postcard has finished
     * loading. If you do not need it, do not implement this interface.
     */
    public static interface IPostcardSidebarThemeImageLoadListener extends IPostcardThemeImageLoadListener {

        /**
         * Usage is same as the MainListener, but the dimensions are smaller. It is ideal to
         * use it in sidebars.
         * @param sideBarBlurredPostcard sidebar postcard drawable
         * @param sidebarPostcardScaleDown scale factor of the image -- important for touch handling
         */
        public void onSidebarPostcardReady(Drawable sideBarBlurredPostcard,
                                              float sidebarPostcardScaleDown);
    }

    /**
     * Shared by every load path; package-visible so PostcardLoadRunnable can query and populate
     * the palette directly.
     */
    static IPostcardPaletteGenerator sPostcardPaletteGenerator = GenericPostcardPaletteGenerator.getInstance();

    /** Palette cache values */
    private static String sCurrentThemeName;
    private static String sPostcardThumbnailPath;
    private static int sPrimaryColor;
    /**
     * Keyed by tag, so registering an existing tag replaces its listener. Created lazily on first
     * registration; volatile covers only the reference, not the map's contents.
     */
    private static volatile Map<String, IPostcardThemePaletteColorListener> sPostcardThemePaletteColorListeners;
    private static IPostcardTheme sCurrentPostcardTheme;
    /**
     * "solid_color" marks a solid color theme with no image; any other value is parsed as an image
     * Uri.
     */
    static String sPostcardPath;
    /**
     * Set when the thumbnail fails and solid colors stand in. While true, later image loads
     * repopulate theme colors even if a palette is reported ready. It is also passed as the
     * default-postcard flag.
     */
    static boolean sThumbnailLoadFailed = false;
    /**
     * The single current image listener. Async callbacks compare against it and drop results meant
     * for a listener that has since been replaced.
     */
    static IPostcardThemeImageLoadListener sPostcardThemeImageLoadListener;
    static IImageCacheLoader sImageCacheLoader;
    private static final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    // Load the palette and populate cache

    public static synchronized void loadPalette(Context pContext, StopWatch pStopWatch) {

        // A caller from a postcard load passes a stopwatch that is already running. Null means a
        // standalone call, so one is created here and started only in a branch that populates
        // colors. With no thumbnail path or no image loader, nothing is loaded and nobody is
        // notified.
        boolean lEmptyStopWatch = (pStopWatch == null);

        if (lEmptyStopWatch) {
            pStopWatch = new StopWatch("PostcardThemeCache", "Apply postcard theme", MetricsUnit.ms);
        }
        StopWatch lStopWatch = pStopWatch;

        // The solid palette comes from sPrimaryColor alone, so no image is fetched.
        if ("solid_color".equals(PostcardThemeLoader.sPostcardPath)) {
            // We have solid color postcard

            // If the stopwatch was empty, it means this method was called individually and
            // not as side effect of a loadPostcard call; in this case we also have to
            // start the stopwatch
            if (lEmptyStopWatch) {
                lStopWatch.start();
            }

            // No thumbnail is involved, so a failure from an earlier image theme must not linger.
            PostcardThemeLoader.sThumbnailLoadFailed = false;

            sPostcardPaletteGenerator.populateSolidColors(PostcardThemeLoader.sPrimaryColor, lStopWatch, pContext.getResources());

        } else if (!Util.isEmpty(PostcardThemeLoader.sPostcardThumbnailPath) && PostcardThemeLoader.sImageCacheLoader != null) {

            // If the stopwatch was empty, it means this method was called individually and
            // not as side effect of a loadPostcard call; in this case we also have to
            // start the stopwatch
            if (lEmptyStopWatch) {
                lStopWatch.start();
            }

            // Load postcard bitmap
            PostcardThemeLoader.sImageCacheLoader.loadImage(
                    Uri.parse(PostcardThemeLoader.sPostcardThumbnailPath),
                    new IImageCacheLoader.ILoadListener4() {

                        @Override
                        public void onImageReady(Drawable pDrawable, Uri imageUri, ImageLoadOptions pOpts) {
                            Bitmap lPostcardBitmap = ThemeUtils.convertDrawableToBitmap(pDrawable);

                            // Repopulate only after an earlier failure or when no palette is ready
                            // yet. A null bitmap from the conversion is ignored, and listeners are
                            // not notified.
                            if (lPostcardBitmap != null && (PostcardThemeLoader.sThumbnailLoadFailed
                                    || !sPostcardPaletteGenerator.paletteIsReady(pContext))) {
                                // notify palette listeners and application
                                PostcardThemeLoader.sThumbnailLoadFailed = false;

                                sPostcardPaletteGenerator.populateThemeColors(lPostcardBitmap, lStopWatch, pContext.getResources());
                            }
                        }

                        @Override
                        public void onImageReady(Drawable drawable) {

                        }

                        @Override
                        public void onImageReady(Drawable drawable, Uri uri) {

                        }

                        @Override
                        public void onImageLoadFailed(Uri imageUri, int statusCode) {
                            // If due to some problem, we can not get the thumbnail
                            // make sure to notifiy palette listeners with what we have now.
                            PostcardThemeLoader.sThumbnailLoadFailed = true;

                            // Falls back to the solid primary color so listeners still get a
                            // palette. The flag makes the next successful image load replace it
                            // with theme colors.
                            sPostcardPaletteGenerator.populateSolidColors(PostcardThemeLoader.sPrimaryColor, lStopWatch, pContext.getResources());
                        }
                    }
            );
        }
    }

    /**
     * Requests a blurred copy of the cropped image at half its size. The blur goes to the main
     * listener and the unblurred crop to the sidebar listener. Does nothing when no image listener
     * is set.
     */
    static void populatePostcardDrawables(
            Uri pUri, // the uri of the postcard image
            final Drawable pCroppedAndScaled, // the cropped and scaled drawable
            StopWatch pStopWatch, // stopwatch to report metrics with
            ImageLoadOptions pOpts, // The options used for loading croppedAndScaledImage
            final String pThemeName, // the theme name used for checking if we have changed postcard while loading
            final IPostcardThemeImageLoadListener pListener // the listener to check if somebody has overriden us already
    ) {

        if (PostcardThemeLoader.sPostcardThemeImageLoadListener != null) {
            if (Log.sLogLevel <= android.util.Log.DEBUG) {
                Log.d("PostcardThemeCache", "Populate drawables. Start blur");
            }

            IImageCacheLoader.ILoadListener4 blurImageListener = new IImageCacheLoader.ILoadListener4() {
                @Override
                public void onImageReady(Drawable pBlurredDrawable, Uri imageUri, ImageLoadOptions pImageLoadOptions) {
                    // Check if the user has changed the postcard theme while we were calculating the blur.
                    // If this is the case we have to abort because at this point the postcard has
                    // already been notified with the new theme.
                    if (pThemeName != PostcardThemeLoader.sCurrentThemeName) {
                        if (Log.sLogLevel <= android.util.Log.DEBUG) {
                            Log.d("PostcardThemeCache", "Postcard out of date, do not notify");
                        }
                        // A different theme was selected while blurring, so only the timing is
                        // closed.
                        pStopWatch.stop();
                    } else {
                        // Listeners are called on the UI thread. The listener check runs there,
                        // after the hop, because the listener can change while the task waits.
                        UiThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Here, we check if we are supposed to notify somebody
                                if (PostcardThemeLoader.sPostcardThemeImageLoadListener != pListener) {
                                    // somebody else has set the last listener. Abort
                                    if (Log.sLogLevel <= android.util.Log.DEBUG) {
                                        Log.d("PostcardThemeCache", "Blurred image listeners are not the same, abort");
                                    }
                                    return;
                                }

                                if (Log.sLogLevel <= android.util.Log.DEBUG) {
                                    Log.d("PostcardThemeCache", "Blur ready. Update main drawable");
                                }
                                // The scale is screen pixels per image pixel. On a 1080 px wide
                                // screen the crop is at most 540 px and the blur at most 270 px,
                                // so 1080 / 270 = 4.0f.
                                PostcardThemeLoader.sPostcardThemeImageLoadListener.onBlurredPostcardReady(pBlurredDrawable,
                                        4.0f, false);
                                pStopWatch.split("PostcardThemeCache", "Blurred postcard ready and listener notified", MetricsUnit.ms);
                                if (PostcardThemeLoader.sPostcardThemeImageLoadListener instanceof IPostcardSidebarThemeImageLoadListener) {
                                    if (Log.sLogLevel <= android.util.Log.DEBUG) {
                                        Log.d("PostcardThemeCache", "Update sidebar drawable");
                                    }

                                    IPostcardSidebarThemeImageLoadListener lPostcardSidebarLoadListener = (IPostcardSidebarThemeImageLoadListener) PostcardThemeLoader.sPostcardThemeImageLoadListener;
                                    // The sidebar gets the unblurred crop, which is at most half
                                    // the screen: 1080 / 540 = 2.0f.
                                    lPostcardSidebarLoadListener.onSidebarPostcardReady(pCroppedAndScaled, 2.0f);
                                    pStopWatch.split("PostcardThemeCache", "Clear postcard ready for sidebar and listener notified", MetricsUnit.ms);
                                }
                                pStopWatch.stop();
                            }
                        });
                    }
                }

                @Override
                public void onImageReady(Drawable pDrawable) {
                    // No-op
                }

                @Override
                public void onImageReady(Drawable pDrawable, Uri imageUri) {
                    // No-op
                }

                @Override
                public void onImageLoadFailed(Uri imageUri, int statusCode) {
                    // Failure is only logged; no listener is notified and the stopwatch is not
                    // stopped.
                    if (Log.sLogLevel <= android.util.Log.WARN) {
                        Log.w("PostcardThemeCache", "Error loading cropped scaled and blurred image: " + imageUri + statusCode);
                    }
                }
            };

            ImageLoadOptions imageOpts = new ImageLoadOptions();
            // Half of the first request's bounds, truncated to int, e.g. 541 becomes 270.
            imageOpts.setMaxHeight((int)(pOpts.getMaxHeight() / 2f));
            imageOpts.setMaxWidth((int)(pOpts.getMaxWidth() / 2f));
            imageOpts.setCropInside(true);
            imageOpts.setBlurRadius(20);
            sImageCacheLoader.loadImageWithOpts(pUri, blurImageListener, (String[]) null, imageOpts);
        }
    }

    /**
     * Callback after solid colors are populated. Palette listeners are notified first. The image
     * listener then receives plain color drawables in place of the blurred and sidebar images.
     */
    public static void onSolidPopulated(final int pPostcardColor, final int pSidebarColor, StopWatch pStopWatch) {
        // Notify any other listeners if any
        PostcardThemeLoader.notifiyPaletteListeners(pStopWatch);

        // Notify postcard listener if any for native postcard (postcard image will be the solid color)
        UiThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (PostcardThemeLoader.sPostcardThemeImageLoadListener != null) {
                    Drawable lPostcard = new ColorDrawable(pPostcardColor);
                    // The default-postcard flag is true only when these solid colors stand in for
                    // a failed thumbnail.
                    PostcardThemeLoader.sPostcardThemeImageLoadListener.onBlurredPostcardReady(lPostcard, 4.0f, PostcardThemeLoader.sThumbnailLoadFailed);
                }

                // Notify postcard listener for the sidebar if necessary
                if (PostcardThemeLoader.sPostcardThemeImageLoadListener instanceof IPostcardSidebarThemeImageLoadListener) {
                    Drawable lSidebar = new ColorDrawable(pSidebarColor);
                    ((IPostcardSidebarThemeImageLoadListener)PostcardThemeLoader.sPostcardThemeImageLoadListener).onSidebarPostcardReady(lSidebar, 2.0f);
                }
            }
        });

        // This runs on the calling thread and may finish before the posted UI callbacks have run,
        // so the timing need not cover the listener calls.
        pStopWatch.split("PostcardThemeCache", "Background for solid color theme ready and listener notified", MetricsUnit.ms);
        pStopWatch.stop();    // Stop the stop watch
    }

    public static void onThemePopulated(StopWatch pStopWatch) {
        PostcardThemeLoader.notifiyPaletteListeners(pStopWatch);
    }

    // Register a listener for palette related color changes
    public static void registerPostcardThemePaletteColorListener(String tag, IPostcardThemePaletteColorListener pPostcardThemePaletteColorListener) {
        // Only the listener is checked. A null tag is accepted as a key.
        if (pPostcardThemePaletteColorListener == null) {
            throw new IllegalArgumentException("The listener object can not be null");
        }

        if (PostcardThemeLoader.sPostcardThemePaletteColorListeners == null) {
            PostcardThemeLoader.sPostcardThemePaletteColorListeners = new HashMap<String, IPostcardThemePaletteColorListener>();
        }

        PostcardThemeLoader.sPostcardThemePaletteColorListeners.put(tag, pPostcardThemePaletteColorListener);
    }

    /** unregister a listener
     * @param pPostcardThemePaletteColorListenerTag - The listener tag
     */
    public static void unregisterPostcardThemePaletteColorListener(String pPostcardThemePaletteColorListenerTag) {
        // An empty tag throws. An unknown tag is silently ignored.
        if (Util.isEmpty(pPostcardThemePaletteColorListenerTag)) {
            throw new IllegalArgumentException("The listener tag can not be empty");
        }

        if (!Util.isEmpty(PostcardThemeLoader.sPostcardThemePaletteColorListeners)) {
            PostcardThemeLoader.sPostcardThemePaletteColorListeners.remove(pPostcardThemePaletteColorListenerTag);
        }
    }

    /**
     * register a palette mapper under a tag
     * @param paletteMapperTag - The palette mapper tag
     * @param pPaletteMapper - The palette mapper
     */
    public static void registerPaletteMapper(String paletteMapperTag, IPaletteMapper pPaletteMapper) {
        sPostcardPaletteGenerator.registerPaletteMapper(paletteMapperTag, pPaletteMapper);
    }

    /** unregister a palette mapper
     * @param paletteMapperTag - The palette mapper tag
     */
    public static void unregisterPaletteMapper(String paletteMapperTag) {
        // Unlike listener unregistration, an empty tag is silently ignored here.
        if (!Util.isEmpty(paletteMapperTag)) {
            sPostcardPaletteGenerator.unregisterPaletteMapper(paletteMapperTag);
        }
    }

    /**
     * Notify listeners any new value is available
     */
    static void notifiyPaletteListeners(StopWatch pStopWatch) {

        // Everything runs on the UI thread. The image listener is called first, then the tagged
        // listeners in map iteration order, which is not defined.
        UiThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (Log.sLogLevel <= android.util.Log.DEBUG) {
                    Log.d("PostcardThemeCache", "Notify palette listeners");
                }
                if (PostcardThemeLoader.sPostcardThemeImageLoadListener != null) {
                    PostcardThemeLoader.sPostcardThemeImageLoadListener.onPaletteReady();
                }

                if (!Util.isEmpty(PostcardThemeLoader.sPostcardThemePaletteColorListeners)) {
                    for (IPostcardThemePaletteColorListener aPaletteListener : PostcardThemeLoader.sPostcardThemePaletteColorListeners.values()) {
                        aPaletteListener.onPaletteReady();
                    }
                }

                // The split is taken only after every listener has returned.
                pStopWatch.split("PostcardThemeCache", "Palette colors ready and listeners notified", MetricsUnit.ms);
            }
        });
    }

    public static boolean isSolidScheme() {
        return "solid_color".equals(PostcardThemeLoader.sPostcardPath);
    }

    public static boolean isPurpleTheme() {
        return ("purple".equals(PostcardThemeLoader.sCurrentThemeName));
    }

    public static IPostcardTheme getCurrentPostcardTheme() {
        return PostcardThemeLoader.sCurrentPostcardTheme;
    }

    public static String getCurrentThemeName() {
        return PostcardThemeLoader.sCurrentThemeName;
    }

    public static boolean paletteIsReady(Context pContext) {
        return sPostcardPaletteGenerator.paletteIsReady(pContext);
    }

    /** This method captures if the postcard feature is enabled or not.
     * We store this in config so it can be flipped per application
     */
    public static boolean isPostcardFeatureActive(Context pContext) {
        // Read from a resource so each application can override it.
        return pContext.getResources().getBoolean(R.bool.config_enablePostcard);
    }

    public interface IPostcardPaletteGenerator {
        boolean paletteIsReady(Context pContext);

        void registerPaletteMapper(String pTag, IPaletteMapper pPaletteMapper);

        void unregisterPaletteMapper(String pTag);

        void populateThemeColors(Bitmap bitmap, StopWatch pStopWatch, Resources pResources);

        void populateSolidColors(int color, StopWatch pStopWatch, Resources pResources);
    }
}
