/*
 * Renders an image scaled to the view's width at the top, then fills the rest of the view's height
 * with alternating mirrored and upright copies of a blurred bitmap, producing a reflection effect.
 * Layout size from onSizeChanged and bitmaps from setImageBitmap may arrive in either order. Each
 * calls onSizeOrImageUpdated, which acts only once width, height and the blurred bitmap are all
 * set, then derives the scales and builds the shaders that onDraw uses. setAlphaForClearImage
 * controls how much the blurred overlay covers the first image, and rebuilds only the gradient
 * shader.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.yahoo.doubleplay.exception.DoublePlayException;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

public class ReflectionImageView extends View {

    private static final String TAG = "ReflectionImageView";

    /** Maximum gradient hight for the fade-out over the blurred reflections */
    private static final int MAXIMUM_GRADIENT_HIGHT = 150;

    /** Maximum number of images we will draw (draw reflection and image in pairs) */
    private static final int MAX_FLIP_COUNT = 100;

    /* Bitmap has the real image that shows up at the top */
    private Bitmap bitmap;

    /* Blurred bitmap is used later for the reflections */
    private Bitmap blurredBitmap;

    /* Paints for over all rendering operations */
    private Paint paint = new Paint();
    /**
     * Draws the blurred image over the first image, erased by a gradient so the clear image shows
     * through where the gradient is opaque.
     */
    private Paint gradientBlurredBitmapPaint = new Paint();
    private Paint blurredPaint = new Paint();
    private Paint flippedBlurredBitmapPaint = new Paint();

    /* Used for painting */
    private Matrix matrix = new Matrix();

    /* Bitmap and blurred bitmap scales vs. view */
    private float bitmapScale;
    private float blurredBitmapScale;

    private int viewHeight;
    private int viewWidth;
    /**
     * Height of one blurred copy scaled to view width; every band in onDraw is this tall except a
     * shorter last one.
     */
    private int scaledBitmapHeight;

    private BitmapShader blurredBitmapShader;

    /**
     * Vertically mirrored twin of blurredBitmapShader, so a reflected band starts with the same
     * row that the band above ends with.
     */
    private BitmapShader flippedBlurredBitmapShader;


    public ReflectionImageView(final Context context) {
        super(context);
    }

    public ReflectionImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        onSizeOrImageUpdated();
    }

    @Override
    public void draw(Canvas canvas) {
        // Null pointer exceptions from drawing are logged as handled exceptions through the crash
        // manager instead of propagating out of the draw pass.
        try {
            super.draw(canvas);
        } catch (NullPointerException e) {
            YCrashManager.logHandledException(new DoublePlayException("NPE happened in ReflectionImageView.draw(Canvas)", e));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        matrix.reset();

        // hightSoFar counts the height already filled; the canvas is translated by the same
        // amount, so each band is drawn at y 0.
        int hightSoFar = 0;
        int hightToDraw = 0;
        if (bitmap != null) {

            hightToDraw = getHeightToDraw(hightSoFar);

            // No room is left, for instance before setup when scaledBitmapHeight is 0, so neither
            // the bitmap nor any reflection is drawn.
            if (hightToDraw <= 0) {
                return;
            }

            // Draw bitmap
            matrix.setScale(bitmapScale, bitmapScale);
            canvas.drawBitmap(bitmap, matrix, paint);

            canvas.drawRect(0, 0, viewWidth, hightToDraw, gradientBlurredBitmapPaint);

            canvas.translate(0, hightToDraw);
            hightSoFar += hightToDraw;
        }

        int loopCount = 0;
        // Each pass draws a mirrored band then an upright one, and MAX_FLIP_COUNT caps the passes.
        // Example: viewHeight 1000 with bands of 300 and a bitmap set gives bitmap 300, flipped
        // 300, upright 300, flipped 100, then 0 stops the loop. With no bitmap, the loop starts at
        // the top.
        while (true && loopCount < MAX_FLIP_COUNT) {

            hightToDraw = getHeightToDraw(hightSoFar);
            if (hightToDraw <= 0) {
                break;
            }

            canvas.drawRect(0, 0, viewWidth, hightToDraw, flippedBlurredBitmapPaint);

            canvas.translate(0, hightToDraw);
            hightSoFar += hightToDraw;

            hightToDraw = getHeightToDraw(hightSoFar);
            if (hightToDraw <= 0) {
                break;
            }

            canvas.drawRect(0, 0, viewWidth, hightToDraw, blurredPaint);
            canvas.translate(0, hightToDraw);
            hightSoFar += hightToDraw;

            loopCount += 1;
        }
    }

    /**
     * Returns a full band height when it fits, otherwise the space left, and 0 once the view is
     * filled.
     */
    private int getHeightToDraw(int hightSoFar) {
        int ret;
        if (scaledBitmapHeight + hightSoFar <= viewHeight) {
            ret = scaledBitmapHeight;
        } else {
            ret = viewHeight - hightSoFar;
        }
        return ret;
    }

    /**
     * A null blurred bitmap keeps the view not ready, so no scales or shaders are rebuilt.
     */
    public void setImageBitmap(final Bitmap bitmap, final Bitmap blurreBitmap) {
        this.bitmap = bitmap;
        this.blurredBitmap = blurreBitmap;
        onSizeOrImageUpdated();
    }

    private void onSizeOrImageUpdated() {
        if (!isReady()) {
            Log.d(TAG, "View is not ready");
            return;
        }

        if (this.bitmap != null) {
            // Maps bitmap width to view width; for example, a 1080 view and a 540 bitmap give 2.0.
            this.bitmapScale = (float) viewWidth / this.bitmap.getWidth();
        }

        this.blurredBitmapScale = (float) viewWidth / this.blurredBitmap.getWidth();
        // Band height comes from the blurred bitmap's proportions: 135x100 on a 1080 view gives
        // scale 8.0 and height 800.
        this.scaledBitmapHeight = (int) (this.blurredBitmapScale * this.blurredBitmap.getHeight());

        setupShaders();
    }

    private void setupShaders() {

        Matrix localMatrix = new Matrix();

        // Setup blur paint for bitmap and ready to draw
        localMatrix.setScale(blurredBitmapScale, blurredBitmapScale);
        blurredPaint.setShader(null);
        blurredBitmapShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        blurredBitmapShader.setLocalMatrix(localMatrix);
        blurredPaint.setShader(blurredBitmapShader);

        Matrix flipMatrix = new Matrix();
        flipMatrix.setScale(blurredBitmapScale, -blurredBitmapScale);
        // Scaling by minus s and then shifting by scaledBitmapHeight makes band row y sample
        // blurred row (scaledBitmapHeight - y) / s, so y 0 shows the bottom row.
        flipMatrix.postTranslate(0, scaledBitmapHeight);

        flippedBlurredBitmapPaint.setShader(null);
        flippedBlurredBitmapShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        flippedBlurredBitmapShader.setLocalMatrix(flipMatrix);
        flippedBlurredBitmapPaint.setShader(flippedBlurredBitmapShader);

        // Alpha 1 starts with the clear image fully visible above the fade.
        setupGradientBlurredShader(1);
    }

    private void setupGradientBlurredShader(final float alpha) {
        gradientBlurredBitmapPaint.setShader(null);

        // Example: band 600 gives a gradient of 120; alpha 1 starts the fade at 480 with an opaque
        // start color, and alpha 0.5 starts it at 240 with alpha 127.
        int gradientStartingPosition = Math.max(0,
            (int) ((scaledBitmapHeight - calcGradientHeight(scaledBitmapHeight)) * alpha));

        int startColor = Color.argb(Math.max(0, (int) (255 * alpha)), 0, 0, 0);

        Shader gradientShader = new LinearGradient(0, gradientStartingPosition, 0, scaledBitmapHeight,
                startColor, Color.TRANSPARENT, Shader.TileMode.CLAMP);

        // DST_OUT keeps the blurred bitmap where the gradient is transparent and removes it where
        // the gradient is opaque. At alpha 0 the whole gradient is transparent, so blur covers the
        // first image.
        Shader gradientBlurredBitmapShader = new ComposeShader(this.blurredBitmapShader, gradientShader,
                PorterDuff.Mode.DST_OUT);
        gradientBlurredBitmapPaint.setShader(gradientBlurredBitmapShader);
    }

    /**
     * Calculates the gradient height based on the actual drawn bitmap height
     */
    private int calcGradientHeight(int bitmapHeight) {
        // One fifth of the height, capped at 150: 600 gives 120, and 1000 gives 150.
        return Math.min(bitmapHeight / 5, MAXIMUM_GRADIENT_HIGHT);
    }

    /**
     * Returns the heigh of one image
     */
    public int getOneImageHeight() {
        // Stays 0 until the view is ready.
        return scaledBitmapHeight;
    }

    /**
     * Sets the alpha for the clear image on top
     */
    public void setAlphaForClearImage(final float alpha) {
        // Once ready, setupShaders has already run, so blurredBitmapShader exists for the rebuild.
        if (!isReady()) {
            return;
        }

        setupGradientBlurredShader(alpha);

        // Invalidate area on just first image
        invalidate(0, 0, viewWidth, getHeightToDraw(0));
    }

    private boolean isReady() {
        return this.viewWidth > 0 && this.viewHeight > 0 && this.blurredBitmap != null;
    }
}
