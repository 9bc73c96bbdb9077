package com.yahoo.mobile.client.share.imagecache.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * This class displays a bitmap. It extends Drawable so that the user of this class can set the drawable to an ImageView to
 * display bitmap. This way, there is no need to apply this drawable as a background to an ImageView and save an unnecessary
 * View level.
 *
 */
public class DisplayImage extends Drawable {
    private Bitmap mImage = null;

    /**
     * Constructor.
     * @param pbitmap the bitmap to be displayed.
     */
    public DisplayImage(Bitmap pbitmap) {
        // Rejected here so draw and the size getters never see a null bitmap.
        if (pbitmap == null) {
            throw new NullPointerException("Bitmap is null");
        }
        mImage = pbitmap;
    }

    @Override
    public void draw(Canvas pCanvas) {
        // Drawn at its own size from the top-left corner; the drawable's bounds do not scale it.
        pCanvas.drawBitmap(mImage, 0, 0, null);
    }

    @Override
    public int getOpacity() {
        // Reported from the bitmap's alpha; setAlpha and setColorFilter have no effect.
        return mImage.hasAlpha() ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int pAlpha) {
        // Do nothing
    }

    @Override
    public void setColorFilter(ColorFilter pColorFilder) {
        // Do nothing

    }
    @Override
    public int getIntrinsicWidth() {
        return mImage.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mImage.getHeight();
    }

    @Override
    public int getMinimumWidth() {
        // The minimum size equals the bitmap size, so a layout is not told it can be smaller.
        return mImage.getWidth();
    }

    @Override
    public int getMinimumHeight() {
        return mImage.getHeight();
    }
}
