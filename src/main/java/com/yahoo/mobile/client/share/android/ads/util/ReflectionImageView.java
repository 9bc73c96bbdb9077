/*
 * Draws an optional sharp bitmap at the top of the view, then fills the remaining height with
 * alternating vertically flipped and upright copies of a second, blurred bitmap, each scaled to
 * the view width. Size changes and new bitmaps both go through onSizeOrImageUpdated, which
 * recomputes the scales and the height of one tile and rebuilds the shaders; nothing is set up
 * until the width, the height and the blurred bitmap are all present. onDraw stacks the tiles by
 * translating the canvas down after each one, cutting the last tile short at the view's bottom.
 * setAlphaForClearImage rebuilds only the gradient that blends the blurred copy over the sharp
 * bitmap.
 */
package com.yahoo.mobile.client.share.android.ads.util;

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
import android.view.View;

public class ReflectionImageView extends View {

    /**
     * Optional; when null, onDraw starts straight with a flipped blurred tile at the top.
     */
    private Bitmap bitmap;
    private float bitmapScale;
    /**
     * Required: isReady is false without it, and every tile height is derived from its size.
     */
    private Bitmap blurredBitmap;
    private float blurredBitmapScale;

    private Paint paint = new Paint();
    private Paint gradientBlurredBitmapPaint = new Paint();
    private Paint blurredPaint = new Paint();
    private Paint flippedBlurredBitmapPaint = new Paint();
    private BitmapShader blurredBitmapShader;
    private BitmapShader flippedBlurredBitmapShader;
    private int viewWidth;
    private int viewHeight;
    /**
     * Height of one blurred tile after scaling to the view width; it stays 0 until the view is
     * ready, which makes onDraw return without drawing.
     */
    private int scaledBitmapHeight;
    private Matrix matrix = new Matrix();
    private static final int MAXIMUM_GRADIENT_HIGHT = 150;
    /**
     * Bounds the loop to 100 passes of two tiles each, however tall the view is relative to one
     * tile.
     */
    private static final int MAX_FLIP_COUNT = 100;
    private static final String TAG = "ReflectionImageView";

    public ReflectionImageView(Context context) {
        super(context);
    }

