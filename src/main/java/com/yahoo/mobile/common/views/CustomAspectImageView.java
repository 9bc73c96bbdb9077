/*
 * Shows its image scaled uniformly to the view's width and anchored at the top-left, using the
 * MATRIX scale type so the matrix alone decides scaling. The matrix is rebuilt whenever the width
 * changes and whenever a new bitmap is set. Inside a RelativeLayout, setImageBitmap also shrinks
 * the view's height to the scaled image or restores the first height recorded.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CustomAspectImageView extends ImageView {
    /**
     * Shared by all instances: the first non-zero height seen by any of them; -999 means none
     * recorded yet.
     */
    private static int defaultViewHeight = -999;

    public CustomAspectImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public CustomAspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public CustomAspectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        if (0 != yNew) {
            if(-999 == defaultViewHeight) {
                defaultViewHeight = yNew;
            }
        }
        // Only a width change rescales, using width over the drawable's intrinsic width, so a
        // height-only change keeps the current matrix.
        if (xNew != xOld && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            Matrix matrix = new Matrix();
            float scaleFactor = (float) xNew / getDrawable().getIntrinsicWidth();
            matrix.setScale(scaleFactor, scaleFactor, 0f, 0f);
            this.setImageMatrix(matrix);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if ((bm == null) || (bm.getWidth() <= 0) || (bm.getHeight() <= 0)) {
            return;
        }
        Matrix matrix = this.getImageMatrix();
        // Before the first layout the width is 0, making the scale 0 until onSizeChanged
        // recomputes it once the width is known.
        float scaleFactor = (float) this.getWidth() / this.getDrawable().getIntrinsicWidth();
        ViewParent parent = this.getParent();
        // Example: width 720 and an image 360 wide by 200 high give scale 2.0 and a scaled height
        // of 400; a 500 px tall view shrinks to 400, while a 300 px tall view is set back to the
        // recorded default height.
        if (getHeight() > getDrawable().getIntrinsicHeight() * scaleFactor) {
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params;
                params = (RelativeLayout.LayoutParams) this.getLayoutParams();
                params.height = Math.round(this.getDrawable().getIntrinsicHeight() * scaleFactor);
                this.setLayoutParams(params);
                this.requestLayout();
            }
        } else if ( parent instanceof RelativeLayout && -999 != defaultViewHeight) {
            RelativeLayout.LayoutParams params;
            params = (RelativeLayout.LayoutParams) this.getLayoutParams();
            params.height = defaultViewHeight;                
            this.setLayoutParams(params);
            this.requestLayout();
        }
        matrix.setScale(scaleFactor, scaleFactor, 0f, 0f);
        this.setImageMatrix(matrix);
    }
}
