/*
 * Provides a view component created with no activity and no layout resource. Only a subclass or a
 * class in this package can make one, through the protected constructor. Its members only call the
 * superclass, making state, child queries, event firing, detaching, tree navigation and destroy
 * public, while the lifecycle and attach hooks stay protected. Unlike ViewComponent it adds no
 * attach or activate methods. Placing one in a tree goes through a parent's overloads, such as
 * ViewComponent.activate(ViewCtrlComponent).
 */
package com.yahoo.android.comp;

import android.app.Activity;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.Collection;

/**
 * A BaseViewComponent without its own activity or layout.
 * 
 */
public class ViewCtrlComponent extends BaseViewComponent {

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

    /**
     * detach, detachAndPause and detachAndDestroy each act on a given component of any
     * BaseViewComponent type.
     */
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
    protected void onAttach(ViewGroup container) {
        super.onAttach(container);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    public BaseViewComponent getParent() {
        return super.getParent();
    }

    @Override
    public BaseViewComponent getRoot() {
        return super.getRoot();
    }

    /**
     * The constructor passes no activity, so what getActivity and getResources return rests
     * entirely on BaseViewComponent.
     */
    @Override
    public Activity getActivity() {
        return super.getActivity();
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * destroy is public, so an owner can end this component without going through its parent.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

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

    /**
     * Passes a null Activity and layout id 0 to the (Activity, int) superclass constructor; the
     * cast types the null as Activity so that constructor is selected.
     */
    protected ViewCtrlComponent() {
        super((Activity)null, 0);
    }
}
