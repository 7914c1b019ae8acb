package app.directions;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.tasks.ApiClient;
import app.tasks.HttpHelper;
import app.util.AppUtils;

/**
 * Fetches directions from origin to destination (through the waypoints, in order unless
 * optimizeWaypoints) from the server's directions endpoint, which answers in the Google Directions
 * shape, and hands the JSON to the listener on the UI thread (null when the call failed).
 */
public class DirectionsTask extends AsyncTask<Void, Void, JSONObject> {

	private final Activity activity;
	private final JsonResultListener listener;
	private final LatLng origin;
	private final LatLng destination;
	private final boolean optimizeWaypoints;
	private final List<LatLng> waypoints;
	private final String mode;
	private final boolean alternatives;
	private final boolean drawLines;

	/**
	 * @param mode driving, walking or transit
	 * @param alternatives ask for more than one route
	 * @param drawLines handed back to the listener with the answer
	 */
	public DirectionsTask(Activity activity, JsonResultListener listener, LatLng origin, LatLng destination,
			boolean optimizeWaypoints, List<LatLng> waypoints, String mode, boolean alternatives, boolean drawLines) {
		this.activity = activity;
		this.listener = listener;
		this.origin = origin;
		this.destination = destination;
		this.optimizeWaypoints = optimizeWaypoints;
		this.waypoints = waypoints;
		this.mode = mode;
		this.alternatives = alternatives;
		this.drawLines = drawLines;
	}

	/** The server's directions URL for this task's request. */
	public String buildUrl() {
		ApiClient.Params params = new ApiClient.Params().add("origin", point(origin)).add("destination", point(destination))
				.add("mode", mode).add("alternatives", alternatives);
		if (waypoints != null && !waypoints.isEmpty()) {
			StringBuilder joined = new StringBuilder(optimizeWaypoints ? "optimize:true" : "");
			for (LatLng waypoint : waypoints) {
				joined.append(joined.length() > 0 ? "|" : "").append(point(waypoint));
			}
			params.add("waypoints", joined.toString());
		}
		return params.on("directions");
	}

	private static String point(LatLng position) {
		return position == null ? null : position.latitude + "," + position.longitude;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			try {
				InputStream in = connection.getInputStream();
				try {
					return new JSONObject(HttpHelper.readStream(in));
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (listener != null && (activity == null || !activity.isFinishing())) {
			listener.onRouteResponse(result, mode, drawLines);
		}
	}
}
