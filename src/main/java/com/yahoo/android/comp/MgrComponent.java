/*
 * Gives a manager component public child management. activate, suspend and abandon are widened
 * from Component, with extra overloads for ViewComponent children and an abandon for
 * ViewCtrlComponent, each only calling the superclass method.
 */
package com.yahoo.android.comp;

import android.app.Activity;

public class MgrComponent extends Component {

    public MgrComponent(Activity activity) {
        super(activity);
    }

    /**
     * @see com.yahoo.android.comp.BaseComponent#activate(com.yahoo.android.comp.Component)
     */
    @Override
    public void activate(Component child) {
        super.activate(child);
    }

    /**
     * For a ViewComponent argument, overload resolution picks this method as the most specific
     * match.
     */
    public void activate(ViewComponent child) {
        super.activate(child);
    }

    /**
     * @see com.yahoo.android.comp.Component#suspend(com.yahoo.android.comp.Component)
     */
    @Override
    public void suspend(Component child) {
        super.suspend(child);
    }

    public void suspend(ViewComponent child) {
        super.suspend(child);
    }

    /**
     * These queries cover ViewComponent children; Component children use the public isActive and
     * isSuspended inherited from Component.
     */
    public boolean isSuspended(ViewComponent child) {
        return super.isSuspended(child);
    }

    public boolean isActive(ViewComponent child) {
        return super.isActive(child);
    }

    /**
     * @see com.yahoo.android.comp.Component#abandon(com.yahoo.android.comp.Component)
     */
    @Override
    public void abandon(Component child) {
        super.abandon(child);
    }

    @Override
    public void abandon(ViewComponent child) {
        super.abandon(child);
    }

    @Override
    public void abandon(ViewCtrlComponent child) {
        super.abandon(child);
    }
}
