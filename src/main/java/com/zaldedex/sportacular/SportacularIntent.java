/*
 * Base intent wrapper that stores a sport and an activity-root flag as extras on top of YCSIntent.
 * The sport is kept as its enum name and turned back into a Sport on read. When the name is
 * missing or does not parse, the DAO's default sport is returned instead.
 */
package com.zaldedex.sportacular;

import android.content.Context;
import android.content.Intent;

import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;

public class SportacularIntent extends YCSIntent {
    private static final String YCS_INTENT_ACTIVITY_ROOT = "YCSIntent.activityRoot";
    private static final String YCS_INTENT_SPORT = "YCSIntent.sport";

    protected SportacularIntent() {
        super();
    }

    public SportacularIntent(Intent intent) {
        super(intent);
    }

    SportacularIntent(Class<? extends Context> cls) {
        super(cls);
    }

    public SportacularIntent(Class<? extends Context> cls, Sport sport) {
        super(cls);
        setSport(sport);
    }

    protected SportacularIntent(String action) {
        super(action);
    }

    public boolean isActivityRoot() {
        // Defaults to false when the flag was never set.
        return getBoolean(YCS_INTENT_ACTIVITY_ROOT, false);
    }

    public void setActivityRoot(boolean isActivityRoot) {
        putBoolean(YCS_INTENT_ACTIVITY_ROOT, isActivityRoot);
    }

    public Sport getSport() {
        String sportStr = getString(YCS_INTENT_SPORT, null);
        try {
            // An empty or absent value skips parsing. A name that matches no Sport constant makes
            // valueOf throw, and that error is logged. Both cases fall through to the default
            // sport.
            if (StrUtl.isNotEmpty(sportStr)) {
                return Sport.valueOf(sportStr);
            }
        } catch (Exception e) {
            SLog.e(e, "could not get sport for %s", sportStr);
        }
        return Sportacular.getInstance().dao().getDefaultSport();
    }

    public SportacularIntent setSport(Sport sport) {
        try {
            // A null sport makes sport.name() throw. The error is only logged and no extra is
            // written, so getSport later returns the default sport.
            putString(YCS_INTENT_SPORT, sport.name());
        } catch (Exception e) {
            SLog.e(e);
        }
        return this;
    }
}
