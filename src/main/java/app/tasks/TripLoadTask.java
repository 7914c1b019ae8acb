package app.tasks;

import android.app.Activity;

import database.DatabaseHelper;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;

import com.tordeno.entity.XMLTripDAO;
import com.tordeno.entity.XMLTripVO;

/**
 * Loads one full trip from the local database by id and reports it through the callbacks.
 */
public class TripLoadTask extends ProgressTask<Object, Void, XMLTripVO> {

	public Activity activity;
	public int tripId;
	public DatabaseHelper helper;
	public XMLTripDAO tripDao;
	public d.a.a.n.b_2<XMLTripVO> callback;
	public d.a.a.n.a_2 errorCallback;
	public d.a.a.s error;

	public TripLoadTask(final Activity activity, final d.a.a.n.b_2<XMLTripVO> callback, final d.a.a.n.a_2 errorCallback, final int tripId) {
		this.activity = activity;
		this.callback = callback;
		this.errorCallback = errorCallback;
		this.tripId = tripId;
	}

	@Override
	public XMLTripVO doInBackground(Object... params) {
		XMLTripVO trip = null;
		try {
			// The helper is obtained here and released in onPostExecute, so it stays open between
			// the two.
			helper = DatabaseHelper.getHelper(activity);
			tripDao = new XMLTripDAO(helper.getConnectionSource());
			trip = tripDao.loadFullTripByID(tripId);
		} catch (Exception e) {
			AppUtils.logWithException(LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			error = new d.a.a.s();
			error.setStackTrace(e.getStackTrace());
			// Forces null so onPostExecute takes the error path.
			trip = null;
		}
		return trip;
	}

	@Override
	public void onPostExecute(XMLTripVO result) {
		try {
			// A null result without an error, meaning no trip with this id, produces no callback.
			if (result == null) {
				if (this.error != null && errorCallback != null) {
					errorCallback.a(this.error);
				}
			} else {
				if (callback != null) {
					callback.a(result);
				}
			}
		} catch (Exception ex) {
			AppUtils.logWithException(LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
			this.cancel(true);

		} finally {
			// Released even if a callback threw.
			DatabaseHelper.releaseHelper(helper);
			tripDao = null;
		}
	}
}
