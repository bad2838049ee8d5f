/*
 * Base for network AsyncTasks. It injects RoboGuice members into the subclass during construction,
 * and its doInBackground cancels the task when there is no network. Subclasses call
 * super.doInBackground first and stop if isCancelled() is true. A no-network cancel ends in
 * onCancelled, which calls the listener's onNoNetworkConnection.
 */
package io.hammerhead.navigator.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import io.hammerhead.navigator.utils.OSUtil;

import roboguice.RoboGuice;

public abstract class BaseNetworkAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private Context context;

    protected NetworkAsyncTaskFailureListener listener;

    /**
     * Set on the background thread by the network check and read by subclasses to skip success
     * callbacks.
     */
    protected boolean connectionError;

    public Context getContext() {
        return context;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public NetworkAsyncTaskFailureListener getListener() {
        return listener;
    }

    protected BaseNetworkAsyncTask(Context context) {
        this.context = context;
        initAsyncTask();
    }

    protected void initAsyncTask() {
        // inject the member variables using the context's injector
        RoboGuice.getInjector(context).injectMembers(this);
        RoboGuice.getInjector(context).injectViewMembers(this);
    }

    protected BaseNetworkAsyncTask(Context context, NetworkAsyncTaskFailureListener networkAsyncTaskFailureListener) {
        this.context = context;
        initAsyncTask();
        listener = networkAsyncTaskFailureListener;
    }

    @Override
    protected Result doInBackground(Params... params) {
        if(!OSUtil.isNetworkAvailable(context)) {
            connectionError = true;
            boolean mayInterruptIfRunning = false;
            // cancel(false) does not interrupt the thread; it only marks the task, so AsyncTask
            // later calls onCancelled instead of onPostExecute.
            cancel(mayInterruptIfRunning);
        }
        // Always null; subclasses discard it and produce their own result.
        return null;
    }

    @Override
    protected void onCancelled() {
        if (connectionError) {
            listener.onNoNetworkConnection();
        }
    }

    public interface NetworkAsyncTaskFailureListener {
        void onNoNetworkConnection();
    }
}
