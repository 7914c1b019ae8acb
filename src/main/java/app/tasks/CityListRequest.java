/*
 * Fetches a city list with a cacheable Volley GET and turns the JSON body into CityVO objects.
 * Volley calls parseNetworkResponse, which decodes the body as UTF-8, passes it to parseResponse
 * and wraps the list with cache headers taken from the response. deliverResponse then hands that
 * list to the listener. Each parse also passes the response's "next" value to setToken on the
 * shared Applic instance, so parsing changes global state.
 */
package app.tasks;

import com.tordeno.Applic;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.CountryVO;
import com.tordeno.entity.StateVO;

import app.util.AppUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListRequest extends Request<List<CityVO>> {
  public final Map<String, String> headers;
  public final Response.Listener<List<CityVO>> listener;

  public CityListRequest(String url, Map<String, String> headers,
      Response.Listener<List<CityVO>> listener,
      Response.ErrorListener errorListener) {

    // Method 0 is Volley's GET, and the error listener receives ParseError as well as network
    // failures.
    super(0, url, errorListener);

    this.headers = headers;
    this.listener = listener;

    this.setShouldCache(true);
  }

  @Override
  protected Response<List<CityVO>> parseNetworkResponse(NetworkResponse response) {

    try {

      String jsonString =
          new String(response.data, "UTF-8");

      List<CityVO> data = this.parseResponse(new JSONObject(jsonString));

      // parseResponse catches its own exceptions, so a well-formed body with missing fields still
      // arrives here as a success carrying null or a partial list. Only invalid JSON or a decoding
      // failure reaches the ParseError branch.
      return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));

    } catch (Exception je) {
      return Response.error(new ParseError(je));
    }
  }

  public final List<CityVO> parseResponse(JSONObject response) {
    if (response == null) {
      return null;
    }

    List<CityVO> results = null;

    try {

      JSONObject data = response.getJSONObject("data");
      if (data != null) {

        results = new ArrayList<CityVO>();

        // isNull is also true for an absent key, so a missing or JSON-null "next" stores null. The
        // token is set before the items are read, so it changes even when later parsing fails.
        String nextUrl = (data.isNull("next") ? null : data.getString("next"));
        Applic.getInstance().setToken(nextUrl);

        JSONArray items = data.getJSONArray("results");
        if (items != null) {
          for (int i = 0; i < items.length(); i++) {

            JSONObject jsonObj = items.getJSONObject(i);
            if (jsonObj != null) {

              CityVO city = new CityVO();
              city.setId(jsonObj.getInt("id"));
              city.setName(jsonObj.getString("name"));
              city.setLatitude(jsonObj.getDouble("latitude"));
              city.setLongitude(jsonObj.getDouble("longitude"));
              if (jsonObj.has("image") && !jsonObj.isNull("image")) {
                city.setImageId(jsonObj.getInt("image"));
              }

              // A missing or null state or country leaves that field null, and present objects are
              // parsed by the HomeHighlightsRequest helpers.
              StateVO state = jsonObj.isNull("state") ? null : HomeHighlightsRequest.parseState(jsonObj.getJSONObject("state"));
              CountryVO country = jsonObj.isNull("country") ? null : HomeHighlightsRequest.parseCountry(jsonObj.getJSONObject("country"));
              city.setStateVO(state);
              city.setCountryVO(country);

              // offline content
              if (jsonObj.has("offline_content") && !jsonObj.isNull("offline_content")) {
                city.setOfflineContent(jsonObj.getBoolean("offline_content"));
              }

              // add to list
              results.add(city);
            }
          }
        }
      }
    } catch (Exception e) {
      // An exception ends the loop but keeps what was already built. If the third item lacks
      // latitude, getDouble throws and the two earlier cities are returned. If "data" is missing,
      // getJSONObject throws before the list exists and null is returned.
      AppUtils
          .logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
    }

    return results;
  }

  @Override
  public void addMarker(String tag) {
    super.addMarker(tag);
    if (tag.equals("cache-hit")) {
      AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag,
          "->> Volley - cache-hit <<-");
    }
  }

  @Override
  protected void deliverResponse(List<CityVO> data) {
    listener.onResponse(data);
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    // A null header map falls back to Volley's default headers.
    return headers != null ? headers : super.getHeaders();
  }
}
