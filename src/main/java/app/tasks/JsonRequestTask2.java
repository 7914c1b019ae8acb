package app.tasks;

import android.app.Activity;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

import org.json.JSONObject;

/**
 * Signs a user in with e-mail and password; the callback gets the server's answer, or null on error.
 */
public class JsonRequestTask2 extends BaseAsyncTask<Object, Void, JSONObject> {

	public Activity activity;
	public Callback2<JSONObject> callback;
	public String email;
	public String password;

	public JsonRequestTask2(Activity activity, boolean showActionbarProgress, Callback2<JSONObject> callback, String email, String password) {
		super();
		this.activity = activity;
		this.showActionbarProgress = showActionbarProgress;
		this.callback = callback;
		this.email = email;
		this.password = password;
		// The task uses exactly one kind of progress: the dialog, or the action bar indicator with
		// a hidden dialog.
		if (!showActionbarProgress)
			createDefaultDialog(activity);
		else
			initActionBarProgress(activity);
	}

	@Override
	public JSONObject doInBackground(Object... params) {
		// The code stays 0 when the call succeeds. An exception replaces it with the code the
		// error handler returns.
		errorCode = 0;
		JSONObject result = null;
		try {
			result = ApiClient.login(email, password);
		} catch (Exception ex) {
			errorCode = ErrorHandler.handleException(activity, ex);
		}
		return result;
	}

	@Override
	public void onPostExecute(JSONObject result) {
		try {
			dismissDialogOrActionBarProgress(activity);
			// The error is reported only for a null result with a positive code. The callback gets
			// the result either way, null included.
			if (result == null && errorCode > 0) {
				ErrorHandler.handleErrorCode(activity, errorCode);
			}
			callback.onResult(result);
		} catch (Exception ex) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
		}
	}
}
