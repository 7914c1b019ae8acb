package app.places.core.tasks;

import java.util.List;

import app.tasks.ApiClient;

/**
 * URLs of the place lists (Volley GET, answered as {"data":{"next":..,"results":[..]}}).
 * Parameters are named after what PlacesListPresenter.buildRequestUrl really passes by position.
 */
public final class ListUrlBuilder {

	private ListUrlBuilder() {
	}

	/**
	 * Places of one type (1 restaurant, 2 attraction, 3 accommodation, 4 nightlife, 5 tour) of the
	 * city. sort is the sort key (rating, price, reviews, distance, name, ranking; order is the
	 * same thing and is used when sort is null). ids and hotelIds restrict the list to those places,
	 * hotelIds in their order. radius is the loaders' fixed 5: the typed lists carry no position, so
	 * it is not sent. Null lists and strings are left out.
	 */
	public static String buildListUrl(int type, String order, int cityId, List<Integer> ids, String sort,
			List<Integer> restaurantTypeIds, List<Integer> categoryIds, boolean descending, int radius,
			List<Integer> priceIds, List<Integer> starRatings, String search, int userId, List<Integer> hotelIds) {
		return new ApiClient.Params().add("type", type).add("city", cityId).add("user", userId)
				.add("sort", sort != null ? sort : order).add("desc", descending).add("search", search)
				.ids("ids", ids).ids("restaurant_types", restaurantTypeIds).ids("categories", categoryIds)
				.ids("prices", priceIds).ids("stars", starRatings).ids("hotels", hotelIds)
				.on("places");
	}

	/** Places of every type around the position, nearest first unless sort says otherwise. */
	public static String buildNearbyUrl(int cityId, int userId, double latitude, double longitude, String sort) {
		return new ApiClient.Params().add("city", cityId).add("user", userId).add("lat", latitude).add("lng", longitude)
				.add("sort", sort).on("places/nearby");
	}

	/** The user's favourite places in the city. */
	public static String buildFavoritesUrl(int cityId, int userId, String sort, String search) {
		return new ApiClient.Params().add("city", cityId).add("sort", sort).add("search", search)
				.on("users/" + userId + "/favorites");
	}

	/** The places where the user checked in, in the city. */
	public static String buildCheckinsUrl(int cityId, int userId, String sort) {
		return new ApiClient.Params().add("city", cityId).add("sort", sort).on("users/" + userId + "/checkins");
	}
}
