/*
 * A link row joining one restaurant to one type id, stored in resources_restaurant_types.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

@DatabaseTable(tableName = "resources_restaurant_types")
public class ResourcesRestaurantTypesVO extends GenericEntityOrm {

	public static final String TABLE_KEY_RESTAURANT_ID = "restaurant_id";
	public static final String TABLE_KEY_TYPE_ID = "type_id";

	/**
	 * foreign = true stores only the restaurant's id in restaurant_id; uniqueCombo with type_id
	 * forbids the same restaurant and type pair twice.
	 */
	@DatabaseField(columnName = TABLE_KEY_RESTAURANT_ID, uniqueCombo = true, index = true, foreign = true)
	public ResourcesRestaurantVO restaurantVO;

	/**
	 * A plain int matched against ResourcesRestaurantTypeVO ids, not a foreign reference.
	 */
	@DatabaseField(columnName = TABLE_KEY_TYPE_ID, uniqueCombo = true, index = true)
	public int typeId;

	public ResourcesRestaurantVO getRestaurantVO() {
		return restaurantVO;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setRestaurantVO(ResourcesRestaurantVO restaurantVO) {
		this.restaurantVO = restaurantVO;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

}
