package com.yahoo.citizen.android.ui.common;

import android.content.Context;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;

import java.util.Map;

import net.hockeyapp.android.R;

/**
 * A simple, clean, async task to make it easy to do with the ugliness of
 * showing a progress dialog to display the loading state of the task.
 * 
 */
public abstract class SimpleProgressTask extends FuelBaseObject {
    private ProgressHelper          progress;
    private final AsyncTaskSimple<Void> task = new AsyncTaskSimple<Void>() {

        @Override
        protected Void doInBackground(final Map<String, Object> values)
                throws Exception {
            SimpleProgressTask.this.doInBackground();
            return null;
        }

        @Override
        protected void onPreExecute() {
        	// A failure to show progress is logged as a warning and does not stop the task from
        	// running.
        	try {
                progress.show();
			} catch (Exception e) {
			    SLog.w(e);
			}
        	
        	try {
                // Exceptions from the subclass hook are logged, and the background work still
                // runs.
                SimpleProgressTask.this.onPreExecute();
			} catch (Exception e) {
			    SLog.e(e);
			}
        }

        @Override
        protected void onPostExecute(
                final Map<String, Object> values,
                final AsyncPayload<Void> payload) {
            try {
                // Receives the exception carried by the payload, which is null when doInBackground
                // finished normally.
                SimpleProgressTask.this.onPostExecute(payload.getException());
            } catch (final Exception e) {
                SLog.e(e);
            } finally {
                // Placed in finally so the progress indicator is released even when the subclass
                // callback throws.
                try {
                    progress.hide();
                } catch (final Exception e) {
                    SLog.w(e);
                }
            }
        }
    };

    /**
     * The action bar spinner is used only when the context is a SportacularActivity and
     * forceLargeLoading is false. Otherwise the busy listener is used, and progress is not shown
     * if that listener is null.
     */
    public SimpleProgressTask(Context context, BusyListener busyListener, String loadingMsg, boolean forceLargeLoading) {
        // If the user has specifically asked for a large loading spinner, then let them have one 
        boolean hasTitlebar = context instanceof SportacularActivity;
        if (!forceLargeLoading && hasTitlebar) {
            progress = new ProgressHelper(((SportacularActivity)context).getYActionBar(), loadingMsg);
        }
        else {
            progress = new ProgressHelper(busyListener, loadingMsg);
        }
    }
    
    public SimpleProgressTask(Context context, String loadingMsg, boolean forceLargeLoading) {
        // If the user has specifically asked for a large loading spinner, then let them have one 
        boolean hasTitlebar = context instanceof SportacularActivity;
        // Same choice as above, except a ProgressDialog on the context is the fallback.
        if (!forceLargeLoading && hasTitlebar) {
            progress = new ProgressHelper(((SportacularActivity)context).getYActionBar(), loadingMsg);
        }
        else {
            progress = new ProgressHelper(context, loadingMsg);
        }
    }
    
    
    public SimpleProgressTask(Context context) {    	
    	// Uses the default loading string and lets an activity with an action bar show its small
    	// spinner.
    	this(context, context.getResources().getString(R.string.loading), false);
    }

    /** Kicks the task off */
    public void execute() {
        task.execute();
    }
    
    /** Anything you would like to run on the UI thread before doInBackground is executed**/
    protected void onPreExecute() {
	}

    /** The work you need to do in the background **/
    protected abstract void doInBackground() throws Exception;

    protected void onPostExecute(final Exception e) {}
}
