/*
 * Creates a gray horizontal strip holding one bold white label with the given text. The label is
 * inset from the strip's edges by 5 dip on the left and right and 2 dip on the top and bottom. All
 * setup happens in the constructor, and the label is kept in a field that nothing else here reads.
 */
package com.yahoo.citizen.android.core.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.BaseLinearLayoutOld;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;

public class Divider extends BaseLinearLayoutOld {
    private TextView textView;

    public Divider(Activity inActivity, String dividerText) {
        super(inActivity);
        setOrientation(LinearLayout.HORIZONTAL);

        textView = new TextView(inActivity);
        textView.setText(dividerText);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        // The margins are written in dip and converted with ViewTK.dipToPixel, because
        // LayoutParams margins are measured in pixels.
        LinearLayout.LayoutParams lLP = LayoutUtlOld.newLFF();
        lLP.leftMargin = ViewTK.dipToPixel(inActivity, 5);
        lLP.topMargin = ViewTK.dipToPixel(inActivity, 2);
        lLP.rightMargin = ViewTK.dipToPixel(inActivity, 5);
        lLP.bottomMargin = ViewTK.dipToPixel(inActivity, 2);
        addView(textView, lLP);

        setVisibility(View.VISIBLE);
        setBackgroundColor(Color.GRAY);

    }
}
