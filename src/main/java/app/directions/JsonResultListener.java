package app.directions;

import org.json.JSONObject;

/** Receives the directions that a DirectionsTask fetched. */
public interface JsonResultListener {

	/**
	 * @param result the directions answer (Google Directions shape), or null when none came
	 * @param transportMode the mode that was asked for: driving, walking or transit
	 * @param drawLines the task's drawLines flag, handed back
	 */
	void onRouteResponse(JSONObject result, String transportMode, boolean drawLines);
}
