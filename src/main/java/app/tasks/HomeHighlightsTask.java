/*
 * Builds a city's home-screen highlights from the local database on a background thread. It loads
 * the city details and photos, then the top attractions, restaurants, accommodations, tours and
 * night-life resources by review count. Last come two trip lists by visit count, with each trip's
 * user attached. doInBackground takes the DatabaseHelper and keeps it in the helper field that
 * every DAO draws its connection source from; onPostExecute releases it. Failures are stored in
 * error as a VolleyError, and onPostExecute routes the outcome to the success or error listener.
 */
package app.tasks;

import android.app.Activity;

import database.DatabaseHelper;
import app.util.AppUtils;
import app.util.AppUtils.LogLevel;

import com.tordeno.entity.CityDAO;
import com.tordeno.entity.CityDetailsApiVO;
import com.tordeno.entity.CityPhotosDAO;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.HomeHighLights;
import com.tordeno.entity.ResourcesAccommodationDAO;
import com.tordeno.entity.ResourcesAccommodationVO;
import com.tordeno.entity.ResourcesAttractionDAO;
import com.tordeno.entity.ResourcesAttractionVO;
import com.tordeno.entity.ResourcesNightLifeDAO;
import com.tordeno.entity.ResourcesNightLifeVO;
import com.tordeno.entity.ResourcesRestaurantDAO;
import com.tordeno.entity.ResourcesRestaurantVO;
import com.tordeno.entity.ResourcesTourDAO;
import com.tordeno.entity.ResourcesTourVO;
import com.tordeno.entity.UserDAO;
import com.tordeno.entity.XMLTripDAO;
import com.tordeno.entity.XMLTripVO;

import java.util.Arrays;
import java.util.List;

public class HomeHighlightsTask extends ProgressTask<Object, Void, HomeHighLights> {

	public Activity activity;

	public int cityId;
	public com.android.volley.Response.Listener<HomeHighLights> callback;
	public com.android.volley.Response.ErrorListener errorCallback;
	public long limit;

	public DatabaseHelper helper;
	public CityDAO cityDao;
	public CityPhotosDAO cityPhotosDao;
	public ResourcesRestaurantDAO restaurantDao;
	public ResourcesAttractionDAO attractionDao;
	public ResourcesNightLifeDAO nightLifeDao;
	public ResourcesTourDAO tourDao;
	public ResourcesAccommodationDAO accommodationDao;
	public XMLTripDAO tripDao;
	public XMLTripDAO expertTripDao;
	public UserDAO userDao;

	public com.android.volley.VolleyError error;

	public HomeHighlightsTask(Activity activity, com.android.volley.Response.Listener<HomeHighLights> callback, com.android.volley.Response.ErrorListener errorCallback,
			int cityId, int nextStartPosition, long limit) {
		this.activity = activity;
		this.callback = callback;
		this.errorCallback = errorCallback;
		this.cityId = cityId;
		this.limit = limit;
	}

	/**
	 * Requires helper to be set first, as doInBackground does. It throws when the city id has no
	 * row, which leaves doInBackground's result null so the error listener is used. The travel
	 * mode column is split on commas, so "walk,bus" becomes ["walk", "bus"]; a null or empty value
	 * leaves the list unset.
	 */
	public final CityDetailsApiVO loadCityDetails() throws Exception {
		cityDao = new CityDAO(helper.getConnectionSource());
		cityPhotosDao = new CityPhotosDAO(helper.getConnectionSource());

		CityDetailsApiVO cityDetails = new CityDetailsApiVO();
		CityVO dbCity = cityDao.getCityById(cityId);
		if(dbCity != null) {
			cityDetails.setName(dbCity.getName());
			cityDetails.setBookingId(dbCity.getBookingId());
			cityDetails.setCitypassUrl(dbCity.getCityPassUrl());
			cityDetails.setDescription(dbCity.getDescription());
			cityDetails.setImageId(dbCity.getImageId());
			cityDetails.setLatitude(dbCity.getLatitude());
			cityDetails.setLongitude(dbCity.getLongitude());
			cityDetails.setPopulation(dbCity.getPopulation());
			cityDetails.setOfflineContent(dbCity.isOfflineContent());
			cityDetails.setStateVO(dbCity.getStateVO());
			cityDetails.setCountryVO(dbCity.getCountryVO());
			if (dbCity.getTravelMode() != null &&
					dbCity.getTravelMode().length() > 0) {
				cityDetails.setTravelModeList(Arrays.asList(dbCity.getTravelMode().split(",")));
			}

			// Photos are looked up by the city_id column.
			cityDetails.setImagesDetailsList(cityPhotosDao.getResourcesByResourceId("city_id",
					cityId));
		} else {

			throw new Exception("Unable to get City from DB in NTDBHomeHighlightsTask");

		}

		return cityDetails;
	}

