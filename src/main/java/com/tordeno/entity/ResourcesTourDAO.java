/*
 * Gives ORMLite access to tours and prepares loaded tours for display. loadRegsDBResultTreatment
 * reads the current city once and checks whether the user is within its valid radius. It then
 * hands the city and that flag to loadOneRegDBResultTreatment for each tour. That method calls the
 * inherited addCityToVO and addResourceLocationCalculatedToVO, applies a menu translation as the
 * name and sets the list type.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;

import app.util.AppUtils;

import java.util.List;
import java.sql.SQLException;

public class ResourcesTourDAO extends GenericDaoOrm<ResourcesTourVO, Integer>{

	public ResourcesTourDAO(ConnectionSource connectionSource) throws SQLException {
		super (ResourcesTourVO.class);
				
		setConnectionSource(connectionSource);	
		initialize();
	}
	
	
	public ResourcesTourVO loadOneRegDBResultTreatment(ResourcesTourVO _resourcesTourVO, CityVO _cityVO, boolean isUserInValidRadius){
		
		addCityToVO(_resourcesTourVO, _cityVO);
		
		addResourceLocationCalculatedToVO(_resourcesTourVO, isUserInValidRadius);
		
		// Only non-null, non-empty translations are applied; if the menu translations are null or
		// empty, the stored name stays.
		if (Applic.getInstance().getTranslationsMenu() != null && Applic.getInstance().getTranslationsMenu().size() > 0) {
			
			// the last matching translation wins
			for (TranslationsVO translations : Applic.getInstance().getTranslationsMenu()) {
				if (translations.getObjectId() == _resourcesTourVO.getId() 
						&& translations.getTranslation() != null && !"".equals(translations.getTranslation())) {
										
					_resourcesTourVO.setName(translations.getTranslation());	
				}
			}	
		}
		
		// list type of tours
		_resourcesTourVO.setPlacesListType(5);
						
		return _resourcesTourVO;
	}
	
	
	public List<ResourcesTourVO> loadRegsDBResultTreatment(List<ResourcesTourVO> regList) {
		
		CityVO cityVO = Applic.getInstance().getCity();
		// Computed once per list rather than once per tour, because it depends only on the city.
		boolean isUserInValidRadius = AppUtils.isWithinRadiusOfCity(cityVO.getValidRadius(), cityVO.getLatitude(), cityVO.getLongitude());
		
		for (ResourcesTourVO resourcesTourVO : regList) {
			loadOneRegDBResultTreatment(resourcesTourVO, cityVO, isUserInValidRadius);
		}
		
		return regList;
	}
}
