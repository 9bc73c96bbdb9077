package com.yahoo.mobile.client.android.libs.hockey;

import android.app.Activity;
import android.os.AsyncTask;

import com.yahoo.mobile.client.share.apps.ApplicationBase;

import net.hockeyapp.android.CheckUpdateTask;

import org.json.JSONArray;

/**
 * Adapts the HockeyApp update check to the application configuration,
 * which supplies the update server address.
 */
public class YahooCheckUpdateTaskAdaptor extends CheckUpdateTask {

    /**
     * One task is shared across calls, so a later call can reuse a check still in progress instead
     * of starting another.
     */
    private static CheckUpdateTask checkUpdateTask;
    
    private YahooCheckUpdateTaskAdaptor(Activity activity, String urlString, String appIdentifier, boolean showUpdateDialog) {
        super(activity, urlString, appIdentifier, showUpdateDialog);
    }

    /**
     * Simply calls super class implementation.
     */
    @Override
    protected void onPostExecute(JSONArray array) {
        super.onPostExecute(array);
    }


    /**
     * Simply calls super class implementation.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Checks for updates if the feature is enabled in the application configuration.
     * A still running check is attached to the given activity; otherwise a new
     * check against the configured server is started.
     * @param activity the Activity which is used to show the update dialog.
     * @param showUpdateDialog whether show message if it is up to date.
     */
    public static void checkForUpdates(Activity activity, boolean showUpdateDialog) {
        // With ENABLE_HOCKEY off, nothing runs and the stored task is left as it is.
        if (ApplicationBase.getBooleanConfig("ENABLE_HOCKEY")) {
            // A cancelled or finished task is not reused; the else branch replaces it.
            if (checkUpdateTask != null && !checkUpdateTask.isCancelled() && checkUpdateTask.getStatus() != AsyncTask.Status.FINISHED) {
                // Gives the running check the new activity rather than starting a second request.
                checkUpdateTask.attach(activity);
            }
            else {
                // No app identifier is passed; the server address comes from HOCKEY_SERVER.
                checkUpdateTask = new YahooCheckUpdateTaskAdaptor(activity, ApplicationBase.getStringConfig("HOCKEY_SERVER"), null, showUpdateDialog);
                checkUpdateTask.execute();
            }
        }
    }
}
