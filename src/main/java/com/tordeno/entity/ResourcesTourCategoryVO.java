/*
 * Tour category record that is both an ORMLite row of resources_tour_category and a Gson-mapped
 * object, with its id taken from the data rather than generated. Only fields marked @Expose take
 * part when Gson filters on exposure. Categories order by name with accents stripped.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.util.AppUtils;

import java.util.Collection;

@DatabaseTable(tableName = "resources_tour_category")
public class ResourcesTourCategoryVO extends GenericEntityOrm implements Comparable<ResourcesTourCategoryVO>{	
	
	@SerializedName("id")
	@Expose
	@DatabaseField(index = true, columnName = "_id", id = true, generatedId = false)
	public int id;

	@SerializedName("name")
	@Expose
	@DatabaseField(columnName = TABLE_KEY_NAME)
	public String name;
	
	/**
	 * Read from JSON only; it has no column, so it is not saved with the row.
	 */
	@SerializedName("translations")
	@Expose
	public Collection<TranslationsVO> translationsList;

	@SerializedName("logical_delete")
	@Expose
	@DatabaseField(columnName = "logical_delete")
	public boolean logicalDelete;

	
	/**
	 * Neither exposed to Gson nor mapped to a column; it changes only through its accessors.
	 */
	public int countGroup;
	
	public final static String TABLE_KEY_NAME = "name";
	
	public int getCountGroup() {
		return countGroup;
	}
	
	public int getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}
	
	public Collection<TranslationsVO> getTranslationsList() {
		return translationsList;
	}
	
	public boolean isLogicalDelete() {
		return logicalDelete;
	}
	
	public void setCountGroup(int countGroup) {
		this.countGroup = countGroup;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setLogicalDelete(boolean logicalDelete) {
		this.logicalDelete = logicalDelete;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setTranslationsList(Collection<TranslationsVO> translationsList) {
		this.translationsList = translationsList;
	}



	/**
	 * Compares both names after AppUtils.stripAccents; if the other object or either name is null
	 * it returns 0, treating the two as equal.
	 */
	@Override
	public int compareTo(ResourcesTourCategoryVO another) {
		
		if (name != null && another != null && another.name != null) 			
			return AppUtils.stripAccents(name).compareTo(AppUtils.stripAccents(another.name));
		else 
			return 0;
		
	}

	
}
