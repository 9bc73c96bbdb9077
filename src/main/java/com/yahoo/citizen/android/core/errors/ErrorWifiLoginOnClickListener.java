/*
 * A dialog button handler for Wi-Fi networks that need a sign-in. It dismisses the dialog and
 * opens a fixed plain-http address in a viewer app; if that fails, the error is logged and a toast
 * is shown.
 */
package com.yahoo.citizen.android.core.errors;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;

public class ErrorWifiLoginOnClickListener implements DialogInterface.OnClickListener {

    private final static String YAHOO_SPORTS_URL = "http://sports.example";

    private final Activity activity;

    public ErrorWifiLoginOnClickListener(Activity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    try {
	        dialog.dismiss();
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(YAHOO_SPORTS_URL));
	        // startActivity throws ActivityNotFoundException when no app handles the view intent,
	        // and the catch below turns that into the failure toast.
	        activity.startActivity(i);
	    } catch (Exception e) {
	        SLog.e(e);
            Toast.makeText(activity, activity.getString(R.string.handleerror_wifi_log_in_failed), Toast.LENGTH_LONG).show();
	    }
	}
}
