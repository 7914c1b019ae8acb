/*
 * Runs a trip search through ApiClient.search in the background with a trip id, a name and a date
 * range, and calls back only when a result arrives. Failures never reach the callback. Instead,
 * onPostExecute shows the ErrorHandler message for a positive errorCode or a generic server alert,
 * and only when showError allows it.
 */
package app.tasks;

import android.app.Activity;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

import org.json.JSONObject;

public class SearchTask extends BaseAsyncTask<Object, Void, JSONObject>{

	public Activity activity;
	public Callback2<JSONObject> callback;
	public String tripId;
	public String startDate;
	public String endDate;
	public String name;

	/**
	 * The parameters run name, then startDate and endDate. ApiClient.search receives them in the
	 * order tripId, name, startDate, endDate.
	 */
	public SearchTask(Activity activity, boolean showProgress, Callback2<JSONObject> callback, String tripId, String name, String startDate,String endDate) {
		super();
		this.activity = activity;
		this.showActionbarProgress = showProgress;
		this.callback = callback;
		this.tripId = tripId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.name = name;
		if (!showProgress)
		    createDefaultDialog(activity);
		else	    
	    	initActionBarProgress(activity);
	}



	@Override
	public void onPostExecute(JSONObject result) {
		try {
			// The indicator is cleared before the callback runs; the finally block repeats the
			// call.
			dismissDialogOrActionBarProgress(activity);
			
			if (result != null) {
				callback.onResult(result);
			} else if (showError) {
				if (errorCode > 0) {
					ErrorHandler.handleErrorCode(activity, errorCode);
				} else {
					// Reached when the call returned null without throwing, which leaves errorCode
					// at 0.
					showServerErrorAlert(activity);
				}
			}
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
		// Reset so the branch above can tell a plain null result from a caught exception.
		errorCode = 0;
		JSONObject result = null;
		
		try {
			result = ApiClient.search(tripId, name, startDate, endDate);
		} catch (Exception ex) {
			errorCode = ErrorHandler.handleException(activity, ex);
		}
		
		return result;
	}
	
}
