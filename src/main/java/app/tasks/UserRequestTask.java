package app.tasks;

import android.app.Activity;

import com.tordeno.entity.UserVO;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

import org.json.JSONObject;

/**
 * Signs in, or signs up, a user who came through Facebook or Google; the callback gets the
 * server's answer, or null on error.
 */
public class UserRequestTask extends BaseAsyncTask<Object, Void, JSONObject> {

	public Activity activity;
	public Callback2<JSONObject> callback;
	public int cityId;
	public UserVO user;

	public UserRequestTask(Activity activity, boolean showActionbarProgress, Callback2<JSONObject> callback, int cityId, UserVO user) {
		super();
		this.activity = activity;
		this.showActionbarProgress = showActionbarProgress;
		this.callback = callback;
		this.cityId = cityId;
		this.user = user;
		// The dialog and the action bar indicator are exclusive; with the indicator, the dialog
		// exists but is never shown.
		if (!showActionbarProgress)
			createDefaultDialog(activity);
		else
			initActionBarProgress(activity);
	}

	@Override
	public JSONObject doInBackground(Object... params) {
		// A value of 0 means success. Any exception from the social login sets the code the error
		// handler returns.
		errorCode = 0;
		JSONObject result = null;
		try {
			result = ApiClient.socialLogin(cityId, user);
		} catch (Exception ex) {
			errorCode = ErrorHandler.handleException(activity, ex);
		}
		return result;
	}

	@Override
	public void onPostExecute(JSONObject result) {
		try {
			dismissDialogOrActionBarProgress(activity);
			// A null result with code 0 reaches the callback without any message. The callback is
			// always called, with null on error.
			if (result == null && errorCode > 0) {
				ErrorHandler.handleErrorCode(activity, errorCode);
			}
			callback.onResult(result);
		} catch (Exception ex) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
		}
	}
}
