/*
 * Exposes a component that can be composed of children by overriding the members of BaseComponent.
 * Every method here, the constructor included, only calls the superclass member of the same name
 * with the same arguments and returns its result. State, child bookkeeping and event dispatch
 * therefore all stay in BaseComponent. Subclasses such as DialogComponent and MgrComponent
 * override these members and call super to keep that behavior.
 */
package com.yahoo.android.comp;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * A Component represents a reusable piece of code that can do work, react to events and manage lifecycle.
 * 
 * A Component can be composed of other Components - what we call Composed Component
 * 
 */
public class Component extends BaseComponent {

    /**
     * The activity is handed to BaseComponent, and getActivity returns what the superclass yields.
     */
    public Component(Activity activity) {
        super(activity);
    }

    /**
     * Child management works on a Component child: activate, suspend and abandon stay protected,
     * while the isActive and isSuspended queries are public.
     */
    protected void activate(Component child) {
        super.activate(child);
    }

    protected void suspend(Component child) {
        super.suspend(child);
    }

    @Override
    protected void abandon(Component child) {
        super.abandon(child);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public boolean isSuspended(Component child) {
        return super.isSuspended(child);
    }

    public boolean isActive(Component child) {
        return super.isActive(child);
    }

    @Override
    public void fireConfigurationChangedEvent(Configuration newConfig) {
        super.fireConfigurationChangedEvent(newConfig);
    }

    @Override
    public Activity getActivity() {
        return super.getActivity();
    }

    @Override
    protected CompState getState() {
        return super.getState();
    }

    @Override
    protected void setComponentName(String name) {
        super.setComponentName(name);
    }

    @Override
    protected String getComponentName() {
        return super.getComponentName();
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
    protected boolean fireOnKeyDown(int keyCode, KeyEvent event) {
        return super.fireOnKeyDown(keyCode, event);
    }

    @Override
    protected boolean fireOnKeyDownAtMyChildren(int keyCode, KeyEvent event) {
        return super.fireOnKeyDownAtMyChildren(keyCode, event);
    }

    /**
     * The lifecycle hooks from onCreate to onDestroy keep the superclass behavior, so overriding
     * subclasses should still call super, as DialogComponent does.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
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

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
