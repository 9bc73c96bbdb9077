/*
 * Runs a subclass's doInBackground on an AsyncTask and calls the pre- and post-execute hooks
 * around it. A background exception is handed to onPostExecute instead of being thrown, and
 * exceptions from either hook are logged.
 */
package com.yahoo.citizen.android.ui.common;

import android.os.AsyncTask;

import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

/**
 * Do not use.
 * 
 */
@Deprecated
public abstract class SimpleTask extends BaseObject {
	protected void onPreExecute() {
	}

	protected void onPostExecute(Exception e) {
	}

	protected abstract void doInBackground() throws Exception;

	public void execute() {
		BaseActivity.taskExecute(task);
	}

	/**
	 * Each SimpleTask owns a single AsyncTask, and AsyncTask instances run only once, so execute
	 * works once per object.
	 */
	private final AsyncTask<Void, Void, Exception> task = new AsyncTask<Void, Void, Exception>() {
		@Override
		protected void onPreExecute() {
			try {
				SimpleTask.this.onPreExecute();
			} catch (final Exception e) {
				SLog.e(e);
			}
		}

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				SimpleTask.this.doInBackground();
				return null;
			} catch (final Exception e) {
				// The exception becomes the result, so onPostExecute receives null on success or
				// the failure otherwise.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception result) {
			try {
				SimpleTask.this.onPostExecute(result);
			} catch (final Exception e) {
				SLog.e(e);
			}
		}
	};
}
