/*
 * Runs a trip-creation request off the UI thread and hands the parsed trip to a callback. One
 * constructor sends only a trip id, user id, name and coordinates; the other sends a full set of
 * trip details. The constructor used sets the two mode flags, and those flags pick the request
 * that doInBackground makes. The reply is turned into a trip by TripRequest.parseTrip, while an
 * exception leaves a null result and an error code from ErrorHandler. onPostExecute then either
 * delivers the trip or shows an empty-state screen, an optional alert and a tracking event, and in
 * every case dismisses the progress UI last.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.AppUtils;
import app.util.Callback2;
import app.util.EmptyHelper;
import app.util.ErrorHandler;
import app.util.TrackingHelper;

import com.tordeno.entity.XMLTripVO;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CreateTripTask extends BaseAsyncTask<Object, Void, XMLTripVO> {

	private Activity activity;
	private Callback2<XMLTripVO> callback;
	private boolean sendLead; 
	private String tripName;
	private String startDate;
	private int days;
	private int cityId;
	private int tripId;
	private int userId = 0;
	private String createdUtc;
	private int intensity;
	private List<Integer> motivationIds;
	private List<Integer> placeIds;
	private Integer lodgingId;
	private Double startLatitude;
	private Double startLongitude;
	private Double latitude;
	private Double longitude;
	private String leadEmail;
	private boolean suggestPlaces;
	/**
	 * These two flags pick the request; useCoordinates is tested first in doInBackground, so
	 * createWithDetails matters only when useCoordinates is false.
	 */
	private boolean createWithDetails = false;
	private boolean useCoordinates = false;
	
	public CreateTripTask(Activity activity, boolean showActionbarProgress, Callback2<XMLTripVO> callback, boolean showError, int tripId, 
			                int userId, String tripName, double latitude, double longitude) {
		
		createWithDetails = false;
		useCoordinates = true;
		
		this.activity = activity;
		this.showActionbarProgress = showActionbarProgress;
		this.showError = showError;
		this.callback = callback;
		this.tripId = tripId;
		this.userId = userId;
		this.tripName = tripName;
		
		this.latitude = latitude;
		this.longitude = longitude;
		
		// showActionbarProgress chooses between a blocking dialog and the action bar spinner;
		// cancelling the dialog cancels this task with interruption allowed.
		if(!showActionbarProgress) {
			createDefaultDialog(activity);
		}
		else {
			initActionBarProgress(activity);
		}
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
			}
		});
	}
	
	public CreateTripTask(Activity activity, boolean showActionbarProgress, Callback2<XMLTripVO> callback, boolean showError, boolean noDialog,
			String tripName, String startDate, int days, int cityId, int userId, String createdUtc, int intensity, List<Integer> motivationIds,
			List<Integer> placeIds, Integer lodgingId, Double startLatitude, Double startLongitude, Double latitude, Double longitude, boolean suggestPlaces, boolean sendLead, String leadEmail) {
		
		createWithDetails = true;
		
		this.activity = activity;
		this.showActionbarProgress = showActionbarProgress;
		this.showError = showError;
		this.callback = callback;
		this.tripName = tripName;
		this.startDate = startDate;
		this.days = days;
		this.cityId = cityId;
		this.userId = userId;
		this.createdUtc = createdUtc;
		this.intensity = intensity;
		this.motivationIds = motivationIds;
		this.placeIds = placeIds;
		this.lodgingId = lodgingId;
		this.startLatitude = startLatitude;
		this.startLongitude = startLongitude;
		this.latitude = latitude;
		this.longitude = longitude;
		this.suggestPlaces = suggestPlaces;
		this.sendLead = sendLead;
		this.leadEmail = leadEmail;
		
		if(!showActionbarProgress) {
			// noDialog is passed inverted as the helper's last argument, and the cancel listener
			// below is attached only if a dialog object exists afterwards.
			createDefaultDialog(activity, true, !noDialog);
		}
		else {
			initActionBarProgress(activity);
		}
		if(dialog != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
		}
	}

	@Override
	protected XMLTripVO doInBackground(Object... params) {
		// Starts at zero; a positive value later means ErrorHandler classified an exception, and
		// onPostExecute uses it to pick the alert.
		errorCode = 0;
		try {
			if(!isCancelled()) {
				String responseString = null;
				if (useCoordinates) {
					final JSONObject json = ApiClient.createTripAtLocation(tripId, userId, tripName, latitude, longitude); 
					// A null JSON reply becomes a null string, which is handed to parseTrip
					// unchanged.
					responseString = json != null ? json.toString() : null;
				}else {
					if(createWithDetails) {
						responseString = ApiClient.createTrip(tripName, startDate, days, cityId, userId, createdUtc, intensity, 
			                motivationIds, placeIds, lodgingId, startLatitude, startLongitude, latitude, longitude, suggestPlaces, sendLead, leadEmail);
					}
					else {
						responseString = ApiClient.fetchTrip(tripId, userId);
					}
				}
				// Both request paths meet here, so the parser always receives the reply as a
				// string.
				XMLTripVO trip = TripRequest.parseTrip(responseString);
				return trip;
			}
		}
		catch(Exception e){
			errorCode = ErrorHandler.handleException(activity, e);
		}
		// Reached when the task was cancelled before starting or any step threw; onPostExecute
		// treats null as failure.
		return null;
	}
	
	@Override
    protected void onPostExecute(XMLTripVO trip) {
    	try {
    		if(trip != null) {
        		// A trip that arrives after cancellation is dropped, with no callback and none of
        		// the failure handling below.
        		if(!isCancelled()) {
	            	callback.onResult(trip);
				}
        	}
        	else {
        		EmptyHelper.show(activity, "Tripora", "Trip", "Create-trip-fail-error");  
        		if(showError) {
        			// A positive code gets the specific message from ErrorHandler; zero, as when
        			// the reply parsed to null without an exception, falls back to the generic
        			// server alert.
        			if(errorCode > 0) {
            			ErrorHandler.handleErrorCode(activity, errorCode);
					}
            		else {
            			showServerErrorAlert(activity);
            		}
        		}
                //track error trip
        		Map<String, String> params = TrackingHelper.newEventParams();
            	// The failure event is tracked whether or not an alert was shown, tagged with user
            	// status, user type and city.
            	String userStatus = TrackingHelper.getUserStatus();
                params.put("UserStatus", userStatus);
				String userType = TrackingHelper.getUserType();
				params.put("App", userType);
				String city = TrackingHelper.getCityName();
				params.put("City", city);
            	TrackingHelper.trackEvent("CREATE_TRIP_ERROR", params);            	            	
        	}
        }
        catch(Exception e) {
        	AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        	cancel(true);
        }
        finally {
        	// Dismissing in finally removes the progress UI on success, on failure and when the
        	// callback throws; a failure to dismiss is only logged.
        	try {
        		dismissDialogOrActionBarProgress(activity);
            }
            catch(Exception e2){
            	AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e2.getMessage(), e2);
            }
        }
	}
}
