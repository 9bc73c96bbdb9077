/*
 * Wraps a context and a parent view so callers can find child views by id and set their text,
 * colours, drawables, visibility and click listeners in chained calls. It also converts dip values
 * and screen percentages to pixels. The constructor indexes only the parent's direct children by
 * id. find consults that index first and then searches beneath each direct child, while most
 * setters go through ViewTK or parent.findViewById. setParent swaps the context and parent but
 * leaves the index alone, so find keeps searching the children captured at construction. Static
 * factories copy three shared templates into new LayoutParams, and static helpers parse attribute
 * strings into pixels or colours.
 */
package com.yahoo.citizen.android.core.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.kiwi.collect.Maps;

import java.util.Map;

public class LayoutUtlOld extends BaseObject {

    /**
     * Shared templates for fill/fill, fill width with wrapped height, and wrap/wrap. The factories
     * below pass them to LayoutParams copy constructors, so each caller gets its own object. The
     * templates themselves are public and mutable, so assigning to their width or height would
     * change every later factory result.
     */
    public static final ViewGroup.LayoutParams LAYOUT_PARAMS_FF = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    public static final ViewGroup.LayoutParams LAYOUT_PARAMS_LLFW = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public static final ViewGroup.LayoutParams LAYOUT_PARAMS_LLWW = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Filled once in the constructor and never refreshed. Children without an id all share the
     * View.NO_ID key, and when two children share an id only the later one is kept.
     */
    private final Map<Integer, View> resIdToViewMap = Maps.newHashMap();

    private Context context;
    private View parent;

