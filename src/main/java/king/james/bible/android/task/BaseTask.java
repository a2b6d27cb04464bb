/*
 * The subclass puts its work in doExecute; success and failure both come back through one handler
 * on the main thread.
 */
package king.james.bible.android.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs doExecute in the background and hands its result, or the exception it threw, to the
 * handler on the main thread.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public interface OnCallbackHandler<T> {
        void onSuccess(T result);

        void onError(Exception e);
    }

    private final OnCallbackHandler<Result> onCallbackHandler;
    /**
     * Written in the background and read in onPostExecute; AsyncTask runs these in that order.
     */
    private Exception exception;

    public BaseTask(Context context, OnCallbackHandler<Result> onCallbackHandler) {
        this.onCallbackHandler = onCallbackHandler;
    }

    protected abstract Result doExecute(Params... params) throws Exception;

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return doExecute(params);
        } catch (Exception e) {
            exception = e;
            // The null result is ignored because the stored exception routes to onError.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        // A doExecute that returns null without throwing still reaches onSuccess, with null.
        if (exception != null) {
            onCallbackHandler.onError(exception);
        } else {
            onCallbackHandler.onSuccess(result);
        }
    }
}
