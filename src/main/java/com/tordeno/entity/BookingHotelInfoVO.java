/*
 * Holds one hotel's identity, position, price bounds and review data as a plain serializable bean,
 * with a string key constant for most fields. Fields are public and each also has a getter and
 * setter, so a direct field write and a setter call change the same state. Nothing here validates,
 * parses or converts a value.
 */
package com.tordeno.entity;

import java.io.Serializable;

public class BookingHotelInfoVO implements Serializable {

	/**
	 * Key names that pair with the fields below; nothing in this class reads them. KEY_RACK_RATE
	 * and KEY_LOCATION match no single field, and KEY_RACK_RATE_CURRENCY ("currency") is a
	 * different key from KEY_CURRENCY_CODE ("currency_code").
	 */
	public static final String KEY_REVIEW_NR = "review_nr";
	public static final String KEY_REVIEW_SCORE = "review_score";
	public static final String KEY_URL = "url";
	public static final String KEY_RACK_RATE_CURRENCY = "currency";
	public static final String KEY_RACK_RATE_PRICE = "price";
	public static final String KEY_MAX_PRICE = "max_price";
	public static final String KEY_MIN_PRICE = "min_price";
	public static final String KEY_MAX_TOTAL_PRICE = "max_total_price";
	public static final String KEY_MIN_TOTAL_PRICE = "min_total_price";
	public static final String KEY_RANKING = "ranking";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_AVAILABLE_ROOMS = "available_rooms";
	public static final String KEY_CURRENCY_CODE = "currency_code";
	public static final String KEY_HOTELTYPE_ID = "hoteltype_id";
	public static final String KEY_HOTEL_ID = "hotel_id";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_NAME = "name";
	public static final String KEY_RACK_RATE = "rack_rate";
	public static final String KEY_ZIP = "zip";
	public static final String KEY_LOCATION = "location";
	
	/**
	 * Defaults to 0 when never set, so an object built without an id reports hotel 0.
	 */
	public int hotelId;
	public String name;
	public String address;
	/**
	 * Latitude and longitude default to 0.0, which is itself a valid position, so an unset
	 * location reads the same as one at 0,0.
	 */
	public double latitude;
	public double longitude;
	public String zip;
	public int hoteltypeId;
	/**
	 * Kept apart from rackRateCurrency below; the two are set independently and need not agree.
	 */
	public String currencyCode; 
	/**
	 * The rack rate is split into price and currency, and the price stays text, so a caller must
	 * parse it before comparing or adding amounts.
	 */
	public String rackRatePrice;
	public String rackRateCurrency;
	public int reviewNr;
	/**
	 * The score is text while the review count is an int, so scores need parsing before any
	 * numeric ordering.
	 */
	public String reviewScore;
	public String url;
	/**
	 * All four price bounds are strings with no check that the minimum is at or below the maximum.
	 */
	public String minPrice;
	public String maxPrice;
	/**
	 * Uses a snake_case name, and its accessors keep that spelling, so tools that derive property
	 * names from getters see "available_rooms".
	 */
	public int available_rooms;
	public int ranking;
	public String minTotalPrice;
	public String maxTotalPrice;
	
	public String getAddress() {
		return address;
	}
	public int getAvailable_rooms() {
		return available_rooms;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}
	public int getHotelId() {
		return hotelId;
	}
	public int getHoteltypeId() {
		return hoteltypeId;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getMaxPrice() {
		return maxPrice;
	}
	
	public String getMaxTotalPrice() {
		return maxTotalPrice;
	}
	
	public String getMinPrice() {
		return minPrice;
	}
	
	public String getMinTotalPrice() {
		return minTotalPrice;
	}
	public String getName() {
		return name;
	}

	/**
	 * Both this getter and setRackRateCcurrency act on rackRateCurrency, so code that finds the
	 * property through these method names sees "rackRateCcurrency", not the field name.
	 */
	public String getRackRateCcurrency() {
		return rackRateCurrency;
	}
	public String getRackRatePrice() {
		return rackRatePrice;
	}
	public int getRanking() {
		return ranking;
	}
	public int getReviewNr() {
		return reviewNr;
	}
	public String getReviewScore() {
		return reviewScore;
	}
	public String getUrl() {
		return url;
	}
	public String getZip() {
		return zip;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAvailable_rooms(int available_rooms) {
		this.available_rooms = available_rooms;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	
	public void setHotelId(int hotelId) {
		this.hotelId = hotelId;
	}
	public void setHoteltypeId(int hoteltypeId) {
		this.hoteltypeId = hoteltypeId;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}
	public void setMaxTotalPrice(String maxTotalPrice) {
		this.maxTotalPrice = maxTotalPrice;
	}
	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}
	public void setMinTotalPrice(String minTotalPrice) {
		this.minTotalPrice = minTotalPrice;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRackRateCcurrency(String rackRateCurrency) {
		this.rackRateCurrency = rackRateCurrency;
	}
	public void setRackRatePrice(String rackRatePrice) {
		this.rackRatePrice = rackRatePrice;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	public void setReviewNr(int reviewNr) {
		this.reviewNr = reviewNr;
	}
	public void setReviewScore(String reviewScore) {
		this.reviewScore = reviewScore;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	
	
	
}
