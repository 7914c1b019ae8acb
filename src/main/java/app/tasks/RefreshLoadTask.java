/*
 * Loads an item page through ApiClient.loadWithRefresh in the background, passes the refresh flag
 * through, and delivers the JSON to a callback. Unlike the detail tasks, the caller chooses
 * showError here. doInBackground maps exceptions to errorCode. onPostExecute shows that code when
 * allowed, calls back with the result whether or not it is null, and always tries to clear the
 * progress indicator.
 */
package app.tasks;

import android.app.Activity;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

import org.json.JSONObject;

public class RefreshLoadTask extends BaseAsyncTask<Object, Void, JSONObject>{

	public Activity activity;
	public Callback2<JSONObject> callback;
	public int itemId;
	public int pageNumber;
	/**
	 * Passed unchanged to ApiClient.loadWithRefresh. The constructor always overwrites the false
	 * default.
	 */
	public boolean refresh = false;

	public RefreshLoadTask(Activity activity, boolean showProgress, Callback2<JSONObject> callback, boolean showError, int itemId, int pageNumber, boolean refresh) {
		super();
		this.activity = activity;
		this.showActionbarProgress = showProgress;
		this.showError = showError;
		this.callback = callback;
		this.itemId = itemId;
		this.pageNumber = pageNumber;
		this.refresh = refresh;
		if (!showProgress)
		    createDefaultDialog(activity);
		else	    
	    	initActionBarProgress(activity);
	}



	@Override
	public void onPostExecute(JSONObject result) {
		try {
			// With showError false, a failure is silent and the callback only sees null.
			if (showError  && errorCode > 0) {
				ErrorHandler.handleErrorCode(activity, errorCode);
			}
			
			callback.onResult(result);
		} catch (Exception ex) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
			cancel(true);
		} finally {
			try {
				// In finally so the indicator is removed even when the callback throws. A failure
				// here is only logged.
				dismissDialogOrActionBarProgress(activity);
			} catch (Exception ex) {
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
			}
		}
	}

	@Override
	public JSONObject doInBackground(Object... params) {
		errorCode = 0;
		JSONObject result = null;
		
		try {
			result = ApiClient.loadWithRefresh(itemId, pageNumber, this.refresh);
		} catch (Exception ex) {
			errorCode = ErrorHandler.handleException(activity, ex);
		}
		
		return result;
	}
	
}
