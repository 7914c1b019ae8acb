/*
 * Fetches one dialog page from ApiClient off the main thread and passes the JSONObject to a
 * Callback2 listener. An optional progress dialog cancels the task when the user dismisses it.
 * doInBackground turns failures into errorCode, and onPostExecute reports that code before
 * delivering the result, then always tries to clear the progress UI.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;

import org.json.JSONObject;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

public class DialogFetchTask extends BaseAsyncTask<Object, Void, JSONObject> {

    public Activity activity;
    public int index;
    public int count;
    public Callback2<JSONObject> listener;

    public DialogFetchTask(Activity activity, boolean showDialog, Callback2<JSONObject> listener, boolean showError, int index, int count) {

        this.activity = activity;
        this.showError = showError;
        this.listener = listener;
        this.index = index;
        this.count = count;

        if (showDialog) {
            createDefaultDialog(activity);
            // User cancellation cancels the task, so the isCancelled checks skip both the fetch
            // and the listener.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
    }


    @Override
    public void onPostExecute(JSONObject result) {

        try {

            if (showError && errorCode > 0) {
                ErrorHandler.handleErrorCode(activity, errorCode);
            }

            if (!isCancelled()) {
                listener.onResult(result);
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            // A throwing listener is logged and the task cancelled; the finally block still clears
            // the progress UI.
            this.cancel(true);
        } finally {

            try {
                dismissDialogOrActionBarProgress(activity);
            } catch (Exception e) {
                AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            }
        }
    }

    @Override
    public JSONObject doInBackground(Object... params) {
        errorCode = 0;
        JSONObject result = null;

        try {

            if (!isCancelled()) {

                // An index of 0 or below skips the fetch, leaving a null result with errorCode 0,
                // so the listener gets null with no error shown.
                if (index > 0) {

                    result = ApiClient.fetchDialog(index, count);

                }

            }

        } catch (Exception e) {
            errorCode = ErrorHandler.handleException(activity, e);
        }

        return result;
    }
}
