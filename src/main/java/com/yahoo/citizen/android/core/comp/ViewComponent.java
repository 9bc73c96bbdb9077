/*
 * Backs a component with a single ViewGroup inflated from a layout resource in the constructor and
 * tagged as component-controlled. Its manager is seen as an IViewComponentManager, and the
 * activity is taken from FuelInjector when the instance is created. Drawing follows the
 * component's state unless an override is set, and view lookups go through a lazily built
 * LayoutUtl.
 */
package com.yahoo.citizen.android.core.comp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.util.LayoutUtl;

/**
 * A component backed by an inflated layout. View components are attached to the user interface
 * and are managed by a component manager, which drives their onCreate(), onStart(), onResume(),
 * onPause(), onStop(), and onDestroy() lifecycle.
 */
@Deprecated
public abstract class ViewComponent extends Component {

    /**
     * This is captured during field initialisation, before the constructor body runs, and is cast
     * to BaseActivity only in getActivity.
     */
    private Activity activity = FuelInjector.getActivity();
    private ViewGroup layout;
    private LayoutUtl lutl;
    
    private Boolean shouldDrawOverride;  // when null, the component state decides


    /**
     * The layout is inflated without a parent, so the root's layout attributes are not applied
     * until a container adds it.
     */
    public ViewComponent(Context context, int rootViewGroupResId) {
        super(context);
        this.layout = inflateViewGroup(rootViewGroupResId);
        setComponentControlled(layout);
    }

    public ViewComponent(Context context, int rootViewGroupResId, String componentAddress) {
        super(context, componentAddress);
        this.layout = inflateViewGroup(rootViewGroupResId);
        setComponentControlled(layout);
    }

    /**
     * Stores the value 1 under the component_controlled tag key, which isComponentControlled reads
     * back.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    private static void setComponentControlled(View view) {
        view.setTag(R.string.component_controlled, 1);
    }
    
    /**
     * Returns false when the tag is missing or is not 1. The cast expects an Integer tag.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    public static boolean isComponentControlled(View view) {
        Integer ctrla = (Integer)view.getTag(R.string.component_controlled);
        return (ctrla != null) && (ctrla.intValue() == 1);
    }
    
    public BaseActivity getActivity() {
        return (BaseActivity) activity;
    }

    /**
     * The cast requires that the manager set on this component implement IViewComponentManager, as
     * ComponentManager does.
     */
    public IViewComponentManager getCompMgr() {
        return (IViewComponentManager) super.getCompMgr();
    }

    /**
     * NOTE: YOU SHOULD NEVER MODIFY THE CHILDREN OF THE VIEW RETURNED HERE
     * INSTEAD USE THE COMPONENT MANAGER TO PUT/PULL TO THE VIEW TREE
     */
    public ViewGroup getView() {
        return layout;
    }

    /**
     * The helper is built on first use, so a subclass calling findViewById early still gets one.
     */
    protected LayoutUtl lutl() {
        if (lutl == null) {
            this.lutl = new LayoutUtl(this);
        }
        return lutl;
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Passing null restores the state-based rule.
     */
    public void overrideShouldDraw(Boolean shouldDraw){
        this.shouldDrawOverride = shouldDraw;
    }

    /**
     * An explicit override wins. Otherwise the result is true only in RESUME, so a paused or
     * stopped component returns false.
     */
    public boolean shouldDraw(){
        return shouldDrawOverride != null ? shouldDrawOverride : ComponentManager.State.RESUME.equals(getState());
    }
    
    public Resources getResources() {
        return getContext().getResources();
    }

    public LayoutInflater getLayoutInflater() {
        return (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public LinearLayout inflateLinearLayout(int resId) {
        return (LinearLayout)getLayoutInflater().inflate(resId, null);
    }
    
    public RelativeLayout inflateRelativeLayout(int resId) {
        return (RelativeLayout)getLayoutInflater().inflate(resId, null);
    }
    
    /**
     * With a non-null parent, LayoutInflater attaches the layout to it and returns the parent, so
     * the cast then applies to the parent.
     */
    public ViewGroup inflateViewGroup(int resId, ViewGroup parent) {
        return (ViewGroup)getLayoutInflater().inflate(resId, parent);
    }
    
    public ViewGroup inflateViewGroup(int resId) {
        return (ViewGroup)getLayoutInflater().inflate(resId, null);
    }

    /**
     * The lookup goes through the LayoutUtl helper built around this component.
     */
    public View findViewById(int resId) {
        return lutl().findViewById(resId);
    }
    
}
