/*
 * ORMLite entity for the resources_tour table, extending the shared resource base with duration,
 * highlights and start time. Its categories come from the resources_tour_categories join rows
 * through a foreign collection. durationStr lives only in memory.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericResourceOrm;

import java.util.Collection;

@DatabaseTable(tableName = "resources_tour")
public class ResourcesTourVO extends GenericResourceOrm{
	
	// prices
	public static final int PRICE_LESS_100 = 1;
	public static final int PRICE_100_500_ = 2;
	public static final int PRICE_UPTO_500_ = 3;
	
	/**
	 * ORMLite fills this lazily from the ResourcesTourCategoriesVO rows whose tour_id refers to
	 * this tour; it has no column of its own.
	 */
	@ForeignCollectionField
	public Collection<ResourcesTourCategoriesVO> categoriesList;
	
	@DatabaseField(columnName = TABLE_KEY_DURATION)
	public int duration;
	
	public String durationStr;
	
	@DatabaseField(columnName = TABLE_KEY_HIGHLIGHTS)
	public String highlights;

	@DatabaseField(columnName = TABLE_KEY_START_TIME)
	public String startTime;
	
	
	public final static String TABLE_KEY_DURATION = "duration";
	public final static String TABLE_KEY_HIGHLIGHTS = "highlights";
	public final static String TABLE_KEY_START_TIME = "start_time";
		
	public Collection<ResourcesTourCategoriesVO> getCategoriesList() {
		return categoriesList;
	}
	
	public int getDuration() {
		return duration;
	}

	public String getDurationStr() {
		return durationStr;
	}
	

	public String getHighlights() {
		return highlights;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setCategoriesList(
			Collection<ResourcesTourCategoriesVO> categoriesList) {
		this.categoriesList = categoriesList;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setDurationStr(String durationStr) {
		this.durationStr = durationStr;
	}


	public void setHighlights(String highlights) {
		this.highlights = highlights;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
