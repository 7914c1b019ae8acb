/*
 * Gives ORMLite access to tour categories and adds two static helpers that work on a list already
 * in memory. One finds a category's name by id. The other overwrites category names with text from
 * the application-wide attraction translations.
 */
package com.tordeno.entity;

import com.j256.ormlite.support.ConnectionSource;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericDaoOrm;

import java.util.List;
import java.sql.SQLException;

public class ResourcesTourCategoryDAO extends GenericDaoOrm<ResourcesTourCategoryVO, Integer>{

	public ResourcesTourCategoryDAO(ConnectionSource connectionSource) throws SQLException {
		super (ResourcesTourCategoryVO.class);
				
		setConnectionSource(connectionSource);	
		initialize();
	}
	
	
	
	/**
	 * Scans the list in order and returns the name of the first category whose id matches; it
	 * returns null for a null list, an empty list or no match.
	 */
	public static String getTourCategoryById (int id, List<ResourcesTourCategoryVO> tourCategoriesList) {
		
		if (tourCategoriesList != null && tourCategoriesList.size() > 0) {
			for (ResourcesTourCategoryVO category : tourCategoriesList) 
				if (category.getId() == id) 				
					return category.getName();
		}
		
		return null;
	}
	
	
	
	public static List<ResourcesTourCategoryVO> translateResourcesTourCategoryList (List<ResourcesTourCategoryVO> resourcesTourCategoryList) {
		
		if (resourcesTourCategoryList.size() > 0) {
						
			List<TranslationsVO> translationsList = Applic.getInstance().getTranslationsAttraction();
						
			// Each category takes the first translation with the same object id, whatever its
			// text. The categories are changed in place, and the same list object is returned.
			for (ResourcesTourCategoryVO category : resourcesTourCategoryList) {
					
				for (TranslationsVO translations : translationsList) {
					if (translations.getObjectId() == category.getId()) {
						category.setName(translations.getTranslation());	
						break;
					}
				}	
			}
		}
		
		return resourcesTourCategoryList;
		
	}
	
}
