/*
 * Fetches one JSON object in the background from ApiClient.fetchJson, chosen by request type,
 * access key, session id and locale, and passes it to a callback. An exception becomes a null
 * result plus an error code from ErrorHandler, which onPostExecute shows only when showError is
 * set. The callback is called with the result, null included, and the progress UI is dismissed
 * afterwards even if the callback throws.
 */
package app.tasks;

import android.app.Activity;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

import org.json.JSONObject;

public class JsonFetchTask extends BaseAsyncTask<Object, Void, JSONObject> {

	private Activity activity;
	private Callback2<JSONObject> callback;
	private int requestType;
	private String accessKey;
	private String sessionId;
	private String locale;

	public JsonFetchTask(Activity activity, boolean showActionbarProgress, Callback2<JSONObject> callback, int requestType, String accessKey, String sessionId, String locale) {
		this.activity = activity;
		this.showActionbarProgress = showActionbarProgress;
		this.callback = callback;
		this.accessKey = accessKey;
		this.requestType = requestType;
		this.sessionId = sessionId;
		this.locale = locale;
		if(!showActionbarProgress) {
			createDefaultDialog(activity);
		}
		else {
			initActionBarProgress(activity);
		}
	}
	
	@Override
	protected JSONObject doInBackground(Object... params) {
		errorCode = 0;
		JSONObject result = null;
        try {
        	result = ApiClient.fetchJson(requestType, accessKey, sessionId, locale);
        }
        catch(Exception e) {
    		errorCode = ErrorHandler.handleException(activity, e);
        }
		return result;
	}
	
	@Override
    protected void onPostExecute(JSONObject result) {
        try {
        	if(showError && errorCode > 0) {
        		ErrorHandler.handleErrorCode(activity, errorCode);
        	}
        	// Unlike the other tasks here, the callback runs without a cancellation check and also
        	// on failure.
        	callback.onResult(result);
        }
        catch(Exception e) {
        	AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        	cancel(true);
        }
        finally {
        	try {
        		dismissDialogOrActionBarProgress(activity);
            }
            catch(Exception e2){
            	AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e2.getMessage(), e2);
            }
        }
	}
}
