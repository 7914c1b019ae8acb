/*
 * Fetches list data for a type and three id lists off the UI thread and hands the JSON result to a
 * callback. The constructor stores the inputs and opens either a loading dialog or an action bar
 * indicator. doInBackground calls ApiClient.fetchLists and turns any exception into an error code.
 * onPostExecute reports that code, calls the callback and always dismisses the progress UI.
 */
package app.tasks;

import android.app.Activity;

import app.util.AppUtils;
import app.util.AppUtils.LogLevel;
import app.util.Callback2;
import app.util.ErrorHandler;

import java.util.List;

import org.json.JSONObject;

import static app.util.AppUtils.logTag;

public class ApiListTask extends BaseAsyncTask<Object, Void, JSONObject>{
	
	public Activity activity;
	public Callback2<JSONObject> callback;
	public int type;
	public List<Integer> primaryIds, secondaryIds, tertiaryIds;
	
	/**
	 * @param activity Actividad que muestra el diálogo de carga.
	 * @param showActionbarProgress Indicar true para mostrar un indicador en la action bar, o false para mostrar un diálogo.
	 * @param callback Callback que se invocará al finalizar.
	 */
	public ApiListTask(Activity activity, boolean showActionbarProgress, Callback2<JSONObject> callback, int type, List<Integer> primaryIds, List<Integer> secondaryIds, List<Integer> tertiaryIds) {
		super();
		this.activity = activity;
		this.showActionbarProgress = showActionbarProgress;
		this.callback = callback;
		this.type = type;
		this.primaryIds = primaryIds;
		this.secondaryIds = secondaryIds;
		this.tertiaryIds = tertiaryIds;
		
		if(!showActionbarProgress)
			this.createDefaultDialog(activity);
		else
			this.initActionBarProgress(activity);
	}
	
	@Override
	public JSONObject doInBackground(Object... params) {
		// Reset before the call so that only a failure in this run leaves a code above zero.
		errorCode = 0;
		JSONObject result = null;
		try {
			result = ApiClient.fetchLists(type, primaryIds, secondaryIds, tertiaryIds);
		}
		catch(Exception ex) {
			errorCode = ErrorHandler.handleException(activity, ex);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(JSONObject result) {
		try {
			// showError is a static field of BaseAsyncTask (GeocoderTask assigns it through the
			// class), so whichever task set it last decides whether this error is shown. The
			// callback runs either way and receives null after a failure.
			if (showError && errorCode > 0)
				ErrorHandler.handleErrorCode(activity, errorCode);
			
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
