package com.yahoo.citizen.android.ui.common;

import com.yahoo.citizen.android.core.comp.Component;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.ui.UIViewComponent;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.util.Map;

import net.hockeyapp.android.R;

/**
 * Utility for allowing a single action to be taken over an asynchronous process with a masked progress bar. Once
 * subclassed correctly, and activate the flow using {@link #execute(Object)}
 * 
 * @param <RESULT>
 *            -- the result coming out
 */
public abstract class DoInProgressTask<PARAM, RESULT> extends BaseObject {
    /**
     * Bridges the async task callbacks to the overridable hooks below, wrapping them with showing
     * and hiding the progress mask.
     */
    private AsyncTaskSafe<RESULT> task = new AsyncTaskSafe<RESULT>() {

        @Override
        protected void onPreExecute() {
            // A failure to show the mask is only logged, so the subclass onPreExecute still runs.
            try {
                progress.show();
            }
            catch (final Exception e) {
                SLog.e(e);
            }
            DoInProgressTask.this.onPreExecute();
        }

        @Override
        protected RESULT doInBackground(final Map<String, Object> keyvals) throws Exception {
            // The PARAM given to execute is not forwarded. Subclasses must hold their own inputs.
            return DoInProgressTask.this.doInBackground();
        }

        @Override
        protected void onPostExecute(final Map<String, Object> keyvals, final AsyncPayload<RESULT> payload) {
            try {
                // A failure in doInBackground arrives here as the exception argument rather than
                // being thrown.
                DoInProgressTask.this.onPostExecute(payload.getData(), payload.getException());
            }
            finally {
                // Hiding sits in finally so the mask is cleared even if the subclass onPostExecute
                // throws.
                try {
                    progress.hide();
                }
                catch (final Exception e) {
                    SLog.e(e);
                }
            }
        }
    };
    private ProgressHelper progress;

    public DoInProgressTask(final Component comp, final String loadingMsg, final boolean forceLargeLoading) {
        // Only a UIViewComponent has an action bar to show progress in. forceLargeLoading selects
        // the context-based progress even then.
        final boolean hasTitlebar = (comp instanceof UIViewComponent);
        if (!forceLargeLoading && hasTitlebar) {
            this.progress = new ProgressHelper(((UIViewComponent) comp).getActivity().getYActionBar(), loadingMsg);
        }
        else {
            this.progress = new ProgressHelper(comp.getContext(), loadingMsg);
        }
    }

    public DoInProgressTask(final Component comp) {
        this(comp, comp.getContext().getResources().getString(R.string.loading), false);
    }

    /**
     * Activate the workflow
     */
    public void execute(final PARAM params) {
        this.task.execute(params);
    }

    /**
     * Interface method for describing the actions that need to be taking during the processing stage
     * 
     * @return -- the result of the processing
     * @throws Exception
     */
    protected abstract RESULT doInBackground() throws Exception;

    protected void onPreExecute() {
    }

    protected void onPostExecute(final RESULT result, final Exception e) {
    }
}
