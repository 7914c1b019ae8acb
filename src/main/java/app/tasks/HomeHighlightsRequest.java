/*
 * Volley GET request that loads the home highlights as one JSON document and turns it into a
 * HomeHighLights object. parseNetworkResponse decodes the bytes and runs parseHighlights. That
 * method fills each section from its own key, using parseCityDetails here and the list parsers of
 * PlacesRequest and TripListRequest; parseState and parseCountry serve parseCityDetails. Responses
 * are cached, and a cache hit is logged through addMarker.
 */
package app.tasks;

import android.support.annotation.NonNull;

import com.tordeno.entity.CityDetailsApiVO;
import com.tordeno.entity.CityPhotosVO;
import com.tordeno.entity.CountryVO;
import com.tordeno.entity.CurrencyVO;
import com.tordeno.entity.HomeHighLights;
import com.tordeno.entity.StateVO;
import com.tordeno.entity.XMLTripVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class HomeHighlightsRequest extends Request<HomeHighLights> {

    public final Map<String, String> params;
    public final Response.Listener<HomeHighLights> listener;

    public HomeHighlightsRequest(String url, Map<String, String> params,
                                 Response.Listener<HomeHighLights> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.params = params;
        this.listener = listener;
        // Caching lets Volley answer repeat requests from its cache, governed by the cache headers
        // parsed in parseNetworkResponse.
        setShouldCache(true);
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Falls back to Volley's default parameters when none were supplied, so a null map is
        // allowed.
        return params == null ? super.getParams() : params;
    }

    @Override
    public Response<HomeHighLights> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the response headers name.
            String jsonString = new String(response.data, "UTF-8");

            // parseHighlights catches its own errors, so a success here may carry null or a partly
            // filled object; only a failure outside it, such as a failed decode, becomes a
            // ParseError.
            return Response.success(parseHighlights(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(HomeHighLights response) {
        // Passes the parsed result, possibly null, to the listener supplied at construction.
        listener.onResponse(response);
    }


    /**
     * Copies each city field only when it is present and non-null, since isNull is true for both a
     * missing key and JSON null. Any exception is logged and the object built so far is returned,
     * so fields after the failing one stay unset. A null argument yields an empty object, because
     * the object is created before the first read.
     */
    public static CityDetailsApiVO parseCityDetails(JSONObject jsonObject) {

        CityDetailsApiVO cityDetailsApiVO = null;

        try {

            cityDetailsApiVO = new CityDetailsApiVO();

            if (!jsonObject.isNull("name")) {
                cityDetailsApiVO.setName(jsonObject.getString("name"));
            }

            // Latitude and longitude are read as doubles; a non-numeric value throws and ends
            // parsing of every later field.
            if (!jsonObject.isNull("latitude")) {
                cityDetailsApiVO.setLatitude(jsonObject.getDouble("latitude"));
            }

            if (!jsonObject.isNull("longitude")) {
                cityDetailsApiVO.setLongitude(jsonObject.getDouble("longitude"));
            }

            if (!jsonObject.isNull("description")) {
                cityDetailsApiVO.setDescription(jsonObject.getString("description"));
            }

            if (!jsonObject.isNull("population")) {
                cityDetailsApiVO.setPopulation(jsonObject.getInt("population"));
            }

            if (!jsonObject.isNull("booking_id")) {
                cityDetailsApiVO.setBookingId(jsonObject.getString("booking_id"));
            }

            if (!jsonObject.isNull("image")) {
                cityDetailsApiVO.setImageId(jsonObject.getInt("image"));
            }

            if (!jsonObject.isNull("citypass_url")) {
                cityDetailsApiVO.setCitypassUrl(jsonObject.getString("citypass_url"));
            }

            if (jsonObject.has("offline_content") && !jsonObject.isNull("offline_content")) {
                // offline_content arrives as an integer and is converted with
                // AppUtils.intToBoolean.
                cityDetailsApiVO.setOfflineContent(AppUtils.intToBoolean(jsonObject.getInt("offline_content")));
            }

            // State and country go to the shared helpers; a value that is not a JSON object throws
            // and stops parsing here.
            if (!jsonObject.isNull("state")) {
                StateVO stateVO = parseState(jsonObject.getJSONObject("state"));
                cityDetailsApiVO.setStateVO(stateVO);
            }

            if (!jsonObject.isNull("country")) {

                CountryVO countryVO = parseCountry(jsonObject.getJSONObject("country"));

                cityDetailsApiVO.setCountryVO(countryVO);
            }


            if (!jsonObject.isNull("travel_mode")) {

                JSONArray travelModeJsonArray = jsonObject.getJSONArray("travel_mode");

                // An empty travel_mode array leaves the list unset rather than setting an empty
                // list.
                if (travelModeJsonArray != null && travelModeJsonArray.length() > 0) {

                    List<String> travelModeList = new ArrayList<String>();

                    for (int i = 0; i < travelModeJsonArray.length(); i++) {
                        travelModeList.add(travelModeJsonArray.getString(i));
                    }


                    cityDetailsApiVO.setTravelModeList(travelModeList);

                }

            }

            if (!jsonObject.isNull("city_photos")) {

                JSONArray cityPhotosJSONArray = jsonObject.getJSONArray("city_photos");

                if (cityPhotosJSONArray != null && cityPhotosJSONArray.length() > 0) {

                    List<CityPhotosVO> imagesDetailsList = new ArrayList<CityPhotosVO>();

                    for (int i = 0; i < cityPhotosJSONArray.length(); i++) {

                        JSONObject cityPhotosJSONObject = cityPhotosJSONArray.getJSONObject(i);

                        if (cityPhotosJSONObject != null) {

                            CityPhotosVO cityPhotosVO = new CityPhotosVO();

                            // id is read without a null check; a photo lacking it throws, and
                            // since the list is assigned only after the loop, no photos are kept.
                            cityPhotosVO.setId(cityPhotosJSONObject.getInt("id"));

                            if (!cityPhotosJSONObject.isNull("date_taken")) {

                                cityPhotosVO.setDateTaken(cityPhotosJSONObject.getString("date_taken"));
                            }

                            if (!cityPhotosJSONObject.isNull("owner_name")) {

                                cityPhotosVO.setOwnerName(cityPhotosJSONObject.getString("owner_name"));
                            }

                            if (!cityPhotosJSONObject.isNull("url_in_provider")) {
                                cityPhotosVO.setUrlInProvider(cityPhotosJSONObject.getString("url_in_provider"));
                            }

                            imagesDetailsList.add(cityPhotosVO);
                        }

                    }

                    cityDetailsApiVO.setImagesDetailsList(imagesDetailsList);


                }

            }


        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }

        return cityDetailsApiVO;
    }


    /**
     * Builds a StateVO from its id and name and returns null for a null object; type errors
     * propagate to the caller as JSONException.
     */
    public static StateVO parseState(JSONObject jsonObject) throws JSONException {

        StateVO stateVO = null;

        if (jsonObject != null) {

            stateVO = new StateVO();

            if (!jsonObject.isNull("id")) {
                stateVO.setId(jsonObject.getInt("id"));
            }

            if (!jsonObject.isNull("name")) {
                stateVO.setName(jsonObject.getString("name"));
            }

        }

        return stateVO;
    }

    /**
     * Builds a CountryVO with id, name and an optional currency. The currency id is required,
     * while brl_value is read as a string and parsed as a float, so "3.75" gives 3.75f. An
     * unparseable value is printed and skipped, and the currency is still attached.
     */
    public static CountryVO parseCountry(JSONObject jsonObject) throws JSONException {

        CountryVO countryVO = null;

        if (jsonObject != null) {


            countryVO = new CountryVO();


            if (!jsonObject.isNull("id")) {
                countryVO.setId(jsonObject.getInt("id"));
            }

            if (!jsonObject.isNull("name")) {
                countryVO.setName(jsonObject.getString("name"));
            }


            if (!jsonObject.isNull("currency")) {

                JSONObject currencyJSONObject = jsonObject.getJSONObject("currency");

                if (currencyJSONObject != null) {

                    CurrencyVO currencyVO = new CurrencyVO();

                    currencyVO.setId(currencyJSONObject.getInt("id"));

                    if (currencyJSONObject.has("brl_value") && !currencyJSONObject.isNull("brl_value")) {

                        try {

                            currencyVO.setBrlValue(Float.valueOf(currencyJSONObject.getString("brl_value")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    countryVO.setCurrencyVO(currencyVO);

                }


            }


        }

        return countryVO;
    }

    /**
     * Parses the whole response into HomeHighLights. Text of four characters or fewer, such as
     * "{}" or "null", returns null without parsing. Malformed JSON also returns null, because the
     * object is created only after the JSONObject. An error in a later section is logged, and the
     * sections set before it are kept.
     */
    public final HomeHighLights parseHighlights(@NonNull String stringBuilder) {

        HomeHighLights homeHighLights = null;

        if (stringBuilder != null && stringBuilder.length() > 4) {

            try {

                JSONObject jsonObject = new JSONObject(stringBuilder);

                homeHighLights = new HomeHighLights();

                // Each section is set only when its key holds a value and its parser returns a
                // non-null list; absent sections are left untouched.
                if (jsonObject.has("city_details") && !jsonObject.isNull("city_details")) {
                    CityDetailsApiVO cityDetailsApiVO = parseCityDetails(jsonObject.getJSONObject("city_details"));
                    homeHighLights.setCityDetailsApiVO(cityDetailsApiVO);
                }

                if (jsonObject.has("attractions") && !jsonObject.isNull("attractions")) {
                    List attractionVOList = PlacesRequest.parseAttractions(jsonObject.getJSONArray("attractions"));

                    if (attractionVOList != null) {
                        homeHighLights.setTopAttractionsHomeListTemp(attractionVOList);
                    }
                }

                if (jsonObject.has("accommodations") && !jsonObject.isNull("accommodations")) {
                    List accommodationVOList = PlacesRequest.parseAccommodations(jsonObject.getJSONArray("accommodations"));

                    if (accommodationVOList != null) {

                        homeHighLights.setTopHotelHomeListTemp(accommodationVOList);

                    }
                }

                if (jsonObject.has("restaurants") && !jsonObject.isNull("restaurants")) {
                    List restaurantVOList = PlacesRequest.parseRestaurants(jsonObject.getJSONArray("restaurants"));

                    if (restaurantVOList != null) {
                        homeHighLights.setTopRestaurantsListTemp(restaurantVOList);
                    }
                }

                if (jsonObject.has("tours") && !jsonObject.isNull("tours")) {
                    List tourVOList = PlacesRequest.parseTours(jsonObject.getJSONArray("tours"));

                    if (tourVOList != null) {
                        homeHighLights.setTopToursHomeListTemp(tourVOList);
                    }
                }

                if (jsonObject.has("nightlife") && !jsonObject.isNull("nightlife")) {
                    List nightLifeVOList = PlacesRequest.parseNightLifeVenues(jsonObject.getJSONArray("nightlife"));

                    if (nightLifeVOList != null) {
                        homeHighLights.setTopNightLifeListTemp(nightLifeVOList);
                    }
                }

                if (jsonObject.has("trips") && !jsonObject.isNull("trips")) {
                    List<XMLTripVO> xmlTripVOList = TripListRequest.parseTrips(jsonObject.getJSONArray("trips"));
                    if (xmlTripVOList != null) {
                        homeHighLights.setTopTripsHomeListTemp(xmlTripVOList);
                    }
                }

                // Expert trips use the same trip parser as trips but are stored in a separate
                // list.
                if (jsonObject.has("expert_trips") && !jsonObject.isNull("expert_trips")) {
                    List<XMLTripVO> xmlTripVOList = TripListRequest.parseTrips(jsonObject.getJSONArray("expert_trips"));
                    if (xmlTripVOList != null) {
                        homeHighLights.setExpertTripsHomeListTemp(xmlTripVOList);
                    }
                }

            } catch (Exception e) {
                AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            }

        }

        return homeHighLights;
    }


    @Override
    public void addMarker(String tag) {
        // The base marker is recorded first so Volley's own event log is kept.
        super.addMarker(tag);

        // Volley adds the cache-hit marker when a response is served from its cache; this only
        // logs that event.
        if (tag.equals("cache-hit")) {
            AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "->> Volley - cache-hit <<-");
        }

    }
}
