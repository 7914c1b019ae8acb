/*
 * Turns the body of a cached Volley GET that lists places in one city into GenericResourceOrm
 * objects, and passes them through the matching DAO before delivery. Volley calls
 * parseNetworkResponse off the main thread. It decodes the body as UTF-8, picks a page parser by
 * placesType, and hands each parsed list to a DAO built on a DatabaseHelper connection that a
 * finally block releases. The page parsers unwrap the JSON envelope, store the next-page value in
 * Applic, and pass the item array to static parsers. Those parsers all use parseCommonFields for
 * the fields that every place type shares.
 */
package app.tasks;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.GenericResourcesDAO;
import com.tordeno.entity.ResourcesAccommodationDAO;
import com.tordeno.entity.ResourcesAccommodationVO;
import com.tordeno.entity.ResourcesAttractionCategoriesVO;
import com.tordeno.entity.ResourcesAttractionDAO;
import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.entity.ResourcesNightLifeDAO;
import com.tordeno.entity.ResourcesNightLifeVO;
import com.tordeno.entity.ResourcesRestaurantDAO;
import com.tordeno.entity.ResourcesRestaurantTypesVO;
import com.tordeno.entity.ResourcesRestaurantVO;
import com.tordeno.entity.ResourcesTourCategoriesVO;
import com.tordeno.entity.ResourcesTourDAO;
import com.tordeno.entity.ResourcesTourVO;

import database.DatabaseHelper;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Volley request whose result is a list of places. Volley sends the output of
 * parseNetworkResponse to deliverResponse, and sends a ParseError to the error listener when
 * parsing throws past the inner handlers.
 */
public class PlacesRequest extends Request<List<GenericResourceOrm>> {

	/**
	 * Receives the list in deliverResponse. The list can be null, for example when placesType is
	 * not handled or when a typed page has no results.
	 */
	public final Response.Listener<List<GenericResourceOrm>> listener;
	/**
	 * Sent with the request when non-null; a null map falls back to Volley's default headers.
	 */
	public final Map<String, String> headers;

	/**
	 * Selects the parsing branch in parseNetworkResponse. A value outside the handled ones still
	 * gives a successful response, but with a null list.
	 */
	public int placesType;
	/**
	 * Stamped onto each item of a mixed page, replacing the Applic city id that parseCommonFields
	 * copies. Items from typed pages keep Applic's value.
	 */
	public int cityId;

	/**
	 * The request is always a GET. placesType and cityId are kept so the parsing step can use them
	 * later on Volley's worker thread.
	 */
	public PlacesRequest(String url, Map<String, String> headers, Response.Listener<List<GenericResourceOrm>> listener, Response.ErrorListener errorListener, int placesType, int cityId) {
		super(Method.GET, url, errorListener);
		this.headers = headers;
		this.listener = listener;
		// Lets Volley keep the response in its cache. The cache entry is built from the response
		// headers in parseNetworkResponse, and a hit is reported through addMarker.
		setShouldCache(true);
		this.cityId = cityId;
		this.placesType = placesType;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers != null ? headers : super.getHeaders();
	}

	@Override
	public void deliverResponse(List<GenericResourceOrm> response) {
		// Called by Volley after parsing succeeds. The list is passed on unchanged, null included.
		listener.onResponse(response);
	}
	
