/*
 * Shows a text line that reports the latest Facebook authorization callback; the constructor
 * builds a vertical layout holding one text view that starts as "...", and the inherited broadcast
 * receivers call onFbAuth or onFbUnAuth, which overwrite that text.
 */
package com.zaldedex.sportacular.component.facebook;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;

/**
 * A test component to debug facebook authorization.
 */
public class FBTestComp extends FacebookComponent {
    private TextView tv;
    private LinearLayout layout;
    
    /*-------------*/
    /* Constructor */
    /*-------------*/
    public FBTestComp(SportacularActivity sActivity) {
        // super must run first because the base constructor registers the receivers and creates
        // the FB helper that drive the two callbacks below.
        super(sActivity);
        layout = new LinearLayout(sActivity.getActivity());
        layout.setLayoutParams(LayoutUtlOld.newLFW());
        layout.setOrientation(LinearLayout.VERTICAL);
        
        tv = new TextView(sActivity.getActivity());
        // The text view is the layout's only child, and getView returns the layout, so the caller
        // must attach it for anything to show.
        layout.addView(tv);
        tv.setText("...");
    }
    
    @Override
    public void onFbAuth() {
        tv.setText("fbAuth");
    }

    @Override
    public void onFbUnAuth() {
        tv.setText("fbUnAuth");
    }

    @Override
    public View getView() {
        return layout;
    }
}
