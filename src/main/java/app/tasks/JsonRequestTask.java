/*
 * Fetches a JSON object from a URL off the UI thread and passes it to a callback, with either a
 * default dialog or action bar progress shown meanwhile. doInBackground stores an error code when
 * the fetch throws, and onPostExecute reads that code when the response is null to choose which
 * error UI to show.
 */
package app.tasks;

import android.app.Activity;

import org.json.JSONObject;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

public class JsonRequestTask extends BaseAsyncTask<Object, Void, JSONObject> {    
    public Activity activity;
    public String url;
    public Callback2<JSONObject> callback;
    

    /**
     * The showActionBarProgress flag picks the progress UI: false creates the default dialog and
     * true sets up action bar progress.
     */
    public JsonRequestTask(Activity activity, boolean showActionBarProgress, Callback2<JSONObject> callback, String url) {
        this.activity = activity;
        this.showActionbarProgress = showActionBarProgress;
        this.callback = callback;
        this.url = url; 
        if (!showActionBarProgress) {
        	createDefaultDialog(this.activity);
        } else {
            initActionBarProgress(this.activity);
        }
    }
    
    @Override
	public void onPostExecute(JSONObject response) {
        try {
            if (response != null) {            	
                this.callback.onResult(response);
            } else if (showError) {
                // A positive code recorded by doInBackground goes to ErrorHandler; a null response
                // with code 0 gets the generic server error alert instead.
                if (errorCode > 0) {
                    ErrorHandler.handleErrorCode(activity, errorCode);
                } else {
                	showServerErrorAlert(activity);
                }
            }
        } catch (Exception e) {
        	AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        	// just end the task
        	this.cancel(true);
        } finally {
            // The progress UI is dismissed in finally, so it also goes away when the callback
            // throws; failures while dismissing are only logged.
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
        // The code is reset first, so a fetch that returns null without throwing leaves 0 and is
        // reported as a server error.
        this.errorCode = 0;
        try {
            json = ApiClient.fetchJson(url);
        } catch (Exception e) {
            this.errorCode = ErrorHandler.handleException(activity, e);
        }
        return json;
    }
}
