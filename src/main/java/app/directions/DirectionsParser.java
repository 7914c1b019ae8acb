package app.directions;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads a Google-Directions-shaped answer. */
public final class DirectionsParser {

	private DirectionsParser() {
	}

	/** The routes of an answer whose status is OK, else null. */
	public static JSONArray getRoutes(JSONObject directions) {
		if (directions == null || !"OK".equals(directions.optString("status"))) {
			return null;
		}
		return directions.optJSONArray("routes");
	}

	/** The transit_details object of every transit step of the route, leg by leg. */
	public static List<JSONObject> getTransitSteps(JSONObject route) {
		List<JSONObject> details = new ArrayList<JSONObject>();
		JSONArray legs = route == null ? null : route.optJSONArray("legs");
		for (int i = 0; legs != null && i < legs.length(); i++) {
			JSONArray steps = legs.optJSONObject(i) == null ? null : legs.optJSONObject(i).optJSONArray("steps");
			for (int k = 0; steps != null && k < steps.length(); k++) {
				JSONObject step = steps.optJSONObject(k);
				if (step != null && "TRANSIT".equals(step.optString("travel_mode")) && step.optJSONObject("transit_details") != null) {
					details.add(step.optJSONObject("transit_details"));
				}
			}
		}
		return details;
	}

	/**
	 * The points of a route's overview polyline (given a whole answer, of its first route); empty
	 * when there is none.
	 */
	public static ArrayList<LatLng> parseRoutePoints(JSONObject route) {
		if (route != null && route.has("routes")) {
			JSONArray routes = getRoutes(route);
			route = routes == null ? null : routes.optJSONObject(0);
		}
		JSONObject overview = route == null ? null : route.optJSONObject("overview_polyline");
		return overview == null ? new ArrayList<LatLng>() : decodePolyline(overview.optString("points"));
	}

	/** Decodes a polyline in the Encoded Polyline Algorithm Format (1e-5 degrees). */
	public static ArrayList<LatLng> decodePolyline(String encoded) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		int index = 0;
		int latitude = 0;
		int longitude = 0;
		while (encoded != null && index < encoded.length()) {
			int[] next = {0, 0};
			for (int coordinate = 0; coordinate < 2; coordinate++) {
				int shift = 0;
				int result = 0;
				int b;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20 && index < encoded.length());
				next[coordinate] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			latitude += next[0];
			longitude += next[1];
			points.add(new LatLng(latitude / 1e5, longitude / 1e5));
		}
		return points;
	}
}
