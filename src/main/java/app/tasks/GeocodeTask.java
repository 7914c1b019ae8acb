/*
 * Geocodes a postal address on a background thread. doInBackground joins the address fields into
 * one comma-separated string, sends it through ApiClient.geocode, and reduces the JSON reply to
 * its status plus the first result's coordinates. onPostExecute reports any error code when
 * showError is set and hands the reduced object, or null, to the callback. It then dismisses the
 * progress UI the constructor created. errorCode, showError and showActionbarProgress are
 * inherited state that the two phases share.
 */
package app.tasks;

import android.app.Activity;

import app.util.AppUtils;
import app.util.AppUtils.LogLevel;
import app.util.Callback2;
import app.util.ErrorHandler;

import com.tordeno.entity.CityVO;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeocodeTask extends ProgressTask<Object, Void, JSONObject> {
	public Activity activity;
	
	public Callback2<JSONObject> callback;
	
	public String district;
	public String addressLine;
	public String neighborhood;
	public CityVO city;
	
	public GeocodeTask(Activity activity, boolean showActionbarProgress, Callback2<JSONObject> callback,				
					   boolean showError, String district, String addressLine, String neighborhood, CityVO city) {
		this.activity = activity;
		this.showActionbarProgress = showActionbarProgress;
		this.showError = showError;
		this.callback = callback;
		
		this.district = district;
		this.addressLine = addressLine;
		this.neighborhood = neighborhood;
		this.city = city;
		// onPostExecute later dismisses the progress UI chosen here, so it has to exist before the
		// task runs.
		if (!showActionbarProgress) {
			createDefaultDialog(activity);
		} else {
			initActionBarProgress(activity);
		}
	}
	
	/**
	 * Parts are joined from finest to coarsest with ", " separators. Null or empty parts are
	 * skipped, but the separator is written before each later part, so a missing addressLine gives
	 * a leading ", ". Example: addressLine "Main St 5", no neighborhood, district "Centro" and
	 * city "Springfield" with state "SP" give "Main St 5, Centro, Springfield, SP".
	 */
	public final String buildAddress() {
		final StringBuilder address = new StringBuilder("");
		
		if (this.addressLine != null && this.addressLine.length() > 0) {
			address.append(this.addressLine);
		}
		
		if (this.neighborhood != null && this.neighborhood.length() > 0) {
			address.append(", ");
			address.append(this.neighborhood);
		}
		
		if (this.district != null && this.district.length() > 0) {
			address.append(", ");
			address.append(this.district);
		}
		
		if (this.city != null) {			
			if (city.getName() != null && city.getName().length() > 0) {
				address.append(", ");
				address.append(city.getName());
			}			
			
			if (city.getStateVO() != null) {
				if (city.getStateVO().getName() != null) {
					address.append(", ");
					address.append(city.getStateVO().getName());
				}				
				
				// The country is appended only inside the state check, so a city without a state
				// adds no country. A state name is added even when it is empty.
				if (city.getCountryVO() != null && city.getCountryVO().getName() != null) {
					address.append(", ");
					address.append(city.getCountryVO().getName());
				}
			}
		}		
		return address.toString(); 
	}
	
	/*
	 * Lê a resposta de geocodificação e extrai o status, a latitude
	 * e a longitude do primeiro resultado.
	 */
	public final JSONObject parseGeocodeResponse(final String response) {
		// The returned object is never null. If parsing fails or a key is missing, the catch keeps
		// whatever was put so far, for example only "status". lat and lng are present only for
		// status "OK" with a geometry.location in the first result.
		final JSONObject finalResponse = new JSONObject();
		if (response != null) {
			try {
				final JSONObject jsonResponse = new JSONObject(response);

				final String status = jsonResponse.getString("status");
				finalResponse.put("status", status);

				if (status != null && status.equals("OK")) {
					final JSONArray results = jsonResponse.getJSONArray("results");
					if (results != null && results.length() > 0) {
						// usa apenas o primeiro resultado
						final JSONObject firstResult = results.getJSONObject(0);
						if (firstResult != null && firstResult.has("geometry")) {
							JSONObject geometry = firstResult.getJSONObject("geometry");
							if (geometry.has("location")) {
								JSONObject location = geometry.getJSONObject("location");
								double latitude =  location.getDouble("lat");
								double longitude = location.getDouble("lng");

								finalResponse.put("lat", latitude);
								finalResponse.put("lng", longitude);
							}
						}
					}
				}

			} catch (Exception e) {
				AppUtils.logWithException(LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			}
		}
		return finalResponse;
	}
	
	@Override
	public JSONObject doInBackground(Object... params) {
		// Reset so a code from an earlier run is not reported. Parse errors are caught inside
		// parseGeocodeResponse, so only address building or the request can set the code here.
		errorCode = 0;
		JSONObject response = null;
		try {
			String address = this.buildAddress();
			response = this.parseGeocodeResponse(ApiClient.geocode(address));

		} catch(Exception e) {
			errorCode = ErrorHandler.handleException(activity, e);
		}
		
		return response;
	}
	
	@Override
	public void onPostExecute(JSONObject result) {
		try {
			// The callback still runs after an error and then receives null.
			if (showError && errorCode > 0) {
				ErrorHandler.handleErrorCode(activity, errorCode);
			}
			
			callback.onResult(result);
		
		} catch (Exception ex) {
			// A throwing callback cancels the task, and the finally block still dismisses the
			// progress UI.
			AppUtils.logWithException(LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
			this.cancel(true);
		
		} finally {
			try {
				this.dismissDialogOrActionBarProgress(activity);
			} catch(Exception e) {
				AppUtils.logWithException(LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			}
		}		
	}	
}
