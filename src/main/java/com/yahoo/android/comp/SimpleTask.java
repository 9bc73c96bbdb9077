package com.yahoo.android.comp;

import android.os.AsyncTask;

/**
 * SimpleTasks are a simplified form of an AsyncTask.  This class takes the verbosity out of AsyncTasks by doing those
 * common methods that can hide / show the progress UI, etc., you can simply implement doInBackground and that's it.
 * 
 */
public abstract class SimpleTask extends BaseObject {

    /**
     * Any exception from doInBackground becomes the task's result instead of escaping the worker
     * thread.
     */
    private AsyncTask<Void, Void, Exception> task = new AsyncTask<Void, Void, Exception>() {
        @Override
        protected void onPreExecute() {
            try {
                // A failure while showing progress is only logged, so the subclass onPreExecute
                // still runs.
                showProgress();
            } catch (Exception e) { //catch these so we make sure subclasses' implementation still are called
                CompBaseLogger.getInstance(getClass()).error(e);
            }
            SimpleTask.this.onPreExecute();
        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                SimpleTask.this.doInBackground();
            } catch (Exception e) {
                // Handed to onPostExecute on the UI thread; a null result means doInBackground
                // completed normally.
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Exception result) {
            try {
                SimpleTask.this.onPostExecute(result);
            } finally {
                try {
                    hideProgress();
                } catch (Exception e) { //catch these so we make sure subclasses' implementation still are called
                    CompBaseLogger.getInstance(getClass()).error(e);
                }
            }
        }
    };

    /**
     * Starts the task: onPreExecute and showProgress on this thread, doInBackground on a worker
     * thread, then onPostExecute and hideProgress on the UI thread. A task runs once only.
     */
    public void execute() {
        task.execute();
    }

    protected void onPreExecute() {
    }

    protected abstract void doInBackground() throws Exception;

    protected void onPostExecute(Exception result) {
    }

    protected void showProgress() {
    }

    protected void hideProgress() {
    }
}
