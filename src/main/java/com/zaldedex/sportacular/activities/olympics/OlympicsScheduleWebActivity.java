/*
 * Shows the Olympics schedule page by giving the shared web activity the schedule URL from
 * URLHelper. It also reports the screen to analytics as the schedule space, and supplies an intent
 * class that targets this activity with the Olympics sport.
 */
package com.zaldedex.sportacular.activities.olympics;

import android.content.Intent;

import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.analytics.ScreenInfo;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;

public class OlympicsScheduleWebActivity extends BaseOlympicsWebActivity {

    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);

    @Override
    protected String getWebURL() {
        return urlHelper.get().getOlympicsScheduleURL();
    }

    @Override
    protected ScreenInfo getScreenInfo() {
        // Analytics records this screen under the schedule space together with the activity's
        // sport, rather than the default screen info.
        return new ScreenInfo.Builder(ScreenSpace.SCHEDULE, getSport()).build();
    }

    public static class OlympicsScheduleWebActivityIntent extends SportacularIntent {
        protected OlympicsScheduleWebActivityIntent(Intent intent) {
            super(intent);
        }
        public OlympicsScheduleWebActivityIntent() {
            // Builds a launch intent for this activity tagged with Sport.OLYMPICS.
            super(OlympicsScheduleWebActivity.class, Sport.OLYMPICS);
        }
    }
}
