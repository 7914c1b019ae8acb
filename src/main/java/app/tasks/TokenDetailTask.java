/*
 * Fetches an item detail page with an extra token string through ApiClient.getTokenDetail and
 * hands the JSON to a callback. The constructor stores the id, page and token. doInBackground
 * makes the call and keeps any failure as errorCode. onPostExecute reports the code when showError
 * is set, calls back, and then clears the progress indicator.
 */
package app.tasks;

import android.app.Activity;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

import org.json.JSONObject;

public class TokenDetailTask extends BaseAsyncTask<Object, Void, JSONObject> {

	public Activity activity;
	public Callback2<JSONObject> callback;
	public int itemId;
	public int pageNumber;
	public String token;

	public TokenDetailTask(Activity activity, boolean showProgress, Callback2<JSONObject> callback, int itemId, int pageNumber,
			String token) {
		super();
		this.activity = activity;
		this.showActionbarProgress = showProgress;
		this.callback = callback;
		this.itemId = itemId;
		this.token = token;
		this.pageNumber = pageNumber;
		if (!showProgress)
		    createDefaultDialog(activity);
		else	    
	    	initActionBarProgress(activity);
	}



	@Override
	public void onPostExecute(JSONObject result) {
		try {
			// This constructor leaves showError at its inherited value.
			if (showError  && errorCode > 0) {
				ErrorHandler.handleErrorCode(activity, errorCode);
			}
			
			// Also called with null after a failure. If it throws, the error is logged and the
			// task is cancelled.
			callback.onResult(result);
		} catch (Exception ex) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
			cancel(true);
		} finally {
			try {
				dismissDialogOrActionBarProgress(activity);
			} catch (Exception ex) {
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
			}
		}
	}

	@Override
	public JSONObject doInBackground(Object... params) {
		// Reset at the start so a stale code from a previous run is not shown.
		errorCode = 0;
		JSONObject result = null;
		
		try {
			result = ApiClient.getTokenDetail(itemId, pageNumber, this.token);
		} catch (Exception ex) {
			errorCode = ErrorHandler.handleException(activity, ex);
		}
		
		return result;
	}
	
}
