/*
 * Linear layout that, when built from XML, tries to inflate an ad layout into itself and logs any
 * failure.
 */
package com.yahoo.citizen.android.core.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.citizen.android.core.BaseLinearLayout;

public class AdViewer extends BaseLinearLayout {

    public AdViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        findAndInflateAdView();
    }

    private View findAndInflateAdView(){

        View ret = null;
        int adLayoutResId = 0;

        if (adLayoutResId >= 0) {

            // With attachToRoot true the inflated layout becomes a child of this view; exceptions
            // are logged rather than thrown, so construction completes.
            try {
                ret = getLayoutInflater().inflate(adLayoutResId, this, true);
            } catch (Exception e) {
                log().error(e);
            }
        } 
        return ret;
    }
}
