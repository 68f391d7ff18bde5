package com.zyt.common.content;

import android.os.AsyncTask;

/**
 * Raw AsyncTask whose result goes to onResult on the UI thread.
 */
public abstract class BaseAsyncTask extends AsyncTask {

    @Override
    protected void onPostExecute(Object result) {
        onResult(result);
    }

    protected void onResult(Object result) {
    }

    /**
     * Runs the task on the pool executor. Tasks that cast their params expect a typed array.
     */
    public void executeTask(Object... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
