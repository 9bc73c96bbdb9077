/*
 * Handles an error dialog's close button: it dismisses the dialog and then asks CSApplicationBase
 * to finish the activity given at construction, so closing the error also leaves that screen.
 */
package com.yahoo.citizen.android.core.errors;

import android.app.Activity;
import android.content.DialogInterface;

import com.yahoo.citizen.android.core.CSApplicationBase;

public class ErrorCloseOnClickListener implements DialogInterface.OnClickListener {
	
	private final Activity activity;
	private final Exception exception;
	
	public ErrorCloseOnClickListener(Activity activity, Exception e) {
		this.activity = activity;
		this.exception = e;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CSApplicationBase.finishActivity(activity);
	}

}
