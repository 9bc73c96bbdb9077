/*
 * Base login handler that writes a debug log line for the shown, hidden, work-started and
 * work-finished callbacks, and shows one "Loading..." progress dialog over the given activity
 * between onLoginStartedWork and onLoginFinishedWork. onFail does nothing, and onSuccess and
 * onYAuthInvalidated are left to subclasses.
 */
package com.yahoo.citizen.android.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;

import com.yahoo.citizen.common.BaseObject;

public abstract class DefaultLoginHandler extends BaseObject implements YAuthHandler {

    /**
     * Non-null only while a dialog is on screen.
     */
    private ProgressDialog progress;
	private Activity activity;

	public DefaultLoginHandler(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
	
    /* (non-Javadoc)
     * @see com.yahoo.citizen.android.ui.login.YAuthHandler#onLoginHidden()
     */
    public void onLoginHidden() {
        log().debug("YAUTH: HANDLER: onLoginHidden");
    }

    /* (non-Javadoc)
     * @see com.yahoo.citizen.android.ui.login.YAuthHandler#onLoginShown()
     */
    public void onLoginShown() {
        log().debug("YAUTH: HANDLER: onLoginShown");
    }

    /* (non-Javadoc)
     * @see com.yahoo.citizen.android.ui.login.YAuthHandler#onLoginStartedWork()
     */
    public void onLoginStartedWork() {
        log().debug("YAUTH: HANDLER: onLoginStartedWork");
        // The null check stops repeated start callbacks from stacking dialogs.
        if (progress == null) {
            progress = ProgressDialog.show(activity , "", "Loading...");
        }
    }

    /* (non-Javadoc)
     * @see com.yahoo.citizen.android.ui.login.YAuthHandler#onLoginFinishedWork()
     */
    public void onLoginFinishedWork() {
        log().debug("YAUTH: HANDLER: onLoginFinishedWork");
        if (progress != null) {
            progress.dismiss();
            // Clearing the field lets the next start callback show a fresh dialog.
            progress = null;
        }
    }

    /* (non-Javadoc)
     * @see com.yahoo.citizen.android.ui.login.YAuthHandler#onFail(java.lang.Exception)
     */
    public void onFail(Exception e) {
    }

}
