/*
 * Gives a component access to its hosting activity's intent, sport and handler by checking whether
 * its Context is a SportacularActivity. Each accessor builds on the one before and returns null as
 * soon as a link is missing, so callers must handle null when the component sits in another kind
 * of context.
 */
package com.zaldedex.android.activities.base;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.citizen.android.core.BaseComponent;
import com.yahoo.citizen.android.core.handler.LCHandler;
import com.yahoo.citizen.common.Sport;

public class BaseSportacularComponent extends BaseComponent {

    public BaseSportacularComponent(final Context context) {
        super(context);
    }

    public BaseSportacularComponent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSportacularComponent(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SportacularActivity getSportacularActivity() {
        Context c = getContext();
        // Any other Context, including one that only wraps the activity, yields null.
        return (c instanceof SportacularActivity ? (SportacularActivity) c : null);
    }

    public SportacularIntent getSIntent() {
        SportacularActivity sportacularActivity = getSportacularActivity();
        return (sportacularActivity != null ? sportacularActivity.getSIntent() : null);
    }

    public Sport getSIntentSport() {
        SportacularIntent si = getSIntent();
        return (si != null ? si.getSport() : null);
    }

    public LCHandler lch() {
        SportacularActivity sportacularActivity = getSportacularActivity();
        return (sportacularActivity != null ? sportacularActivity.lch() : null);
    }
}
