/*
 * Chooses between a local TripLoadTask and a server TripRequest for a trip load. Before starting
 * either kind it cancels the previous one of the same kind. loadTrips stores the ids that
 * onLocalDatabase and onServer read, so it has to run before either; otherwise it calls execute()
 * inherited from AuthGuard.
 */
package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import app.places.list.AuthGuard;
import app.util.AppUtils;

import com.tordeno.Applic;
import com.tordeno.entity.XMLTripVO;

/**
 * Loads one trip from the local database when the city is downloaded and offline content is
 * asked for, otherwise asks the server.
 */
public class TripLoader extends AuthGuard {

	public Activity activity;

	public int cityId;
	public int categoryId;

	public TripLoadTask loadTask;
	public com.android.volley.Response.Listener<XMLTripVO> successCallback;
	public com.android.volley.Response.ErrorListener errorCallback;

	public TripRequest currentRequest;

	public TripLoader(final Activity activity, final com.android.volley.Response.Listener<XMLTripVO> successCallback, final com.android.volley.Response.ErrorListener errorCallback) {
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
		this.activity = activity;
	}

	@Override
	public void onLocalDatabase() {
		AppUtils.cancelTask(this.loadTask);
		this.loadTask = new TripLoadTask(this.activity, this.successCallback, this.errorCallback, this.cityId);
		this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onServer() {
		if (this.currentRequest != null) {
			this.currentRequest.cancel();
		}		
		// The URL is built from the cityId and categoryId stored by loadTrips.
		this.currentRequest = new TripRequest(ApiClient.buildTripUrl(this.cityId, categoryId), null,
				this.successCallback, this.errorCallback);

		Applic.getInstance().addToRequestQueue(currentRequest);
	}

	public void loadTrips(final int cityId, final int categoryId, final boolean offlineContent) {
		this.cityId = cityId;
		this.categoryId = categoryId;
		try {
			// Without offline content the server is always used, even for a downloaded city.
			if (!offlineContent || this.isCityNotDownloaded()) {
				onServer();
			} else {
				execute();
			}	
		} catch (Exception e) {
			// Errors from choosing or starting a load, including from isCityNotDownloaded, go to
			// the error listener instead of propagating.
			handleError(e, this.errorCallback);
		}
	}

	public void cancelRequests() {
		// Both kinds are cancelled, since either path may be active.
		AppUtils.cancelTask(this.loadTask);
		if (this.currentRequest != null) {
			this.currentRequest.cancel();
		}		
	}
}
