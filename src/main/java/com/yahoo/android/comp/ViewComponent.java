/*
 * Gives a component with its own layout resource public access to its tree. Every member only
 * calls the superclass. Each one either makes a BaseViewComponent member public or adds an
 * overload typed for Component, ViewCtrlComponent or ViewComponent children. Behavior for state,
 * attaching, detaching, events and lifecycle therefore all lives in BaseViewComponent.
 * DialogComponent relies on the public fireOnConfigurationChanged, and subclasses override the
 * protected hooks, calling super to keep the superclass behavior.
 */
package com.yahoo.android.comp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.Collection;

public class ViewComponent extends BaseViewComponent {

    /**
     * Takes an activity and a layout resource id and passes both unchanged to BaseViewComponent;
     * this is the only constructor.
     */
    public ViewComponent(Activity activity, int layoutResId) {
        super(activity, layoutResId);
    }

    @Override
    public CompState getState() {
        return super.getState();
    }

    @Override
    public Collection<BaseComponent> getActiveComponents() {
        return super.getActiveComponents();
    }

    @Override
    public Collection<BaseComponent> getSuspendedComponents() {
        return super.getSuspendedComponents();
    }

    /**
     * contains and containsBFS both only delegate, and they take any BaseComponent, not just view
     * components.
     */
    @Override
    public boolean contains(BaseComponent child) {
        return super.contains(child);
    }

    @Override
    public boolean containsBFS(BaseComponent child) {
        return super.containsBFS(child);
    }

    @Override
    protected void setComponentName(String componentName) {
        super.setComponentName(componentName);
    }

    @Override
    public String getComponentName() {
        return super.getComponentName();
    }

    @Override
    protected void fireRefreshEventAtMyChildren() {
        super.fireRefreshEventAtMyChildren();
    }

    @Override
    public void fireRefreshEvent() {
        super.fireRefreshEvent();
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean fireOnKeyDown(int keyCode, KeyEvent event) {
        return super.fireOnKeyDown(keyCode, event);
    }

    @Override
    protected boolean fireOnKeyDownAtMyChildren(int keyCode, KeyEvent event) {
        return super.fireOnKeyDownAtMyChildren(keyCode, event);
    }

    @Override
    protected void fireConfigurationChangedEventAtMyChildren(Configuration newConfig) {
        super.fireConfigurationChangedEventAtMyChildren(newConfig);
    }

    /**
     * Public entry to fireConfigurationChangedEvent under another name; DialogComponent calls it
     * because the dialog's view sits under a separate root.
     */
    public void fireOnConfigurationChanged(Configuration newConfig) {
        super.fireConfigurationChangedEvent(newConfig);
    }

    /**
     * Activation and suspension come in Component and ViewCtrlComponent forms. The argument's
     * static type picks the overload, and each forwards to the superclass.
     */
    public void activate(Component child) {
        super.activate(child);
    }

    public void activate(ViewCtrlComponent child) {
        super.activate(child);
    }

    public void suspend(Component child) {
        super.suspend(child);
    }

    public void suspend(ViewCtrlComponent child) {
        super.suspend(child);
    }

    @Override
    public void abandon(Component child) {
        super.abandon(child);
    }

    @Override
    public void abandon(ViewCtrlComponent child) {
        super.abandon(child);
    }

    /**
     * These attach overloads at a view id accept only ViewComponent children, and both return the
     * superclass result unchanged.
     */
    public BaseViewComponent attachAndActivate(int viewResId, ViewComponent component) {
        return super.attachAndActivate(viewResId, component);
    }

    public BaseViewComponent attachAndSuspend(int viewResId, ViewComponent component) {
        return super.attachAndSuspend(viewResId, component);
    }

    /**
     * Unlike the attach overloads above, swapAndActivate takes any BaseViewComponent.
     */
    @Override
    public void swapAndActivate(int viewResId, BaseViewComponent component) {
        super.swapAndActivate(viewResId, component);
    }

    @Override
    public void detach(BaseViewComponent component) {
        super.detach(component);
    }

    @Override
    public void detachAndPause(BaseViewComponent component) {
        super.detachAndPause(component);
    }

    @Override
    public void detachAndDestroy(BaseViewComponent component) {
        super.detachAndDestroy(component);
    }

    @Override
    public BaseViewComponent getParent() {
        return super.getParent();
    }

    @Override
    public BaseViewComponent getRoot() {
        return super.getRoot();
    }

    @Override
    public Activity getActivity() {
        return super.getActivity();
    }
    
    /**
     * Returns the activity typed as Context, the same object getActivity returns.
     */
    public Context getContext(){
    	return super.getActivity();
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * destroy stays public here, so owners can end the component directly; RootViewComponent
     * instead replaces destroy with a direct move to DESTROY.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * The lifecycle and attach hooks stay protected and only call super; overrides should keep
     * that call to keep the superclass behavior.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onAttach(ViewGroup viewParent) {
        super.onAttach(viewParent);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
    }
}
