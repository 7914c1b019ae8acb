/*
 * ORMLite entity for one row of the resources_tour_categories join table, pairing a tour with a
 * category id. Both columns are indexed and marked as a unique combination, so one tour-category
 * pair can be stored only once.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

@DatabaseTable(tableName = "resources_tour_categories")
public class ResourcesTourCategoriesVO extends GenericEntityOrm{	
	
	@DatabaseField(columnName = TABLE_KEY_CATEGORY_ID, index = true, uniqueCombo = true)
	public int categoryId;

	/**
	 * Foreign field: ORMLite stores only the tour's id in tour_id, so other fields of the tour
	 * stay unset until it is refreshed.
	 */
	@DatabaseField(columnName = TABLE_KEY_TOUR_ID, foreign = true, index = true, uniqueCombo = true)
	public ResourcesTourVO tourVO;
	
	
	public final static String TABLE_KEY_TOUR_ID = "tour_id";
	public final static String TABLE_KEY_CATEGORY_ID = "category_id";
		
	public int getCategoryId() {
		return categoryId;
	}
	
	public ResourcesTourVO getTourVO() {
		return tourVO;
	}
		
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setTourVO(ResourcesTourVO tourVO) {
		this.tourVO = tourVO;
	}

	
}
