package com.yahoo.mobile.ysports.service;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.common.BaseObject;

/**
 * Task run by {@link ContextService} when the activity it was registered for stops.
 */
public abstract class OnActivityStopRunnable extends BaseObject {
    /**
     * Receives the activity whose stop triggered this task.
     */
    public abstract void run(final SportacularActivity activity);
}