	@Override
	public void onPostExecute(HomeHighLights result) {
		try {
			// A null result with no stored error, or with no error listener, notifies neither
			// listener.
			if (result == null) {
				if (error != null && errorCallback != null) {
					errorCallback.onErrorResponse(error);
				}
			} else {
				if (callback != null) {
					callback.onResponse(result);
				}
			}
		} catch (Exception ex) {
			AppUtils.logWithException(LogLevel.E, AppUtils.logTag, ex.getMessage(), ex);
			this.cancel(true);

		} finally {
			// This runs whatever happened above: it returns the helper taken in doInBackground and
			// clears most DAO fields.
			DatabaseHelper.releaseHelper(helper);
			cityDao = null;
			cityPhotosDao = null;
			restaurantDao = null;
			accommodationDao = null;
			nightLifeDao = null;
			restaurantDao = null;
			tourDao = null;
			tripDao = null;
			userDao = null;
		}
	}

	@Override
	public HomeHighLights doInBackground(Object... params) {
		HomeHighLights result = null;
		try {
			// Acquired here, on the background thread. loadCityDetails and every DAO below use its
			// connection source, and onPostExecute releases it.
			helper = DatabaseHelper.getHelper(activity);
			
			CityDetailsApiVO cityDetails = this.loadCityDetails();
			// The result is created only after the city loads, so a missing city leaves it null. A
			// failure in any later query returns this partly filled object, and onPostExecute then
			// calls the success listener, not the error listener.
			result = new HomeHighLights();

			result.setCityDetailsApiVO(cityDetails);

			attractionDao = new ResourcesAttractionDAO(helper.getConnectionSource());
			// Each category asks for up to limit rows from offset 0, ordered by number_of_reviews.
			// A null or empty list leaves that highlight unset.
			List<ResourcesAttractionVO> tmpListAttraction = attractionDao.loadResourcesLimitOrderBy(cityId,
					limit, 0, "number_of_reviews", false);
			if (tmpListAttraction != null && tmpListAttraction.size() > 0) {
				// The raw List cast drops the generic type so the treated list fits the setter.
				result.setTopAttractionsHomeListTemp((List) attractionDao
						.loadRegsDBResultTreatment(tmpListAttraction));
			}

			restaurantDao = new ResourcesRestaurantDAO(helper.getConnectionSource());
			List<ResourcesRestaurantVO> tmpList = restaurantDao.loadResourcesLimitOrderBy(cityId,
					limit, 0, "number_of_reviews", false);
			if (tmpList != null && tmpList.size() > 0) {
				result.setTopRestaurantsListTemp((List) restaurantDao
						.loadRegsDBResultTreatment(tmpList));
			}

			accommodationDao = new ResourcesAccommodationDAO(helper.getConnectionSource());
			List<ResourcesAccommodationVO> tmpListHotel = accommodationDao.loadResourcesLimitOrderBy(
					cityId, limit, 0, "number_of_reviews", false);
			if (tmpListHotel != null && tmpListHotel.size() > 0) {
				result.setTopHotelHomeListTemp((List) accommodationDao
						.loadRegsDBResultTreatment(tmpListHotel));
			}

			tourDao = new ResourcesTourDAO(helper.getConnectionSource());
			List<ResourcesTourVO> tmpListTour = tourDao.loadResourcesLimitOrderBy(cityId, limit, 0,
					"number_of_reviews", false);
			if (tmpListTour != null && tmpListTour.size() > 0) {
				result.setTopToursHomeListTemp((List) tourDao
						.loadRegsDBResultTreatment(tmpListTour));
			}

			nightLifeDao = new ResourcesNightLifeDAO(helper.getConnectionSource());
			List<ResourcesNightLifeVO> tmpListNightLife = nightLifeDao.loadResourcesLimitOrderBy(
					cityId, limit, 0, "number_of_reviews", false);
			if (tmpListNightLife != null && tmpListNightLife.size() > 0) {
				result.setTopNightLifeListTemp((List) nightLifeDao
						.loadRegsDBResultTreatment(tmpListNightLife));
			}

			tripDao = new XMLTripDAO(helper.getConnectionSource());
			// Unlike the resource lists, the trip list is set even when it is null or empty.
			List<XMLTripVO> tripListTemp = tripDao.loadTrips(cityId, limit, 0, "visits_count", 0, false);
			result.setTopTripsHomeListTemp(tripListTemp);
			if (tripListTemp != null) {
				userDao = new UserDAO(helper.getConnectionSource());
				// Each trip costs one extra user lookup, so the loop grows with limit.
				for (XMLTripVO tripVO : tripListTemp) {
					tripVO.setUserVO(userDao.queryForId(tripVO.getUserId()));
				}
			}
			
			expertTripDao = new XMLTripDAO(helper.getConnectionSource());
			// Same query as the top trips but with 715492 in place of 0 as the fifth argument,
			// filling the expert trips list.
			tripListTemp = expertTripDao.loadTrips(cityId, limit, 0, "visits_count", 715492, false);
			result.setExpertTripsHomeListTemp(tripListTemp);
			if (tripListTemp != null) {
				userDao = new UserDAO(helper.getConnectionSource());
				for (XMLTripVO tripVO : tripListTemp) {
					tripVO.setUserVO(userDao.queryForId(tripVO.getUserId()));
				}
			}

		} catch (Exception e) {
			AppUtils.logWithException(LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			// Only the stack trace is carried over; the VolleyError gets no message or cause from
			// e.
			error = new com.android.volley.VolleyError();
			error.setStackTrace(e.getStackTrace());
		}
		return result;
	}
}
