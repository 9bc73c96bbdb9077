/*
 * Displays remote images in views through a process-wide image loader, with cache sizes set by
 * device memory and optional bitmap processing. init must run first: it stores the context used
 * for fade animations, builds the default display options and initializes the loader. The display
 * helpers hide the view, start a load with a timed listener and, in its callback, show the view
 * and fade it in when the load took over 30 ms. Two helpers add a bitmap processor, one that fits
 * an image to its container width and one that crops a centered square.
 */
package com.yahoo.mobile.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yahoo.doubleplay.R;

public class ImageFetcher {
    /**
     * Compared against DeviceUtils.getTotalMemory() in init; above it, both cache sizes double.
     */
    private static int LOW_MEMORY_THRESHOLD = 700;
    public interface ImageDisplayedListener {
        public void imageDisplayed();
    }

    /**
     * Eager singleton; its fields stay unset until init is called.
     */
    private static ImageFetcher instance = new ImageFetcher();
    /**
     * Used by every plain display call and by loadImage; rebuilt without disk caching if the
     * loader configuration fails.
     */
    private DisplayImageOptions defaultOptions;
    private DisplayImageOptions nocacheOptions;
    /**
     * Application context from init, needed to load the fade-in animation; it is null before init.
     */
    private Context context = null;

    public static ImageFetcher getInstance() {
        return instance;
    }

