package com.zyt.common.content;

import android.os.AsyncTask;

public abstract class BaseAsyncTask extends AsyncTask {

    @Override
    protected void onPostExecute(Object result) {
        onResult(result);
    }

    protected void onResult(Object result) {
    }

    /** Tasks that cast their params expect a typed array. */
    public void executeTask(Object... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
