/*
 * Submits an AddPlaceRequest through ApiClient.addPlace in the background and passes the JSON
 * reply to a callback. doInBackground turns any exception into errorCode through ErrorHandler.
 * onPostExecute reports a positive code, calls back, and clears the progress indicator in a
 * finally block.
 */
package app.tasks;

import android.app.Activity;

import app.places.add.AddPlaceRequest;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

import org.json.JSONObject;

public class ProfileLoadTask extends BaseAsyncTask<Object, Void, JSONObject>{

	public Activity activity;
	public Callback2<JSONObject> callback;
	public AddPlaceRequest request;

	public ProfileLoadTask(Activity activity, boolean showProgress, Callback2<JSONObject> callback, AddPlaceRequest request) {
		super();
		this.activity = activity;
		this.showActionbarProgress = showProgress;
		this.callback = callback;
		this.request = request;
		// showProgress is also stored in showActionbarProgress, which the later dismissal reads.
		if (!showProgress)
		    createDefaultDialog(activity);
		else	    
	    	initActionBarProgress(activity);
	}



	@Override
	public void onPostExecute(JSONObject result) {
		try {
			// showError is not assigned here, so the inherited setting decides.
			if (showError  && errorCode > 0) {
				ErrorHandler.handleErrorCode(activity, errorCode);
			}
			
			// Runs with a null result after a failure. If it throws, the error is logged and the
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
		// Cleared first so only this run's failure is reported.
		errorCode = 0;
		JSONObject result = null;
		
		try {
			result = ApiClient.addPlace(request);
		} catch (Exception ex) {
			errorCode = ErrorHandler.handleException(activity, ex);
		}
		
		return result;
	}
	
}
