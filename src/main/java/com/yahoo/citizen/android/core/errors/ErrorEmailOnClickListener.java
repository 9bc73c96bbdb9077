/*
 * Handles an error dialog's email button. It gathers device, app, network and sign-in details plus
 * the exception text into a message body, then opens a mail-app chooser addressed to the developer
 * report address and finishes the activity. If any step fails, a toast is shown instead.
 */
package com.yahoo.citizen.android.core.errors;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;

public class ErrorEmailOnClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * The report is sent to devEmail; supportEmail only appears inside the body, as a contact line
	 * for the user.
	 */
	private static final String devEmail = "app-errors@reports.example";
	private static final String supportEmail = "support@help.example";
	private final Activity activity;
	private final Exception exception;
	/**
	 * Read only while building the body, to report whether the user is signed in.
	 */
	private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
	
	public ErrorEmailOnClickListener(Activity activity, Exception e) {
		this.activity = activity;
		this.exception = e;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    // Fetched before the try so the catch block can still read the toast text from it.
	    CSApplicationBase app = CSApplicationBase.getInstance();
	    try {
            dialog.dismiss();
            
            String networkType = "unknown";
            // getActiveNetworkInfo returns null when there is no active network; the resulting
            // exception is swallowed and networkType stays unknown.
            try {
                ConnectivityManager manager = (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
                networkType = manager.getActiveNetworkInfo().getTypeName();
            } catch (Exception e) { }
            
            String ssid = "unknown";
            // Any failure reading the Wi-Fi connection leaves ssid as unknown rather than aborting
            // the report.
            try {
                WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
                ssid = wm.getConnectionInfo().getSSID();
            } catch (Exception e) { }
            
            // The body opens with blank lines, then a notice and the support contact, a block of
            // one-line name and value fields, the exception text, and a closing line from
            // resources.
            StringBuilder emailBody = new StringBuilder()
            .append("\n\n")
            .append(app.getString(R.string.email_no_respond)).append("\n")
            .append(app.getString(R.string.email_contact_support) + ": " + supportEmail).append("\n")
            .append("\n\n")
            .append(app.getString(R.string.email_header_info))
            .append("Device Manufacturer: ").append(android.os.Build.MANUFACTURER).append("\n")
            .append("Device Brand: ").append(android.os.Build.BRAND).append("\n")
            .append("Device Model: ").append(android.os.Build.MODEL).append("\n")
            .append("Device Android SDK: ").append(android.os.Build.VERSION.SDK_INT).append("\n")
            .append("Device Android Version: ").append(android.os.Build.VERSION.RELEASE).append("\n")
            .append("Device Id: ").append(app.getDeviceId_2()).append("\n")
            .append("App Name: ").append(app.getAppName()).append("\n")
            .append("App Version: ").append(app.getAppVersion()).append("\n")
            .append("App Build: ").append(app.getAppVersionCode()).append("\n")
            .append("App Revision: ").append(app.getRevisionNumber()).append("\n")
            .append("Network Type: ").append(networkType).append("\n")
            .append("SSID: ").append(ssid).append("\n")
            .append("YAuth: ").append(auth.get().isLoggedIn()).append("\n")
            .append("\n")
            .append("\n")
            .append("Debug Info:\n")
            .append(StrUtl.toString(exception)).append("\n\n\n\n\n")
            .append(app.getString(R.string.email_scroll_to_top)).append("\n\n\n\n\n");
            
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            
            // EXTRA_EMAIL expects an array of recipient addresses, so the single address is
            // wrapped in one.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { devEmail });
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, app.getString(R.string.report_error));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody.toString());
            activity.startActivity(Intent.createChooser(emailIntent, app.getString(R.string.send_mail)));
            // Reached only after the chooser has started; if anything above throws, the activity
            // stays open and the catch shows a toast.
            CSApplicationBase.finishActivity(activity);
	    } catch (Exception e2) {
	        SLog.e(e2);
	        Toast.makeText(
	                activity, 
	                app.getString(R.string.something_broke_no_email), 
	                Toast.LENGTH_LONG).show();
	    }
	}
}
