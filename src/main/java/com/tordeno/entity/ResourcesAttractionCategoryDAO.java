/*
 * Provides ORMLite data access for attraction categories, plus a static helper that renames
 * categories in place from the list returned by getTranslationsTrip.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;

import java.util.List;
import java.sql.SQLException;

public class ResourcesAttractionCategoryDAO extends GenericDaoOrm<ResourcesAttractionCategoryVO, Integer> {

	
	public ResourcesAttractionCategoryDAO(ConnectionSource connectionSource) throws SQLException {
		super(ResourcesAttractionCategoryVO.class);
		setConnectionSource(connectionSource);
		initialize();
	}
	
	
	public static List<ResourcesAttractionCategoryVO> translateResourcesAttractionCategoryList(List<ResourcesAttractionCategoryVO> resourcesCategoriesList)
	{
		// The list must not be null, and an empty list is returned untouched. For each category,
		// the first translation whose object id equals its id sets the name, and unmatched
		// categories keep theirs. The same list instance is returned.
		if(resourcesCategoriesList.size()>0)
		{
			List<TranslationsVO> trans = Applic.getInstance().getTranslationsTrip();
			for(ResourcesAttractionCategoryVO categoryVO : resourcesCategoriesList)
			{
				for(TranslationsVO transVO : trans)
				{
					if(transVO.getObjectId() == categoryVO.getId() )
					{
						categoryVO.setName(transVO.getTranslation());
						break;
					}
				}
			}
		}
		return resourcesCategoriesList;
		
	}

}
