/*
 * Reads resources from a cursor and enriches resource objects after loading with district, city,
 * favourite and distance data. addCityToVO must run before addResourceLocationCalculatedToVO,
 * because that method reads the city coordinates addCityToVO copies. It then measures either to
 * the user or to the city centre. The static helpers write meters, kilometres and an optional
 * phrase onto the resource.
 */
package com.tordeno.entity;

import android.database.Cursor;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericDAO;
import com.tordeno.core.database.GenericEntity;
import com.tordeno.core.database.GenericResourceOrm;

import app.resources.StringResources;
import app.util.AppUtils;
import app.util.Callback;
import app.common.GeoDistance;

import java.util.Iterator;
import java.util.List;

public class GenericResourcesDAO<T extends GenericEntity> extends GenericDAO<T> {	
	public GenericResourcesDAO(String tableName) {
		super(tableName);
	}
	
	@Override
	public String[] getFields() {
		// Column list for queries; loadRegVO reads all of these except logical_delete.
		String[] fields = { "_id", GenericResourcesVO.TABLE_KEY_NAME, GenericResourcesVO.TABLE_KEY_CITY_ID, GenericResourcesVO.TABLE_KEY_DESCRIPTION,
				"latitude", "longitude", GenericResourcesVO.TABLE_KEY_LOGICAL_DELETE };
		return fields;
	}

	@Override
	public T loadRegVO(Cursor c) {
		T vo = null;
		// Always builds a GenericResourcesVO whatever T is. getColumnIndexOrThrow throws
		// IllegalArgumentException if the cursor lacks a column.
		vo = (T) new GenericResourcesVO();
		((GenericResourcesVO) vo).setId(c.getInt(c.getColumnIndexOrThrow("_id")));
		((GenericResourcesVO) vo).setName(c.getString(c.getColumnIndexOrThrow(GenericResourcesVO.TABLE_KEY_NAME)));
		((GenericResourcesVO) vo).setDescription(c.getString(c.getColumnIndexOrThrow(GenericResourcesVO.TABLE_KEY_DESCRIPTION)));
		((GenericResourcesVO) vo).setCityId(c.getInt(c.getColumnIndexOrThrow(GenericResourcesVO.TABLE_KEY_CITY_ID)));
		((GenericResourcesVO) vo).setLatitude(c.getDouble(c.getColumnIndexOrThrow("latitude")));
		((GenericResourcesVO) vo).setLongitude(c.getDouble(c.getColumnIndexOrThrow("longitude")));
		return vo;
	}
	
	/**
	 * Keeps resources whose district id is in the list: with [3, 5], a resource in district 5
	 * matches and one in district 4 does not. The list must not be null.
	 */
	public static class FilterResourcesByDistrict implements Callback<GenericResourceOrm> {

		public final List<Integer> restaurantDistrictFilterList;

		public FilterResourcesByDistrict(List<Integer> restaurantDistrictFilterList) {
			super();
			this.restaurantDistrictFilterList = restaurantDistrictFilterList;
		}

		@Override
		public boolean match(GenericResourceOrm resource) {
			boolean returnOk = false;
			boolean districtOk = false;
			if (resource == null) {
				return returnOk;
			}

			// With an empty filter list, every resource matches.
			if (restaurantDistrictFilterList.size() > 0) {
				if (resource.getResourcesDistrictVO() == null) {
					return false;
				}
				for (Integer id : restaurantDistrictFilterList) {
					if (id == resource.getResourcesDistrictVO().getId()) {
						districtOk = true;
						break;
					}
				}
			} else {
				districtOk = true;
			}

			returnOk = districtOk;
			return returnOk;
		}
	}

	public static void addDistanceLocationPlace(final double pointALatitude, final double pointALongitude, final double pointBLatitude, final double pointBLongitude, final boolean distanceToUserLocation, GenericResourceOrm resource) {

		// A coordinate of exactly 0 counts as unknown, and in that case the resource's distance
		// fields are left untouched.
		if (pointALatitude == 0 || pointALongitude == 0 || pointBLatitude == 0 || pointBLongitude == 0) {
			return;
		}

		double distanceInMetters = GeoDistance.distanceInMetters(pointALatitude, pointALongitude, pointBLatitude, pointBLongitude);

		addDistanceLocationPlaceMetters(distanceInMetters, distanceToUserLocation, resource);
	}

