// Stand-in for HockeyApp's update check (net.hockeyapp.android.CheckUpdateTask, HockeySDK), which
// no registry serves. The update server is not reachable here: the check runs, finds no newer
// version and shows nothing.
package net.hockeyapp.android;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONArray;

public class CheckUpdateTask extends AsyncTask<String, String, JSONArray> {

    protected Activity activity;
    protected String urlString;
    protected String appIdentifier;
    protected boolean showUpdateDialog;

    public CheckUpdateTask(Activity activity, String urlString, String appIdentifier, boolean showUpdateDialog) {
        this.activity = activity;
        this.urlString = urlString;
        this.appIdentifier = appIdentifier;
        this.showUpdateDialog = showUpdateDialog;
    }

    /**
     * Gives a running check the activity to show its result in.
     */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void detach() {
        activity = null;
    }

    /**
     * @return the newer versions found: none, as no update server answers here
     */
    @Override
    protected JSONArray doInBackground(String... args) {
        return null;
    }

    @Override
    protected void onPostExecute(JSONArray updateInfo) {
        // No update to offer.
        detach();
    }

    @Override
    protected void onCancelled() {
        detach();
    }
}
