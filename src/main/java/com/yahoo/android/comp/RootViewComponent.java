/*
 * Acts as the top of a view-component tree, built from a layout resource or an existing ViewGroup.
 * It refuses to take a parent or to be detached, reports itself as its own root, and logs a
 * warning when asked for its parent. The public overrides and typed overloads only call the
 * superclass. They open lifecycle, event and child management to hosts such as ComponentActivity
 * and DialogComponent. Those hosts create a root, call onCreate, then relay each lifecycle step
 * and configuration change to it.
 */
package com.yahoo.android.comp;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.ViewGroup;

public class RootViewComponent extends BaseViewComponent {

    public RootViewComponent(Activity activity, int layoutResId) {
        super(activity, layoutResId);
    }

    public RootViewComponent(Activity activity, ViewGroup view) {
        super(activity, view);
    }

    /**
     * A root has no parent; always throws.
     */
    /* package */void setParent(BaseViewComponent parent) {
        throw new UnsupportedOperationException("You cannot set the parent for a RootViewComponent");
    }

    /**
     * @see com.yahoo.android.comp.BaseViewComponent#getParent()
     */
    @Override
    protected BaseViewComponent getParent() {
        // Returns null after logging a warning through this class's logger, formatted with this
        // component's toString.
        CompBaseLogger.getInstance(getClass()).warn("%s.getParent() called", this);
        return null;
    }

    /**
     * @see com.yahoo.android.comp.BaseViewComponent#getRoot()
     */
    @Override
    protected BaseViewComponent getRoot() {
        return this;
    }

    /**
     * @see com.yahoo.android.comp.BaseViewComponent#detachFromParent()
     */
    @Override
    /* package */void detachFromParent() {
        throw new UnsupportedOperationException("You cannot detach a RootViewComponent");
    }

    /**
     * @see com.yahoo.android.comp.BaseViewComponent#destroy()
     */
    @Override
    public void destroy() {
        // Moves straight to the DESTROY state instead of calling the superclass destroy;
        // DialogComponent calls this when its dialog is closed.
        moveToState(CompState.DESTROY, false);
    }

    @Override
    public void fireRefreshEvent() {
        super.fireRefreshEvent();
    }

    @Override
    public boolean fireOnKeyDown(int keyCode, KeyEvent event) {
        return super.fireOnKeyDown(keyCode, event);
    }

    @Override
    public BaseViewComponent attachAndActivate(int viewResId, BaseViewComponent component) {
        return super.attachAndActivate(viewResId, component);
    }

    /**
     * There are typed overloads for Component, ViewCtrlComponent and ViewComponent children. Each
     * forwards to the superclass, and the argument's static type picks which one runs.
     */
    public void activate(Component component) {
        super.activate(component);
    }

    public void activate(ViewCtrlComponent component) {
        super.activate(component);
    }
    
    public void activate(ViewComponent component) {
        super.activate(component);
    }

    public boolean isSuspended(Component component) {
        return super.isSuspended(component);
    }
    
    public boolean isSuspended(ViewCtrlComponent component) {
        return super.isSuspended(component);
    }
    
    public boolean isSuspended(ViewComponent component) {
        return super.isSuspended(component);
    }
    
    public boolean isActive(Component component) {
        return super.isActive(component);
    }
    
    public boolean isActive(ViewCtrlComponent component) {
        return super.isActive(component);
    }
    
    public boolean isActive(ViewComponent component) {
        return super.isActive(component);
    }

    @Override
    public void abandon(ViewComponent component) {
        super.abandon(component);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void fireConfigurationChangedEvent(Configuration newConfig) {
        super.fireConfigurationChangedEvent(newConfig);
    }

    /**
     * The lifecycle methods are public here so hosts can drive them; ComponentActivity calls
     * onPause, onStop and onDestroy before its own super calls.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