	public static void addDistanceLocationPlaceMetters(final double distanceInMetters, final boolean distanceToUserLocation, GenericResourceOrm resource) {
		// Stores the raw meters and the kilometre value from AppUtils.formatDistanceKm. The phrase
		// "<at> <km> <of your location>" is built from string resources only when measuring to the
		// user; otherwise it is set to null.
		resource.setDistanceToPlaceMetters(distanceInMetters);
		double distanceInKm = AppUtils.formatDistanceKm(distanceInMetters);
		resource.setDistanceToPlaceCalculated(distanceInKm);
		resource.setDistanceToPlacePhrase(distanceToUserLocation ? Applic.getInstance().getString(StringResources.place_location_distance_at) + " " + distanceInKm + " " + Applic.getInstance().getString(StringResources.place_location_distance_of_your_location) : null);
	}

	public static void addDistrictToVO(GenericResourceOrm resource) {
		// Linear scan of the app's districts that attaches the first one with a matching id. With
		// no match, the resource keeps whatever district object it had.
		for (ResourcesDistrictVO districtVO : Applic.getInstance().getDistricts()) {
			if (resource.getDistrict() == districtVO.getId()) {
				resource.setResourcesDistrictVO(districtVO);
				break;
			}
		}
	}

	public void addCityToVO(GenericResourceOrm resource, CityVO city) {
		// A null city falls back to the app's current city. Coordinates and radius are copied only
		// when the resource's city id matches.
		if (city == null) {
			city = Applic.getInstance().getCity();
		}
		if (resource.getCityId() == city.getId()) {
			resource.setCityLatitude(city.getLatitude());
			resource.setCityLongitude(city.getLongitude());
			resource.setCityValidRadius(city.getValidRadius());
		}
	}

	public void addDistanceLocationPlaceUserLocation(GenericResourceOrm resource, double cityLatitud, double cityLongitud, double resourceLatitud, double resourceLongitud, boolean isUserLocationInsideCityDefaultValue, boolean recalculate) {
		boolean isUserLocationInsideCity = false;
		// With recalculate false, the caller's precomputed in-city flag is used as is; otherwise
		// the resource's radius and the city centre are tested.
		if (recalculate) {
			isUserLocationInsideCity = AppUtils.isWithinRadiusOfCity(resource.getCityValidRadius(), cityLatitud, cityLongitud);
		} else {
			isUserLocationInsideCity = isUserLocationInsideCityDefaultValue;
		}

		// Requires a last known location; addResourceLocationCalculatedToVO checks it for null
		// before calling.
		double userLat = Applic.getInstance().getLastLocation().getLatitude();
		double userLon = Applic.getInstance().getLastLocation().getLongitude();

		// Inside the city the distance runs from the resource to the user and gets a phrase;
		// outside, it runs to the city centre with no phrase.
		if (isUserLocationInsideCity) {
			addDistanceLocationPlace(resourceLatitud, resourceLongitud, userLat, userLon, true, resource);
		} else {
			addDistanceLocationPlace(resourceLatitud, resourceLongitud, cityLatitud, cityLongitud, false, resource);
		}
	}

	public void addFavouriteToVO(GenericResourceOrm resource, UserPreferencesVO userPreferences) {
		if (userPreferences == null) {
			return;
		}
		int logicalDeleteActive = Integer.valueOf("0");
		List<UserPreferencesFavoritesVO> favoritesList = Applic.getInstance().getFavorites();
		if (favoritesList != null) {
			for (UserPreferencesFavoritesVO vo : favoritesList) {
				// A match only ever sets favourite to true, so a flag that is already true stays
				// true.
				if ((resource.getId() == vo.getResourceId()) && (vo.getUserPreferencesId() == userPreferences.getId()) && (vo.getLogicalDelete() == logicalDeleteActive)) {
					resource.setFavourite(true);
					break;
				}
			}
		}
	}

	public void addResourceLocationCalculatedToVO(GenericResourceOrm resource, boolean userInCityAndRadius) {
		// These are the values addCityToVO copies. If it did not run, or the city ids differed,
		// they stay 0 and addDistanceLocationPlace skips the resource.
		double cityLatitud = resource.getCityLatitude();
		double cityLongitud = resource.getCityLongitude();
		double resourceLatitud = resource.getLatitude();
		double resourceLongitud = resource.getLongitude();

		if (Applic.getInstance().getLastLocation() == null) {
			// não temos localização do usuario olha lugar para cidade
			addDistanceLocationPlace(resourceLatitud, resourceLongitud, cityLatitud, cityLongitud, false, resource);
		} else {
			// temos usuario olha usuario para lugar se o mesmo estiver na
			// cidade ou olha lugar para cidade

			addDistanceLocationPlaceUserLocation(resource, cityLatitud, cityLongitud, resourceLatitud, resourceLongitud, userInCityAndRadius, false);

		}
	}
	
}
