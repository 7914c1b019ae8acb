/*
 * Holds the data for a home screen: top place lists per category, two trip lists and the city
 * details. Each stays null until assigned through a setter or its public field. Getters return the
 * stored list itself, so any change a caller makes to it is seen by everyone else holding this
 * object.
 */
package com.tordeno.entity;

import com.tordeno.core.database.GenericResourceOrm;

import java.util.List;

public class HomeHighLights {
	/**
	 * Null means a list was never assigned, which is a different state from an assigned empty
	 * list, so readers must check for both.
	 */
	public List<GenericResourceOrm> topRestaurantsListTemp = null;
	public List<GenericResourceOrm> topAttractionsHomeListTemp = null;
	public List<GenericResourceOrm> topHotelHomeListTemp = null;
	public List<GenericResourceOrm> topToursHomeListTemp = null;
	public List<GenericResourceOrm> topNightLifeListTemp = null;

	/**
	 * Trip lists hold XMLTripVO rather than GenericResourceOrm, so the resource comparators in
	 * this package can't sort them.
	 */
	public List<XMLTripVO> expertTripsHomeListTemp = null;
	public List<XMLTripVO> topTripsHomeListTemp = null;
	/**
	 * Null until set; nothing in this class fills it.
	 */
	public CityDetailsApiVO cityDetailsApiVO = null;
	public CityDetailsApiVO getCityDetailsApiVO() {
		return cityDetailsApiVO;
	}
	public List<XMLTripVO> getExpertTripsHomeListTemp() {
		return expertTripsHomeListTemp;
	}
	public List<GenericResourceOrm> getTopAttractionsHomeListTemp() {
		return topAttractionsHomeListTemp;
	}
	public List<GenericResourceOrm> getTopHotelHomeListTemp() {
		return topHotelHomeListTemp;
	}
	public List<GenericResourceOrm> getTopNightLifeListTemp() {
		return topNightLifeListTemp;
	}
	public List<GenericResourceOrm> getTopRestaurantsListTemp() {
		return topRestaurantsListTemp;
	}
	public List<GenericResourceOrm> getTopToursHomeListTemp() {
		return topToursHomeListTemp;
	}
	public List<XMLTripVO> getTopTripsHomeListTemp() {
		return topTripsHomeListTemp;
	}
	public void setCityDetailsApiVO(CityDetailsApiVO cityDetailsApiVO) {
		this.cityDetailsApiVO = cityDetailsApiVO;
	}
	public void setExpertTripsHomeListTemp(List<XMLTripVO> expertTripsHomeListTemp) {
		this.expertTripsHomeListTemp = expertTripsHomeListTemp;
	}
	public void setTopAttractionsHomeListTemp(List<GenericResourceOrm> topAttractionsHomeListTemp) {
		this.topAttractionsHomeListTemp = topAttractionsHomeListTemp;
	}
	public void setTopHotelHomeListTemp(List<GenericResourceOrm> topHotelHomeListTemp) {
		this.topHotelHomeListTemp = topHotelHomeListTemp;
	}
	public void setTopNightLifeListTemp(List<GenericResourceOrm> topNightLifeListTemp) {
		this.topNightLifeListTemp = topNightLifeListTemp;
	}
	public void setTopRestaurantsListTemp(List<GenericResourceOrm> topRestaurantsListTemp) {
		this.topRestaurantsListTemp = topRestaurantsListTemp;
	}
	public void setTopToursHomeListTemp(List<GenericResourceOrm> topToursHomeListTemp) {
		this.topToursHomeListTemp = topToursHomeListTemp;
	}
	public void setTopTripsHomeListTemp(List<XMLTripVO> topTripsHomeListTemp) {
		this.topTripsHomeListTemp = topTripsHomeListTemp;
	}
}
