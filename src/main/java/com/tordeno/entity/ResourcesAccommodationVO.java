/*
 * Maps the resources_accommodation table through ORMLite, adding booking id, star rating and type
 * id columns to the fields inherited from GenericResourceOrm.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericResourceOrm;

@DatabaseTable(tableName = "resources_accommodation")
public class ResourcesAccommodationVO extends GenericResourceOrm {

    @DatabaseField(columnName = TABLE_KEY_BOOKING_ID)
    public int bookingId;
    @DatabaseField(columnName = TABLE_KEY_STAR_RATING)
    public int starRating;
    /**
     * The type is stored as a plain int column rather than an ORMLite foreign reference, so the
     * type row has to be looked up separately.
     */
    @DatabaseField(columnName = TABLE_KEY_TYPE_ID)
    public int typeId;


    /**
     * The annotations above and any query code share these column names as compile-time constants.
     */
    public static final String TABLE_KEY_TYPE_ID = "type_id";
    public static final String TABLE_KEY_STAR_RATING = "star_rating";
    public static final String TABLE_KEY_BOOKING_ID = "booking_id";



    public int getBookingId() {
        return bookingId;
    }

    public int getStarRating() {
        return starRating;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setBookingId(int bookingId) {
        this.bookingId = bookingId;
    }

    public void setStarRating(int starRating) {
        this.starRating = starRating;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

}
