/*
 * Carries a city's details as one serializable object, close to CityVO's columns but with no id,
 * travel modes held as a list and photos as a List instead of an ORM collection. It is a passive
 * holder: fields are public, accessors read and write them directly, and nothing is derived or
 * validated.
 */
package com.tordeno.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also serializes stateVO, countryVO and every photo in the list, so those
 * runtime objects must be serializable too or writeObject throws.
 */
public class CityDetailsApiVO implements Serializable
{
    public String name;
    public String description;
    /**
     * Named citypassUrl here while CityVO uses cityPassUrl, so copying values between the two has
     * to map this field by hand.
     */
    public String citypassUrl;
    public int imageId;
    public int population;
    /**
     * Coordinates default to 0.0 when not set, which is indistinguishable from a real point at
     * 0,0.
     */
    public double latitude;
    public double longitude;
    public StateVO stateVO;
    public CountryVO countryVO;
    public boolean offlineContent;
    public String bookingId;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show up here.
     */
    public List<CityPhotosVO> imagesDetailsList;
    /**
     * Several travel modes as a list, where CityVO stores a single travel mode string.
     */
    public List<String> travelModeList;

    public String getBookingId()
    {
        return bookingId;
    }

    public String getCitypassUrl()
    {
        return citypassUrl;
    }

    public CountryVO getCountryVO()
    {
        return countryVO;
    }

    public String getDescription()
    {
        return description;
    }

    public int getImageId()
    {
        return imageId;
    }

    public List<CityPhotosVO> getImagesDetailsList()
    {
        return imagesDetailsList;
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

    public List<String> getTravelModeList()
    {
        return travelModeList;
    }

    public boolean isOfflineContent()
    {
        return offlineContent;
    }

    public void setBookingId(String bookingId)
    {
        this.bookingId = bookingId;
    }

    public void setCitypassUrl(String citypassUrl)
    {
        this.citypassUrl = citypassUrl;
    }

    public void setCountryVO(CountryVO countryVO)
    {
        this.countryVO = countryVO;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setImageId(int imageId)
    {
        this.imageId = imageId;
    }

    public void setImagesDetailsList(List<CityPhotosVO> imagesDetailsList)
    {
        this.imagesDetailsList = imagesDetailsList;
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

    public void setTravelModeList(List<String> travelModeList)
    {
        this.travelModeList = travelModeList;
    }
}
