/*
 * Finds and updates views inside one component's view tree by resource id, and converts between
 * display sizes, density-independent pixels and screen fractions. Both constructors capture the
 * component's context and root view. Every lookup goes through findViewById, which checks the root
 * and then searches breadth-first, and the typed finders only cast its result. The setters look a
 * view up, change it and catch any exception, logging it through SLog.e, so an unknown id or a
 * view of the wrong type is logged instead of thrown. Most of them return this so calls can be
 * chained.
 */
package com.yahoo.citizen.android.core.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.yahoo.citizen.android.core.comp.CtrlComponent;
import com.yahoo.citizen.android.core.comp.ViewComponent;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Its two fields are set once in the constructors and never reassigned here.
 */
@Deprecated
public class LayoutUtl extends BaseObject {

    private View parent;

    private Context context;

    public LayoutUtl(ViewComponent component) {
        this.context = component.getContext();
        this.parent = component.getView();
    }

    public LayoutUtl(CtrlComponent component) {
        this.context = component.getContext();
        this.parent = component.getView();
    }

    public View getRootView() {
        return this.parent;
    }

    /**
     * Throws ClassCastException if the root is not a ViewGroup.
     */
    public ViewGroup getRootViewGroup() {
        return (ViewGroup) this.parent;
    }

    public WindowManager getWindowManager() {
        return (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Breadth-first search over the queued views: each dequeued ViewGroup has all its children
     * compared by id as they are queued, so the first match in breadth-first order wins, and among
     * siblings the lowest child index wins.
     */
    private View findViewById(Queue<View> queue, int resId) {
        while (true) {
            View view = queue.poll();

            if (view == null) {
                // Queue exhausted without a match
                return null;
            }

            // delve into the child views of this viewgroup
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();

                for (int index = 0; index < childCount; index++) {
                    View childAt = viewGroup.getChildAt(index);

                    // A child for which ViewComponent.isComponentControlled returns true is
                    // neither compared nor queued, so its whole subtree stays out of the search.
                    if (ViewComponent.isComponentControlled(childAt)) {
                        continue;
                    }

                    int compareId = childAt.getId();

                    // first compare the view in the next level...
                    if (compareId == resId) {
                        return childAt;
                    }

                    // queue the child so its own children are searched later
                    queue.add(childAt);
                }
            }
        }
    }

    /**
     * The root is compared here because the queue search only compares children; a null result
     * means no view in the searched tree has the id.
     */
    public View findViewById(int resId) {
        if (this.parent.getId() == resId) {
            return this.parent;
        }

        // create empty linked list
        Queue<View> queue = new LinkedList<View>();

        // add root to the queue and look through the parent.
        queue.add(this.parent);

        // return the view found
        return findViewById(queue, resId);
    }

    /**
     * Each typed finder casts the lookup result; a null stays null, and a view of another type
     * throws ClassCastException.
     */
    public TabHost findTabHostById(int resId) {
        return (TabHost) findViewById(resId);
    }

    public ListView findListViewById(int resId) {
        return (ListView) findViewById(resId);
    }

    public ProgressBar findProgressBarById(int resId) {
        return (ProgressBar) findViewById(resId);
    }

    public ViewGroup findViewGroupById(int resId) {
        return (ViewGroup) findViewById(resId);
    }

    public ViewPager findViewPagerById(int resId) {
        return (ViewPager) findViewById(resId);
    }

    public LinearLayout findLinearLayoutById(int resId) {
        return (LinearLayout) findViewById(resId);
    }

    public RelativeLayout findRelativeLayoutById(int resId) {
        return (RelativeLayout) findViewById(resId);
    }

    public TextView findTextViewById(int resId) {
        return (TextView) findViewById(resId);
    }

    public ImageView findImageViewById(int resId) {
        return (ImageView) findViewById(resId);
    }

    public Button findButtonById(int resId) {
        return (Button) findViewById(resId);
    }

    public Spinner findSpinnerById(int resId) {
        return (Spinner) findViewById(resId);
    }

    public LayoutUtl setText(int viewResId, CharSequence value) {
        return setText(viewResId, value, "");
    }

    /**
     * A null value shows defaultValue instead; the two-argument overload passes "", so null clears
     * the text. A missing view or a null parent leaves everything unchanged.
     */
    public LayoutUtl setText(int viewResId, CharSequence value, CharSequence defaultValue) {
        try {
            if (this.parent != null) {
                TextView tv = findTextViewById(viewResId);
                if (tv != null) {
                    if (value != null) {
                        tv.setText(value);
                    } else {
                        tv.setText(defaultValue);
                    }
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return this;
    }

    public LayoutUtl setText(int viewResId, int stringResId) {
        // The string is looked up before setText runs, so an unknown string id throws
        // Resources.NotFoundException to the caller instead of being logged.
        return setText(viewResId, this.context.getResources().getString(stringResId), null);
    }

    public LayoutUtl setTextColor(int viewResId, int colorResId) {
        try {
            // A missing view makes findTextViewById return null, and the resulting
            // NullPointerException is caught and logged like any other failure.
            findTextViewById(viewResId).setTextColor(this.context.getResources().getColor(colorResId));
        } catch (Exception e) {
            SLog.e(e);
        }

        return this;
    }

    /**
     * Size is in scaled pixels, as TextView.setTextSize takes it; unlike most other setters, this
     * and the two typeface setters return nothing.
     */
    public void setTextSize(int viewResId, float sp) {
        try {
            TextView tv = (TextView) findViewById(viewResId);
            tv.setTextSize(sp);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Passing a null typeface with a style lets TextView pick the default typeface in that style.
     */
    public void setTextBold(int viewResId) {
        try {
            ((TextView) findViewById(viewResId)).setTypeface(null, Typeface.BOLD);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void setTextNormal(int viewResId) {
        try {
            ((TextView) findViewById(viewResId)).setTypeface(null, Typeface.NORMAL);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public LayoutUtl setDrawable(int viewResId, int drawableResId) {
        try {
            if (this.parent != null) {
                ImageView view = (ImageView) findViewById(viewResId);
                view.setImageResource(drawableResId);
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return this;
    }

    public LayoutUtl setBitmap(int viewResId, Bitmap bitmap) {
        try {
            if (this.parent != null) {
                ImageView view = (ImageView) findViewById(viewResId);
                view.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return this;
    }

    public LayoutUtl setBackgroundColor(int viewResId, int color) {
        try {
            // A missing view is caught as a NullPointerException and logged; the same holds for
            // the visibility and enabled setters below.
            findViewById(viewResId).setBackgroundColor(color);
        } catch (Exception e) {
            SLog.e(e);
        }

        return this;
    }

    public LayoutUtl setBackground(int viewResId, Drawable drawable) {
        try {
            findViewById(viewResId).setBackgroundDrawable(drawable);
        } catch (Exception e) {
            SLog.e(e);
        }

        return this;
    }

    public LayoutUtl setBackground(int viewResId, Bitmap bitmap) {
        // Wraps the bitmap in a BitmapDrawable and reuses the drawable overload, so its error
        // handling applies.
        return setBackground(viewResId, new BitmapDrawable(bitmap));
    }

    public LayoutUtl setBackground(int viewResId, int drawableResId) {
        // The drawable is resolved before the delegate's try, so an unknown drawable id throws to
        // the caller.
        return setBackground(viewResId, this.context.getResources().getDrawable(drawableResId));
    }

    public LayoutUtl setVisible(int viewResId) {
        try {
            findViewById(viewResId).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            SLog.e(e);
        }

        return this;
    }

    /**
     * INVISIBLE hides the view but keeps its layout space; setGone below also removes the space.
     */
    public LayoutUtl setInvisible(int viewResId) {
        try {
            findViewById(viewResId).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            SLog.e(e);
        }

        return this;
    }

    public LayoutUtl setGone(int viewResId) {
        try {
            findViewById(viewResId).setVisibility(View.GONE);
        } catch (Exception e) {
            SLog.e(e);
        }

        return this;
    }

    public LayoutUtl setEnabled(int viewResId) {
        try {
            findViewById(viewResId).setEnabled(true);
        } catch (Exception e) {
            SLog.e(e);
        }

        return this;
    }

    public LayoutUtl setDisabled(int viewResId) {
        try {
            findViewById(viewResId).setEnabled(false);
        } catch (Exception e) {
            SLog.e(e);
        }

        return this;
    }

    public LayoutUtl setOnClickListener(int viewResId, OnClickListener listener) {
        try {
            View v = findViewById(viewResId);
            v.setOnClickListener(listener);
        } catch (Exception e) {
            SLog.e(e);
        }
        return this;
    }

    /**
     * Returns percent, a fraction such as 0.25 for a quarter, of the display height, truncated;
     * when the display reports ROTATION_90 the width is used instead. Example: height 800 and 0.25
     * give 200.
     */
    public int pctHeightToPx(double percent) {
        Display display = getWindowManager().getDefaultDisplay();
        int orientation = display.getOrientation();

        int height = display.getHeight();

        if (orientation == Surface.ROTATION_90) {
            height = display.getWidth();
        }

        return (int) (height * percent);
    }

    /**
     * Mirrors pctHeightToPx for the width, taking the display height instead under ROTATION_90.
     */
    public int pctWidthToPx(double percent) {
        Display display = getWindowManager().getDefaultDisplay();
        int orientation = display.getOrientation();
        int width = display.getWidth();

        if (orientation == Surface.ROTATION_90) {
            width = display.getHeight();
        }

        return (int) (width * percent);
    }

    /**
     * Converts dip to pixels with the display density, adding 0.5 so the cast rounds: density 1.5
     * and 3 dip give 4.5 + 0.5 = 5, and 10 dip give 15.5, cut to 15.
     */
    public int d2p(double dip) {
        float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5);
    }

    public View newSpacer(double heightDip) {
        View out = new View(this.context);
        // Full parent width, and a height converted from dip through d2p.
        out.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, d2p(heightDip)));
        return out;
    }

    /**
     * Inflates the given layout without attaching it to a parent view.
     */
    public View inflateView(int layoutResId) {
        return ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId, null);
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
     * Each id goes through the two-argument setText, so a missing id is skipped and the rest are
     * still cleared.
     */
    public LayoutUtl clearText(int... viewIds) {
        for (int viewId : viewIds) {
            setText(viewId, "");
        }

        return this;
    }

    /**
     * Outside any try: the view's layout params must be MarginLayoutParams, or a
     * ClassCastException reaches the caller; setting them again makes the view apply the new
     * margins.
     */
    public static void setMargins(View tv, int left, int top, int right, int bottom) {
        MarginLayoutParams lp = (MarginLayoutParams) tv.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        tv.setLayoutParams(lp);
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public void logDisplayMetrics() {
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();

        // Logging happens only when SLog.isDebug() is true, and the values go out at verbose
        // level.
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
}