    public LayoutUtlOld(Context context, View parent) {
        this.context = context;
        this.parent = parent;

        // A plain View parent has no children, so the index stays empty and find returns null for
        // every id.
        if (this.parent instanceof ViewGroup) {
            ViewGroup layout = (ViewGroup) this.parent;
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = layout.getChildAt(i);
                resIdToViewMap.put(v.getId(), v);
            }
        }
    }

    @Deprecated
    public void setParent(Context context, View parent) {
        this.context = context;
        this.parent = parent;
    }

    public WindowManager getWindowManager() {
        return getWindowManager(context);
    }

    /**
     * Starts with the O(1) direct-child lookup, then falls back to findViewById on each indexed
     * child in HashMap order. If the id occurs under more than one child, which match is returned
     * is unspecified. The parent view itself is never checked, and null means no match.
     */
    public View find(int resId) {
        View v = resIdToViewMap.get(resId);
        if (v == null) {
            // not a direct child; search below each direct child
            for (View vg : resIdToViewMap.values()) {
                View v2 = vg.findViewById(resId);
                if (v2 != null) {
                    return v2;
                }
            }
        }
        return v;
    }

    /**
     * The typed finders cast without checking, so a view of another type throws
     * ClassCastException, while a missing view comes back as null.
     */
    public ViewGroup findViewGroup(int resId) {
        return (ViewGroup) this.find(resId);
    }

    public ViewPager findViewPager(int resId) {
        return (ViewPager) this.find(resId);
    }

    public LinearLayout findLinearLayout(int resId) {
        return (LinearLayout) this.find(resId);
    }

    public RelativeLayout findRelativeLayout(int resId) {
        return (RelativeLayout) this.find(resId);
    }

    public TextView findTextView(int resId) {
        return (TextView) this.find(resId);
    }

    public ImageView findImageView(int resId) {
        return (ImageView) this.find(resId);
    }

    /**
     * Passes the empty string as the default that ViewTK.setText receives alongside the value.
     */
    public LayoutUtlOld setText(int viewResId, CharSequence value) {
        ViewTK.setText(parent, viewResId, value, "");
        return this;
    }

    public LayoutUtlOld setText(int viewResId, CharSequence value, CharSequence defaultValue) {
        ViewTK.setText(parent, viewResId, value, defaultValue);
        return this;
    }

    /**
     * getString throws Resources.NotFoundException for an unknown string id before any view is
     * touched. This overload passes null as the default, not the empty string.
     */
    public LayoutUtlOld setText(int viewResId, int stringResId) {
        return setText(viewResId, context.getResources().getString(stringResId), null);
    }

    /**
     * A null view is ignored, and the call still returns this for chaining.
     */
    public LayoutUtlOld setText(TextView view, CharSequence value) {
        if (view != null) {
            view.setText(value);
        }
        return this;
    }

    /**
     * colorResId is a colour resource id handed to ViewTK, unlike setBackgroundColor, which takes
     * a literal ARGB value.
     */
    @SuppressWarnings("deprecation")
    public void setTextColor(int viewResId, int colorResId) {
        ViewTK.setTextColor(parent, viewResId, colorResId);
    }

    /**
     * A missing id gives a NullPointerException and a non-TextView gives a ClassCastException.
     * Both are caught and logged, so the call quietly does nothing; setTextBold and setTextNormal
     * behave the same way.
     */
    public void setTextSize(int viewResId, float sp) {
        try {
            @SuppressWarnings("cast")
            TextView tv = (TextView) parent.findViewById(viewResId);
            tv.setTextSize(sp);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void setTextBold(int viewResId) {
        try {
            TextView tv = (TextView) parent.findViewById(viewResId);
            // A null typeface with a style applies that style to the default typeface.
            tv.setTypeface(null, Typeface.BOLD);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void setTextNormal(int viewResId) {
        try {
            TextView tv = (TextView) parent.findViewById(viewResId);
            tv.setTypeface(null, Typeface.NORMAL);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public LayoutUtlOld setDrawable(int viewResId, int drawableResId) {
        ViewTK.setDrawable(parent, viewResId, drawableResId);
        return this;
    }

    public LayoutUtlOld setBitmap(int viewResId, Bitmap bitmap) {
        ViewTK.setBitmap(parent, viewResId, bitmap);
        return this;
    }

    /**
     * Takes a literal ARGB colour, not a resource id. A missing view is skipped silently rather
     * than logged.
     */
    public LayoutUtlOld setBackgroundColor(int viewResId, final int color) {
        View v = parent.findViewById(viewResId);
        if (v != null) {
            v.setBackgroundColor(color);
        }
        return this;

    }

    @SuppressWarnings("deprecation")
    public LayoutUtlOld setBackground(int viewResId, Drawable drawable) {
        ViewTK.setBkgDrawable(parent, viewResId, drawable);
        return this;
    }

    public LayoutUtlOld setBackground(int viewResId, Bitmap bitmap) {
        return setBackground(viewResId, new BitmapDrawable(bitmap));
    }

    public LayoutUtlOld setBackground(int viewResId, int drawableResId) {
        // getDrawable throws Resources.NotFoundException for an unknown id, and this method does
        // not catch it.
        return setBackground(viewResId, context.getResources().getDrawable(drawableResId));
    }

    public LayoutUtlOld setVisible(int viewResId) {
        ViewTK.setVisible(parent, viewResId);
        return this;
    }

    public LayoutUtlOld setInvisible(int viewResId) {
        ViewTK.setInvisible(parent, viewResId);
        return this;
    }

    public LayoutUtlOld setGone(int viewResId) {
        ViewTK.setGone(parent, viewResId);
        return this;
    }

    /**
     * A missing view causes a NullPointerException here, which is caught and logged.
     */
    public LayoutUtlOld setOnClickListener(int viewResId, View.OnClickListener listener) {
        try {
            View v = parent.findViewById(viewResId);
            v.setOnClickListener(listener);
        } catch (Exception e) {
            SLog.e(e);
        }
        return this;
    }

    public int pctHeightToPx(double percent) {
        return percentHeightToPixel(context, percent);
    }

    public int pctWidthToPx(double percent) {
        return percentWidthToPixel(context, percent);
    }

    public int d2p(double dip) {
        return ViewTK.dipToPixel(context, dip);
    }

    /**
     * The spacer fills its parent's width; only its height comes from dip, converted through d2p.
     */
    public View newSpacer(double heightDip) {
        View out = new View(context);
        out.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, d2p(heightDip)));
        return out;
    }

    public View inflateView(int layoutResId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the inflater does not apply the layout_* attributes of the layout's
        // root element. The caller must set LayoutParams before adding the view.
        return inflater.inflate(layoutResId, null);
    }

    public ViewGroup inflateViewGroup(int layoutResId) {
        return (ViewGroup) inflateView(layoutResId);
    }

    public ViewPager inflateViewPager(int layoutResId) {
        return (ViewPager) inflateView(layoutResId);
    }

    public LinearLayout inflateLinearLayout(int layoutResId) {
        return (LinearLayout) inflateView(layoutResId);
    }

    public RelativeLayout inflateRelativeLayout(int layoutResId) {
        return (RelativeLayout) inflateView(layoutResId);
    }

    public TextView inflateTextView(int layoutResId) {
        return (TextView) inflateView(layoutResId);
    }

    /**
     * Each id gets the empty string as both value and default; an empty argument list does
     * nothing.
     */
    public LayoutUtlOld clearText(int... viewIds) {
        for (int viewId : viewIds) {
            ViewTK.setText(parent, viewId, "", "");
        }
        return this;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public void logDisplayMetrics() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The metrics are read even when debug logging is off; only the log calls are skipped.
        if (SLog.isDebug()) {
            SLog.v("DisplayMetrics.xdpi = %s", dm.xdpi);
            SLog.v("DisplayMetrics.ydpi = %s", dm.ydpi);
            SLog.v("DisplayMetrics.densityDpi = %s", dm.densityDpi);
            SLog.v("DisplayMetrics.density = %s", dm.density);
            SLog.v("DisplayMetrics.scaledDensity = %s", dm.scaledDensity);
            SLog.v("DisplayMetrics.widthPixels = %s", dm.widthPixels);
            SLog.v("DisplayMetrics.heightPixels = %s", dm.heightPixels);
        }
    }

    // LAYOUT PARAM CREATION FACTORY METHODS

    public static final WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * shortPct scales the shorter screen side and longPct the longer one, and x and y are dip
     * offsets converted to pixels. On a 480x800 screen with shortPct 0.5 and longPct 0.25, width
     * is (int)(480*0.5+0.5) = 240 and height is (int)(800*0.25+0.5) = 200. On a square screen both
     * sides take longPct, because neither comparison is true. The +0.5 rounds non-negative
     * products to the nearest pixel.
     */
    public static final AbsoluteLayout.LayoutParams newALFF(Context context, float shortPct, float longPct, int x, int y) {
        int widthPx = context.getResources().getDisplayMetrics().widthPixels;
        int heightPx = context.getResources().getDisplayMetrics().heightPixels;
        int newWidthPx = (int) (widthPx * (widthPx < heightPx ? shortPct : longPct) + 0.5);
        int newHeightPx = (int) (heightPx * (widthPx > heightPx ? shortPct : longPct) + 0.5);
        int xPx = ViewTK.dipToPixel(context, x);
        int yPx = ViewTK.dipToPixel(context, y);

        return new AbsoluteLayout.LayoutParams(newWidthPx, newHeightPx, xPx, yPx);
    }

    public static final AbsListView.LayoutParams newLVFW() {
        return new AbsListView.LayoutParams(LAYOUT_PARAMS_LLFW);
    }

    public static final LinearLayout.LayoutParams newLFF() {
        return new LinearLayout.LayoutParams(LAYOUT_PARAMS_FF);
    }

    /**
     * Weight 1 lets views with these params share the leftover space of a LinearLayout in
     * proportion to their weights.
     */
    public static final LinearLayout.LayoutParams newLFFW1() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LAYOUT_PARAMS_FF);
        lp.weight = 1;
        return lp;
    }

    public static final LinearLayout.LayoutParams newLFWW1() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LAYOUT_PARAMS_LLFW);
        lp.weight = 1;
        return lp;
    }

    public static final LinearLayout.LayoutParams newLWW() {
        return new LinearLayout.LayoutParams(LAYOUT_PARAMS_LLWW);
    }

    public static final LinearLayout.LayoutParams newLFW() {
        return new LinearLayout.LayoutParams(LAYOUT_PARAMS_LLFW);
    }

    public static final RelativeLayout.LayoutParams newRFF() {
        return new RelativeLayout.LayoutParams(LAYOUT_PARAMS_FF);
    }

    public static final RelativeLayout.LayoutParams newRFW() {
        return new RelativeLayout.LayoutParams(LAYOUT_PARAMS_LLFW);
    }

    public static final RelativeLayout.LayoutParams newRWW() {
        return new RelativeLayout.LayoutParams(LAYOUT_PARAMS_LLWW);
    }

    /**
     * The height is taken as raw pixels, not dip, and the width fills the parent.
     */
    public static final LinearLayout.LayoutParams newLFpxl(int pixelHeight) {
        LinearLayout.LayoutParams out = new LinearLayout.LayoutParams(LAYOUT_PARAMS_LLFW);
        out.height = pixelHeight;
        return out;
    }

    public static LinearLayout.LayoutParams attainLLP(View view, ViewGroup.LayoutParams linearLayoutLPtemplate) {
        Preconditions.checkNotNull(view, "view cannot be null");
        Preconditions.checkNotNull(linearLayoutLPtemplate, "template cannot be null");

        // If the view already has params, they are cast and returned as they are. Params of
        // another LayoutParams class throw ClassCastException. Only newly created params are
        // installed with setLayoutParams, and the template itself is never modified.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(linearLayoutLPtemplate);
            view.setLayoutParams(lp);
        }
        return lp;
    }

    public static RelativeLayout.LayoutParams attainRLP(View view, ViewGroup.LayoutParams relativeLayoutLPtemplate) {
        Preconditions.checkNotNull(view, "view cannot be null");
        Preconditions.checkNotNull(relativeLayoutLPtemplate, "template cannot be null");

        // Same rules as attainLLP, applied to RelativeLayout params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(relativeLayoutLPtemplate);
            view.setLayoutParams(lp);
        }
        return lp;
    }

    // Utility methods ////////////////////////////////////////////////////////

    public static final int attrToPixel(Context context, View view, String attrVal, int defaultDip) {
        // A null or empty string returns the default unchanged, and the default is not converted
        // from dip. Every exception, including the deliberate ones below and
        // NumberFormatException, is caught and logged, and the default is returned.
        try {
            if (!StrUtl.isEmpty(attrVal)) {
                double val = 0;
                // Both layout constants and the px unit are rejected by throwing, which the catch
                // turns into a return of the default.
                if ("-1".equals(attrVal)) {
                    throw new UnsupportedOperationException("fill_parent");
                } else if ("-2".equals(attrVal)) {
                    throw new UnsupportedOperationException("wrap_content");
                } else if (attrVal.endsWith("dip")) {
                    // The suffix is stripped and the rest parsed as a double. For example, "12dip"
                    // becomes 12.0, which then goes through dipToPixel.
                    val = Double.valueOf(attrVal.substring(0, attrVal.length() - 3));
                } else if (attrVal.endsWith("dp")) {
                    val = Double.valueOf(attrVal.substring(0, attrVal.length() - 2));
                } else if (attrVal.endsWith("sip")) {
                    val = Double.valueOf(attrVal.substring(0, attrVal.length() - 3));
                } else if (attrVal.endsWith("sp")) {
                    val = Double.valueOf(attrVal.substring(0, attrVal.length() - 2));
                } else if (attrVal.endsWith("px")) {
                    throw new UnsupportedOperationException("px");
                }

                // A string with no recognised suffix, such as "12", leaves val at 0, so 0 is
                // converted instead of falling back to the default.
                defaultDip = ViewTK.dipToPixel(context, val);
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return defaultDip;
    }

    public static final int attrToColor(Context context, View view, String attrVal, int defaultColor) {
        try {
            // "@" must be followed by a decimal resource id, which is resolved through the view's
            // resources. "#" strings go to Color.parseColor, which accepts #RRGGBB and #AARRGGBB.
            // Any other form, or a parse or lookup failure, returns the default.
            if (!StrUtl.isEmpty(attrVal)) {
                if (attrVal.startsWith("@")) {
                    int colorId = Integer.parseInt(attrVal.substring(1, attrVal.length()));
                    defaultColor = view.getResources().getColor(colorId);
                } else if (attrVal.startsWith("#")) {
                    defaultColor = Color.parseColor(attrVal);
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return defaultColor;
    }

    /**
     * percent is a fraction, not a percentage: 0.25 of an 800-pixel height gives 200, and 0.333
     * gives 266 after truncation. When getOrientation returns 1, the display's width is used as
     * the height; no other value swaps the sides.
     */
    public static final int percentHeightToPixel(Context context, double percent) {
        int orientation = getWindowManager(context).getDefaultDisplay().getOrientation();
        int height = getWindowManager(context).getDefaultDisplay().getHeight();
        if (orientation == 1) {
            height = getWindowManager(context).getDefaultDisplay().getWidth();
        }
        return (int) (height * percent);
    }

    /**
     * Mirrors percentHeightToPixel, using the display height as the width when getOrientation
     * returns 1.
     */
    public static final int percentWidthToPixel(Context context, double percent) {
        int orientation = getWindowManager(context).getDefaultDisplay().getOrientation();
        int width = getWindowManager(context).getDefaultDisplay().getWidth();
        if (orientation == 1) {
            width = getWindowManager(context).getDefaultDisplay().getHeight();
        }
        return (int) (width * percent);
    }

}
