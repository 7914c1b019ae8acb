/*
 * Builds the details of one resource in the background from the local database and delivers them
 * through Volley-style listeners. doInBackground copies the description, adds tour fields for type
 * 5, then loads images, schedules and reviews by the resource id. On failure it records a
 * VolleyError and returns null, and onPostExecute routes a non-null result to listener and a null
 * one to errorListener. The DatabaseHelper taken in doInBackground is released in onPostExecute,
 * which also clears the DAO fields.
 */
package app.tasks;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.ResourcesImageDAO;
import com.tordeno.entity.ResourcesScheduleDAO;
import com.tordeno.entity.ResourcesTourVO;

import database.DatabaseHelper;
import app.reviews.ReviewDao;
import app.place.details.ResourceDetails;
import app.util.AppUtils;

public class PlaceDetailsTask extends BaseAsyncTask<Object, Void, ResourceDetails> {
	
	public Activity activity;
	public GenericResourceOrm resource;
	public int resourceType;
	public Response.Listener<ResourceDetails> listener;
	public Response.ErrorListener errorListener;
	/**
	 * This is set only when doInBackground fails, and onPostExecute reads it to decide whether
	 * errorListener is called.
	 */
	public VolleyError error;
	public DatabaseHelper dbHelper ;
	public ResourcesImageDAO imageDao ;
	public ResourcesScheduleDAO scheduleDao;

	public ReviewDao reviewDao;
	
	public PlaceDetailsTask(Activity activity, Response.Listener<ResourceDetails> listener, Response.ErrorListener errorListener, GenericResourceOrm resource, int typeResource) {
		super();
		this.activity = activity;
		this.resource = resource;
		this.resourceType = typeResource;
		this.listener = listener;
		this.errorListener = errorListener;
	}

	@Override
	public void onPostExecute(ResourceDetails result) {
		try {
			// A null result with no recorded error notifies neither listener.
			if (result == null) {
				if (error != null) {
					if (errorListener != null) {
						errorListener.onErrorResponse(error);
					}
				}
			} else {
				if (listener != null) {
					listener.onResponse(result);
				}
			}
		}  catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			// just end the task
			this.cancel(true);
		} finally {
			// Release happens in finally, so the helper taken in doInBackground is given back even
			// when a listener throws.
			DatabaseHelper.release(dbHelper);
			imageDao = null;
			scheduleDao = null;
			
			reviewDao = null;
			
		}
	}

	@Override
	public ResourceDetails doInBackground(Object... params) {
		ResourceDetails res = null;
		try {
			// A null resource is thrown so that it goes through the same catch, ending with a
			// recorded error and a null result.
			if (resource == null) {
				throw new Exception("Generic resource is null in NTDBPlaceDetailsTask");
			}
			
			// The helper stays in a field until onPostExecute releases it.
			dbHelper  = DatabaseHelper.getHelper(activity);
			res = new ResourceDetails();
			res.description = resource.getDescription();
			// For type 5 the resource must be a ResourcesTourVO or the cast fails.
			if (resourceType == 5) {
				ResourcesTourVO tourResource = (ResourcesTourVO) resource;
				res.highlights = tourResource.getHighlights();
				res.startTime = tourResource.getStartTime();
				
			}
			// Images
			imageDao = new ResourcesImageDAO(dbHelper.getConnectionSource());
			
			// All three DAOs share the helper's connection source and are queried with the same
			// resource id.
			res.images = imageDao.getResourcesImagesByResourceId(resource.getId());
			
			// Schedule
			scheduleDao = new ResourcesScheduleDAO(dbHelper.getConnectionSource());
			res.schedules = scheduleDao.getResourcesScheduleByResourceId(resource.getId());
			
			// Reviews
			reviewDao = new ReviewDao(dbHelper.getConnectionSource());
			res.reviews = reviewDao.findByResourceId(resource.getId());

		} catch (Exception e) {
			// On any failure a partly filled res is dropped, so only the error listener is called.
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			error = new VolleyError();
			// Only the stack trace of e is copied into the VolleyError; its message is logged but
			// not carried over.
			error.setStackTrace(e.getStackTrace());
			res = null;
		} 
		return res;
	}

}
