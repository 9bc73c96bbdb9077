package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.util.Util;

/**
 * The dialogs and toasts the account screens show when a sign in fails.
 */
class AlertUtils {

    /** A sign in error; with a url, the user can open the page that explains it. */
    static void showErrorDialog(final Activity activity, final String url) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.account_generic_error))
                .setPositiveButton(activity.getString(R.string.account_ok), null);
        if (!Util.isEmpty(url)) {
            builder.setNeutralButton(activity.getString(R.string.account_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        }
        builder.show();
    }

    /** The network asks for a sign in of its own (e.g. a hotspot page). */
    static void showNetworkAuthenticationDialog(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.account_no_internet_connection))
                .setPositiveButton(activity.getString(R.string.account_ok), null)
                .show();
    }

    /** Airplane mode is on; the user can go to the settings to turn it off. */
    static void showAirplaneModeDialog(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.account_no_internet_connection))
                .setPositiveButton(activity.getString(R.string.account_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                    }
                })
                .setNegativeButton(activity.getString(R.string.account_cancel), null)
                .show();
    }

    static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
