/*
 * A dialog button handler that only dismisses the dialog and leaves the activity running, unlike
 * the close and reload handlers.
 */
package com.yahoo.citizen.android.core.errors;

import android.app.Activity;
import android.content.DialogInterface;

public class ErrorIgnoreOnClickListener implements DialogInterface.OnClickListener {
	
	private final Activity activity;
	private final Exception exception;
	
	public ErrorIgnoreOnClickListener(Activity activity, Exception e) {
		this.activity = activity;
		this.exception = e;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
