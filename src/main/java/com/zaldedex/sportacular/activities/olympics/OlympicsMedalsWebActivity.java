/*
 * Shows the Olympics medals page by giving the shared web activity the medals URL from URLHelper,
 * and supplies an intent class that targets this activity with the Olympics sport.
 */
package com.zaldedex.sportacular.activities.olympics;

import android.content.Intent;

import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.Sport;

public class OlympicsMedalsWebActivity extends BaseOlympicsWebActivity {

    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);

    @Override
    protected String getWebURL() {
        // Read when the base class renders the web component on first resume.
        return urlHelper.get().getOlympicsMedalsURL();
    }

    public static class OlympicsMedalsWebActivityIntent extends SportacularIntent {
        protected OlympicsMedalsWebActivityIntent(Intent intent) {
            super(intent);
        }
        /**
         * Builds a launch intent for this activity tagged with Sport.OLYMPICS; the protected
         * constructor wraps an existing Intent instead.
         */
        public OlympicsMedalsWebActivityIntent() {
            super(OlympicsMedalsWebActivity.class, Sport.OLYMPICS);
        }
    }
}
