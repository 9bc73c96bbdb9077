package com.yahoo.mobile.ysports.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is a place to put custom functionality for {@link RelativeLayout} that is not yet
 * available in the Android SDK.
 */
public class BaseRelativeLayout extends RelativeLayout {

    private AtomicBoolean shown = null;
    private boolean firstCallToOnShown = true;
    private boolean isAttached = false;

    private WeakHashMap<View, Object> associatedViews = null;

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        FuelInjector.ignite(getContext(), this);
        if( !(isInEditMode()) ) {
            SportTracker.leaveBreadCrumb(getClass());
        }
    }

    // Overrides below.

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean isAttachedToWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? super.isAttachedToWindow() : isAttached;
    }

    @Override
    protected void onAttachedToWindow() {
        isAttached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        onSomeVisibilityChanged(null, visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        onSomeVisibilityChanged(changedView, visibility);
    }

    private void onSomeVisibilityChanged(View changedView, int visibility) {
        if (shown == null) {
            shown = new AtomicBoolean(isShown());

            if (isShown()) {
                onShown(firstCallToOnShown);
                firstCallToOnShown = false;
            }
        } else if (shown.get() != isShown()) {
            shown.set(isShown());

            if (isShown()) {
                onShown(firstCallToOnShown);
                firstCallToOnShown = false;
            } else {
                onNotShown(isGone());
            }
        }
    }

    /**
     * A helper method to do things once and only if this view is being shown to the user.
     * this will be call every time after onNotShown is called, and every call will be
     * checked against the final state of this also being shown, so you dont have to check again
     *
     * @param firstTime is it the first time ever that the control is shown?
     */
    protected void onShown(boolean firstTime) {

    }

    protected void onNotShown(boolean isGone) {
        //overridden in subclasses if you want to do stuff when you are no longer on scree,
        //to the user
    }

    /**
     * Checks if this View is {@link android.view.View#VISIBLE}.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Checks if this View is {@link android.view.View#INVISIBLE}.
     */
    public boolean isInvisible() {
        return getVisibility() == View.INVISIBLE;
    }

    /**
     * Checks if this View is {@link android.view.View#GONE}.
     */
    public boolean isGone() {
        return getVisibility() == View.GONE;
    }

    /**
     * Retrieve the Map that stores this layouts associated views. If it does not yet exists
     * create and return it.
     */
    private WeakHashMap<View, Object> attainAssociatedViews() {
        if (associatedViews == null) {
            associatedViews = new WeakHashMap<>();
        }

        return associatedViews;
    }

    /**
     * Check if any views have been associated with this layout.
     *
     * @return a boolean specifying whether or not any views have been associated with this layout.
     */
    protected boolean hasAssociatedViews() {
        return associatedViews == null || associatedViews.size() == 0 ? false : true;
    }

    /**
     * Associate one or more views with this BaseRelativeLayout so that whenever the visibility of
     * this layout is changed through {{@link #setVisibility(int)} the changes will
     * be applied to the associated views as well.
     *
     * @param views - the Views to associate with this view.
     *
     */
    public void associateView(View... views) {
        for (View view : views) {
            attainAssociatedViews().put(view, null);
        }
    }

    /**
     * Associate one or more views with this BaseRelativeLayout so that whenever the visibility of
     * this layout is changed through {{@link #setVisibility(int)} the changes will
     * be applied to the associated views as well.
     *
     * @param viewIds - the Views resource identifiers to associate with this view.
     *
     * @throws IllegalStateException if this layout has no parent.
     */
    public void associateView(int... viewIds) {
        if (getParent() == null) {
            throw new IllegalStateException("Cannot disassociate views prior to onAttachToWindow or after detach");
        } else {
            ViewGroup parent = (ViewGroup) getParent();

            for (int id : viewIds) {
                View view = parent.findViewById(id);

                if (view != null) {
                    attainAssociatedViews().put(view, null);
                }
            }
        }
    }

    /**
     * Disassociates one or more views from this BaseRelativeLayout so that they will not receive any visibility
     * events through calls to {@link #setVisibility(int)}
     *
     * @param views - the Views to disassociate
     */
    public void disassociateView(View... views) {
        for (View view : views) {
            attainAssociatedViews().remove(view);
        }
    }

    /**
     * Disassociates one or more views from this BaseRelativeLayout so that they will not receive any visibility
     * events through calls to {@link #setVisibility(int)}
     *
     * @param viewIds - Resource ids of the views to disassociate.
     */
    public void disassociateView(int... viewIds) {
        if (getParent() == null) {
            SLog.w("Cannot disassociate views prior to onAttachToWindow or after detach");
        } else {
            ViewGroup parent = (ViewGroup) getParent();

            for (int id : viewIds) {
                View view = parent.findViewById(id);

                if (view != null) {
                    attainAssociatedViews().remove(view);
                }
            }
        }
    }

    /**
     * Sets the visibility on this view as well as any views associated with
     * this layout via {@link #associateView} calls.
     *
     * @param visibility the value to set the visibility to.
     */
    @Override
    public final void setVisibility(int visibility) {

        // associatedViews is created lazily, so it may still be null.
        if( associatedViews != null ) {
            // Failures while updating associated views are logged and never stop this view's update.
            Set<View> views;
            try {
                views = associatedViews.keySet();

                for (View view : views) {
                    if( view != null ) {
                        try {
                            view.setVisibility(visibility);
                        }
                        catch( Exception e ) {
                            SLog.w(e);
                        }
                    }
                }
            } catch (Exception e) {
                SLog.w(e);
            }
        }

        super.setVisibility(visibility);
    }

    /**
     * Simple convenience method for setting the visibility of this layout to {@link android.view.View#VISIBLE}.
     */
    public void setVisible() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Simple convenience method for setting the visibility of this layout to {@link android.view.View#INVISIBLE}.
     */
    public void setInvisible() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Simple convenience method for setting the visibility of this layout to {@link android.view.View#GONE}.
     */
    public void setGone() {
        setVisibility(View.GONE);
    }

    /**
     * @return a LayoutInflater. Do not cache and always use this method rather than a member variable!
     */
    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }
}
