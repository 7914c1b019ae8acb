/*
 * Fetches progress data from ApiClient off the main thread and passes the JSONObject to a
 * Callback2 listener. The constructor picks one progress indicator, either a default dialog or the
 * action bar spinner. onPostExecute reports any stored errorCode, calls the listener, and then
 * always tries to clear that indicator.
 */
package app.tasks;

import android.app.Activity;

import org.json.JSONObject;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

public class ProgressFetchTask extends BaseAsyncTask<Object, Void, JSONObject> {

    public Activity activity;
    public Callback2<JSONObject> listener;
    public int index;
    public int count;

    public ProgressFetchTask(Activity activity, boolean showActionbarProgress, Callback2<JSONObject> listener, int index, int count) {

        this.activity = activity;
        this.showActionbarProgress = showActionbarProgress;
        this.listener = listener;
        this.index = index;
        this.count = count;

        if (!showActionbarProgress)
            createDefaultDialog(activity);
        else
            initActionBarProgress(activity);
    }


    @Override
    public void onPostExecute(JSONObject result) {

        try {

            if (showError && errorCode > 0) {
                ErrorHandler.handleErrorCode(activity, errorCode);
            }

            // There is no cancellation check here, and the listener also receives null when the
            // fetch failed.
            listener.onResult(result);

        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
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

        JSONObject json = null;
        errorCode = 0;

        try {

            json = ApiClient.fetchProgress(index, count);

        } catch (Exception e) {

            // The failure is mapped to an error code for onPostExecute, and null is returned in
            // place of a result.
            errorCode = ErrorHandler.handleException(activity, e);
            return null;
        }

        return json;
    }
}
