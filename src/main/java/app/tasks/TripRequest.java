/*
 * Volley GET request that fetches one trip and parses its JSON into an XMLTripVO with days,
 * activities and each activity's main resource. parseNetworkResponse decodes the body as UTF-8 and
 * calls parseTrip. parseTrip reads the top-level last_modification and fills the trip through
 * parseTripBasics and then parseTripUser, in that order, before walking trip_plan. The parsed trip
 * reaches the listener in deliverResponse. Responses are always cacheable, the params map is sent
 * as the request headers, and the static parsers take the city of the trip and its resources from
 * Applic.getCityId.
 */
package app.tasks;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.ResourcesAccommodationVO;
import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.entity.ResourcesNightLifeVO;
import com.tordeno.entity.ResourcesRestaurantVO;
import com.tordeno.entity.ResourcesTourVO;
import com.tordeno.entity.TripMotivationsVO;
import com.tordeno.entity.UserVO;
import com.tordeno.entity.XMLTripActivityVO;
import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;

import app.auth.SocialLogin;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripRequest extends Request<XMLTripVO> {
	/**
	 * deliverResponse calls it with no null check, so it must be set.
	 */
	public final Listener<XMLTripVO> listener;
	/**
	 * getHeaders returns this map as the HTTP headers when it is non-null.
	 */
	public final Map<String, String> params;

    public TripRequest(String url, Map<String, String> params, Listener<XMLTripVO> listener,
            ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.params = params;
        this.listener = listener;
        // Caching is always on here, so a repeat request for the same URL can be answered from
        // Volley's cache while its entry is fresh.
        setShouldCache(true);
    }

    @Override
    public Response<XMLTripVO> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, "UTF-8");

            // parseTrip logs its own errors, so a bad body usually gives a success with null or a
            // partial trip rather than a ParseError.
            XMLTripVO trip = parseTrip(json);
            return Response.success(trip, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Parsing error
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(XMLTripVO response) {
        listener.onResponse(response);
    }

    @Override
    public void addMarker(String tag) {
        super.addMarker(tag);
        // Logs only when Volley served the request from its cache; the superclass call above still
        // records every marker.
        if (tag.equals("cache-hit")) {
            AppUtils.log(LogLevel.I, AppUtils.logTag, "->> Volley - cache-hit <<-");
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (params == null) {
            return super.getHeaders();
        }
        return params;
    }

	/**
	 * JSON field names that parseTripBasics reads from the trip object.
	 */
	public static String keyHighlights = "highlights"; //$NON-NLS-1$
	public static String keyId = "id"; //$NON-NLS-1$
	public static String keyEndDate = "end_date"; //$NON-NLS-1$
	public static String keyStartDate = "start_date"; //$NON-NLS-1$
	public static String keyTitle = "title"; //$NON-NLS-1$
	public static String keyImageUrl = "image_url"; //$NON-NLS-1$
	public static String keyRegisterDate = "register_date"; //$NON-NLS-1$
	public static String keyMotivations = "motivations"; //$NON-NLS-1$
	public static String keyTravelDays = "travel_days"; //$NON-NLS-1$
	public static String keyIntensity = "intensity"; //$NON-NLS-1$
	public static String keyVisitsCount = "visits_count"; //$NON-NLS-1$
	public static String keyReplansCount = "replans_count"; //$NON-NLS-1$

	/**
	 * Copies the trip object's scalar fields and motivations onto the given trip and returns that
	 * same instance. id, travel_days, intensity, visits_count and replans_count are required and
	 * throw JSONException when missing; the other fields are optional.
	 */
	public static final XMLTripVO parseTripBasics(XMLTripVO trip, JSONObject jsonTrip) throws JSONException {

		// The city comes from the app-wide current city, not from the JSON.
		trip.setCityId(Applic.getCityId());
		
		// Must be set before the motivations loop, which copies this id into each motivation.
		trip.setId(jsonTrip.getInt(keyId));
		
		if (!jsonTrip.isNull(keyStartDate)) {
			trip.setStartDate(jsonTrip.getString(keyStartDate));
		}

		if (!jsonTrip.isNull(keyEndDate)) {
			trip.setEndDate(jsonTrip.getString(keyEndDate));
		}
		
		if (!jsonTrip.isNull(keyTitle)) {
			trip.setTitle(jsonTrip.getString(keyTitle));
		}

		if (!jsonTrip.isNull(keyRegisterDate)) {
			trip.setRegisterDate(jsonTrip.getString(keyRegisterDate));
		}
		
		trip.setTravelDays(jsonTrip.getInt(keyTravelDays));		
		trip.setIntensity(jsonTrip.getInt(keyIntensity));
		trip.setVisitsCount(jsonTrip.getInt(keyVisitsCount));
		trip.setReplansCount(jsonTrip.getInt(keyReplansCount));
		
		if (!jsonTrip.isNull(keyHighlights)) {
			trip.setHighlights(jsonTrip.getString(keyHighlights));		
		}
		
		if (!jsonTrip.isNull(keyImageUrl)) {				
			trip.setImageUrl(jsonTrip.getString(keyImageUrl));
		}

		if (!jsonTrip.isNull(keyMotivations)) {				
			JSONArray jsonMotiv = jsonTrip.getJSONArray(keyMotivations);
			Collection<TripMotivationsVO> listMotivs = null;
			// An empty motivations array stores null rather than an empty list; otherwise each id
			// becomes its own entry, so [3,7] gives two entries with motivation ids 3 and 7.
			if (jsonMotiv.length() > 0) {
				listMotivs = new ArrayList<TripMotivationsVO>();
				
				for (int i = 0; i < jsonMotiv.length(); i++) {
					TripMotivationsVO vo = new TripMotivationsVO();
					// Each motivation points to a fresh stub that carries only the trip id, not to
					// the trip being filled.
					XMLTripVO tmp = new XMLTripVO();
					tmp.setId(trip.getId());
					vo.setTripVO(tmp);
					vo.setMotivationId(jsonMotiv.getInt(i));
					listMotivs.add(vo);
				}				
			}
			trip.setMotivationsList(listMotivs);
		}

		return trip;
		
	}
	
	/**
	 * Adds the author from the user object, if present, and also copies the user id onto the trip.
	 * Only one social account is recorded: the Facebook branch wins when facebook_verified is
	 * true, and the Google fields are read only otherwise.
	 */
	public static final XMLTripVO parseTripUser(XMLTripVO trip, JSONObject jsonTrip) throws JSONException {
				
		if (!jsonTrip.isNull("user")) { //$NON-NLS-1$
			JSONObject jsonUser = jsonTrip.getJSONObject("user"); //$NON-NLS-1$
			
			if (jsonUser != null) {
				UserVO userVO = new UserVO();				
				userVO.setId(jsonUser.getInt("id")); //$NON-NLS-1$
				
				trip.setUserId(userVO.getId());
				
				if (!jsonUser.isNull("first_name")) //$NON-NLS-1$
					userVO.setFirstName(jsonUser.getString("first_name")); //$NON-NLS-1$

				if (!jsonUser.isNull("last_name")) //$NON-NLS-1$
					userVO.setLastName(jsonUser.getString("last_name")); //$NON-NLS-1$
				
				if (!jsonUser.isNull("user_profile")) { //$NON-NLS-1$

					JSONObject jsonUserInfo = jsonUser.getJSONObject("user_profile"); //$NON-NLS-1$
					if (jsonUserInfo != null) {

						// If facebook_verified is true but facebook_id is null, neither account is
						// recorded, because the Google else-if is then skipped.
						if (!jsonUserInfo.isNull("facebook_verified") && jsonUserInfo.getBoolean("facebook_verified")) {
							
							if (!jsonUserInfo.isNull("facebook_id")) { //$NON-NLS-1$
								userVO.setFacebookVerified(jsonUserInfo.getBoolean("facebook_verified")); //$NON-NLS-1$
								userVO.setFacebookId(jsonUserInfo.getString("facebook_id")); //$NON-NLS-1$
								
								// The picture is derived from the Facebook id through
								// SocialLogin.truncateShort rather than read from the JSON.
								userVO.setUrlPicture(SocialLogin.truncateShort(userVO.getFacebookId()));
							}
							
						} else if (!jsonUserInfo.isNull("google_sign_verified") && jsonUserInfo.getBoolean("google_sign_verified")) {
							userVO.setGoogleSignVerified(jsonUserInfo.getBoolean("google_sign_verified")); //$NON-NLS-1$
							
							if (!jsonUserInfo.isNull("google_photo_profile_url")) { //$NON-NLS-1$
								userVO.setUrlPicture(jsonUserInfo.getString("google_photo_profile_url"));
							}
							
							if (!jsonUserInfo.isNull("google_sign_id")) { //$NON-NLS-1$
								userVO.setGoogleSignId(jsonUserInfo.getString("google_sign_id")); //$NON-NLS-1$
							}
						}

					}
				}
				
				trip.setUserVO(userVO);
			}
		}
		
		return trip;
	}
	
		
	/**
	 * Returns null for null input, text of at most four characters, or text that is not a JSON
	 * object. Any later error, such as a missing trip object or a missing required field, is
	 * logged by the inner catch, and the trip is returned with whatever was filled so far.
	 */
	public static XMLTripVO parseTrip(String json) {
		
		XMLTripVO trip = null;
		List<XMLTripDayVO> tripDays = null;
		
		if (json != null && json.length() > 4) {
			try {
				JSONObject jsonMainObject = new JSONObject(json);
				
				trip = new XMLTripVO();
				
				try {
					if (jsonMainObject.has("last_modification")) { //$NON-NLS-1$
						if (!jsonMainObject.isNull("last_modification")) { //$NON-NLS-1$
							trip.setLastModification(jsonMainObject.getString("last_modification")); //$NON-NLS-1$
						}
					}
					
					// The trip object is required; without it, the inner catch returns a trip that
					// holds at most last_modification.
					JSONObject jsonTrip = jsonMainObject.getJSONObject("trip"); //$NON-NLS-1$
					
					parseTripBasics(trip, jsonTrip);
					parseTripUser(trip, jsonTrip);
					
					// A null or missing trip_plan leaves the day list untouched, while an empty
					// array sets it to null, since tripDays is created only for a non-empty array.
					if (!jsonMainObject.isNull("trip_plan")) { //$NON-NLS-1$
						JSONArray jsonRoot1 = jsonMainObject.getJSONArray("trip_plan"); //$NON-NLS-1$
						
						if (jsonRoot1 != null) {
							if (jsonRoot1.length() > 0) {
								tripDays = new ArrayList<XMLTripDayVO>();
								XMLTripDayVO dayVO = null;
								for (int i = 0; i < jsonRoot1.length(); i++) {
									JSONObject jsonTripDay = jsonRoot1.getJSONObject(i);
									
									if (jsonTripDay != null) {
										
										dayVO = new XMLTripDayVO();
										// id, date and day_trip are required for each day; the
										// trip id is copied from the trip, so parseTripBasics must
										// have run first.
										dayVO.setId(jsonTripDay.getInt("id")); //$NON-NLS-1$
										dayVO.setDate(jsonTripDay.getString("date")); //$NON-NLS-1$
										dayVO.setDayNumber(jsonTripDay.getInt("day_trip")); //$NON-NLS-1$
										dayVO.setTripId(trip.getId());
										
										if (!jsonTripDay.isNull("day_trip_plan")) { //$NON-NLS-1$
											JSONArray dayRoot = jsonTripDay.getJSONArray("day_trip_plan"); //$NON-NLS-1$
											
											List<XMLTripActivityVO> listActivities = new ArrayList<XMLTripActivityVO>();
											// A present day_trip_plan always sets a list on the
											// day, which is empty when the array is empty or when
											// no activity has a main resource.
											if (dayRoot != null && dayRoot.length() > 0) {
												for (int k = 0; k < dayRoot.length(); k++) {
													
													JSONObject jsonTripDayActiv = dayRoot.getJSONObject(k);
													
													if (jsonTripDayActiv != null) {
														
														XMLTripActivityVO activVO = new XMLTripActivityVO();
														// Each activity keeps a back reference to its day.
														activVO.setXmlTripDayVO(dayVO);
														
														// id, start_time, duration and type_activity are
														// required, while distance and part_day below are
														// optional.
														activVO.setId(jsonTripDayActiv.getInt("id")); //$NON-NLS-1$
														activVO.setStartTime(jsonTripDayActiv.getString("start_time")); //$NON-NLS-1$
														activVO.setDuration(jsonTripDayActiv.getInt("duration")); //$NON-NLS-1$
														
														if (!jsonTripDayActiv.isNull("distance")) { //$NON-NLS-1$
															activVO.setDistance(jsonTripDayActiv.getDouble("distance")); //$NON-NLS-1$
														}
														
														activVO.setType(jsonTripDayActiv.getString("type_activity")); //$NON-NLS-1$
														
														if (!jsonTripDayActiv.isNull("part_day")) { //$NON-NLS-1$
															activVO.setPartDay(jsonTripDayActiv.getInt("part_day"));
														}
														
														// Only activities with a main resource are kept
														if (!jsonTripDayActiv.isNull("main_resource")) { //$NON-NLS-1$
															
															JSONObject jsonResource = jsonTripDayActiv.getJSONObject("main_resource"); //$NON-NLS-1$
															
															GenericResourceOrm resourceVO = null;
															int placesListType = 0;
															
															if (jsonResource != null) {
																String resource = jsonResource.getString("type");
																
																if (resource != null) {
																	// The type string is mapped to a numeric code, and
																	// codes 1 to 5 pick the restaurant, attraction,
																	// accommodation, night life and tour entity classes
																	// respectively.
																	placesListType = ResourceTypeTask.resourceCodeOf(resource);
																	activVO.setTypeResource(resource);
																	if (placesListType == 2) {
																		resourceVO = new ResourcesAttractionVO();
																	} else if (placesListType == 3) {
																		resourceVO = new ResourcesAccommodationVO();
																	} else if (placesListType == 1) {
																		resourceVO = new ResourcesRestaurantVO();
																	} else if (placesListType == 4) {
																		resourceVO = new ResourcesNightLifeVO();
																	} else if (placesListType == 5) {
																		resourceVO = new ResourcesTourVO();
																	}
																	
																	resourceVO.setPlacesListType(placesListType);
																} else {
																	resourceVO = new GenericResourceOrm();
																}

																// The resource id is stored both on the activity and
																// on the resource entity.
																activVO.setResourceId(jsonResource.getInt("id")); //$NON-NLS-1$
																
																resourceVO.setId(jsonResource.getInt("id")); //$NON-NLS-1$
																// name, latitude, longitude, address, phone and url
																// are required, and a missing one throws and ends
																// the whole trip parse.
																resourceVO.setName(jsonResource.getString("name")); //$NON-NLS-1$
																resourceVO.setLatitude(jsonResource.getDouble("latitude")); //$NON-NLS-1$
																resourceVO.setLongitude(jsonResource.getDouble("longitude")); //$NON-NLS-1$																
																resourceVO.setCityId(Applic.getCityId());
																
																resourceVO.setAddress(jsonResource.getString("address")); //$NON-NLS-1$
																resourceVO.setPhone(jsonResource.getString("phone")); //$NON-NLS-1$
																resourceVO.setUrl(jsonResource.getString("url")); //$NON-NLS-1$
																
																if (!jsonResource.isNull("image")) { //$NON-NLS-1$ //$NON-NLS-2$
																	resourceVO.setImageId(jsonResource.getInt("image")); //$NON-NLS-1$
																}
																
																if (!jsonResource.isNull("rating")) { //$NON-NLS-1$ //$NON-NLS-2$
																	// Rating is read as a long, so a fractional value is
																	// truncated, turning 4.5 into 4.
																	resourceVO.setRating(jsonResource.getLong("rating")); //$NON-NLS-1$
																}

																if (!jsonResource.isNull("price")) { //$NON-NLS-1$ //$NON-NLS-2$
																	resourceVO.setPrice(jsonResource.getInt("price")); //$NON-NLS-1$
																}
																
																if (!jsonResource.isNull("provider_url")) { //$NON-NLS-1$ //$NON-NLS-2$
																	resourceVO.setUrlProvider(jsonResource.getString("provider_url")); //$NON-NLS-1$
																}

																if (!jsonResource.isNull("number_of_reviews")) { //$NON-NLS-1$ //$NON-NLS-2$
																	resourceVO.setNumberOfReviews(jsonResource.getInt("number_of_reviews")); //$NON-NLS-1$
																}
																
																if (!jsonResource.isNull("snapshot")) { //$NON-NLS-1$ //$NON-NLS-2$
																	resourceVO.setSnapshot(jsonResource.getString("snapshot")); //$NON-NLS-1$
																}
																
																activVO.setGenResource(resourceVO);
															}
															
															listActivities.add(activVO);
															
														}
														
													}
													
												}
											}
											
											dayVO.setListActivity(listActivities);									
											
										}
										
									}
									
									tripDays.add(dayVO);
								}
							}	
						}
						// The cast holds because tripDays is either null or the ArrayList created
						// above.
						trip.setListTripDays((ArrayList<XMLTripDayVO>) tripDays);
					}
				} catch (Exception e1) {
					AppUtils.logWithException(LogLevel.E, AppUtils.logTag, e1.getMessage(), e1); 
				}
			} catch (Exception e) {
				AppUtils.logWithException(LogLevel.E, AppUtils.logTag, e.getMessage(), e); 
			}
		}
		
		return trip;
	}
	
}
