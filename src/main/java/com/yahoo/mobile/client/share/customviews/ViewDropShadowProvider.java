/*
 * Draws optional shadow images along the left, top, right and bottom edges of a view's canvas.
 * intit reads four on/off flags and four resource ids from a styled attribute set. It loads each
 * enabled side as a decoded Bitmap, or as a Drawable when decoding yields null. dispatchDraw,
 * given the host view's canvas, then paints each enabled side into a strip computed by
 * getDropShadowArea. intit must run before dispatchDraw; until then all flags are false and
 * nothing is drawn.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.yahoo.mobile.client.android.libs.customviews.R;

/**
 * ViewDropShadowProvider provides the possibility to draw drop shadows on the sides of a view.
 *
 */

public class ViewDropShadowProvider {
    /**
     * Used both to read the styled attributes and to load the shadow resources.
     */
    private Context mContext;
    /**
     * Side switches set by intit; a side is drawn only when its flag is true.
     */
    private boolean mDropShadowRight;
    private boolean mDropShadowLeft;
    private boolean mDropShadowTop;
    private boolean mDropShadowBottom;

    /**
     * Fallback sources, loaded only for an enabled side whose resource did not decode as a Bitmap.
     */
    private Drawable mDropShadowRightDrawable;
    private Drawable mDropShadowLeftDrawable;
    private Drawable mDropShadowTopDrawable;
    private Drawable mDropShadowBottomDrawable;

    /**
     * Preferred sources; dispatchDraw uses a side's Drawable only when that side's Bitmap is null.
     */
    private Bitmap mDropShadowRightBitmap;
    private Bitmap mDropShadowLeftBitmap;
    private Bitmap mDropShadowTopBitmap;
    private Bitmap mDropShadowBottomBitmap;

    public ViewDropShadowProvider(final Context pContext) {
        mContext = pContext;
    }

    /**
     * Parses all the view attributes and un-marshall them
     */
    public void intit(AttributeSet pAttributeSet) {
        TypedArray lAttributes = mContext.obtainStyledAttributes(pAttributeSet,
                R.styleable.DropShadowListView);

        // When a source attribute is absent the id is -1, and it is passed on to the loaders
        // unchanged.
        int lDropShadowRightId = lAttributes.getResourceId(
                R.styleable.DropShadowListView_dropShadowRightSrc, -1);
        int lDropShadowLeftId = lAttributes.getResourceId(
                R.styleable.DropShadowListView_dropShadowLeftSrc, -1);
        int lDropShadowTopId = lAttributes.getResourceId(
                R.styleable.DropShadowListView_dropShadowTopSrc, -1);
        int lDropShadowBottomId = lAttributes.getResourceId(
                R.styleable.DropShadowListView_dropShadowBottomSrc, -1);

        mDropShadowRight = lAttributes.getBoolean(R.styleable.DropShadowListView_dropShadowRight,
                false);
        // Each side follows the same pattern: try to decode a Bitmap, and load the same id as a
        // Drawable only when no Bitmap was decoded.
        if (mDropShadowRight) {
            mDropShadowRightBitmap = getBitmap(lDropShadowRightId);
            if (mDropShadowRightBitmap == null) {
                mDropShadowRightDrawable = getDrawable(lDropShadowRightId);
            }
        }

        mDropShadowLeft = lAttributes.getBoolean(R.styleable.DropShadowListView_dropShadowLeft,
                false);
        if (mDropShadowLeft) {
            mDropShadowLeftBitmap = getBitmap(lDropShadowLeftId);

            if (mDropShadowLeftBitmap == null) {
                mDropShadowLeftDrawable = getDrawable(lDropShadowLeftId);
            }
        }

        mDropShadowTop = lAttributes.getBoolean(R.styleable.DropShadowListView_dropShadowTop,
                false);
        if (mDropShadowTop) {
            mDropShadowTopBitmap = getBitmap(lDropShadowTopId);

            if (mDropShadowTopBitmap == null) {
                mDropShadowTopDrawable = getDrawable(lDropShadowTopId);
            }
        }

        mDropShadowBottom = lAttributes.getBoolean(R.styleable.DropShadowListView_dropShadowBottom,
                false);
        if (mDropShadowBottom) {
            mDropShadowBottomBitmap = getBitmap(lDropShadowBottomId);

            if (mDropShadowBottomBitmap == null) {
                mDropShadowBottomDrawable = getDrawable(lDropShadowBottomId);
            }
        }
    }

