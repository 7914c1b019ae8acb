package app.tasks;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import app.util.AppUtils;
import app.util.AppUtils.LogLevel;
import app.util.Callback2;
import app.util.ErrorHandler;

import java.util.List;

import static app.util.AppUtils.logTag;

/**
 * Reverse-geocodes a location into at most maxResults addresses off the UI thread and passes the
 * list, or null on failure, to the callback.
 */
public class GeocoderTask extends BaseAsyncTask<Object, Void, List<Address>> {
	
	public Activity activity;
	public Callback2<List<Address>> callback;
	public Location location;
	public int maxResults;
	
	/**
	 * Tarea para obtener direcciones por geocoding
	 * @param activity Actividad que muestra el diálogo de carga.
	 * @param showActionbarProgress Indicar true para mostrar un indicador en la action bar, o false para mostrar un diálogo.
	 * @param callback Callback que se invocará al finalizar.
	 * @param showError Indica si se debe mostrar el error.
	 * @param location Ubicación para obtener la localización inversa
	 * @param maxResults Cantidad máxima de resultados
	 */
	public GeocoderTask(Activity activity, boolean showActionbarProgress, Callback2<List<Address>> callback, boolean showError, Location location, int maxResults) {
		super();
		this.activity = activity;
		this.showActionbarProgress = showActionbarProgress;
		// showError is a static field, so this assignment changes the flag for every BaseAsyncTask
		// instance and not only this task.
		BaseAsyncTask.showError = showError;
		this.callback = callback;
		this.location = location;
		this.maxResults = maxResults;
		
		if(!showActionbarProgress)
			this.createDefaultDialog(activity);
		else
			this.initActionBarProgress(activity);
	}
	
	@Override
	public List<Address> doInBackground(Object... params) {
		errorCode = 0;
		List<Address> result = null;
		try {
			// A new Geocoder is built for each run. A null location throws here, and the exception
			// becomes an error code.
			Geocoder geocoder = new Geocoder(activity);
			result = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), maxResults);
		}
		catch(Exception ex) {
			errorCode = ErrorHandler.handleException(activity, ex);
		}
		return result;
	}
	
	@Override
	public void onPostExecute(List<Address> result) {
		try {
			// The callback is always invoked, even after a failure, with a null list.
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
				// Dismissal sits in finally so the dialog or indicator is cleared whatever the
				// callback does.
				this.dismissDialogOrActionBarProgress(activity);
			}
			catch(Exception ex) {
				AppUtils.logWithException(LogLevel.ERROR, logTag, ex.getMessage(), ex);
			}
		}
	}

}
