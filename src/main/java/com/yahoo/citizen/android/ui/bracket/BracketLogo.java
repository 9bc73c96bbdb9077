package com.yahoo.citizen.android.ui.bracket;

import com.yahoo.citizen.android.ui.R;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;

/**
 * Static view that only inflates bracket_ylogo.
 */
public class BracketLogo extends UIViewComponent2 {

    public BracketLogo(UIActivity context) {
        super(context, R.layout.bracket_ylogo);
    }
}
