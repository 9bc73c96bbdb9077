/*
 * View component that, after the base onCreate, fuel-injects its fields from the host activity and
 * then calls the onFueled hook, so subclasses can use injected members there. It also keeps a
 * logger made on first use, an optional override for whether it should draw, and a listener list
 * created on first registration that notifyRefreshComplete walks in order of registration.
 * Activity-dependent calls cast the host to SportacularActivity.
 */
package com.yahoo.citizen.android.ui;

import android.view.View;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.component.CompFactory;
import com.yahoo.android.comp.CompState;
import com.yahoo.android.comp.ViewComponent;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.android.core.comp.RefreshCompleteListener;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.citizen.common.Sport;

import java.util.ArrayList;
import java.util.List;

/**
 * Component that fuel-injects itself on create and exposes the
 * {@link CompFactory} for a sport.
 */
public class UIViewComponent2 extends ViewComponent {
    public UIViewComponent2(final SportacularActivity activity, final int rootViewGroupId) {
        super(activity, rootViewGroupId);
    }

    public UIViewComponent2(final SportacularActivity activity, final int rootViewGroupId, final String name) {
        super(activity, rootViewGroupId);
        setComponentName(name);
    }

    /**
     * Empty hook run from onCreate right after injection; subclasses override it to work with
     * injected fields.
     */
    protected void onFueled() {
    }

    private IBaseLogger logger;

    /**
     * Logger named after this component's class, made on first use.
     */
    public IBaseLogger log() {
        if (logger == null) {
            logger = AndroidLogger.getInstance(getClass());
        }
        return logger;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Injection must follow super.onCreate and precede onFueled, otherwise the hook would see
        // uninjected fields.
        FuelInjector.ignite(getActivity(), this);
        onFueled();
    }

    public SportacularActivity getActivity() {
        return (SportacularActivity) super.getActivity();
    }

    public CompFactory getCompFactory(final Sport sport) {
        return getActivity().getCompFactory(sport);
    }

    /**
     * Null means no override; shouldDraw then falls back to the lifecycle state.
     */
    private Boolean shouldDrawOverride;

    public void overrideShouldDraw(final Boolean shouldDrawOverride) {
        this.shouldDrawOverride = shouldDrawOverride;
    }

    /**
     * Returns the override when one is set; otherwise true only in RESUME, so a paused component
     * reports false.
     */
    public boolean shouldDraw() {
        if (shouldDrawOverride != null)
            return shouldDrawOverride;
        return CompState.RESUME.equals(getState());
    }


    /**
     * Stays null until the first add, and notify and remove treat null as no listeners.
     */
    private List<RefreshCompleteListener> refreshCompleteListeners;

    /**
     * Calls each registered listener in registration order; does nothing if none was ever added.
     */
    public final void notifyRefreshComplete() {
        if (refreshCompleteListeners != null) {
            for (RefreshCompleteListener listener : refreshCompleteListeners) {
                listener.onRefreshComplete();
            }
        }
    }

    public void addRefreshCompleteListener(final RefreshCompleteListener listener) {
        if (refreshCompleteListeners == null) {
            refreshCompleteListeners = new ArrayList<RefreshCompleteListener>();
        }
        refreshCompleteListeners.add(listener);
    }

    public void removeRefreshCompleteListener(final RefreshCompleteListener listener) {
        // Removing a listener that was never added, or before any add, changes nothing.
        if (refreshCompleteListeners != null)
            refreshCompleteListeners.remove(listener);
    }

    @Override
    public void moveToState(final CompState targetState, final boolean strict) {
        super.moveToState(targetState, strict);
    }
    
    protected View findViewById(int resId) {
        return vtk().findViewById(resId);
    }
    
    public boolean isUserRefresh(){
    	return getActivity().isUserRefresh();
    }
}
