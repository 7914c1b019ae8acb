/*
 * Loads accommodation records through ORMLite and prepares them for display. Each record gets its
 * city data, its computed distance and a list type. A helper turns a star value into a phrase.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;

import app.resources.StringResources;
import app.util.AppUtils;

import java.util.List;
import java.sql.SQLException;

public class ResourcesAccommodationDAO extends GenericDaoOrm<ResourcesAccommodationVO, Integer> {

	public ResourcesAccommodationDAO(ConnectionSource connectionSource) throws SQLException {
		super(ResourcesAccommodationVO.class);
		this.setConnectionSource(connectionSource);
		initialize();
	}

	public static String makeAccomodationStarsPhrase(int accommodationStars) {
		String accommodationStarsPhrase = null;
		// Integer halving: 7 gives 3 and the plural word, 2 gives 1 and the singular word, and 0
		// or 1 give 0, so the method returns null.
		int accommodationStarsNumber = accommodationStars / 2;
		if (accommodationStarsNumber > 0) {
			String accommodationStarsPhrasePlural = Applic.getInstance().getString(StringResources.places_list_text_stars);
			accommodationStarsPhrase = accommodationStarsNumber + " " + (accommodationStarsNumber == 1 ? Applic.getInstance().getString(StringResources.places_list_text_star) : accommodationStarsPhrasePlural);
		}
		return accommodationStarsPhrase;
	}

	public ResourcesAccommodationVO loadOneRegDBResultTreatment(ResourcesAccommodationVO auxVO, CityVO city, boolean userInCityAndRadius) {
		if (auxVO != null) {
			// City data goes on first because the location step reads the city coordinates it
			// copies.
			addCityToVO(auxVO, city);
			addResourceLocationCalculatedToVO(auxVO, userInCityAndRadius);
			auxVO.setPlacesListType(3);

		}
		return auxVO;
	}

	public List<ResourcesAccommodationVO> loadRegsDBResultTreatment(List<ResourcesAccommodationVO> resultList) {

		// Cidade
		CityVO city = Applic.getInstance().getCity();
		// The in-city check runs once for the whole list and is passed to each record. The list
		// must be non-null; it is changed in place and returned.
		boolean userInCityAndRadius = AppUtils.isWithinRadiusOfCity(city.getValidRadius(), city.getLatitude(), city.getLongitude());
		for (ResourcesAccommodationVO resourcesAccommodationVO : resultList) {
			loadOneRegDBResultTreatment(resourcesAccommodationVO, city, userInCityAndRadius);
		}

		return resultList;
	}

}
