/*
 * ImageView that scales its drawable from the top-left corner by a matrix, so the image fills the
 * frame width and any extra height is cropped at the bottom.
 */
package com.yahoo.mobile.ysports;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.android.comp.ViewTK;

public class ImageViewTopCrop extends ImageView {

    public ImageViewTopCrop(Context context) {
        super(context);
        // Matrix scale type is required, or the matrix set in setFrame would be ignored.
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);

    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Drawable drawable = getDrawable();
        // Nothing to scale until an image has been set
        if (drawable == null) {
            return super.setFrame(l, t, r, b);
        }
        Matrix matrix = getImageMatrix();
        Matrix scalematrix = new Matrix(matrix);
        // If the new frame width is 0, the screen width is used instead.
        float scale = r - l;
        if (scale == 0) {
            scale = ViewTK.getScreenWidthInPx(getContext());
        }

        // Frame width divided by intrinsic width, never below 1, so images are only enlarged: a
        // 1080 frame with a 540-wide image gives 2, and a 2000-wide image gives 0.54, raised to 1.
        scale = Math.max(1, scale / drawable.getIntrinsicWidth());
        scalematrix.setScale(scale, scale, 0, 0);

        // The matrix is set before the superclass applies the new frame.
        setImageMatrix(scalematrix);
        return super.setFrame(l, t, r, b);
    }

}
