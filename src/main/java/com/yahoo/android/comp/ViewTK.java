package com.yahoo.android.comp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Static view helpers plus an instance wrapper whose chained setters return this and log failures
 * instead of throwing.
 */
public class ViewTK
{
    /**
     * The logger is looked up on every call rather than held in a field.
     */
    public static CompBaseLogger log()
    {
        return CompBaseLogger.getInstance(ViewTK.class);
    }
    
    /** parent/root view */
    private View parent;
    private Context context;

    /**
     * parent must be non-null because its context is read here and cached for later string
     * lookups.
     */
    public ViewTK(View parent)
    {
        this.parent = parent;
        this.context = parent.getContext();
    }
    
    /** returns parent view, or the inner view of a ComponentContainer parent */
    public View getRootView()
    {
        return parent instanceof ComponentContainer ? ((ComponentContainer) parent).getInnerView() : parent;
    }
    
    /**
     * Throws ClassCastException when the parent, or the container's inner view, is not a
     * ViewGroup.
     */
    public ViewGroup getRootViewGroup()
    {
        return parent instanceof ComponentContainer ? (ViewGroup) ((ComponentContainer) parent).getInnerView() : (ViewGroup) parent;
    }
    
    /** breadth-first search over the views in the queue and their descendants */
    private static View findViewById(Queue<View> queue, final int viewResId)
    {
        while (true)
        {
            View v = queue.poll();
            if (v == null)
                return null;

            // Leaf views have no children to inspect. Their own IDs were already checked when they
            // were enqueued.
            if (!(v instanceof ViewGroup))
                continue;

            ViewGroup vg = ((ViewGroup) v);
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View child = vg.getChildAt(i);

                // don't inspect component controlled views
                if (BaseViewComponent.isComponentControlled(child))
                    continue;

                // IDs are checked as children are enqueued, so a match returns one level earlier
                // than it would if checked on dequeue.
                if (child.getId() == viewResId)
                    return child;
                
                queue.add(child);
            }
        }
    }

    /**
     * Recursively walk the view hierarchy to find a view with a matching ID.
     * 
     * Component controlled views within the parent hierarchy are never
     * inspected.
     * 
     * @param root
     *            parent view
     * @param viewResId
     *            search view ID
     * @return null or the view with a matching ID
     */
    public static View findViewById(final View root, final int viewResId)
    {
        View v = root;

        // The queue helper only checks children, so the root's own ID must be matched here. The
        // root is never tested for component control.
        if (v.getId() == viewResId)
            return v;

        Queue<View> queue = new LinkedList<View>();
        queue.add(root);
        
        v = findViewById(queue, viewResId);

        return v;
    }
    
    /**
     * Recursively walk the view hierarchy to find a view group with a matching
     * ID.
     * 
     * Component controlled views within the parent hierarchy are never
     * inspected.
     * 
     * @param root
     *            parent view
     * @param viewResId
     *            search view group ID
     * @return null or the view with a matching ID
     */
    public static ViewGroup findViewGroupById(final View root, final int viewResId)
    {
        // The caller must pass an ID that belongs to a view of the cast type. Any other type
        // throws ClassCastException, while no match returns null.
        return (ViewGroup) findViewById(root, viewResId);
    }

    /**
     * Recursively walk the view hierarchy to find a linear layout with a
     * matching ID.
     * 
     * Component controlled views within the parent hierarchy are never
     * inspected.
     * 
     * @param root
     *            parent view
     * @param viewResId
     *            search linear layout ID
     * @return null or the linear layout with a matching ID
     */
    public static LinearLayout findLinearLayoutById(final View root, final int viewResId)
    {
        return (LinearLayout) findViewById(root, viewResId);
    }
    
    /**
     * Recursively walk the view hierarchy to find a frame layout with a
     * matching ID.
     * 
     * Component controlled views within the parent hierarchy are never
     * inspected.
     * 
     * @param root
     *            parent view
     * @param viewResId
     *            search frame layout ID
     * @return null or the frame layout with a matching ID
     */
    public static FrameLayout findFrameLayoutById(final View root, final int viewResId)
    {
        return (FrameLayout) findViewById(root, viewResId);
    }
    
    /**
     * Recursively walk the view hierarchy to find a text view with a matching
     * ID.
     * 
     * Component controlled views within the parent hierarchy are never
     * inspected.
     * 
     * @param root
     *            parent view
     * @param viewResId
     *            search text view ID
     * @return null or the text view with a matching ID
     */
    public static TextView findTextViewById(final View root, final int viewResId)
    {
        return (TextView) findViewById(root, viewResId);
    }

    /**
     * Recursively walk the view hierarchy to find an image view with a matching
     * ID.
     * 
     * Component controlled views within the parent hierarchy are never
     * inspected.
     * 
     * @param root
     *            parent view
     * @param viewResId
     *            search image view ID
     * @return null or the image view with a matching ID
     */
    public static ImageView findImageViewById(final View root, final int viewResId)
    {
        return (ImageView) findViewById(root, viewResId);
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device
     * density.
     * 
     * @param dp
     *            A value in dp (density independent pixels) unit. Which we need
     *            to convert into pixels
     * @param context
     *            Context to get resources and device specific display metrics
     * @return An int value, rounded, to represent px equivalent to dp depending on
     *         device density
     */
    public static int dipToPixel(Context context, double dp)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive values. For example, density
        // 1.5 and 3 dp give 4.5 + 0.5, which becomes 5 px. Negative results truncate toward zero:
        // -3 dp gives -4 px.
        return (int) (scale * dp + 0.5);
    }

    /**
     * Converts dp to px with the density of this toolkit's views, as {@link #dipToPixel}.
     */
    public int d2p(double dp)
    {
        return dipToPixel(context, dp);
    }

    /**
     * The rectangle covering the whole bitmap, as a source rectangle for drawing it.
     */
    public static Rect fromBitmap(Bitmap bitmap)
    {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     * 
     * @param context
     *            Context to get resources and device specific display metrics
     * @param px
     *            A value in px (pixels) unit. Which we need to convert into dp
     * @return A value to represent dp equivalent to px value
     */
    public static double pixelToDip(Context context, int px)
    {
        // Division by a float yields a fractional result. For example, 1080 px at density 3.0
        // gives 360.0 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Gets the device screen width in dip
     * 
     * @param ctx
     *            The context
     * @return The screen width in dip
     */
    public static final double getScreenWidthInDip(Context ctx)
    {
        return pixelToDip(ctx, getScreenWidthInPx(ctx));
    }

    /**
     * Gets the device screen height in dip
     * 
     * @param ctx
     *            The context
     * @return The screen height in dip
     */
    public static final double getScreenHeightInDip(Context ctx)
    {
        return pixelToDip(ctx, getScreenHeightInPx(ctx));
    }

    /**
     * Gets the device screen width in pixel
     * 
     * @param ctx
     *            The context
     * @return The screen width in pixel
     */
    public static final int getScreenWidthInPx(Context ctx)
    {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gets the device screen height in pixel
     * 
     * @param ctx
     *            The context
     * @return The screen height in pixel
     */
    public static final int getScreenHeightInPx(Context ctx)
    {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Gets the device screen width in dip. Uses the configuration on API 13+.
     * 
     * @param config
     *            The configuration
     * @param ctx
     *            The context
     * @return The screen width in dip
     **/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static final double getScreenWidthInDip(Configuration config, Context ctx)
    {
        // Before API 13, screenWidthDp is not available, so the width is derived from display
        // metrics. From 13 on, the configuration's whole-dp width is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            return getScreenWidthInDip(ctx);
        }
        return config.screenWidthDp;
    }
    
    /**
     * Orientation status for the UI framework or from a device sensor
     */
    public enum Orientation
    {
        /** Portrait orientation status */
        PORTRAIT,

        /** Landscape orientation */
        LANDSCAPE
    };
    
    /**
     * Derive the UI framework level orientation status
     * 
     * @param ctx
     *            the caller's context
     * @return PORTRAIT if device is in portrait mode, LANDSCAPE in landscape
     *         mode
     */
    public static Orientation getOrientation(Context ctx)
    {
        int screenWidth = ViewTK.getScreenWidthInPx(ctx);
        int screenHeight = ViewTK.getScreenHeightInPx(ctx);

        // A square screen reports PORTRAIT.
        return (screenWidth > screenHeight) ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    public static final void setText(View parent, int viewResId, CharSequence value)
    {
        // An empty default means an empty or absent value clears the text.
        setText(parent, viewResId, value, "");
    }

    public static final void setText(TextView tv, CharSequence value, CharSequence defaultValue)
    {
        try
        {
            // The default applies whenever StrUtl.isEmpty reports the value empty, not only when
            // it is null.
            tv.setText(StrUtl.isEmpty(value) ? defaultValue : value);
        }
        catch (Exception ex)
        {
            // A null tv raises NullPointerException, which is caught and logged here.
            log().error(ex, "could not set char sequence text %s - %s ", value, defaultValue);
        }
    }
    
    public static final void setText(View parent, int viewResId, CharSequence value, CharSequence defaultValue)
    {
        try
        {
            // This search skips component-controlled views, unlike the helpers below that use the
            // platform's findViewById.
            TextView tv = findTextViewById(parent, viewResId);
            setText(tv, value, defaultValue);
        }
        catch (Exception ex)
        {
            log().error(ex, "could not set char sequence text %s - %s ", value, defaultValue);
        }
    }

    public static final void setText(TextView tv, Number value, CharSequence defaultValue)
    {
        try
        {
            // Only null selects the default. Any Number, including zero, is shown via
            // String.valueOf.
            tv.setText(value == null ? defaultValue : String.valueOf(value));
        }
        catch (Exception ex)
        {
            log().error(ex, "could not set Number sequence text %s - %s ", value, defaultValue);
        }
    }

    public static final void setText(View parent, int viewResId, Number value, CharSequence defaultValue)
    {
        try
        {
            TextView tv = findTextViewById(parent, viewResId);
            setText(tv, value, defaultValue);
        }
        catch (Exception ex)
        {
            log().error(ex, "could not set Number sequence text %s - %s ", value, defaultValue);
        }
    }

    public static final void setTextColor(View parent, int viewResId, int color)
    {
        if (parent != null)
        {
            try
            {
                // Uses Android's own findViewById, which does not skip component-controlled views.
                // A view that is not a TextView throws ClassCastException, which is logged.
                TextView v = (TextView) parent.findViewById(viewResId);
                if (v != null)
                {
                    v.setTextColor(color);
                }
            }
            catch (Exception ex)
            {
                log().error(ex);
            }
        }
    }

    public static final void setDrawable(View parent, int viewResId, int drawableResId)
    {
        if (parent != null)
        {
            try
            {
                // A missing view (NullPointerException) or a non-ImageView (ClassCastException) is
                // caught and logged, never thrown.
                ImageView view = (ImageView) parent.findViewById(viewResId);
                view.setImageResource(drawableResId);
            }
            catch (Exception ex)
            {
                log().error(ex);
            }
        }
    }

    public static final void setBitmap(View parent, int viewResId, Bitmap bitmap)
    {
        if (parent != null)
        {
            try
            {
                ImageView view = (ImageView) parent.findViewById(viewResId);
                view.setImageBitmap(bitmap);
            }
            catch (Exception ex)
            {
                log().error(ex);
            }
        }
    }

    public static final void setBkgDrawable(View parent, int viewResId, Drawable drawable)
    {
        if (parent != null)
        {
            try
            {
                // A missing ID makes findViewById return null, and the resulting exception is only
                // logged.
                parent.findViewById(viewResId).setBackgroundDrawable(drawable);
            }
            catch (Exception ex)
            {
                log().error(ex);
            }
        }
    }

    public static final void setVisible(View parent, int viewResId)
    {
        if (parent != null)
        {
            try
            {
                parent.findViewById(viewResId).setVisibility(View.VISIBLE);
            }
            catch (Exception ex)
            {
                log().error(ex);
                log().error(ex);
            }
        }
    }

    public static final void setInvisible(View parent, int viewResId)
    {
        if (parent != null)
        {
            try
            {
                parent.findViewById(viewResId).setVisibility(View.INVISIBLE);
            }
            catch (Exception ex)
            {
                log().error(ex);
            }
        }
    }

    public static final void setGone(View parent, int viewResId)
    {
        if (parent != null)
        {
            try
            {
                parent.findViewById(viewResId).setVisibility(View.GONE);
            }
            catch (Exception ex)
            {
                log().error(ex);
            }
        }
    }

    /**
     * Only direct children are compared, using equals. Deeper descendants and non-ViewGroup
     * parents give false.
     */
    public static final boolean isChild(View parent, View child) throws Exception
    {
        if (parent instanceof ViewGroup)
        {
            ViewGroup p = (ViewGroup) parent;
            int count = p.getChildCount();
            View c;
            for (int idx = 0; idx < count; idx++)
            {
                c = p.getChildAt(idx);
                if (c != null && c.equals(child))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Searches from the stored parent itself, not from getRootView, so a container's inner view is
     * reached only as a descendant.
     */
    public View findViewById(final int viewResId)
    {
        return findViewById(parent, viewResId);
    }
    
    public ListView findListViewById(final int viewResId)
    {
        return (ListView) findViewById(viewResId);
    }

    public ViewGroup findViewGroupById(final int viewResId)
    {
        return (ViewGroup) findViewById(viewResId);
    }

    public TextView findTextViewById(final int viewResId)
    {
        return (TextView) findViewById(viewResId);
    }
    
    public Spinner findSpinnerById(final int viewResId)
    {
        return (Spinner) findViewById(viewResId);
    }
    
    public ViewTK setText(int viewResId, CharSequence value)
    {
        return setText(viewResId, value, "");
    }
    
    public ViewTK setText(int viewResId, CharSequence value, CharSequence defaultValue)
    {
        try
        {
            if (parent != null)
            {
                TextView tv = findTextViewById(viewResId);
                if (tv != null)
                {
                    // Only null selects the default here. An empty string is set as is, unlike the
                    // static setText.
                    if (value != null)
                    {
                        tv.setText(value);
                    }
                    else
                    {
                        tv.setText(defaultValue);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            log().error(ex);
        }

        return this;
    }
    
    public ViewTK setText(int viewResId, int stringResId)
    {
        // getString runs before setText's try block, so an unknown string resource throws instead
        // of being logged.
        return  setText(viewResId, context.getResources().getString(stringResId), null);
    }
    
    public ViewTK setVisible(int viewResId)
    {
        try
        {
            // No match gives null, and the NullPointerException is logged. The chain still
            // continues.
            findViewById(viewResId).setVisibility(View.VISIBLE);
        }
        catch (Exception ex)
        {
            log().error(ex);
        }
        
        return this;
    }

    public ViewTK setGone(int viewResId)
    {
        try
        {
            findViewById(viewResId).setVisibility(View.GONE);
        }
        catch (Exception ex)
        {
            log().error(ex);
        }

        return this;
    }
    
    public ViewTK setOnClickListener(int viewResId, View.OnClickListener listener)
    {
        try
        {
            View v = findViewById(viewResId);
            // Passing a null listener goes straight to setOnClickListener. Any exception it or a
            // missing view raises is logged.
            v.setOnClickListener(listener);
        }
        catch(Exception ex)
        {
            log().error(ex);
        }
        
        return this;
    }

    public LinearLayout findLinearLayoutById(final int viewResId)
    {
        return (LinearLayout) findViewById(viewResId);
    }

    public Button findButtonById(final int viewResId)
    {
        return (Button) findViewById(viewResId);
    }

    public ProgressBar findProgressBarById(final int viewResId)
    {
        return (ProgressBar) findViewById(viewResId);
    }

    public ViewTK setTextColor(int viewResId, int color)
    {
        setTextColor(parent, viewResId, color);
        return this;
    }

    public ViewTK setDrawable(int viewResId, int drawableResId)
    {
        setDrawable(parent, viewResId, drawableResId);
        return this;
    }

    public ViewTK setInvisible(int viewResId)
    {
        try
        {
            findViewById(viewResId).setVisibility(View.INVISIBLE);
        }
        catch (Exception ex)
        {
            log().error(ex);
        }

        return this;
    }
}
