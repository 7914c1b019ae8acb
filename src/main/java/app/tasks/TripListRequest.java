/*
 * A Volley GET request that decodes the response body as UTF-8 JSON into a list of XMLTripVO, with
 * response caching turned on. parseNetworkResponse hands the body to parseTripJson. parseTripJson
 * also stores the "next" value as the app token on Applic, then builds each trip through
 * TripRequest's static parsers. Headers passed to the constructor replace the default request
 * headers when non-null.
 */
package app.tasks;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tordeno.Applic;
import com.tordeno.entity.XMLTripVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;

public class TripListRequest extends Request<List<XMLTripVO>>{
	public static String  nextPageKey  = "next";

    public final Map<String, String> headers;
    
    /** Listener to receive the Object response */
    public final Response.Listener<List<XMLTripVO>> listener;
    
	public TripListRequest (String url, Map<String, String> headers, Response.Listener<List<XMLTripVO>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);       
        this.headers = headers;
        this.listener = listener;
        // Responses may come from the cache; addMarker logs each cache hit.
        setShouldCache(true);
	}

	@Override
	public Response<List<XMLTripVO>> parseNetworkResponse(NetworkResponse response) {
		try {
			// parseTripJson catches JSON errors itself and returns null, so a malformed body is
			// still a success with a null list. Only failures outside it, such as decoding or
			// cache header parsing, become a ParseError.
			return Response.success(parseTripJson(new String(response.data, "UTF-8")), 
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public void addMarker(String tag) {
		super.addMarker(tag);
		// The superclass is called first so Volley's own marker handling is kept; the log line
		// only adds visibility of cache hits.
		if (tag.equals("cache-hit")) {
			AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "->> Volley - cache-hit <<-");
		}
	}

	@Override
	public void deliverResponse(List<XMLTripVO> response) {
        listener.onResponse(response);
	}
	
	/**
	 * this method parses JSON string.
	 */
	public final List<XMLTripVO> parseTripJson(String jsonString) {
		List<XMLTripVO> results = null;
		// Bodies of four characters or fewer are skipped, so "null" or "{}" returns null without
		// parsing.
		if ((jsonString != null) && (jsonString.length() > 4)) {
			try {
				JSONObject jSon = new JSONObject(jsonString);
				// The token is cleared before each parse, so a page without "next", or with
				// "next": null, leaves it null. "next": "abc" sets it to "abc".
				Applic.getInstance().setToken(null);
		    	if (jSon.has(nextPageKey) && !jSon.isNull(nextPageKey)) {
		    		Applic.getInstance().setToken(jSon.getString(nextPageKey));
				}

		    	// isNull is true both for a missing key and for a JSON null. An empty array also
		    	// leaves results null.
		    	if (!jSon.isNull("results")) {
		    		JSONArray tripArray = jSon.getJSONArray("results");
			    	if (tripArray.length() > 0) {
			    		results = parseTrips(tripArray);
			    	}
		    	}
			} catch (Exception e) {
				AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			}
		}
		return results;
	}
	
	public static List<XMLTripVO> parseTrips(JSONArray tripArray) {
		List<XMLTripVO> trips = null;
		try {
			if ((tripArray != null) && (tripArray.length() > 0)) {
				trips = new ArrayList<XMLTripVO>();
				XMLTripVO trip;
				for (int i = 0; i < tripArray.length(); i++) {
					trip = new XMLTripVO();
					// getJSONObject throws on an element that is not an object. The catch below
					// then returns the list holding only the trips parsed before it.
					JSONObject tripObject = (JSONObject) tripArray.getJSONObject(i);
					if (tripObject != null) {
						// Basic fields and user fields are filled into the same trip before it is
						// added.
						TripRequest.parseTripBasics(trip, tripObject);
						TripRequest.parseTripUser(trip, tripObject);
						trips.add(trip);
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return trips;
	}

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
    	// Non-null headers replace the defaults entirely; they are not merged.
    	return (headers != null) ? headers : super.getHeaders();
    }
    
}
