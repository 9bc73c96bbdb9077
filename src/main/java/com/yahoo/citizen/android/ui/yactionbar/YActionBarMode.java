package com.yahoo.citizen.android.ui.yactionbar;

import android.support.v4.app.FragmentActivity;

/**
 * Supplies the upper and lower fragments plus lifecycle hooks. The two flags start false, are set
 * by YActionBarBase listeners and are never reset.
 */
public abstract class YActionBarMode {
    
    /** set once the upper fragment has completed creation */
    private boolean postCreateViewUpper = false;
    
    /** set once the lower fragment has completed creation */
    private boolean postCreateViewLower = false;

    public boolean isPostCreateViewUpper() {
        return postCreateViewUpper;
    }

    /**
     * Package-private so only this package can mark a fragment as created.
     */
    void setPostCreateViewUpper() {
        this.postCreateViewUpper = true;
    }

    public boolean isPostCreateViewLower() {
        return postCreateViewLower;
    }

    void setPostCreateViewLower() {
        this.postCreateViewLower = true;
    }
    
    /* called before the action bar adds the mode's fragments */ 
    public abstract void onPreCreateView(FragmentActivity activity, YActionBarBase actionbar);
    
    /* called when the upper or lower fragment has completed creation */
    public abstract void onPostCreateView(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag);
    
    /**
     * This method is final and called from YActionBarBase.onReinitialize.
     */
    public final void doRefresh(FragmentActivity activity, YActionBarBase actionbar) {
        onRefresh(activity, actionbar);
    }
    
    /* fires whenever the action bar is reinitialized.  */
    protected abstract void onRefresh(FragmentActivity activity, YActionBarBase actionbar);
    
    public abstract YActionBarFrag getUpperFragment();
    
    public abstract YActionBarFrag getLowerFragment();
}
