/*
 * OrmLite entity for the "trip_motivations" table that pairs a motivation id with a trip.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

@DatabaseTable(tableName = "trip_motivations")
public class TripMotivationsVO extends GenericEntityOrm{

	public static final String TABLE_KEY_MOTIVATION_ID = "motivations_id";
	/**
	 * Both this column and trip_id have uniqueCombo set, so the pair must be unique. A trip can
	 * hold many motivations, but the same motivation only once per trip.
	 */
	@DatabaseField(columnName = TABLE_KEY_MOTIVATION_ID, index = true, uniqueCombo = true)
	public int motivationId;

	public static final String TABLE_KEY_TRIP_ID = "trip_id";
	/**
	 * With foreign = true, OrmLite stores only the XMLTripVO's id in trip_id. Other trip fields
	 * stay unloaded unless fetched separately.
	 */
	@DatabaseField(columnName = TABLE_KEY_TRIP_ID, index = true, uniqueCombo = true, foreign = true)
	public XMLTripVO tripVO;


	public int getMotivationId() {
		return motivationId;
	}
	public void setMotivationId(int motivationId) {
		this.motivationId = motivationId;
	}
	public XMLTripVO getTripVO() {
		return tripVO;
	}
	public void setTripVO(XMLTripVO tripVO) {
		this.tripVO = tripVO;
	}
}
