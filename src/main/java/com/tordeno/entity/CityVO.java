/*
 * Maps one row of the city table: name, description, position, population and links, with state
 * and country as foreign rows loaded automatically and the city's photos as a foreign collection
 * found through city_photos.city_id. The country in turn links to a currency, which
 * CurrencyDAO.getDefaultCityCurrency uses as the city's default. validRadius lives only in memory
 * and is not a column.
 */
package com.tordeno.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.tordeno.core.database.GenericEntityOrm;

import java.util.Collection;

@DatabaseTable(tableName = "city")
public class CityVO extends GenericEntityOrm
{

    /**
     * The id is not generated, so the caller assigns each city's _id before saving.
     */
    @DatabaseField(generatedId = false, columnName = "_id", index = true, id = true)
    public int id;

    public static final String TABLE_KEY_NAME = "name";
    public static final String TABLE_KEY_DESCRIPTION = "description";
    public static final String TABLE_KEY_CITYPASS_URL = "citypass_url";
    public static final String TABLE_KEY_IMAGE_ID = "image_id";
    public static final String TABLE_KEY_POPULATION = "population";
    public static final String TABLE_KEY_LATITUDE = "latitude";
    public static final String TABLE_KEY_LONGITUDE = "longitude";
    public static final String TABLE_KEY_STATE_ID = "state_id";
    public static final String TABLE_KEY_COUNTRY_ID = "country_id";
    public static final String TABLE_KEY_OFFLINE_CONTENT = "offline_content";
    public static final String TABLE_KEY_BOOKING_ID = "booking_id";
    /**
     * The travel mode column is plain text; the three TRAVEL_MODE constants below are the named
     * values, but nothing stops another string from being stored.
     */
    public static final String TABLE_KEY_TRAVEL_MODE = "travel_mode";

    public static final String TRAVEL_MODE_DRIVING = "DRIVING";
    public static final String TRAVEL_MODE_WALKING = "WALKING";
    public static final String TRAVEL_MODE_TRANSIT = "TRANSIT";

    @DatabaseField(columnName = TABLE_KEY_NAME)
    public String name;

    @DatabaseField(columnName = TABLE_KEY_DESCRIPTION)
    public String description;

    @DatabaseField(columnName = TABLE_KEY_CITYPASS_URL)
    public String cityPassUrl;

    @DatabaseField(columnName = TABLE_KEY_IMAGE_ID)
    public int imageId;

    @DatabaseField(columnName = TABLE_KEY_POPULATION)
    public int population;

    /**
     * Latitude and longitude default to 0.0 when missing, the same as a real point at 0,0.
     */
    @DatabaseField(columnName = TABLE_KEY_LATITUDE)
    public double latitude;

    @DatabaseField(columnName = TABLE_KEY_LONGITUDE)
    public double longitude;

    @DatabaseField(columnName = TABLE_KEY_OFFLINE_CONTENT)
    public boolean offlineContent;

    @DatabaseField(columnName = TABLE_KEY_BOOKING_ID)
    public String bookingId;

    @DatabaseField(columnName = TABLE_KEY_TRAVEL_MODE)
    public String travelMode;

    /**
     * foreignAutoRefresh makes ORMLite fetch the state row each time a city is read, one extra
     * query per city; country below does the same. CountryVO's own currency link has no auto
     * refresh, so the currency reached through a loaded city carries only its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = TABLE_KEY_STATE_ID)
    public StateVO stateVO;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = TABLE_KEY_COUNTRY_ID)
    public CountryVO countryVO;

    /**
     * ORMLite fills this as a lazy collection by default, so iterating it queries city_photos and
     * needs the database still reachable.
     */
    @ForeignCollectionField
    public Collection<CityPhotosVO> cityPhotosList;

    /**
     * Not a database field, so every city starts at 50 after loading; with no setter, only a
     * direct field write changes it.
     */
    public int validRadius = 50;

    public String getBookingId()
    {
        return bookingId;
    }

    public String getCityPassUrl()
    {
        return cityPassUrl;
    }

    public Collection<CityPhotosVO> getCityPhotosList()
    {
        return cityPhotosList;
    }

    public CountryVO getCountryVO()
    {
        return countryVO;
    }

    public String getDescription()
    {
        return description;
    }

    public int getId()
    {
        return id;
    }

    public int getImageId()
    {
        return imageId;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getName()
    {
        return name;
    }

    public int getPopulation()
    {
        return population;
    }

    public StateVO getStateVO()
    {
        return stateVO;
    }

    public String getTravelMode()
    {
        return travelMode;
    }

    public int getValidRadius()
    {
        return validRadius;
    }

    public boolean isOfflineContent()
    {
        return offlineContent;
    }

    public void setBookingId(String bookingId)
    {
        this.bookingId = bookingId;
    }

    public void setCityPassUrl(String cityPassUrl)
    {
        this.cityPassUrl = cityPassUrl;
    }

    public void setCityPhotosList(Collection<CityPhotosVO> cityPhotosList)
    {
        this.cityPhotosList = cityPhotosList;
    }

    public void setCountryVO(CountryVO countryVO)
    {
        this.countryVO = countryVO;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setImageId(int imageId)
    {
        this.imageId = imageId;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOfflineContent(boolean offlineContent)
    {
        this.offlineContent = offlineContent;
    }

    public void setPopulation(int population)
    {
        this.population = population;
    }

    public void setStateVO(StateVO stateVO)
    {
        this.stateVO = stateVO;
    }

    public void setTravelMode(String travelMode)
    {
        this.travelMode = travelMode;
    }
}
