/*
 * View component that shows the bracket logo layout and adds no behavior beyond its
 * UIViewComponent2 base.
 */
package com.yahoo.citizen.android.ui.bracket;

import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;

public class BracketLogo extends UIViewComponent2 {

    public BracketLogo(SportacularActivity context) {
        super(context, R.layout.bracket_ylogo);
    }
}
