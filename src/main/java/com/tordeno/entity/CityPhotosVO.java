/*
 * Maps one row of the city_photos table, tying a photo's provider URL, owner name and date to its
 * city through the city_id foreign key.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

@DatabaseTable(tableName = "city_photos")
public class CityPhotosVO extends GenericEntityOrm {
    public static final String TABLE_KEY_URL_IN_PROVIDER = "url_in_provider";
    public static final String TABLE_KEY_OWNER_NAME = "owner_name";
    public static final String TABLE_KEY_DATE_TAKEN = "date_taken";
    public static final String TABLE_KEY_CITY_ID = "city_id";

    /**
     * The id is not generated, so each photo needs its _id assigned before it is saved; it is the
     * primary key.
     */
    @DatabaseField(generatedId = false, columnName = "_id", index = true, id = true)
    public int id;

    /**
     * Only the city's id is stored in city_id, and with no foreignAutoRefresh a loaded photo's
     * city object has just that id filled in until it is refreshed. CityVO's photo collection is
     * found through this column.
     */
    @DatabaseField(index = true, foreign = true, columnName = TABLE_KEY_CITY_ID)
    public CityVO city;

    @DatabaseField(columnName = TABLE_KEY_URL_IN_PROVIDER)
    public String urlInProvider;

    @DatabaseField(columnName = TABLE_KEY_OWNER_NAME)
    public String ownerName;

    /**
     * The date stays a plain text column; no format is parsed or enforced.
     */
    @DatabaseField(columnName = TABLE_KEY_DATE_TAKEN)
    public String dateTaken;

    public CityVO getCity() {
        return city;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public int getId() {
        return id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getUrlInProvider() {
        return urlInProvider;
    }

    public void setCity(CityVO city) {
        this.city = city;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setUrlInProvider(String urlInProvider) {
        this.urlInProvider = urlInProvider;
    }
}
