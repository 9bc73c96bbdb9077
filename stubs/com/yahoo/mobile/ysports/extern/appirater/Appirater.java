// Stand-in for the Appirater "rate this app" prompt (the extern.appirater library the app bundles,
// of which the first commit holds no file and no registry serves). It counts launches and shows
// the rating dialog once the app has been used often enough; rating opens the store page.
package com.yahoo.mobile.ysports.extern.appirater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zaldedex.sportacular.R;

/**
 * Asks the user, now and then, to rate the app in the store. Launches and the date of the first
 * launch are counted; once the app has been launched often enough over enough days, a dialog
 * offers to rate now, to be reminded later, or never to be asked again.
 */
public class Appirater {

    private static final String PREFS_NAME = "apprater";
    private static final String PREF_LAUNCH_COUNT = "launch_count";
    private static final String PREF_FIRST_LAUNCHED = "date_firstlaunch";
    private static final String PREF_DONT_SHOW = "dontshow";
    private static final String PREF_REMIND_LATER = "remindmelater";

    private static final int DAYS_UNTIL_PROMPT = 10;
    private static final int LAUNCHES_UNTIL_PROMPT = 10;
    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    /**
     * Call on each launch of the app; shows the rating dialog when it is due.
     */
    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(PREF_DONT_SHOW, false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();

        long launchCount = prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1;
        editor.putLong(PREF_LAUNCH_COUNT, launchCount);

        long firstLaunched = prefs.getLong(PREF_FIRST_LAUNCHED, 0);
        if (firstLaunched == 0) {
            firstLaunched = System.currentTimeMillis();
            editor.putLong(PREF_FIRST_LAUNCHED, firstLaunched);
        }
        editor.apply();

        boolean remindLater = prefs.getBoolean(PREF_REMIND_LATER, false);
        int launchesNeeded = remindLater ? LAUNCHES_UNTIL_PROMPT * 2 : LAUNCHES_UNTIL_PROMPT;
        if (launchCount >= launchesNeeded
                && System.currentTimeMillis() >= firstLaunched + (DAYS_UNTIL_PROMPT * DAY_MILLIS)) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        final String appName = context.getString(R.string.app_name);
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.appirater_rate_title, appName))
                .setMessage(context.getString(R.string.appirater_rate_message, appName))
                .setPositiveButton(context.getString(R.string.appirater_rate, appName), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(PREF_DONT_SHOW, true).apply();
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no store on this device
                        }
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.appirater_rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(PREF_REMIND_LATER, true).putLong(PREF_LAUNCH_COUNT, 0)
                                .putLong(PREF_FIRST_LAUNCHED, System.currentTimeMillis()).apply();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.appirater_rate_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(PREF_DONT_SHOW, true).apply();
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
