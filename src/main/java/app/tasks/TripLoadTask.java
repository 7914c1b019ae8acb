/*
 * Loads one full trip by id from the local database on a background thread. The trip goes to the
 * success listener; a failure is stored as a VolleyError for the error listener. doInBackground
 * takes the DatabaseHelper and onPostExecute releases it, so the two phases share the helper
 * field.
 */
package app.tasks;

import android.app.Activity;

import database.DatabaseHelper;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;

import com.tordeno.entity.XMLTripDAO;
import com.tordeno.entity.XMLTripVO;

public class TripLoadTask extends ProgressTask<Object, Void, XMLTripVO> {

	public Activity activity;
	public int tripId;
	public DatabaseHelper helper;
	public XMLTripDAO tripDao;
	public com.android.volley.Response.Listener<XMLTripVO> callback;
	public com.android.volley.Response.ErrorListener errorCallback;
	public com.android.volley.VolleyError error;

	public TripLoadTask(final Activity activity, final com.android.volley.Response.Listener<XMLTripVO> callback, final com.android.volley.Response.ErrorListener errorCallback, final int tripId) {
		this.activity = activity;
		this.callback = callback;
		this.errorCallback = errorCallback;
		this.tripId = tripId;
	}

	@Override
	public XMLTripVO doInBackground(Object... params) {
		XMLTripVO trip = null;
		try {
			helper = DatabaseHelper.getHelper(activity);
			tripDao = new XMLTripDAO(helper.getConnectionSource());
			trip = tripDao.loadFullTripByID(tripId);
		} catch (Exception e) {
			AppUtils.logWithException(LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			error = new com.android.volley.VolleyError();
			error.setStackTrace(e.getStackTrace());
			trip = null;
		}
		return trip;
	}

	@Override
	public void onPostExecute(XMLTripVO result) {
		try {
			// If the load returns null without throwing, error stays null and neither listener
			// runs.
			if (result == null) {
				if (this.error != null && errorCallback != null) {
					errorCallback.onErrorResponse(this.error);
				}
			} else {
				if (callback != null) {
					callback.onResponse(result);
				}
			}
		} catch (Exception ex) {
			AppUtils.logWithException(LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
			this.cancel(true);

		} finally {
			// Released even when a listener throws, pairing the getHelper call in doInBackground.
			DatabaseHelper.releaseHelper(helper);
			tripDao = null;
		}
	}
}
