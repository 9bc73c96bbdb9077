/*
 * Dismisses a progress dialog, and does nothing when given null.
 */
package com.zaldedex.android.core.util;

import android.app.ProgressDialog;

public class DialogUtl {

	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
