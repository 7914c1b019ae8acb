package app.tasks;

import com.tordeno.Applic;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.CountryVO;
import com.tordeno.entity.StateVO;

import app.util.AppUtils;

import d.a.a.i;
import d.a.a.k;
import d.a.a.l;
import d.a.a.n;
import d.a.a.u.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a page of cities and stores the next-page URL as the application token as a side effect
 * of parsing.
 */
public class CityListRequest extends l<List<CityVO>> {
  public final Map<String, String> headers;
  public final n.b_2<List<CityVO>> listener;

  public CityListRequest(String url, Map<String, String> headers,
      n.b_2<List<CityVO>> listener,
      n.a_2 errorListener) {

    super(0, url, errorListener);

    this.headers = headers;
    this.listener = listener;

    this.a(true);
  }

  @Override
  public n<List<CityVO>> a(i response) {

    try {

      String jsonString =
          new String(response.b, "UTF-8");

      List<CityVO> data = this.parseResponse(new JSONObject(jsonString));

      return n.a(data, e_2.a(response));

    } catch (Exception je) {
      return n.a(new k(je));
    }
  }

  /**
   * Returns null when the response is null or has no "data" object; a parse error part-way returns
   * the cities read so far.
   */
  public final List<CityVO> parseResponse(JSONObject response) {
    if (response == null) {
      return null;
    }

    List<CityVO> results = null;

    try {

      JSONObject data = response.getJSONObject("data");
      if (data != null) {

        results = new ArrayList<CityVO>();

        // A null "next" clears the stored token, which marks the last page.
        String nextUrl = (data.isNull("next") ? null : data.getString("next"));
        Applic.getInstance().setToken(nextUrl);

        JSONArray items = data.getJSONArray("results");
        if (items != null) {
          for (int i = 0; i < items.length(); i++) {

            JSONObject jsonObj = items.getJSONObject(i);
            if (jsonObj != null) {

              CityVO city = new CityVO();
              // Id, name, latitude and longitude are required; a missing one throws and stops
              // parsing of the remaining items.
              city.setId(jsonObj.getInt("id"));
              city.setName(jsonObj.getString("name"));
              city.setLatitude(jsonObj.getDouble("latitude"));
              city.setLongitude(jsonObj.getDouble("longitude"));
              // Image and offline content are optional and left at the CityVO defaults when absent
              // or null.
              if (jsonObj.has("image") && !jsonObj.isNull("image")) {
                city.setImageId(jsonObj.getInt("image"));
              }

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
      AppUtils
          .logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
    }

    return results;
  }

  @Override
  public void a(String tag) {
    super.a(tag);
    if (tag.equals("cache-hit")) {
      AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag,
          "->> Volley - cache-hit <<-");
    }
  }

  @Override
  public void a_6(List<CityVO> data) {
    listener.a(data);
  }

  @Override
  public Map<String, String> f() {
    return headers != null ? headers : super.f();
  }
}
