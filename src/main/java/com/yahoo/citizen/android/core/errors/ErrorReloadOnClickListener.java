/*
 * A dialog button handler that dismisses the dialog and then has the shared application instance
 * restart the activity given at construction, offering a retry after an error.
 */
package com.yahoo.citizen.android.core.errors;

import android.app.Activity;
import android.content.DialogInterface;

import com.yahoo.citizen.android.core.CSApplicationBase;

public class ErrorReloadOnClickListener implements DialogInterface.OnClickListener {
	
	private final Activity activity;
	private final Exception exception;
	
	public ErrorReloadOnClickListener(Activity activity, Exception e) {
		this.activity = activity;
		this.exception = e;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        CSApplicationBase.getInstance().restartActivity(activity);
	}
}
