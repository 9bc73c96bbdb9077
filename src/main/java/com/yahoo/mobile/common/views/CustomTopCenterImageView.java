/*
 * Image view that, when the picture is relatively taller than the view, scales it to the full view
 * width and pins it to the top-left corner so the top of the image shows; otherwise it falls back
 * to center-crop. When the parent does not fix its height, it sizes itself from a caller-supplied
 * image width and height. That ratio is capped by the value last passed to setMaxHeight.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomTopCenterImageView extends ImageView {
    private Bitmap bitmap;
    private int imageHeight;
    private int imageWidth;
    /**
     * Height cap used only by onMeasure. It is kept in step with setMaxHeight.
     */
    private int maxImageHeight;

    public CustomTopCenterImageView(final Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        // Unlike the attribute constructors, super(context) does not call setMaxHeight.
        maxImageHeight = Integer.MAX_VALUE;
    }

    public CustomTopCenterImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CustomTopCenterImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Together with setImageWidth this gives the aspect ratio used by onMeasure, which uses it
     * only when both values are positive. Nothing here requests a new layout, so a change applies
     * at the next measure pass.
     */
    public void setImageHeight(final int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(final int imageWidth) {
        this.imageWidth = imageWidth;
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        // Stored so that onDraw only changes the scaling when a bitmap was supplied through this
        // method.
        bitmap = bm;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (bitmap != null && getDrawable() != null && getDrawable().getIntrinsicHeight() > 0
                && getDrawable().getIntrinsicWidth() > 0 && getHeight() > 0 && getWidth() > 0) {
            float drawableScale = (float) getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();
            float imageViewScale = (float) getWidth() / getHeight();
            // Example: a 400x800 drawable (ratio 0.5) in a 600x300 view (ratio 2.0) takes this
            // branch with scale 600/400 = 1.5. The image is drawn 600x1200 and only its top 300
            // pixels are visible.
            if (drawableScale < imageViewScale) {
                setScaleType(ScaleType.MATRIX);
                Matrix matrix = getImageMatrix();
                float scaleFactorx = (float) getWidth() / getDrawable().getIntrinsicWidth();
                // Scaling about (0,0) keeps the image's top-left corner at the view's top-left,
                // which is what keeps the top of the image visible.
                matrix.setScale(scaleFactorx, scaleFactorx, 0.0f, 0.0f);
                setImageMatrix(matrix);
            } else {
                setScaleType(ScaleType.CENTER_CROP);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void setMaxHeight(final int maxHeight) {
        super.setMaxHeight(maxHeight);
        this.maxImageHeight = maxHeight;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageHeight > 0 && imageWidth > 0) {
            final int hMode = MeasureSpec.getMode(heightMeasureSpec);
            // Under EXACTLY the height super.onMeasure computed is kept unchanged.
            if (hMode != MeasureSpec.EXACTLY) {
                int height;
                final int width = MeasureSpec.getSize(widthMeasureSpec);
                int heightLimit;
                if (hMode == MeasureSpec.AT_MOST) {
                    // The cap is the value last passed to setMaxHeight (no cap until then). Under
                    // AT_MOST the smaller of the cap and the parent's limit applies.
                    heightLimit = Math.min(MeasureSpec.getSize(heightMeasureSpec), maxImageHeight);
                } else {
                    heightLimit = maxImageHeight;
                }
                float ratio = (float) imageWidth / (float) imageHeight;
                // Example: imageWidth 1200 and imageHeight 800 give ratio 1.5, so a width of 600
                // gives height 400. The next line raises that to at least the suggested minimum
                // height and then caps it at heightLimit.
                height = (int) (width / ratio);
                height = Math.min(Math.max(height, getSuggestedMinimumHeight()), heightLimit);
                setMeasuredDimension(width, height);
            }
        }
    }
}
