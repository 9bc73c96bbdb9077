/*
 * Runs startup work for the app: it starts the scores widget's repeating alarm, if widgets exist,
 * through an injected manager. StartupTask wraps the same call in an AsyncTaskSimple so it can run
 * off the calling thread.
 */
package com.zaldedex.sportacular;

import com.zaldedex.sportacular.service.ScoresWidgetServiceManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.util.Map;

public class SportacularLifeCycleListener extends BaseObject {

    private final Lazy<ScoresWidgetServiceManager> scoresWidgetServiceManager = Lazy.attain(this, ScoresWidgetServiceManager.class);

    public void onStart() {
        // Any failure is logged and swallowed so the rest of startup is not interrupted.
        try {
            scoresWidgetServiceManager.get().startRepeatingAlarmIfHasWidgets();
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public StartupTask newAsyncTask() {
        return new StartupTask(this);
    }

    /**
     * Keeps the listener it was created with and calls that listener's onStart() from
     * doInBackground. It ignores the params map and returns null.
     */
    public static class StartupTask extends AsyncTaskSimple<Void> {

        private final SportacularLifeCycleListener listener;

        public StartupTask(SportacularLifeCycleListener listener) {
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Map<String, Object> params) throws Exception {
            listener.onStart();
            return null;
        }
    }
}