    /**
     * dispatchDraw for view dropShadow.
     * 
     * @param pCanvas
     *            the parent view's canvas on which to draw the view dropShadow
     */
    public void dispatchDraw(Canvas pCanvas) {
        // Sides are painted right, left, top, bottom, so where strips overlap at the corners the
        // top and bottom shadows land over the side ones.
        if (mDropShadowRight) {
            // A null Bitmap means intit fell back to the Drawable, which must be given bounds
            // before drawing; the Bitmap branch instead passes a null source rect, so the whole
            // image is scaled into the strip.
            if (mDropShadowRightBitmap == null) {
                mDropShadowRightDrawable.setBounds(getDropShadowArea(2, pCanvas,
                        mDropShadowRightDrawable.getIntrinsicHeight(),
                        mDropShadowRightDrawable.getIntrinsicWidth()));
                mDropShadowRightDrawable.draw(pCanvas);
            } else {
                pCanvas.drawBitmap(mDropShadowRightBitmap, null,
                        getDropShadowArea(2, pCanvas,
                                mDropShadowRightBitmap.getHeight(), mDropShadowRightBitmap.getWidth()), null);
            }
        }

        if (mDropShadowLeft) {
            if (mDropShadowLeftBitmap == null) {
                mDropShadowLeftDrawable.setBounds(getDropShadowArea(0, pCanvas,
                        mDropShadowLeftDrawable.getIntrinsicHeight(),
                        mDropShadowLeftDrawable.getIntrinsicWidth()));
                mDropShadowLeftDrawable.draw(pCanvas);
            } else {
                pCanvas.drawBitmap(
                        mDropShadowLeftBitmap,
                        null,
                        getDropShadowArea(0, pCanvas,
                                mDropShadowLeftBitmap.getHeight(), mDropShadowLeftBitmap.getWidth()), null);
            }
        }

        if (mDropShadowTop) {
            if (mDropShadowTopBitmap == null) {
                mDropShadowTopDrawable.setBounds(getDropShadowArea(1, pCanvas,
                        mDropShadowTopDrawable.getIntrinsicHeight(),
                        mDropShadowTopDrawable.getIntrinsicWidth()));

                mDropShadowTopDrawable.draw(pCanvas);
            } else {
                pCanvas.drawBitmap(
                        mDropShadowTopBitmap,
                        null,
                        getDropShadowArea(1, pCanvas, mDropShadowTopBitmap.getHeight(),
                                mDropShadowTopBitmap.getWidth()), null);
            }
        }

        if (mDropShadowBottom) {
            if (mDropShadowBottomBitmap == null) {
                mDropShadowBottomDrawable.setBounds(getDropShadowArea(3, pCanvas,
                        mDropShadowBottomDrawable.getIntrinsicHeight(),
                        mDropShadowBottomDrawable.getIntrinsicWidth()));

                mDropShadowBottomDrawable.draw(pCanvas);
            } else {
                pCanvas.drawBitmap(mDropShadowBottomBitmap, null,
                        getDropShadowArea(3, pCanvas,
                                mDropShadowBottomBitmap.getHeight(),
                                mDropShadowBottomBitmap.getWidth()), null);
            }
        }
    }

    /**
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded as an image,
     * and that null is what triggers the Drawable fallback in intit.
     */
    private Bitmap getBitmap(int pId) {
        return BitmapFactory.decodeResource(mContext.getResources(), pId);
    }

    /**
     * Resources.getDrawable also loads resources that are not plain images, such as XML drawables.
     */
    private Drawable getDrawable(int pId) {
        return mContext.getResources().getDrawable(pId);
    }

    /**
     * get the area of the view where the shadow should be drawn
     * 
     * @param pLoc
     *            side on which the drop shadow should be drawn: 0 left, 1 top, 2 right, 3 bottom
     * @param pCanvas
     *            Canvas on which drop shadow needs to be drawn
     * @param pHeight
     *            height of the source the drop shadow comes from
     * @param pWidth
     *            width of the source the drop shadow comes from
     * @return The location of where the shadow should be drawn, or null for an unknown side
     */
    private Rect getDropShadowArea(int pLoc, Canvas pCanvas, int pHeight, int pWidth) {
        // Stays null for a pLoc outside 0 to 3; every call in dispatchDraw passes one of those
        // four values.
        Rect lDropShadowArea = null;
        switch (pLoc) {
        case 0:
            // Left and right strips take the source width and span the full canvas height; top and
            // bottom strips take the source height and span the full width, so the image is
            // stretched along its edge.
            lDropShadowArea = new Rect(0, 0, pWidth, pCanvas.getHeight());
            break;
        case 1:
            lDropShadowArea = new Rect(0, 0, pCanvas.getWidth(), pHeight);
            break;
        case 2:
            // Example: on a 480x800 canvas with a 10-pixel-wide source this gives Rect(470, 0,
            // 480, 800), a strip against the right edge.
            lDropShadowArea = new Rect(pCanvas.getWidth() - pWidth, 0, pCanvas.getWidth(),
                    pCanvas.getHeight());
            break;
        case 3:
            // Example: a 12-pixel-high source on a 480x800 canvas gives Rect(0, 788, 480, 800), a
            // strip along the bottom edge.
            lDropShadowArea = new Rect(0, pCanvas.getHeight() - pHeight, pCanvas.getWidth(),
                    pCanvas.getHeight());
            break;
        }

        return lDropShadowArea;
    }
}
