/*
 * FrameLayout base that injects its dependencies through FuelInjector in each constructor and then
 * calls the init hook. Because of this order, subclasses can use injected fields inside init. The
 * view lifecycle overrides log a verbose line only when SLog debug logging is on, and then defer
 * to the framework. onRefresh delegates to refreshChildren, which is empty here so that subclasses
 * can override it.
 */
package com.yahoo.citizen.android.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.SLog;

/**
 * Frame layout that injects its dependencies on construction.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class BaseComponent extends FrameLayout {

    public BaseComponent(Context c) {
        super(c);
        // Injection runs before init in all three constructors, so init always sees injected
        // fields.
        FuelInjector.ignite(c, this);
        init();
    }

    public BaseComponent(Context c, AttributeSet as) {
        super(c, as);
        FuelInjector.ignite(c, this);
        init();
    }

    public BaseComponent(Context c, AttributeSet as, int defaultStyle) {
        super(c, as, defaultStyle);
        FuelInjector.ignite(c, this);
        init();
    }

    /**
     * Called from the superclass constructor, so a subclass's own field initializers have not yet
     * run when its override executes.
     */
    protected void init() {
    }

    // =========================================================================
    // events
    // =========================================================================
    /* (non-Javadoc)
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        // The debug check skips the logging call entirely in non-debug builds.
        if(SLog.isDebug()) {
            SLog.v("onFinishInflate()");
        }
        super.onFinishInflate();
    }

    /* (non-Javadoc)
     * @see android.view.View#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        if(SLog.isDebug()) {
            SLog.v("onAttachedToWindow()");
        }
        super.onAttachedToWindow();
    }

    /* (non-Javadoc)
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        if(SLog.isDebug()) {
            SLog.v("onDetachedToWindow()");
        }
        super.onDetachedFromWindow();
    }

    /* (non-Javadoc)
     * @see android.view.View#onVisibilityChanged(android.view.View, int)
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if(SLog.isDebug()) {
            SLog.v("onVisibilityChanged()");
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /* (non-Javadoc)
     * @see android.view.View#onWindowVisibilityChanged(int)
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if(SLog.isDebug()) {
            SLog.v("onWindowVisibilityChanged()");
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void onRefresh() {
        // Refreshing this component means refreshing its children; that does nothing unless
        // refreshChildren is overridden.
        refreshChildren();
    }

    public void refreshChildren() {
    }

    // =========================================================================
    // stubs
    // =========================================================================

    /* (non-Javadoc)
     * @see android.view.ViewGroup#addView(android.view.View)
     */
    @Override
    public void addView(View child) {
        super.addView(child);
    }
}