	@Override  
	public Response<List<GenericResourceOrm>> parseNetworkResponse(NetworkResponse response) {
		// Declared outside both tries so the finally block can release it when getHelper or
		// parsing throws; in that case it may still be null.
		DatabaseHelper helper = null;
		List<GenericResourceOrm> allPlaces = null;
		try {
			try {
				helper = DatabaseHelper.getHelper(Applic.getInstance());
				// The body is decoded as UTF-8, whatever charset the response headers announce.
				String jsonStr = new String(response.data, "UTF-8");
				// place types: 1 restaurants, 2 attractions, 3 accommodations, 4 nightlife, 5 tours; 10, 7 and 11 mix them
				if (this.placesType == 2) {
					List<ResourcesAttractionVO> attractions = parseAttractionsPage(jsonStr);
					if (attractions != null) {
						ResourcesAttractionDAO attDAO = new ResourcesAttractionDAO(helper.getConnectionSource());
						// The raw List cast returns the DAO's typed result as the generic list.
						// When the page parser returns null, allPlaces stays null.
						allPlaces = (List) attDAO.loadRegsDBResultTreatment(attractions);
					}
				} else if (this.placesType == 3) {
					List<ResourcesAccommodationVO> acc = parseAccommodationsPage(jsonStr);
					if (acc != null) {
						ResourcesAccommodationDAO accDAO = new ResourcesAccommodationDAO(helper.getConnectionSource());
						allPlaces = (List) accDAO.loadRegsDBResultTreatment(acc);
					}
				} else if (this.placesType == 1) {
					List<ResourcesRestaurantVO> res = parseRestaurantsPage(jsonStr);
					if (res != null) {
						ResourcesRestaurantDAO restDAO = new ResourcesRestaurantDAO(helper.getConnectionSource());
						allPlaces = (List) restDAO.loadRegsDBResultTreatment(res);
					}
				} else if (this.placesType == 4) {
					List<ResourcesNightLifeVO> nl = parseNightLifePage(jsonStr);
					if (nl != null) {
						ResourcesNightLifeDAO nightLifeDAO = new ResourcesNightLifeDAO(helper.getConnectionSource());
						allPlaces = (List) nightLifeDAO.loadRegsDBResultTreatment(nl);
					}
				} else if (this.placesType == 5) {
					List<ResourcesTourVO> tours = parseToursPage(jsonStr);
					if (tours != null) {
						ResourcesTourDAO tourDAO = new ResourcesTourDAO(helper.getConnectionSource());
						allPlaces = (List) tourDAO.loadRegsDBResultTreatment(tours);
					}
				} else if (this.placesType == 10 || this.placesType == 7 || this.placesType == 11) {
					// Mixed pages hold several VO classes in one list. They are grouped by the
					// placesListType that parseMixedPage set, so each group can go through its own
					// DAO.
					allPlaces = parseMixedPage(jsonStr);
					if (allPlaces != null && allPlaces.size() > 0) {
						List<GenericResourceOrm> places = new ArrayList<GenericResourceOrm>();
						List<ResourcesAttractionVO> attractions = new ArrayList<ResourcesAttractionVO>();
						List<ResourcesRestaurantVO> restrants = new ArrayList<ResourcesRestaurantVO>();
						List<ResourcesAccommodationVO> acc = new ArrayList<ResourcesAccommodationVO>();
						List<ResourcesNightLifeVO> nl = new ArrayList<ResourcesNightLifeVO>();
						
						List<ResourcesTourVO> tours = new ArrayList<ResourcesTourVO>();

						// If anything below throws, allPlaces keeps the raw parsed list, because
						// it is replaced by the DAO results only at the very end.
						try {
							for (GenericResourceOrm genRes : allPlaces) {
								if (genRes != null) {
									try {
										// Each branch casts to the class that parseMixedPage
										// created for that type number. An exception on one item
										// is logged and drops only that item.
										if (genRes.getPlacesListType() == 2) {
											attractions.add((ResourcesAttractionVO) genRes);
										} else if (genRes.getPlacesListType() == 3) {
											acc.add((ResourcesAccommodationVO) genRes);
										} else if (genRes.getPlacesListType() == 1) {
											restrants.add((ResourcesRestaurantVO) genRes);
										} else if (genRes.getPlacesListType() == 4) {
											nl.add((ResourcesNightLifeVO) genRes);
										} else if (genRes.getPlacesListType() == 5) {
											tours.add((ResourcesTourVO) genRes);
										}
									} catch (Exception e) {
										AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
									}
								}
							}
							// The groups are added in this order whatever the server order:
							// attractions, accommodations, restaurants, nightlife, tours. For a
							// page of Tour, Restaurant, Attraction, the attraction group comes
							// first and the tour group last.
							if (attractions.size() > 0) {
								ResourcesAttractionDAO attDAO = new ResourcesAttractionDAO(helper.getConnectionSource());
								places.addAll(attDAO.loadRegsDBResultTreatment(attractions));
							}
							if (acc.size() > 0) {
								ResourcesAccommodationDAO accDAO = new ResourcesAccommodationDAO(helper.getConnectionSource());
								places.addAll(accDAO.loadRegsDBResultTreatment(acc));
							}
							if (restrants.size() > 0) {
								ResourcesRestaurantDAO restDAO = new ResourcesRestaurantDAO(helper.getConnectionSource());
								places.addAll(restDAO.loadRegsDBResultTreatment(restrants));
							}
							if (nl.size() > 0) {
								ResourcesNightLifeDAO nightLifeDAO = new ResourcesNightLifeDAO(helper.getConnectionSource());
								places.addAll(nightLifeDAO.loadRegsDBResultTreatment(nl));
							}
							if (tours.size() > 0) {
								ResourcesTourDAO toursDAO = new ResourcesTourDAO(helper.getConnectionSource());
								places.addAll(toursDAO.loadRegsDBResultTreatment(tours));
							}
							allPlaces = places;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Cache metadata comes from the response headers, and a success can carry a null
				// list.
				return Response.success(allPlaces, HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e) {
				// Any exception that escapes the branches, such as one from getHelper or the
				// charset decoding, reaches the error listener as a ParseError.
				return Response.error(new ParseError(e));
			}
		} finally {
			// Runs on both success and failure, so each getHelper call here is matched by one
			// release.
			DatabaseHelper.releaseHelper(helper);
		}
	}
	
	/**
	 * Parses a page that mixes place types, choosing the VO class from each item's type string. It
	 * returns null only for a null string. A page with no results gives an empty list, and a JSON
	 * error partway keeps the items parsed before it.
	 */
	public final List<GenericResourceOrm> parseMixedPage(String str) {
		// This runs before the null check, so the cached city must exist even when str is null.
		// Whether the user is inside the city's radius is decided once for the whole page.
		CityVO cityCached = Applic.getInstance().getCity();
		boolean userInCity = AppUtils.isWithinRadiusOfCity(cityCached.getValidRadius(), cityCached.getLatitude(), cityCached.getLongitude());

		List<GenericResourceOrm> places = null;
		GenericResourceOrm resVO = null;
		try {
			if (str == null)
				return null;
			places = new ArrayList<GenericResourceOrm>();
			JSONObject json = new JSONObject(str);
			JSONObject data = json;
			// Here the data wrapper is optional, unlike in the typed page parsers, which require
			// it.
			if (json.has("data") == true)
				data = json.getJSONObject("data");
			JSONArray results = data.getJSONArray("results");
			if (results != null && results.length() > 0) {
				// Read only when results is non-empty, so an empty page leaves the previously
				// stored token untouched. A missing next key throws and ends parsing with an empty
				// list.
				String nextPlacesPageToken = data.getString("next");
				// Mixed pages keep the next-page URL in Applic's token; each typed page parser keeps
				// it in its type's slot (PlacesListController.getPlacesTypeLabel).
				Applic.getInstance().setToken(nextPlacesPageToken);
				for (int i = 0; i < results.length(); i++) {
					JSONObject singleObject = results.getJSONObject(i);
					// Items may be wrapped in a resource object or given bare; both forms are
					// accepted.
					if (singleObject.has("resource") == true)
						singleObject = singleObject.getJSONObject("resource");
					if (singleObject == null)
						continue;
					if (singleObject.has("type") == false)
						AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, "no type teste");
					// Reset on each pass so that an item with an unknown type cannot reuse the
					// previous item's object.
					resVO = null;
					// Only the exact strings Tour, Attraction, Accommodation, Restaurant and
					// Nightlife pick a VO. Any other value, a null or a missing type leaves resVO
					// null, and the item is skipped.
					if (singleObject.has("type") && !singleObject.isNull("type")) {
						String type = singleObject.getString("type");
						if (type.equals("Tour")) {
							resVO = new ResourcesTourVO();
							resVO.setPlacesListType(5);
						} else if (type.equals("Attraction")) {
							resVO = new ResourcesAttractionVO();
							resVO.setPlacesListType(2);
						} else if (type.equals("Accommodation")) {
							resVO = new ResourcesAccommodationVO();
							resVO.setPlacesListType(3);
						} else if (type.equals("Restaurant")) {
							resVO = new ResourcesRestaurantVO();
							resVO.setPlacesListType(1);
						} else if (type.equals("Nightlife")) {
							resVO = new ResourcesNightLifeVO();
							resVO.setPlacesListType(4);
						}
					}
					
					if (resVO == null)
						continue;
					resVO = parseCommonFields(resVO, singleObject);
					// Uses the request's cityId, replacing the Applic city id set by
					// parseCommonFields.
					resVO.setCityId(cityId);
					// Scales the distance read by parseCommonFields by 1000, so 1.25 becomes
					// 1250.0. If no distance was read, whatever value the VO already holds is
					// multiplied instead.
					resVO.setDistanceToPlaceMetters(resVO.getDistanceToPlaceMetters() * 1000);
					// The scaled distance is passed to the DAO helper only when the user is inside
					// the city radius.
					if (userInCity == true)
						GenericResourcesDAO.addDistanceLocationPlaceMetters(resVO.getDistanceToPlaceMetters(), true, resVO);
					places.add(resVO);
				}
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return places;
	}
	
	/**
	 * Unwraps data, stores data.next as the attractions page token, and parses data.results. It
	 * returns null for a null string or an empty results array, and an empty list when the
	 * envelope cannot be read.
	 */
	public final List<ResourcesAttractionVO> parseAttractionsPage(String str) {
		List<ResourcesAttractionVO> attracions = null;
		try {
			if (str == null)
				return null;
			attracions = new ArrayList<ResourcesAttractionVO>();
			JSONObject json = new JSONObject(str);
			JSONObject data = json.getJSONObject("data");
			// The token is stored before results is read, so it is updated even when the page
			// turns out to be empty.
			String nextPlacesPageToken = data.getString("next");
			Applic.getInstance().setAttractionsPageToken(nextPlacesPageToken);
			JSONArray attObjs = data.getJSONArray("results");
			attracions = parseAttractions(attObjs);
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return attracions;
	}
	
	/**
	 * Builds one attraction per array entry from the common fields plus price, category ids and
	 * trip count. It returns null for a null or empty array. If an entry throws, the loop stops
	 * and the entries parsed so far are returned.
	 */
	public static List<ResourcesAttractionVO> parseAttractions(JSONArray attracionsArray) {
		List<ResourcesAttractionVO> attracions = null;
		try {
			if (attracionsArray == null || attracionsArray.length() <= 0)
				return null;
			attracions = new ArrayList<ResourcesAttractionVO>();
			for (int i = 0; i < attracionsArray.length(); i++) {
				JSONObject attObj = attracionsArray.getJSONObject(i);
				if (null != attObj) {
					ResourcesAttractionVO attraction = new ResourcesAttractionVO();
					attraction = (ResourcesAttractionVO) PlacesRequest.parseCommonFields(attraction, attObj);
					// Price arrives as a string. A dash means no price and is skipped, and "12"
					// sets 12. A non-integer such as "12.5" is printed and leaves the price unset
					// without dropping the attraction.
					if (!attObj.isNull("price")) {
						String price = attObj.getString("price");
						try {
							if(!"-".equals(price)){
								attraction.setPrice(Integer.valueOf(price));
							}
						} catch(Exception ex) {
							ex.printStackTrace();
						}						
					}
					// Each category id becomes a link row whose parent is a new VO carrying only
					// the attraction's id. parseCommonFields must therefore run first to set that
					// id.
					if (attObj.has("categories") && !attObj.isNull("categories")) {
						JSONArray categories = attObj.getJSONArray("categories");
						if (categories != null && categories.length() > 0) {
							Collection<ResourcesAttractionCategoriesVO> catVO = new ArrayList<ResourcesAttractionCategoriesVO>();
							for(int x = 0; x < categories.length(); x++) {
								ResourcesAttractionCategoriesVO cat = new ResourcesAttractionCategoriesVO();
								ResourcesAttractionVO attVO = new ResourcesAttractionVO();
								attVO.setId(attraction.getId());
								cat.setAttractionVO(attVO);
								cat.setCategoryID(categories.getInt(x));
								catVO.add(cat);
							}
							attraction.setAttCategoriesList(catVO);
						}
					}
					if (attObj.has("trip_count") && !attObj.isNull("trip_count"))
						attraction.setTripCount(attObj.getInt("trip_count"));
					// Set after parsing, so that mixed-page grouping and the DAO see the
					// attraction type number.
					attraction.setPlacesListType(2);
					attracions.add(attraction);
				}
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return attracions;
	}
	
	/**
	 * Handles the envelope the same way as the attractions page, storing data.next as the
	 * accommodations page token; null and empty cases behave the same.
	 */
	public final List<ResourcesAccommodationVO> parseAccommodationsPage(String str) {
		List<ResourcesAccommodationVO> restaurants = null;
		try {
			if (str == null)
				return null;
			restaurants = new ArrayList<ResourcesAccommodationVO>();
			JSONObject json = new JSONObject(str);
			JSONObject data = json.getJSONObject("data");
			String nextPlacesPageToken = data.getString("next");
			Applic.getInstance().setAccommodationsPageToken(nextPlacesPageToken);
			JSONArray accArray = data.getJSONArray("results");
			restaurants = PlacesRequest.parseAccommodations(accArray);
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return restaurants;
	}
	
	/**
	 * Adds accommodation type and star rating to the common fields. Null or empty input gives
	 * null, and an entry that throws ends the loop with the entries parsed so far.
	 */
	public static List<ResourcesAccommodationVO> parseAccommodations(JSONArray accomodationArray) {
		List<ResourcesAccommodationVO> accomodations = null;
		try {
			if (accomodationArray == null || accomodationArray.length() <= 0)
				return null;
			accomodations = new ArrayList<ResourcesAccommodationVO>();
			for (int i = 0; i < accomodationArray.length(); i++) {
				JSONObject accObj = accomodationArray.getJSONObject(i);
				if (null != accObj) {
					ResourcesAccommodationVO accomodation = new ResourcesAccommodationVO();
					accomodation = (ResourcesAccommodationVO) PlacesRequest.parseCommonFields(accomodation, accObj);
					// In org.json, isNull is also true for an absent key, so missing fields are
					// skipped rather than throwing.
					if (!accObj.isNull("type_accommodation"))
						accomodation.setTypeId(accObj.getInt("type_accommodation"));
					if (!accObj.isNull("star_rating"))
						accomodation.setStarRating(accObj.getInt("star_rating"));
					accomodation.setPlacesListType(3);
					accomodations.add(accomodation);
				}
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return accomodations;
	}
	
	/**
	 * Same envelope handling as the other typed pages, with data.next stored as the restaurants
	 * page token.
	 */
	public final List<ResourcesRestaurantVO> parseRestaurantsPage(String str) {
		List<ResourcesRestaurantVO> restaurants = null;
		try {
			if (str == null)
				return null;
			restaurants = new ArrayList<ResourcesRestaurantVO>();
			JSONObject json = new JSONObject(str);
			JSONObject data = json.getJSONObject("data");
			String nextPlacesPageToken = data.getString("next");
			Applic.getInstance().setRestaurantsPageToken(nextPlacesPageToken);
			JSONArray restArray = data.getJSONArray("results");
			restaurants = PlacesRequest.parseRestaurants(restArray);
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return restaurants;
	}
	
	/**
	 * Parses restaurants the same way as attractions, with restaurant_types ids in place of
	 * categories and the same string price rules.
	 */
	public static List<ResourcesRestaurantVO> parseRestaurants(JSONArray restaurantArray) {
		List<ResourcesRestaurantVO> restaurants = null;
		try {
			if(restaurantArray == null || restaurantArray.length() <= 0)
				return null;
			restaurants = new ArrayList<ResourcesRestaurantVO>();
			for (int i = 0; i < restaurantArray.length(); i++) {
				JSONObject restObj = restaurantArray.getJSONObject(i);
				if (null != restObj) {
					ResourcesRestaurantVO restaurant = new ResourcesRestaurantVO();
					restaurant = (ResourcesRestaurantVO) PlacesRequest.parseCommonFields(restaurant, restObj);
					if (!restObj.isNull("price")) {
						String price = restObj.getString("price");
						try {
							if(!"-".equals(price)){
								restaurant.setPrice(Integer.valueOf(price));
							}
						} catch(Exception ex) {
							ex.printStackTrace();
						}						
					}
					// Each type link points back to a VO that holds only the restaurant id set by
					// parseCommonFields.
					if (restObj.has("restaurant_types") && !restObj.isNull("restaurant_types")) {
						JSONArray categories = restObj.getJSONArray("restaurant_types");
						if (categories != null && categories.length() > 0) {
							Collection<ResourcesRestaurantTypesVO> catVO = new ArrayList<ResourcesRestaurantTypesVO>();
							for(int x = 0; x < categories.length(); x++) {
								ResourcesRestaurantTypesVO cat = new ResourcesRestaurantTypesVO();
								ResourcesRestaurantVO restVO = new ResourcesRestaurantVO();
								restVO.setId(restaurant.getId());
								cat.setRestaurantVO(restVO);
								cat.setTypeId(categories.getInt(x));
								catVO.add(cat);
							}
							restaurant.setRestaurantTypesList(catVO);
						}
					}
					if (restObj.has("trip_count") && !restObj.isNull("trip_count"))
						restaurant.setTripCount(restObj.getInt("trip_count"));
					restaurant.setPlacesListType(1);
					restaurants.add(restaurant);
				}
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return restaurants;
	}
	
	/**
	 * Same envelope handling as the other typed pages, with data.next stored as the nightlife page
	 * token.
	 */
	public final List<ResourcesNightLifeVO> parseNightLifePage(String str) {
		List<ResourcesNightLifeVO> nightlifes = null;
		try {
			if (str == null)
				return null;
			nightlifes = new ArrayList<ResourcesNightLifeVO>();
			JSONObject json = new JSONObject(str);
			JSONObject data = json.getJSONObject("data");
			String nextPlacesPageToken = data.getString("next");
			Applic.getInstance().setNightLifePageToken(nextPlacesPageToken);
			JSONArray accArray = data.getJSONArray("results");
			nightlifes = PlacesRequest.parseNightLifeVenues(accArray);
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return nightlifes;
	}
	
	/**
	 * Nightlife entries carry only the common fields and a price. A dash or non-integer price is
	 * left unset, and the entry is still kept.
	 */
	public static List<ResourcesNightLifeVO> parseNightLifeVenues(JSONArray nightlifeArray) {
		List<ResourcesNightLifeVO> nightlifes = null;
		try {
			if (nightlifeArray == null || nightlifeArray.length() <= 0)
				return null;
			nightlifes = new ArrayList<ResourcesNightLifeVO>();
			for (int i = 0; i < nightlifeArray.length(); i++) {
				JSONObject nlObj = nightlifeArray.getJSONObject(i);
				if (null != nlObj) {
					ResourcesNightLifeVO nightlife = new ResourcesNightLifeVO();
					nightlife = (ResourcesNightLifeVO) PlacesRequest.parseCommonFields(nightlife, nlObj);
					if (!nlObj.isNull("price")) {
						String price = nlObj.getString("price");
						try {
							if(!"-".equals(price)){
								nightlife.setPrice(Integer.valueOf(price));
							}
						} catch(Exception ex) {
							ex.printStackTrace();
						}						
					}
					nightlife.setPlacesListType(4);
					nightlifes.add(nightlife);
				}
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return nightlifes;
	}

	/**
	 * Same envelope handling as the other typed pages, with data.next stored as the tours page
	 * token.
	 */
	public final List<ResourcesTourVO> parseToursPage(String str) {
		List<ResourcesTourVO> tours = null;
		try {
			if (str == null)
				return null;
			tours = new ArrayList<ResourcesTourVO>();
			JSONObject json = new JSONObject(str);
			JSONObject data = json.getJSONObject("data");
			String nextPlacesPageToken = data.getString("next");
			Applic.getInstance().setToursPageToken(nextPlacesPageToken);
			JSONArray toursArr = data.getJSONArray("results");
			tours = PlacesRequest.parseTours(toursArr);
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return tours;
	}

	/**
	 * Tours add a duration, kept as its raw string, and category id links built like those of
	 * attractions. They have no price.
	 */
	public static List<ResourcesTourVO> parseTours(JSONArray toursArray) {
		List<ResourcesTourVO> tours = null;
		try {
			if(toursArray == null || toursArray.length() <= 0)
				return null;
			tours = new ArrayList<ResourcesTourVO>();
			for (int i = 0; i < toursArray.length(); i++) {
				JSONObject regObj = toursArray.getJSONObject(i);
				if (null != regObj) {
					ResourcesTourVO tour = new ResourcesTourVO();
					tour = (ResourcesTourVO) PlacesRequest.parseCommonFields(tour, regObj);
					if (!regObj.isNull("duration"))
						tour.setDurationStr(regObj.getString("duration"));
					if (regObj.has("categories") && !regObj.isNull("categories")) {
						JSONArray categories = regObj.getJSONArray("categories");
						if (categories != null && categories.length() > 0) {
							Collection<ResourcesTourCategoriesVO> catVO = new ArrayList<ResourcesTourCategoriesVO>();
							for(int x = 0; x < categories.length(); x++) {
								ResourcesTourCategoriesVO cat = new ResourcesTourCategoriesVO();
								ResourcesTourVO resVO = new ResourcesTourVO();
								resVO.setId(tour.getId());
								cat.setTourVO(resVO);
								cat.setCategoryId(categories.getInt(x));
								catVO.add(cat);
							}
							tour.setCategoriesList(catVO);
						}
					}
					tour.setPlacesListType(5);
					tours.add(tour);
				}
			}
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
		return tours;
	}

	/**
	 * Copies the fields shared by all place types onto resOrm and returns that same object. Only
	 * id is required: a missing id throws a JSONException to the caller. A non-numeric rating also
	 * propagates, while a bad low_rate is printed and skipped.
	 */
	public static GenericResourceOrm parseCommonFields(GenericResourceOrm resOrm, JSONObject resObj) throws JSONException {
		// Takes the city id from Applic; parseMixedPage later overwrites it with the request's
		// cityId.
		resOrm.setCityId(Applic.getCityId());
		resOrm.setId(resObj.getInt("id"));
		if (!resObj.isNull("name"))
			resOrm.setName(resObj.getString("name"));
		if (!resObj.isNull("latitude"))
			resOrm.setLatitude(resObj.getDouble("latitude"));
		if (!resObj.isNull("longitude"))
			resOrm.setLongitude(resObj.getDouble("longitude"));
		if (resObj.has("description") && !resObj.isNull("description"))
			resOrm.setDescription(resObj.getString("description"));
		if (!resObj.isNull("address"))
			resOrm.setAddress(resObj.getString("address"));
		if (!resObj.isNull("phone"))
			resOrm.setPhone(resObj.getString("phone"));
		if (!resObj.isNull("district"))
			resOrm.setDistrict(resObj.getInt("district"));
		// Rating is read as text and then converted, so the string "4.5" and the number 4.5 both
		// give 4.5f.
		if (!resObj.isNull("rating"))
			resOrm.setRating(Float.valueOf(resObj.getString("rating")));
		if (!resObj.isNull("number_of_reviews"))
			resOrm.setNumberOfReviews(resObj.getInt("number_of_reviews"));
		if (!resObj.isNull("must_see"))
			resOrm.setMustSee(AppUtils.intToBoolean(resObj.getInt("must_see")));
		if (!resObj.isNull("image"))
			resOrm.setImageId(resObj.getInt("image"));
		if (!resObj.isNull("snapshot"))
			resOrm.setSnapshot(resObj.getString("snapshot"));
		if (!resObj.isNull("url"))
			resOrm.setUrl(resObj.getString("url"));
		// When both distance and distance_field are present, distance_field wins because it is
		// applied second.
		if (!resObj.isNull("distance"))
			resOrm.setDistanceToPlaceMetters(resObj.getDouble("distance"));

		if (!resObj.isNull("distance_field"))
			resOrm.setDistanceToPlaceMetters(resObj.getDouble("distance_field"));
		if (!resObj.isNull("email"))
			resOrm.setEmail(resObj.getString("email"));
		if (!resObj.isNull("provider_url"))
			resOrm.setUrlProvider(resObj.getString("provider_url"));
		if (resObj.has("low_rate") && !resObj.isNull("low_rate")) {
			try {
				resOrm.setLowRate(Float.valueOf(resObj.getString("low_rate")));
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		// Photos, schedules and reviews are parsed by other classes and keyed by this place's id,
		// so id must already be set. Photos and schedules are passed as JSON text, reviews as the
		// array itself.
		if (resObj.has("photos") && !resObj.isNull("photos"))
			resOrm.setResourcesImageList(ResourceDetailRequest.parseImages(resObj.getJSONArray("photos").toString(), Integer.valueOf(resOrm.getId())));
		if (resObj.has("schedules") && !resObj.isNull("schedules"))
			resOrm.setScheduleList(ScheduleParseTask.parseSchedules(resObj.getJSONArray("schedules").toString(), resOrm.getId()));
		if (resObj.has("reviews") && !resObj.isNull("reviews"))
			resOrm.setReviewList(ResourceDetailRequest.parseReviews(resObj.getJSONArray("reviews"), Integer.valueOf(resOrm.getId())));

		return resOrm;
	}

	/**
	 * Volley reports request events through addMarker. The cache-hit event means the response came
	 * from the cache enabled in the constructor, and it is logged.
	 */
	@Override
	public void addMarker(String line) {
		super.addMarker(line);
		if (line.equals("cache-hit"))
			AppUtils.log(AppUtils.LogLevel.I, AppUtils.logTag, "->> Volley - cache-hit <<-");
	}

}