    public ReflectionImageView(Context context, AttributeSet attrs) {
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
        try {
            super.draw(canvas);
        } catch (NullPointerException e) {
            // Ignored; a failed draw is skipped.
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset the matrix before drawing.
        matrix.reset();

        // Running total of drawn height, kept equal to the total canvas translation so
        // getHeightToDraw can clip the last tile.
        int hightSoFar = 0;
        int hightToDraw = 0;
        if (bitmap != null) {
            hightToDraw = getHeightToDraw(hightSoFar);
            if (hightToDraw <= 0) {
                return;
            }
            matrix.setScale(bitmapScale, bitmapScale);
            canvas.drawBitmap(bitmap, matrix, paint);
            // The blurred copy over the sharp bitmap is masked by the gradient shader, so it shows
            // only where the gradient is transparent.
            canvas.drawRect(0, 0, viewWidth, hightToDraw, gradientBlurredBitmapPaint);
            // Moves the origin to the next tile's top edge, so every tile is drawn from y 0 with
            // the same shaders.
            canvas.translate(0, hightToDraw);
            hightSoFar += hightToDraw;
        }
        for (int loopCount = 0; loopCount < MAX_FLIP_COUNT; loopCount++) {
            // Draw the flipped image first
            hightToDraw = getHeightToDraw(hightSoFar);
            if (hightToDraw <= 0) {
                break;
            }
            // The flipped tile mirrors the tile above it, so the two meet at matching rows.
            canvas.drawRect(0, 0, viewWidth, hightToDraw, flippedBlurredBitmapPaint);
            canvas.translate(0, hightToDraw);
            hightSoFar += hightToDraw;

            // After that draw the full width normal image
            hightToDraw = getHeightToDraw(hightSoFar);
            if (hightToDraw <= 0) {
                break;
            }
            canvas.drawRect(0, 0, viewWidth, hightToDraw, blurredPaint);
            canvas.translate(0, hightToDraw);
            hightSoFar += hightToDraw;
        }
    }

    /**
     * Returns a full tile while it fits, else what remains. Example: view height 1200, tile 500
     * gives 500, 500, 200, then 0, which ends the drawing.
     */
    private int getHeightToDraw(int hightSoFar) {
        return scaledBitmapHeight + hightSoFar <= viewHeight ? scaledBitmapHeight : viewHeight
                - hightSoFar;
    }

    public void setImageBitmap(Bitmap bitmap, Bitmap blurreBitmap) {
        this.bitmap = bitmap;
        this.blurredBitmap = blurreBitmap;
        onSizeOrImageUpdated();
    }

    private void onSizeOrImageUpdated() {
        if (!isReady()) {
            return;
        }
        if (bitmap != null) {
            // Scales the sharp bitmap to the view width; its height is not used for tiling.
            bitmapScale = (float) viewWidth / bitmap.getWidth();
        }
        blurredBitmapScale = (float) viewWidth / blurredBitmap.getWidth();
        // Example: view width 1080 and a 540x300 blurred bitmap give scale 2.0 and tile height
        // 600.
        scaledBitmapHeight = (int) (blurredBitmapScale * blurredBitmap.getHeight());
        setupShaders();
    }

    private void setupShaders() {
        Matrix localMatrix = new Matrix();
        localMatrix.setScale(blurredBitmapScale, blurredBitmapScale);
        blurredPaint.setShader(null);
        blurredBitmapShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        blurredBitmapShader.setLocalMatrix(localMatrix);
        blurredPaint.setShader(blurredBitmapShader);

        // Flip the image vertically and shift it down by its scaled height.
        Matrix flipMatrix = new Matrix();
        // Negative y scale mirrors the rows; shifting by the tile height then puts source row 0 at
        // the tile's bottom and the last row at y 0.
        flipMatrix.setScale(blurredBitmapScale, -blurredBitmapScale);
        flipMatrix.postTranslate(0, scaledBitmapHeight);
        flippedBlurredBitmapPaint.setShader(null);
        flippedBlurredBitmapShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        flippedBlurredBitmapShader.setLocalMatrix(flipMatrix);
        flippedBlurredBitmapPaint.setShader(flippedBlurredBitmapShader);
        // Reset the reflection line
        setupGradientBlurredShader(1);
    }

    /**
     * DST_OUT keeps the blurred shader where the gradient is transparent and removes it where the
     * gradient is opaque. Lower alpha makes the gradient start higher and weaker, so more blur
     * covers the sharp bitmap; at 0 the gradient is fully transparent and the blurred copy covers
     * it all.
     */
    private void setupGradientBlurredShader(float alpha) {
        gradientBlurredBitmapPaint.setShader(null);
        // Example: tile 500 gives a gradient height of 100; alpha 1 starts it at 400 with full
        // opacity, alpha 0.5 starts it at 200 with opacity 127.
        int gradientStartingPosition = Math.max(0,
                (int) ((scaledBitmapHeight - calcGradientHeight(scaledBitmapHeight)) * alpha));
        int startColor = Color.argb(Math.max(0, (int) (alpha * 255)), 0, 0, 0);
        Shader gradientShader = new LinearGradient(0, gradientStartingPosition, 0,
                scaledBitmapHeight, startColor, 0x00000000,
                Shader.TileMode.CLAMP);
        // Uses blurredBitmapShader, so setupShaders must have run first; the isReady guards make
        // sure it has.
        Shader gradientBlurredBitmapShader = new ComposeShader(blurredBitmapShader,
                gradientShader, PorterDuff.Mode.DST_OUT);
        gradientBlurredBitmapPaint.setShader(gradientBlurredBitmapShader);
    }

    /**
     * A fifth of the tile height, capped at 150 pixels.
     */
    private int calcGradientHeight(int bitmapHeight) {
        return Math.min(bitmapHeight / 5, MAXIMUM_GRADIENT_HIGHT);
    }

    public int getOneImageHeight() {
        return scaledBitmapHeight;
    }

    public void setAlphaForClearImage(float alpha) {
        if (isReady()) {
            setupGradientBlurredShader(alpha);
            // Redraws only the first tile, the only area this gradient affects.
            invalidate(0, 0, viewWidth, getHeightToDraw(0));
        }
    }

    private boolean isReady() {
        return viewWidth > 0 && viewHeight > 0 && blurredBitmap != null;
    }

}
