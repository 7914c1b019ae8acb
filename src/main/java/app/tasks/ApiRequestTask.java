/*
 * Loads a page of items for one id in the background and passes the JSON result to a callback,
 * with a loading dialog or action bar indicator shown meanwhile. doInBackground stamps the request
 * with the current UTC time, maps any exception to an error code and returns null in that case.
 * onPostExecute shows the error when enabled, calls the callback and then dismisses the progress
 * UI.
 */
package app.tasks;

import android.app.Activity;

import app.util.AppUtils;
import app.util.AppUtils.LogLevel;
import app.util.Callback2;
import app.util.ErrorHandler;

import org.json.JSONObject;

import static app.util.AppUtils.logTag;

public class ApiRequestTask extends BaseAsyncTask<Object, Void, JSONObject> {

	public Activity activity;
	public Callback2<JSONObject> callback;
	public int itemId;
	public int pageSize;
	public boolean useCache;
	
	/**
	 * @param activity Actividad que muestra el diálogo de carga.
	 * @param showActionbarProgress Indicar true para mostrar un indicador en la action bar, o false para mostrar un diálogo.
	 * @param callback Callback que se invocará al finalizar.
	 */
	public ApiRequestTask(Activity activity, boolean showActionbarProgress, Callback2<JSONObject> callback, int itemId, int pageSize, boolean useCache) {
		super();
		this.activity = activity;
		this.showActionbarProgress = showActionbarProgress;
		this.callback = callback;
		this.itemId = itemId;
		this.pageSize = pageSize;
		this.useCache = useCache;
		
		if(!showActionbarProgress)
			this.createDefaultDialog(activity);
		else
			this.initActionBarProgress(activity);
	}
	
	@Override
	public JSONObject doInBackground(Object... params) {
		errorCode = 0;
		JSONObject result = null;
		try {
			
			// Taken when the request actually runs, not when the task was built.
			String lastTimestamp = AppUtils.nowUtcIsoTimestamp(true);
			result = ApiClient.fetchItems(itemId, pageSize, lastTimestamp, useCache);
		}
		catch(Exception ex) {
			errorCode = ErrorHandler.handleException(activity, ex);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(JSONObject result) {
		try {
			if (showError && errorCode > 0)
				ErrorHandler.handleErrorCode(activity, errorCode);
			
			// Reached even when errorCode is set, so the callback must accept a null result. An
			// exception from the callback is logged and cancels the task, and the finally block
			// still dismisses the progress UI.
			callback.onResult(result);
		}
		catch(Exception ex) {
			AppUtils.logWithException(LogLevel.ERROR, logTag, ex.getMessage(), ex);
			cancel(true);
		}
		finally{
			try {
				this.dismissDialogOrActionBarProgress(activity);
			}
			catch(Exception ex) {
				AppUtils.logWithException(LogLevel.ERROR, logTag, ex.getMessage(), ex);
			}
		}
	}
	
}
