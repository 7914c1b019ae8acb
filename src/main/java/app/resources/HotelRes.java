/*
 * Holds three fixed int constants for the hotel category, people-count and room-count arrays.
 */
package app.resources;

public final class HotelRes {

	public static final int hotel_categories_list = 2130903040;
	public static final int hotel_people_number_array = 2130903041;
	public static final int hotel_rooms_number_array = 2130903042;
}
