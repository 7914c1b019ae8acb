/*
 * Holds one place or resource. Fields marked @Element are read from XML by the Simple XML
 * framework, and every one of them is optional. The @Transient fields are ignored by that
 * framework and hold values filled in later, such as city data, district, favourite flag and
 * computed distances. getContentValues turns the stored subset into Android ContentValues for a
 * database write, and compareTo sorts resources by distance in meters, nearest first.
 */
package com.tordeno.entity;

import android.content.ContentValues;

import com.tordeno.core.database.GenericEntity;

import app.util.AppUtils;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Transient;

public class GenericResourcesVO extends GenericEntity implements Comparable<GenericResourcesVO> {

	/**
	 * Column names used by getContentValues and by the DAO's column list and cursor reads.
	 */
	public static String TABLE_KEY_NAME = "name";
	public static String TABLE_KEY_DESCRIPTION = "description";
	public static String TABLE_KEY_CITY_ID = "city_id";
	public static String TABLE_KEY_LATITUDE = "latitude";
	public static String TABLE_KEY_LONGITUDE = "longitude";
	public static String TABLE_KEY_LOGICAL_DELETE = "logical_delete";

	@Element(name = "name", required = false)
	public String name;
	@Element(name = "description", required = false)
	public String description;
	/**
	 * The XML element is "city" while the database column is city_id.
	 */
	@Element(name = "city", required = false)
	public int cityId;
	/**
	 * 0 means no position here; the distance helpers in GenericResourcesDAO skip any coordinate
	 * equal to 0.
	 */
	@Element(name = "latitude", required = false)
	public double latitude = 0;
	@Element(name = "longitude", required = false)
	public double longitude = 0;
	/**
	 * Boxed so that a missing XML element stays null; getContentValues then keeps the existing
	 * logicalDelete instead of overwriting it.
	 */
	@Element(name = "logical_delete", required = false)
	public Boolean logicalDeleteImportXML;
	/**
	 * Read from XML but not written by getContentValues.
	 */
	@Element(name = "created", required = false)
	public float createdImportXML;
	@Element(name = "modified", required = false)
	public float modifiedImportXML;
	
	/**
	 * Integer flag written to the logical_delete column: 1 when the XML flag is true, 0 when it is
	 * false.
	 */
	@Transient
	public int logicalDelete;
	/**
	 * City centre coordinates and radius, kept only in memory and set through their setters.
	 */
	@Transient
	public double cityLatitud;
	@Transient
	public double cityLongitud;
	@Transient
	public int cityValidRadius;
	/**
	 * District and price objects are attached after loading and stay null until then.
	 */
	@Transient
	public ResourcesDistrictVO resourcesDistrictVO;
	@Transient
	public ResourcesPriceVO resourcesPriceVO;
	@Transient
	public String address;
	/**
	 * Left null when the distance was measured to the city centre rather than to the user.
	 */
	@Transient
	public String distanceToPlacePhrase;
	@Transient
	public String url, email, phone, cellphone;
	@Transient
	public int imageId;
	@Transient
	public int numberOfReviews;
	@Transient
	public List<ResourcesImageVO> resourcesImageList;
	@Transient
	public int mustSee;
	@Transient
	public String tripItemType;
	@Transient
	public BookingHotelInfoVO bookingInfoVO;
	@Transient
	public String cityPointOfInterest;
	@Transient
	public float rating;
	/**
	 * Kilometre value as produced by AppUtils.formatDistanceKm; the raw meter value is kept in
	 * distanceToPlaceMetters.
	 */
	@Transient
	public double distanceToPlaceCalculated = 0;
	@Transient
	public boolean itemSelected = false;
	@Transient
	public boolean userAddedNewPlace;
	@Transient
	public String snapshot;
	/**
	 * Stays -1 until a loader sets a list type; ResourcesAccommodationDAO, for example, sets 3.
	 */
	@Transient
	public int placesListType = -1;
	@Transient
	public boolean favourite = false;
	@Transient
	public int district;
	/**
	 * Defaults to 0, so a resource whose distance was never computed sorts ahead of every measured
	 * one in compareTo.
	 */
	@Transient
	public double distanceToPlaceMetters = 0.0;
	@Transient
	public double discountPlace = 0.0;
	@Transient
	public String resourceTypeStr;
	@Transient
	public int minDuration;
	@Transient
	public int maxDuration;

