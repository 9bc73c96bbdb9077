/*
 * Tracks a checked flag for a ViewGroup and pushes each change to the group's drawable state and
 * its Checkable children.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

public class CheckableHelper {

    /**
     * The checked state attribute, as an array of drawable states.
     */
    public static final int[] EXTRA_DRAWABLE_STATES = {android.R.attr.state_checked};

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    /**
     * The flag is stored before the refresh, so the group reads the new value. Only direct
     * children are updated; deeper descendants are not visited.
     */
    public void setChecked(ViewGroup pCheckableGroup, boolean checked) {
        this.checked = checked;
        pCheckableGroup.refreshDrawableState();
        int cnt = pCheckableGroup.getChildCount();
        for(int i=0; i<cnt; i++) {
        	View child = pCheckableGroup.getChildAt(i);
        	if(child instanceof Checkable) {
        		Checkable.class.cast(child).setChecked(checked);
        	}
        }

    }

    public void toggle(ViewGroup pCheckableGroup) {
        setChecked(pCheckableGroup, !checked);
    }

}
