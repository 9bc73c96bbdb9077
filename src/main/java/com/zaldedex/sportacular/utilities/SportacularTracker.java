/*
 * A Tracker that also records activity starts, activity resumes and events tied to an activity,
 * which OneTraker sends using per-activity space ids.
 */
package com.zaldedex.sportacular.utilities;

import com.zaldedex.android.activities.base.ISportacularActivity;
import com.zaldedex.android.core.util.Tracker;

public interface SportacularTracker extends Tracker {
    public void logActivityStart(ISportacularActivity sActivity);
    public void logActivityResume(ISportacularActivity sActivity);
    public void logEvent(ISportacularActivity activity, String event, String key, String value);

}