    public void init(Context appContext) {
        this.context = appContext;

        defaultOptions =
                new DisplayImageOptions.Builder().cacheInMemory()
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc().build();

        nocacheOptions =
                new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Base sizes are 5 MB of memory cache and 50 MB of disk cache, doubling to 10 MB and 100
        // MB on devices above the threshold.
        int memCacheSize = 1024 * 1024 * 5;
        int diskCacheSize = 1024 * 1024 * 50;
        if(DeviceUtils.getTotalMemory() > LOW_MEMORY_THRESHOLD) {
            memCacheSize = memCacheSize * 2;
            diskCacheSize = diskCacheSize * 2;
        }

        ImageLoaderConfiguration config = null;
        // If building the configuration fails, fall back to a loader without disk cache.
        try{
            config = new ImageLoaderConfiguration.Builder(appContext)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new UsingFreqLimitedMemoryCache(memCacheSize))
                    .discCacheSize(diskCacheSize)
                    .discCacheFileCount(100)
                    .defaultDisplayImageOptions(defaultOptions).build();
        } catch (Exception ex) {
            Log.i("ImageFetcher", "failed to initiate the universal image loader " + ex.getMessage() + " re-initiate the loader without disk cache.");
            // Rebuilt without cacheOnDisc so the default options match the fallback configuration,
            // which sets no disk cache size or file count.
            defaultOptions =
                    new DisplayImageOptions.Builder().cacheInMemory()
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
            config = new ImageLoaderConfiguration.Builder(appContext)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new UsingFreqLimitedMemoryCache(memCacheSize))
                    .defaultDisplayImageOptions(defaultOptions).build();
        }

        // Initializes the shared loader; the display helpers below depend on this having run.
        ImageLoader.getInstance().init(config);
    }

    public void displayImage(String imageUri, ImageView imageView) {
        displayImage(imageUri, imageView, null);
    }

    public void displayImage(String imageUri, final ImageView imageView, final ImageDisplayedListener listener) {
        // Start time in milliseconds from the monotonic nanosecond clock, handed to the listener
        // so the callback can measure load duration.
        long preloadTime = System.nanoTime() / 1000000;
        // Hidden until the callback makes it visible again.
        imageView.setVisibility(View.INVISIBLE);
        displayImage(imageUri, imageView, true, preloadTime, new TimedImageLoadingListener(preloadTime) {

            @Override
            public void onLoadingTimed(Bitmap loadedImage, long preloadTime) {

                imageView.setVisibility(View.VISIBLE);
                long finishTime = System.nanoTime() / 1000000;

                // Only fade the image in when the loading time
                // exceeds a threshold (in ms).
                if (finishTime - preloadTime > 30) {
                    Animation imageInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);
                    imageView.startAnimation(imageInAnimation);
                }

                // The optional listener is told once the image is visible and any fade has
                // started.
                if (listener != null){
                    listener.imageDisplayed();
                }
            }
        });
    }

    /**
     * Same flow as the listener version, with no completion callback.
     */
    public void displayImageWithUri(String imageUri, final ImageView imageView){
        long preloadTime = System.nanoTime() / 1000000;
        imageView.setVisibility(View.INVISIBLE);
        displayImage(imageUri, imageView, true, preloadTime, new TimedImageLoadingListener(preloadTime) {

            @Override
            public void onLoadingTimed(Bitmap loadedImage, long preloadTime) {

                imageView.setVisibility(View.VISIBLE);
                long finishTime = System.nanoTime() / 1000000;

                // Only fade the image in when the loading time
                // exceeds a threshold (in ms).
                if (finishTime - preloadTime > 30) {
                    Animation imageInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);
                    imageView.startAnimation(imageInAnimation);
                }
            }
        });
    }

    public void displayBeforeAfterImages(String imageUri, final ImageView imageView,
            final int parentWidth, final int parentHeight) {
        long preloadTime = System.nanoTime() / 1000000;
        imageView.setVisibility(View.INVISIBLE);
        // Goes through the processor path so the bitmap is rescaled and cropped before display.
        displayImageWithBitmapPreProcessor(imageUri, imageView, true, preloadTime, new TimedImageLoadingListener(preloadTime) {

            @Override
            public void onLoadingTimed(Bitmap loadedImage, long preloadTime) {

                imageView.setVisibility(View.VISIBLE);
                long finishTime = System.nanoTime() / 1000000;

                // Only fade the image in when the loading time
                // exceeds a threshold (in ms).
                if (finishTime - preloadTime > 30) {
                    Animation imageInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);
                    imageView.startAnimation(imageInAnimation);
                }
            }
        }, new BitmapProcessor() {

            @Override
            public Bitmap process(Bitmap bitmap) {
                if (bitmap != null) {
                    int originalWidth = bitmap.getWidth();
                    int originalHeight = bitmap.getHeight();
                    // The scale maps the bitmap width to the container width and is applied to
                    // both axes to keep the aspect ratio; for a 400x300 bitmap and parentWidth
                    // 1200, the scale is 3 and the result is 1200x900.
                    float scale = ((float) parentWidth) / originalWidth;
                    // Scale to full width of container
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    // After scaling, an image taller than parentHeight keeps only its top rows;
                    // with parentHeight 600 the 1200x900 result becomes 1200x600, while shorter
                    // images are returned whole.
                    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                                               originalWidth, originalHeight,
                                                               matrix, true);
                    // Crop to the parent height
                    if (resizedBitmap.getHeight() > parentHeight) {
                        // The crop height is parentHeight;
                        // in the example that is 900.
                        return Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(),
                                                   parentHeight);
                    } else {
                        return resizedBitmap;
                    }
                }
                // A null input passes straight through.
                return bitmap;
            }

        });
    }

    /**
     * Fetches a bitmap for the given listener without binding it to a view, using the default
     * options.
     */
    public void loadImage(String imageUri, ImageLoadingListener listener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(imageUri, defaultOptions, listener);
    }

    public void displayImage(String imageUri, ImageView imageView, boolean callBackIfCached, final long preloadTime,
                             ImageLoadingListener listener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Uses the shared default options, so disk caching depends on which configuration init
        // ended up with.
        imageLoader.displayImage(imageUri, imageView, defaultOptions, listener);
    }

    public void displayImageWithBitmapPreProcessor(String imageUri, ImageView imageView,
                                   boolean callBackIfCached, final long preloadTime,
                                   ImageLoadingListener listener, BitmapProcessor bitmapPreProcessor) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Options are built per call because each request carries its own processor; apart from
        // the processor they match the disk-caching defaults.
        DisplayImageOptions localOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisc()
                .preProcessor(bitmapPreProcessor)
                .build();

        imageLoader.displayImage(imageUri, imageView, localOptions, listener);
    }

    public void displayOrbAvatarImage(String imageUri, final ImageView imageView){
        long preloadTime = System.nanoTime() / 1000000;
        // Unlike the other helpers, the view is not hidden first and the callback does not change
        // visibility; it only fades in loads that took over 30 ms.
        displayImageWithBitmapPreProcessor(imageUri, imageView, true, preloadTime,
                new TimedImageLoadingListener(preloadTime) {
                    @Override
                    public void onLoadingTimed(Bitmap loadedImage, long preloadTime) {
                        long finishTime = System.nanoTime() / 1000000;

                        // Only fade the image in when the loading time
                        // exceeds a threshold (in ms).
                        if (finishTime - preloadTime > 30) {
                            Animation imageInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);
                            imageView.startAnimation(imageInAnimation);
                        }
                    }
                }, new BitmapProcessor() {

            @Override
            public Bitmap process(Bitmap bitmap) {
                Bitmap result = null;
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Crop the centered square
                    if (width >= height) {
                        // The square side is the shorter edge, offset to the center; a 300x200
                        // bitmap gives an x offset of 150 - 100 = 50 and a 200x200 square.
                        result =
                                Bitmap.createBitmap(bitmap, (width/2) - (height/2), 0, height, height);
                    } else {
                        result =
                                Bitmap.createBitmap(bitmap, 0, (height/2) - (width/2), width, width);
                    }

                }
                // A null input yields null.
                return result;
            }
        });
    }

}
