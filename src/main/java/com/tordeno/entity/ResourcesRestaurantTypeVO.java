/*
 * A restaurant type stored in resources_restaurant_type and also read from JSON via the Gson
 * Expose and SerializedName annotations. Its id comes from the data and is not generated. Types
 * sort by their accent-stripped names.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.util.AppUtils;

import java.util.Collection;

@DatabaseTable(tableName = "resources_restaurant_type")
public class ResourcesRestaurantTypeVO extends GenericEntityOrm implements Comparable<ResourcesRestaurantTypeVO> {

	public static final String TABLE_KEY_NAME = "name";

	/**
	 * With generatedId false and id true, the primary key must already be set before an insert.
	 */
	@DatabaseField(columnName = "_id", generatedId = false, id = true, index = true)
	@Expose
	@SerializedName("id")
	public int id;

	@DatabaseField(columnName = TABLE_KEY_NAME)
	@Expose
	@SerializedName("name")
	public String name;

	@DatabaseField(columnName = "logical_delete")
	@Expose
	@SerializedName("logical_delete")
	public Boolean logicalDelete;

	/**
	 * Neither a database field nor Gson-exposed; it holds only the count callers set.
	 */
	public int countGroup;

	/**
	 * JSON-only: without a DatabaseField annotation it is not stored in the table.
	 */
	@Expose
	@SerializedName("translations")
	public Collection<TranslationsVO> translationsList;

	@Override
	public int compareTo(ResourcesRestaurantTypeVO compare) {
		// Returns 0 if this name, the other object or its name is null. Such an entry compares
		// equal to any other, so its place in a sort is not fixed.
		if (this.name == null || compare == null || compare.name == null) {
			return 0;
		} else {
			// Otherwise compares the names after AppUtils.stripAccents, using String.compareTo.
			return AppUtils.stripAccents(this.name).compareTo(AppUtils.stripAccents(compare.name));
		}
	}

	public int getCountGroup() {
		return countGroup;
	}

	public int getId() {
		return id;
	}

	public Boolean getLogicalDelete() {
		return logicalDelete;
	}

	public String getName() {
		return name;
	}

	public Collection<TranslationsVO> getTranslationsList() {
		return translationsList;
	}

	public void setCountGroup(int countGroup) {
		this.countGroup = countGroup;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogicalDelete(Boolean logicalDelete) {
		this.logicalDelete = logicalDelete;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTranslationsList(Collection<TranslationsVO> translationsList) {
		this.translationsList = translationsList;
	}
}
