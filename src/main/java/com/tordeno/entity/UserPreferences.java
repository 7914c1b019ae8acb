/*
 * Simple XML mapping of a UserPreferences element. It holds an id, a filled flag, a user, a
 * restaurant price, and two integer lists of favorite resources and restaurant types. Every
 * element is optional, so missing ones keep the defaults 0, false or null.
 */
package com.tordeno.entity;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "UserPreferences")
public class UserPreferences {

	@Element(name="id", required= false)
	public int id;
	@Element(name="filled", required= false)
	public boolean filled;
	@Element(name="user", required= false)
	public int user;
	@Element(name="restaurant_price", required= false)
	public int restaurantPrice;
	@ElementList(name="favorite_resources", required= false)
	public List<Integer> favoriteResourcesList;
	@ElementList(name="restaurant_types", required= false)
	public List<Integer> restaurantTypesList;

	/**
	 * Simple XML uses this no-argument constructor to create the object before filling its fields.
	 */
	public UserPreferences() {
		super();
	}

	public int getId() {
		return id;
	}

	public boolean isFilled() {
		return filled;
	}

	public int getUser() {
		return user;
	}

	public int getRestaurantPrice() {
		return restaurantPrice;
	}

	/**
	 * Returns the field itself, so it is null when favorite_resources was absent from the XML.
	 */
	public List<Integer> getFavoriteResourcesList() {
		return favoriteResourcesList;
	}

	public List<Integer> getRestaurantTypesList() {
		return restaurantTypesList;
	}

}
