/*
 * A restaurant resource in resources_restaurant holding two type lists. One holds the raw link
 * rows that ORMLite loads; the other holds the resolved type objects that ResourcesRestaurantDAO
 * fills in.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericResourceOrm;

import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "resources_restaurant")
public class ResourcesRestaurantVO extends GenericResourceOrm {

	/**
	 * Not a database field; it stays null until ResourcesRestaurantDAO resolves the links.
	 */
	public List<ResourcesRestaurantTypeVO> restaurantTypeList = null;

	/**
	 * Filled by ORMLite from ResourcesRestaurantTypesVO rows whose restaurant_id refers to this
	 * restaurant.
	 */
	@ForeignCollectionField
	public Collection<ResourcesRestaurantTypesVO> restaurantTypesList;

	public List<ResourcesRestaurantTypeVO> getRestaurantTypeList() {
		return restaurantTypeList;
	}

	public Collection<ResourcesRestaurantTypesVO> getRestaurantTypesList() {
		return restaurantTypesList;
	}

	public void setRestaurantTypeList(List<ResourcesRestaurantTypeVO> restaurantTypeList) {
		this.restaurantTypeList = restaurantTypeList;
	}

	public void setRestaurantTypesList(Collection<ResourcesRestaurantTypesVO> restaurantTypesList) {
		this.restaurantTypesList = restaurantTypesList;
	}
}