	@Override
	public int compareTo(GenericResourcesVO otherResource) {
		// Double.compare gives ascending order, so 250 m comes before 1200 m, and it places NaN
		// after every number. Any exception, such as a null other resource, is printed and the
		// pair is reported as equal.
		int compared = 0;
		try {
			compared = Double.compare(getDistanceToPlaceMetters(), otherResource.getDistanceToPlaceMetters());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return compared;
	}

	public String getAddress() {
		return address;
	}

	public BookingHotelInfoVO getBookingInfoVO() {
		return bookingInfoVO;
	}

	public String getCellphone() {
		return cellphone;
	}

	public int getCityId() {
		return cityId;
	}

	public double getCityLatitud() {
		return cityLatitud;
	}

	public double getCityLongitud() {
		return cityLongitud;
	}

	public String getCityPointOfInterest() {
		return cityPointOfInterest;
	}

	public int getCityValidRadius() {
		return cityValidRadius;
	}

	@Override
	public ContentValues getContentValues() {
		// Builds the values for an insert or update, writing only name, description, city id, the
		// delete flag and the coordinates.
		ContentValues contentValues = new ContentValues();
		contentValues.put(TABLE_KEY_NAME, name);
		contentValues.put(TABLE_KEY_DESCRIPTION, description);
		contentValues.put(TABLE_KEY_CITY_ID, cityId);
		// Side effect: a non-null XML flag overwrites logicalDelete (TRUE gives 1), so later calls
		// to getLogicalDelete return the converted value.
		if (logicalDeleteImportXML != null) {
			AppUtils.booleanToInt(logicalDeleteImportXML);
			logicalDelete = logicalDeleteImportXML ? 1 : 0;
		}
		// Written even when the XML flag is null, in which case the column gets the current
		// logicalDelete, which is 0 for a fresh object.
		contentValues.put(TABLE_KEY_LOGICAL_DELETE, logicalDelete);
		contentValues.put(TABLE_KEY_LATITUDE, latitude);
		contentValues.put(TABLE_KEY_LONGITUDE, longitude);
		return contentValues;
	}

	public String getDescription() {
		return description;
	}

	public double getDiscountPlace() {
		return discountPlace;
	}

	public double getDistanceToPlaceCalculated() {
		return distanceToPlaceCalculated;
	}

	public double getDistanceToPlaceMetters() {
		return distanceToPlaceMetters;
	}

	public String getDistanceToPlacePhrase() {
		return distanceToPlacePhrase;
	}

	public int getDistrict() {
		return district;
	}

	public String getEmail() {
		return email;
	}

	public int getImageId() {
		return imageId;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getLogicalDelete() {
		return logicalDelete;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getMaxDuration() {
		return maxDuration;
	}

	public int getMinDuration() {
		return minDuration;
	}

	public int getMustSee() {
		return mustSee;
	}

	public String getName() {
		return name;
	}

	public int getNumberOfReviews() {
		return numberOfReviews;
	}

	public String getPhone() {
		return phone;
	}

	public int getPlacesListType() {
		return placesListType;
	}

	public float getRating() {
		return rating;
	}

	public String getResourceTypeStr() {
		return resourceTypeStr;
	}

	public ResourcesDistrictVO getResourcesDistrictVO() {
		return resourcesDistrictVO;
	}

	public List<ResourcesImageVO> getResourcesImageList() {
		return resourcesImageList;
	}

	public ResourcesPriceVO getResourcesPriceVO() {
		return resourcesPriceVO;
	}

	public String getSnapshot() {
		return snapshot;
	}

	public String getTripItemType() {
		return tripItemType;
	}

	public String getUrl() {
		return url;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public boolean isItemSelected() {
		return itemSelected;
	}

	public boolean isUserAddedNewPlace() {
		return userAddedNewPlace;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBookingInfoVO(BookingHotelInfoVO bookingInfoVO) {
		this.bookingInfoVO = bookingInfoVO;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCityLatitud(double cityLatitud) {
		this.cityLatitud = cityLatitud;
	}

	public void setCityLongitud(double cityLongitud) {
		this.cityLongitud = cityLongitud;
	}

	public void setCityPointOfInterest(String cityPointOfInterest) {
		this.cityPointOfInterest = cityPointOfInterest;
	}

	public void setCityValidRadius(int cityValidRadius) {
		this.cityValidRadius = cityValidRadius;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscountPlace(double discountPlace) {
		this.discountPlace = discountPlace;
	}

	public void setDistanceToPlaceCalculated(double distanceToPlaceCalculated) {
		this.distanceToPlaceCalculated = distanceToPlaceCalculated;
	}

	public void setDistanceToPlaceMetters(double distanceToPlaceMetters) {
		this.distanceToPlaceMetters = distanceToPlaceMetters;
	}

	public void setDistanceToPlacePhrase(String distanceToPlacePhrase) {
		this.distanceToPlacePhrase = distanceToPlacePhrase;
	}

	public void setDistrict(int district) {
		this.district = district;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setItemSelected(boolean itemSelected) {
		this.itemSelected = itemSelected;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLogicalDelete(int logicalDelete) {
		this.logicalDelete = logicalDelete;
	}

	public void setLogicalDeleteImportXML(Boolean logicalDeleteImportXML) {
		this.logicalDeleteImportXML = logicalDeleteImportXML;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	public void setMinDuration(int minDuration) {
		this.minDuration = minDuration;
	}

	public void setMustSee(int mustSee) {
		this.mustSee = mustSee;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumberOfReviews(int numberOfReviews) {
		this.numberOfReviews = numberOfReviews;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPlacesListType(int placesListType) {
		this.placesListType = placesListType;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setResourceTypeStr(String resourceTypeStr) {
		this.resourceTypeStr = resourceTypeStr;
	}

	public void setResourcesDistrictVO(ResourcesDistrictVO resourcesDistrictVO) {
		this.resourcesDistrictVO = resourcesDistrictVO;
	}

	public void setResourcesImageList(List<ResourcesImageVO> resourcesImageList) {
		this.resourcesImageList = resourcesImageList;
	}

	public void setResourcesPriceVO(ResourcesPriceVO resourcesPriceVO) {
		this.resourcesPriceVO = resourcesPriceVO;
	}

	public void setSnapshot(String snapshot) {
		this.snapshot = snapshot;
	}

	public void setTripItemType(String tripItemType) {
		this.tripItemType = tripItemType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserAddedNewPlace(boolean userAddedNewPlace) {
		this.userAddedNewPlace = userAddedNewPlace;
	}
}
