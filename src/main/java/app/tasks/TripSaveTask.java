/*
 * Saves a trip either to the server or to the local database, depending on
 * AuthGuard.isCityNotDownloaded. In the server branch, buildTripJson flattens the trip, its days
 * and their non-category activities into a nested payload that ApiClient.saveTrip sends. In the
 * local branch, XMLTripDAO writes the full trip and the task builds a status object. Cancelling
 * the progress dialog cancels the task, and that is checked before the upload and again before the
 * callback. Errors show an exit dialog instead of the ErrorHandler message.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;

import app.resources.StringResources;
import database.DatabaseHelper;
import app.places.list.AuthGuard;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorHandler;

import com.tordeno.entity.XMLTripActivityVO;
import com.tordeno.entity.XMLTripDAO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripSaveTask extends BaseAsyncTask<Object, Void, JSONObject>{

	public Activity activity;
	public Callback2<JSONObject> callback;
	public XMLTripVO trip;

	public TripSaveTask(Activity activity, boolean showProgress, Callback2<JSONObject> callback, boolean showError, XMLTripVO trip) {
		super();
		this.activity = activity;
		this.showActionbarProgress = showProgress;
		this.showError = showError;
		this.callback = callback;
		this.trip = trip;
		if (!showProgress)
		    createDefaultDialog(activity);
		else	    
	    	initActionBarProgress(activity);

		// Cancelling the dialog stops the upload if it has not started yet and suppresses the
		// callback.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
			}

		});
	}



	@Override
	public void onPostExecute(JSONObject result) {
		try {
			if (showError  && errorCode > 0) {
				// A positive errorCode shows the trip-save error dialog. The callback below still
				// runs unless the task was cancelled.
				showExitDialog(activity);
			}
			
			// Skips the callback once the task has been cancelled, for example through the dialog
			// listener.
			if (!isCancelled()) {
				callback.onResult(result);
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
		errorCode = 0;
		JSONObject result = null;
		DatabaseHelper dbHelper = null;
		
		try {
			// true selects the server upload; false saves locally through the database helper.
			if (AuthGuard.isCityNotDownloaded()) {
				JSONObject json = buildTripJson(trip);
				
				// Checked after the payload is built, so a cancel during the build skips the
				// network call. A null payload leaves result null with errorCode at 0.
				if (!isCancelled() && json != null) {
					result = ApiClient.saveTrip(json, trip.getId());
				}
			} else {
				//save the trip in the DB
				dbHelper = DatabaseHelper.getHelper(activity);
				
				XMLTripDAO xmlTripDao = new XMLTripDAO(dbHelper.getConnectionSource());
				// A false return still produces a non-null result, {"status":"ERROR"}, so the
				// callback must check status. Only exceptions set errorCode.
				boolean retVal = xmlTripDao.saveOrUpdateFullTripDB(trip);
				
				if (retVal) {
					result = new JSONObject();
					result.put("status", "OK");
				} else {
					result = new JSONObject();
					result.put("status", "ERROR");
				}
			}
			
			
		} catch (Exception ex) {
			errorCode = ErrorHandler.handleException(activity, ex);
		} finally {			
			// dbHelper is still null on the server branch, yet releaseHelper is called on both
			// branches.
			DatabaseHelper.releaseHelper(dbHelper);
		}
		
		return result;
	}
	
	/**
	 * Builds the save payload; returns null for a null trip or if a put fails.
	 */
	public final JSONObject buildTripJson(XMLTripVO trip) {
		if (trip == null) return null;
		
		JSONObject itemJson = null;
		
		try {
			itemJson = new JSONObject();
			
			// In org.json, putting a null value removes the key, so a null title is simply absent
			// from the payload.
			itemJson.put("title", trip.getTitle());
			// The payload shape is {title, trip, trip_plan:[{date, day_trip, trip_id,
			// day_trip_plan:[activity, ...]}]}.
			itemJson.put("trip", trip.getId());
			
			List<XMLTripDayVO> dayList = trip.getListTripDays();
			
			JSONArray daysList = new JSONArray();
			
			// A null or empty day list still sends trip_plan as an empty array.
			if (dayList != null && dayList.size() > 0) {
				for (XMLTripDayVO day : dayList) {
					JSONObject jDay = new JSONObject();
					
					jDay.put("date", day.getDate());
					// Throws if the day number is null, which stops the build and yields no
					// payload.
					jDay.put("day_trip", day.getDayNumber().intValue());
					jDay.put("trip_id", trip.getId());
					
					Collection<XMLTripActivityVO> activities = day.getListActivity();
					
					JSONArray activitiesList = new JSONArray();
					
					if (activities != null && activities.size() > 0) {
						for (XMLTripActivityVO act : activities) {
							// Category entries are dropped, so a day holding only categories gets
							// an empty day_trip_plan.
							if (act.isCategory()) continue;
							
							JSONObject jAct = new JSONObject();
							
							Integer duration = act.getDuration();
							
							// duration and main_resource are optional keys. distance, part_day,
							// start_time and type_activity are put without a null check.
							if (duration != null) {
								jAct.put("duration", duration);
							}
							
							jAct.put("distance", act.getDistance());
							
							Integer mainResource = act.getResourceId();
							
							if (mainResource != null) {
								jAct.put("main_resource", mainResource);
							}
							
							jAct.put("part_day", act.getPartDay());
							jAct.put("start_time", act.getStartTime());
							jAct.put("type_activity", act.getType());
							
							activitiesList.put(jAct);
						}
					}
					
					jDay.put("day_trip_plan", activitiesList);
					
					daysList.put(jDay);
				}
			}
			
			itemJson.put("trip_plan", daysList);
		} catch (Exception ex) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
			// Any failure discards the whole payload rather than returning a partial one.
			itemJson = null;
		}
		
		return itemJson;
	}
	
	public static void showExitDialog(Activity activity) {
		try		{
	    	// Skipped when there is no activity or it is finishing. Any other exception is only
	    	// printed.
	    	if (activity != null && !activity.isFinishing()) {
	    		AppUtils.showConfirmDialog(activity, 
	    				activity.getString(StringResources.trip_list_v3_exit_dialog_title), 
	    				activity.getString(StringResources.trip_save_error_message), null, 
	    				null, null, null, null, false);
	    	}
	    } catch (Exception ex) {
	          ex.printStackTrace();
	    }
	}
	
}
