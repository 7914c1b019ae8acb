/*
 * Provides ORMLite data access for accommodation facility rows, plus a static helper that
 * overwrites each facility's name in place with its match from the list returned by
 * getTranslationsProfile.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;

import java.util.List;
import java.sql.SQLException;

public class ResourcesAccommodationFacilityDAO extends GenericDaoOrm<ResourcesAccommodationFacilityVO, Integer> {
	
	/**
	 * Sets the connection source before calling initialize, so the DAO is ready as soon as it is
	 * built.
	 */
	public ResourcesAccommodationFacilityDAO(ConnectionSource connectionSource) throws SQLException {
        super(ResourcesAccommodationFacilityVO.class);
        setConnectionSource(connectionSource);
        initialize();
    }
	
	
	public static List<ResourcesAccommodationFacilityVO> translateResourcesAccFacilityList(List<ResourcesAccommodationFacilityVO> resourcesAccFacilityList)
	{
		List<ResourcesAccommodationFacilityVO> data =resourcesAccFacilityList;
		// The list must not be null, and an empty list is returned untouched. Each facility takes
		// the first translation whose object id equals its id, and a facility with no match keeps
		// its name.
		if(data.size()>0)
		{
			List<TranslationsVO> trans = Applic.getInstance().getTranslationsProfile();
			for(ResourcesAccommodationFacilityVO  vo : data)
			{
				for(TranslationsVO  vo2 : trans)
				{
					if(vo2.getObjectId() == vo.getId() )
					{
						vo.setName(vo2.getTranslation());
						break;
					}
				}
			}
		}
		return data;
		
	}

}
