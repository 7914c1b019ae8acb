/*
 * Fetches one item's detail page through ApiClient.getItemDetail in the background and hands the
 * JSON to a callback. The constructor stores the id and page and chooses a progress indicator.
 * doInBackground makes the call and records any exception as errorCode. onPostExecute reports that
 * code, calls back, and then removes the indicator.
 */
package app.tasks;

import android.app.Activity;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

import org.json.JSONObject;

public class ItemDetailTask extends BaseAsyncTask<Object, Void, JSONObject>{

	public Activity activity;
	public Callback2<JSONObject> callback;
	public int itemId;
	public int pageNumber;

	public ItemDetailTask(Activity activity, boolean showProgress, Callback2<JSONObject> callback, int itemId, int pageNumber) {
		super();
		this.activity = activity;
		this.showActionbarProgress = showProgress;
		this.callback = callback;
		this.itemId = itemId;
		this.pageNumber = pageNumber;
		// With false the default dialog is set up; with true the action-bar progress is used. The
		// flag is also kept in showActionbarProgress for the later dismissal.
		if (!showProgress)
		    createDefaultDialog(activity);
		else	    
	    	initActionBarProgress(activity);
	}



	@Override
	public void onPostExecute(JSONObject result) {
		try {
			// This constructor does not assign showError, so the inherited value decides whether
			// errors are shown.
			if (showError  && errorCode > 0) {
				ErrorHandler.handleErrorCode(activity, errorCode);
			}
			
			// This also runs after a failure, so the callback must accept a null result.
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
		// Reset so a code left over from an earlier run is not reported again.
		errorCode = 0;
		JSONObject result = null;
		
		try {
			result = ApiClient.getItemDetail(itemId, pageNumber);
		} catch (Exception ex) {
			errorCode = ErrorHandler.handleException(activity, ex);
		}
		
		return result;
	}
	
}
