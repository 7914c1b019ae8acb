/*
 * Replacement of the app's own server, which cannot be had: its data (loaded from seed.json, then
 * kept in memory) and the answers to the app's calls, in the shapes that the app's parsers read.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.TordenoServer.Reply;
import server.TordenoServer.Req;

final class Store {

	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	static final int EXPERT_USER_ID = 715492;
	static final String[] TYPE_NAMES = {null, "Restaurant", "Attraction", "Accommodation", "Nightlife", "Tour"};
	private static final int PAGE_SIZE = 10;
	private static final int MIXED_PAGE_SIZE = 10;
	private static final String[] LANGS = {"en", "pt", "es"};

	final JsonObject seed;
	final Map<Integer, JsonObject> cities = new LinkedHashMap<Integer, JsonObject>();
	final Map<Integer, JsonObject> places = new LinkedHashMap<Integer, JsonObject>();
	final Map<Integer, JsonObject> users = new LinkedHashMap<Integer, JsonObject>();
	final Map<Integer, JsonObject> trips = new LinkedHashMap<Integer, JsonObject>();
	final Map<String, JsonObject> facebookAccounts = new LinkedHashMap<String, JsonObject>();
	/** user id → favourite place ids; user id → (place id → check-in id). */
	final Map<Integer, Set<Integer>> favorites = new LinkedHashMap<Integer, Set<Integer>>();
	final Map<Integer, Map<Integer, Integer>> checkins = new LinkedHashMap<Integer, Map<Integer, Integer>>();
	/** Uploaded photos by photo id. */
	final Map<Integer, byte[]> uploads = new LinkedHashMap<Integer, byte[]>();
	/** What the server was asked to send or keep: e-mails, feedback, newsletter leads, reports. */
	final List<JsonObject> outbox = new ArrayList<JsonObject>();
	private int nextId = 1000000;

	/** seed.json from the working directory (project root) or from the class path. */
	static JsonObject loadSeed() throws IOException {
		File file = new File("stubs/server/seed.json");
		if (file.isFile()) {
			return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		InputStream in = Store.class.getResourceAsStream("/server/seed.json");
		if (in == null) {
			throw new IOException("stubs/server/seed.json not found (start from the project root)");
		}
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	Store(JsonObject seed) {
		this.seed = seed;
		for (JsonElement e : seed.getAsJsonArray("cities")) cities.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("places")) places.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("users")) users.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("facebook_accounts")) facebookAccounts.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("favorites").entrySet()) {
			favorites.put(Integer.valueOf(e.getKey()), new LinkedHashSet<Integer>(ints(e.getValue())));
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("checkins").entrySet()) {
			for (int placeId : ints(e.getValue())) checkinsOf(Integer.parseInt(e.getKey())).put(placeId, newId());
		}
		for (JsonElement e : seed.getAsJsonArray("trips")) {
			JsonObject trip = e.getAsJsonObject().deepCopy();
			JsonObject city = cities.get(num(trip, "city"));
			JsonArray days = new JsonArray();
			for (JsonElement day : trip.getAsJsonArray("days")) {
				List<JsonObject> visits = new ArrayList<JsonObject>();
				for (int placeId : ints(day)) visits.add(places.get(placeId));
				days.add(Planner.day(this, num(city, "id"), visits, new double[] {dbl(city, "latitude"), dbl(city, "longitude")}));
			}
			trip.add("days", days);
			trip.addProperty("modified", str(trip, "registered"));
			trips.put(num(trip, "id"), trip);
		}
	}

	int newId() {
		return nextId++;
	}

	// ================================================================== cities, lookups, home

	Reply cities(Req r) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject city : cities.values()) {
			if (r.s("search") == null || norm(str(city, "name")).contains(norm(r.s("search")))) {
				found.add(cityItem(city, r.base));
			}
		}
		return Reply.json(obj("data", page(r, found, PAGE_SIZE)));
	}

	Reply city(Req r, int cityId) {
		JsonObject city = cities.get(cityId);
		return city == null ? notFound() : Reply.json(obj("data", cityDetails(city)));
	}

	private JsonObject cityItem(JsonObject city, String base) {
		return obj("id", num(city, "id"), "name", str(city, "name"), "latitude", dbl(city, "latitude"), "longitude", dbl(city, "longitude"),
				"image", cityImage(city), "state", state(city), "country", country(city), "offline_content", true);
	}

	private JsonObject cityDetails(JsonObject city) {
		JsonArray photos = new JsonArray();
		for (JsonElement e : city.getAsJsonArray("photos")) {
			JsonObject p = e.getAsJsonObject();
			photos.add(obj("id", num(p, "id"), "date_taken", str(p, "taken"), "owner_name", str(p, "owner"),
					"url_in_provider", "https://photos.example/" + num(p, "id")));
		}
		return obj("id", num(city, "id"), "name", str(city, "name"), "latitude", dbl(city, "latitude"), "longitude", dbl(city, "longitude"),
				"description", str(city, "description"), "population", num(city, "population"), "booking_id", str(city, "booking_id"),
				"image", cityImage(city), "citypass_url", str(city, "citypass_url"), "offline_content", 1, "state", state(city),
				"country", country(city), "travel_mode", city.get("travel_mode"), "city_photos", photos);
	}

	private static int cityImage(JsonObject city) {
		return num(city.getAsJsonArray("photos").get(0).getAsJsonObject(), "id");
	}

	private JsonObject state(JsonObject city) {
		for (JsonElement e : seed.getAsJsonArray("states")) {
			if (num(e.getAsJsonObject(), "id") == num(city, "state")) return e.getAsJsonObject();
		}
		return null;
	}

	private JsonObject country(JsonObject city) {
		for (JsonElement e : seed.getAsJsonArray("countries")) {
			JsonObject country = e.getAsJsonObject();
			if (num(country, "id") == num(city, "country")) {
				JsonObject currency = lookup("currencies", num(country, "currency"));
				return obj("id", num(country, "id"), "name", str(country, "name"),
						"currency", obj("id", num(currency, "id"), "brl_value", String.valueOf(dbl(currency, "brl_value"))));
			}
		}
		return null;
	}

	private JsonObject lookup(String table, int id) {
		for (JsonElement e : seed.getAsJsonArray(table)) {
			if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
		}
		return null;
	}

	/** The lookup tables with their names translated, as the app's categories sync reads them. */
	Reply lookups() {
		String[][] groups = {{"attraction_categories", "attractioncategory"}, {"restaurant_types", "restauranttype"},
				{"accommodation_facilities", "accommodationfacility"}, {"accommodation_types", "accommodationtype"},
				{"tour_categories", "tourcategory"}};
		JsonObject answer = new JsonObject();
		for (int g = 0; g < groups.length; g++) {
			JsonArray items = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray(groups[g][0])) {
				JsonObject item = e.getAsJsonObject();
				JsonArray translations = new JsonArray();
				for (int l = 0; l < LANGS.length; l++) {
					translations.add(obj("id", (g + 1) * 10000 + num(item, "id") * 10 + l, "content_type", groups[g][1], "attr_name", "name",
							"object_id", num(item, "id"), "lang", LANGS[l], "translation", str(item, LANGS[l])));
				}
				JsonObject out = obj("id", num(item, "id"), "name", str(item, "en"), "logical_delete", false, "translations", translations);
				if (g == 0) out.addProperty("enabled", true);
				items.add(out);
			}
			answer.add(groups[g][0], items);
		}
		answer.add("currencies", seed.getAsJsonArray("currencies"));
		return Reply.json(answer);
	}

	Reply highlights(Req r, int cityId) {
		JsonObject city = cities.get(cityId);
		if (city == null) return notFound();
		int limit = r.i("limit", 7);
		JsonObject answer = obj("city_details", cityDetails(city));
		String[] sections = {null, "restaurants", "attractions", "accommodations", "nightlife", "tours"};
		for (int type = 1; type <= 5; type++) {
			List<JsonObject> list = placesOf(cityId, type, -1);
			sort(list, "ranking", null);
			answer.add(sections[type], placeViews(list.subList(0, Math.min(limit, list.size())), r.base, city, false));
		}
		List<JsonObject> popular = new ArrayList<JsonObject>();
		List<JsonObject> expert = new ArrayList<JsonObject>();
		for (JsonObject trip : tripsByVisits()) {
			if (num(trip, "city") == cityId) (num(trip, "user") == EXPERT_USER_ID ? expert : popular).add(trip);
		}
		answer.add("trips", tripSummaries(popular.subList(0, Math.min(limit, popular.size())), r.base));
		answer.add("expert_trips", tripSummaries(expert.subList(0, Math.min(limit, expert.size())), r.base));
		return Reply.json(answer);
	}

	/** The offline package: offline.json (the city's places and other people's trips) and user.json (the user's trips). */
	Reply offline(Req r, int cityId) {
		JsonObject city = cities.get(cityId);
		if (city == null) return notFound();
		int userId = r.i("user", -1);
		String[] sections = {null, "restaurants", "attractions", "accommodations", "nightlife", "tours"};
		JsonObject offline = new JsonObject();
		for (int type = 1; type <= 5; type++) {
			offline.add(sections[type], placeViews(placesOf(cityId, type, userId), r.base, city, false));
		}
		List<JsonObject> others = new ArrayList<JsonObject>();
		JsonArray own = new JsonArray();
		for (JsonObject trip : trips.values()) {
			if (num(trip, "city") != cityId) continue;
			if (num(trip, "user") == userId) own.add(tripDetail(trip, r.base));
			else others.add(trip);
		}
		offline.add("trips", tripSummaries(others, r.base));
		try {
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(zip);
			out.putNextEntry(new ZipEntry("offline.json"));
			out.write(GSON.toJson(offline).getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("user.json"));
			out.write(GSON.toJson(obj("user_trips", own)).getBytes(StandardCharsets.UTF_8));
			out.close();
			return new Reply(200, "application/zip", zip.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ================================================================== places

	/** Places of one type of the city (type -1: all), without the private places of other users. */
	List<JsonObject> placesOf(int cityId, int type, int userId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject p : places.values()) {
			if (num(p, "city") == cityId && (type < 0 || num(p, "type") == type)
					&& (!p.has("owner") || bool(p, "public") || num(p, "owner") == userId)) {
				list.add(p);
			}
		}
		return list;
	}

	/** A typed list: complete (next is null), filtered and sorted as asked. */
	Reply places(Req r) {
		int type = r.i("type", 0);
		int cityId = r.i("city", -1);
		JsonObject city = cities.get(cityId);
		if (city == null || type < 1 || type > 5) {
			return Reply.json(obj("data", obj("next", null, "results", new JsonArray())));
		}
		List<Integer> hotels = r.ids("hotels");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject p : placesOf(cityId, type, r.i("user", -1))) {
			if (matches(p, r.s("search")) && within(r.ids("ids"), num(p, "id"))
					&& (hotels.isEmpty() || hotels.contains(num(p, "id")))
					&& overlaps(r.ids(type == 1 ? "restaurant_types" : "categories"), ints(p.get("categories")))
					&& (r.ids("prices").isEmpty() || type == 3 && r.ids("prices").contains(rateBand(p))
							|| p.has("price") && r.ids("prices").contains(num(p, "price")))
					&& within(r.ids("stars"), num(p, "stars"))) {
				list.add(p);
			}
		}
		String sort = r.s("sort");
		if (!hotels.isEmpty() && sort == null) {
			final List<Integer> order = hotels;
			Collections.sort(list, Comparator.comparingInt(p -> order.indexOf(num(p, "id"))));
		} else {
			sort(list, sort, new double[] {dbl(city, "latitude"), dbl(city, "longitude")});
		}
		if (r.b("desc")) Collections.reverse(list);
		return Reply.json(obj("data", obj("next", null, "results", placeViews(list, r.base, city, false))));
	}

	Reply nearby(Req r) {
		JsonObject city = cities.get(r.i("city", -1));
		Double lat = r.d("lat");
		Double lng = r.d("lng");
		if (city == null || lat == null || lng == null) return Reply.json(obj("data", obj("next", null, "results", new JsonArray())));
		return mixed(r, placesOf(num(city, "id"), -1, r.i("user", -1)), city, new double[] {lat, lng}, r.s("sort") == null ? "distance" : r.s("sort"));
	}

	Reply favorites(Req r, int userId) {
		return mixed(r, userPlaces(favoritesOf(userId), r), cities.get(r.i("city", -1)), null, r.s("sort"));
	}

	Reply checkins(Req r, int userId) {
		return mixed(r, userPlaces(checkinsOf(userId).keySet(), r), cities.get(r.i("city", -1)), null, r.s("sort"));
	}

	private List<JsonObject> userPlaces(Set<Integer> ids, Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int id : ids) {
			JsonObject p = places.get(id);
			if (p != null && (r.i("city", -1) < 0 || num(p, "city") == r.i("city", -1)) && matches(p, r.s("search"))) list.add(p);
		}
		return list;
	}

	/** A page of places of every type, each with its "type" name and its distance in km. */
	private Reply mixed(Req r, List<JsonObject> list, JsonObject city, double[] from, String sort) {
		if (from == null && city != null) from = new double[] {dbl(city, "latitude"), dbl(city, "longitude")};
		sort(list, sort, from);
		if (r.b("desc")) Collections.reverse(list);
		List<JsonObject> views = new ArrayList<JsonObject>();
		for (JsonObject p : list) views.add(placeView(p, r.base, from, true));
		return Reply.json(obj("data", page(r, views, MIXED_PAGE_SIZE)));
	}

	Reply placeDetails(Req r, int placeId) {
		JsonObject p = places.get(placeId);
		if (p == null) return notFound();
		int userId = r.i("user", -1);
		int type = num(p, "type");
		JsonObject view = placeView(p, r.base, null, false);
		JsonObject data = obj("id", placeId, "name", str(p, "name"), "description", str(p, "description"),
				"highlights", str(p, "highlights"), "is_favorite", favoritesOf(userId).contains(placeId),
				"is_visited", checkinsOf(userId).containsKey(placeId), "provider_url", str(p, "provider_url"),
				"low_rate", p.has("rate") ? dbl(p, "rate") : null, "photos", view.get("photos"), "schedules", view.get("schedules"),
				"reviews", view.get("reviews"));
		if (type == 1) data.add("restaurant_types", p.get("categories"));
		if (type == 2 || type == 5) data.add("categories", p.get("categories"));
		if (type == 3) data.add("facilities", p.get("facilities"));
		if (p.has("owner") && users.containsKey(num(p, "owner"))) data.add("user", userView(users.get(num(p, "owner")), r.base));
		return Reply.json(obj("data", data));
	}

	JsonArray placeViews(List<JsonObject> list, String base, JsonObject city, boolean mixed) {
		JsonArray array = new JsonArray();
		double[] from = city == null ? null : new double[] {dbl(city, "latitude"), dbl(city, "longitude")};
		for (JsonObject p : list) array.add(placeView(p, base, from, mixed));
		return array;
	}

	/**
	 * A place as the list parsers read it. distance is from 'from': metres in typed lists, km in
	 * mixed ones (which also carry the type's name).
	 */
	JsonObject placeView(JsonObject p, String base, double[] from, boolean mixed) {
		int id = num(p, "id");
		int city = num(p, "city");
		int type = num(p, "type");
		List<Integer> photoIds = ints(p.get("photos"));
		JsonArray photos = new JsonArray();
		for (int photoId : photoIds) photos.add(obj("id", photoId, "image", photoUrl(base, city, photoId, "650_475")));
		JsonObject o = obj("id", id, "name", str(p, "name"), "description", str(p, "description"),
				"latitude", p.has("latitude") ? dbl(p, "latitude") : null, "longitude", p.has("longitude") ? dbl(p, "longitude") : null,
				"address", str(p, "address"), "phone", str(p, "phone"), "url", str(p, "url"), "email", str(p, "email"),
				"district", p.has("district") ? num(p, "district") : null, "rating", p.has("rating") ? dbl(p, "rating") : null,
				"number_of_reviews", reviews(p).size(), "must_see", p.has("must_see") ? num(p, "must_see") : 0,
				"image", photoIds.isEmpty() ? null : photoIds.get(0),
				"snapshot", photoIds.isEmpty() ? null : photoUrl(base, city, photoIds.get(0), "256_256"),
				"provider_url", str(p, "provider_url"), "photos", photos, "schedules", schedules(p), "reviews", reviews(p));
		if (from != null && p.has("latitude")) {
			double km = km(from[0], from[1], dbl(p, "latitude"), dbl(p, "longitude"));
			o.addProperty("distance", mixed ? round(km, 3) : Math.round(km * 1000));
		}
		if (mixed) o.addProperty("type", TYPE_NAMES[type]);
		if (p.has("price") && type != 3) o.addProperty("price", num(p, "price"));
		if (type == 1) o.add("restaurant_types", p.get("categories"));
		if (type == 2 || type == 5) o.add("categories", p.get("categories"));
		if (type == 1 || type == 2) o.addProperty("trip_count", tripCount(id));
		if (type == 3) {
			o.addProperty("type_accommodation", num(p, "acc_type"));
			o.addProperty("star_rating", num(p, "stars"));
			o.addProperty("low_rate", dbl(p, "rate"));
		}
		if (type == 5) o.addProperty("duration", str(p, "duration"));
		return o;
	}

	static String photoUrl(String base, int cityId, int photoId, String size) {
		return base + "images/place/" + cityId + "/" + photoId + "?size=" + size;
	}

	private static JsonArray reviews(JsonObject p) {
		return p.has("reviews") ? p.getAsJsonArray("reviews") : new JsonArray();
	}

	/**
	 * One schedule per open weekday (1 Monday .. 7 Sunday) from the place's opening spans. Spans that
	 * run on into the next one (one's end is the next one's start) are one opening: its start in the
	 * first period, its end in the last, the times between them null, as the app reads them.
	 */
	private static JsonArray schedules(JsonObject p) {
		JsonArray list = new JsonArray();
		if (!p.has("hours") || p.get("hours").isJsonNull()) return list;
		JsonArray hours = p.getAsJsonArray("hours");
		String[] parts = {"morning", "afternoon", "evening"};
		JsonArray[] spans = new JsonArray[3];
		for (int i = 0; i < 3; i++) spans[i] = hours.get(i).isJsonNull() ? null : hours.get(i).getAsJsonArray();
		for (int weekday = 1; weekday <= 7; weekday++) {
			if (ints(p.get("closed")).contains(weekday)) continue;
			JsonObject day = obj("weekday", weekday);
			for (int i = 0; i < 3; i++) {
				JsonArray span = spans[i];
				boolean fromBefore = span != null && i > 0 && spans[i - 1] != null && spans[i - 1].get(1).getAsString().equals(span.get(0).getAsString());
				boolean onAfter = span != null && i < 2 && spans[i + 1] != null && span.get(1).getAsString().equals(spans[i + 1].get(0).getAsString());
				day.add("start_" + parts[i], span == null || fromBefore ? JsonNull.INSTANCE : new JsonPrimitive(span.get(0).getAsString() + ":00"));
				day.add("end_" + parts[i], span == null || onAfter ? JsonNull.INSTANCE : new JsonPrimitive(span.get(1).getAsString() + ":00"));
			}
			list.add(day);
		}
		return list;
	}

	private int tripCount(int placeId) {
		int count = 0;
		for (JsonObject trip : trips.values()) {
			if (tripPlaceIds(trip).contains(placeId)) count++;
		}
		return count;
	}

	/** Sorts by rating, price, reviews, distance (from 'from'), name; ranking or nothing: must-see, then rating. */
	void sort(List<JsonObject> list, String key, final double[] from) {
		Comparator<JsonObject> ranking = Comparator.comparingInt((JsonObject p) -> -num(p, "must_see"))
				.thenComparingDouble(p -> -dbl(p, "rating"));
		Comparator<JsonObject> order = ranking;
		if ("rating".equals(key)) order = Comparator.comparingDouble((JsonObject p) -> -dbl(p, "rating"));
		else if ("price".equals(key)) order = Comparator.comparingDouble((JsonObject p) -> p.has("price") ? num(p, "price") : dbl(p, "rate"));
		else if ("reviews".equals(key)) order = Comparator.comparingInt((JsonObject p) -> -reviews(p).size());
		else if ("name".equals(key)) order = Comparator.comparing((JsonObject p) -> norm(str(p, "name")));
		else if ("distance".equals(key) && from != null) {
			order = Comparator.comparingDouble((JsonObject p) -> p.has("latitude") ? km(from[0], from[1], dbl(p, "latitude"), dbl(p, "longitude")) : 1e9);
		}
		Collections.sort(list, order.thenComparing(ranking));
	}

	Reply favorite(Req r, int placeId) {
		int userId = r.i("user", -1);
		if (!users.containsKey(userId) || !places.containsKey(placeId)) return status("NOT_FOUND");
		if (r.b("favorite")) favoritesOf(userId).add(placeId);
		else favoritesOf(userId).remove(placeId);
		return status("OK");
	}

	/** Check-in: {"id": n} without a status; undoing it: {"status":"OK"}. */
	Reply checkin(Req r, int placeId) {
		int userId = r.i("user", -1);
		if (!users.containsKey(userId) || !places.containsKey(placeId)) return status("NOT_FOUND");
		if (!r.b("checkin")) {
			checkinsOf(userId).remove(placeId);
			return status("OK");
		}
		Integer id = checkinsOf(userId).get(placeId);
		if (id == null) {
			id = newId();
			checkinsOf(userId).put(placeId, id);
		}
		return Reply.json(obj("id", id, "time", r.s("time")));
	}

	Reply report(Req r, int placeId) {
		if (!places.containsKey(placeId)) return status("NOT_FOUND");
		outbox.add(obj("report", placeId, "user", r.i("user", -1)));
		return status("OK");
	}

	/** Only the user who added a place may delete it. */
	Reply deletePlace(Req r, int placeId) {
		JsonObject p = places.get(placeId);
		if (p == null) return status("NOT_FOUND");
		if (!p.has("owner") || num(p, "owner") != r.i("user", -1)) return status("FORBIDDEN");
		places.remove(placeId);
		for (Set<Integer> set : favorites.values()) set.remove(placeId);
		for (Map<Integer, Integer> map : checkins.values()) map.remove(placeId);
		return status("OK");
	}

	/** A place added by a user (multipart, with an optional photo); answers the new place. */
	Reply addPlace(Req r) {
		int type = r.i("type", 0);
		int cityId = r.i("city", -1);
		int userId = r.i("user", -1);
		if (r.s("name") == null || !cities.containsKey(cityId) || !users.containsKey(userId) || type < 1 || type > 5 || type == 3) {
			return status("INVALID");
		}
		int id = newId();
		JsonObject p = obj("id", id, "city", cityId, "type", type, "name", r.s("name"), "address", or(r.s("address")),
				"phone", or(r.s("phone")), "url", or(r.s("site")), "email", or(r.s("email")), "description", or(r.s("description")),
				"owner", userId, "public", r.b("public"), "rating", 0, "must_see", 0, "reviews", new JsonArray());
		if (r.d("latitude") != null && r.d("longitude") != null) {
			p.addProperty("latitude", r.d("latitude"));
			p.addProperty("longitude", r.d("longitude"));
		}
		if (r.s("price") != null) p.addProperty("price", r.i("price", 0));
		JsonArray photos = new JsonArray();
		if (r.file != null && r.file.length > 0) {
			int photoId = newId();
			uploads.put(photoId, r.file);
			photos.add(photoId);
		}
		p.add("photos", photos);
		places.put(id, p);
		JsonObject view = placeView(p, r.base, null, false);
		JsonObject answer = obj("id", id, "name", str(p, "name"), "phone", str(p, "phone"), "url", str(p, "url"),
				"address", str(p, "address"), "email", str(p, "email"), "description", str(p, "description"), "city", cityId,
				"snapshot", view.get("snapshot"), "latitude", view.get("latitude"), "longitude", view.get("longitude"),
				"price", p.has("price") ? num(p, "price") : null);
		return Reply.json(answer);
	}

	/** Available hotels of the city for the dates: {"result":[{"hotel_id":..}]}, ordered by price or ranking. */
	Reply hotels(Req r) {
		JsonArray result = new JsonArray();
		JsonObject city = null;
		for (JsonObject c : cities.values()) {
			if (c.has("booking_id") && str(c, "booking_id") != null && str(c, "booking_id").equals(r.s("booking_city"))) city = c;
		}
		Date arrival = date(r.s("arrival"));
		Date departure = date(r.s("departure"));
		if (city == null || arrival == null || departure == null || !departure.after(arrival)) {
			return Reply.json(obj("result", result));
		}
		int nights = (int) Math.round((departure.getTime() - arrival.getTime()) / 86400000.0);
		int rooms = Math.max(1, r.i("rooms", 1));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject p : placesOf(num(city, "id"), 3, -1)) {
			double rate = dbl(p, "rate");
			boolean inRange = r.s("min_price") == null || rate >= r.i("min_price", 0) && (r.i("max_price", 0) <= 0 || rate <= r.i("max_price", 0));
			if (inRange && within(r.ids("stars"), num(p, "stars"))) list.add(p);
		}
		sort(list, "price".equals(r.s("sort")) ? "price" : "rating", null);
		for (JsonObject p : list.subList(0, Math.min(list.size(), Math.max(0, r.i("max", 250))))) {
			result.add(obj("hotel_id", String.valueOf(num(p, "id")), "name", str(p, "name"), "min_price", dbl(p, "rate"),
					"min_total_price", dbl(p, "rate") * nights * rooms, "currency_code", "BRL"));
		}
		return Reply.json(obj("result", result));
	}

	Reply image(Req r, int imageId) {
		byte[] upload = uploads.get(imageId);
		if (upload != null) {
			boolean png = upload.length > 3 && upload[1] == 'P' && upload[2] == 'N' && upload[3] == 'G';
			return new Reply(200, png ? "image/png" : "image/jpeg", upload);
		}
		return Outside.placeholder(r.s("size"), imageId);
	}

	/** Text that contains OK when the link was sent to the address. */
	Reply mailLink(Req r) {
		if (!validEmail(r.s("email")) || r.s("link") == null) return Reply.text("text/plain", "INVALID");
		outbox.add(obj("mail", r.s("email"), "link", r.s("link"), "user", r.i("user", -1), "place", r.i("place", -1),
				"checkin", r.s("checkin"), "checkout", r.s("checkout"), "city", r.i("city", -1)));
		return Reply.text("text/plain", "OK");
	}

	// ================================================================== trips

	Reply trips(Req r) {
		int cityId = r.i("city", -1);
		int userId = r.i("user", -1);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject trip : trips.values()) {
			if (num(trip, "city") == cityId && (!r.b("own") || num(trip, "user") == userId)
					&& (r.s("search") == null || norm(str(trip, "title") + " " + highlights(trip)).contains(norm(r.s("search"))))
					&& overlaps(r.ids("motivations"), ints(trip.get("motivations")))
					&& (r.i("days", 0) <= 0 || trip.getAsJsonArray("days").size() == r.i("days", 0))
					&& num(trip, "id") > r.i("after", 0)) {
				list.add(trip);
			}
		}
		String sort = r.s("sort") == null ? "visits" : r.s("sort");
		if (sort.equals("register_date")) {
			Collections.sort(list, Comparator.comparing((JsonObject t) -> str(t, "registered")).thenComparingInt(t -> num(t, "id")).reversed());
		} else {
			Collections.sort(list, Comparator.comparingInt((JsonObject t) -> -num(t, sort.equals("replans") ? "replans" : "visits")));
		}
		if (r.b("desc")) Collections.reverse(list);
		List<JsonObject> views = new ArrayList<JsonObject>();
		for (JsonObject trip : list) views.add(tripSummary(trip, r.base));
		return Reply.json(page(r, views, PAGE_SIZE));
	}

	private List<JsonObject> tripsByVisits() {
		List<JsonObject> list = new ArrayList<JsonObject>(trips.values());
		Collections.sort(list, Comparator.comparingInt((JsonObject t) -> -num(t, "visits")));
		return list;
	}

	/** A trip with its plan; a look by someone else than its owner counts as a visit. */
	Reply trip(Req r, int tripId) {
		JsonObject trip = trips.get(tripId);
		if (trip == null) return notFound();
		if (r.i("user", -1) != num(trip, "user")) trip.addProperty("visits", num(trip, "visits") + 1);
		return Reply.json(tripDetail(trip, r.base));
	}

	/** The wizard: plans the days from the city's places and the answers, and answers the new trip. */
	Reply createTrip(Req r) {
		JsonObject city = cities.get(r.i("city", -1));
		if (city == null) return status("INVALID");
		int days = Math.max(1, Math.min(10, r.i("days", 1)));
		int intensity = Math.max(1, Math.min(3, r.i("intensity", 2)));
		String start = date(r.s("start_date")) != null ? r.s("start_date") : day(new Date());
		double[] from = {dbl(city, "latitude"), dbl(city, "longitude")};
		JsonObject lodging = places.get(r.i("lodging", -1));
		if (lodging != null && lodging.has("latitude")) {
			from = new double[] {dbl(lodging, "latitude"), dbl(lodging, "longitude")};
		} else if (r.d("start_lat") != null && r.d("start_lng") != null) {
			from = new double[] {r.d("start_lat"), r.d("start_lng")};
		}
		int id = newId();
		JsonObject trip = obj("id", id, "user", r.i("user", -1), "city", num(city, "id"),
				"title", r.s("title") != null ? r.s("title") : "Trip to " + str(city, "name"), "start_date", start, "intensity", intensity,
				"motivations", ints(r.ids("motivations")), "visits", 0, "replans", 0, "registered", now(), "modified", now(),
				"days", Planner.plan(this, num(city, "id"), r.i("user", -1), days, intensity, r.ids("motivations"), r.ids("places"),
						r.b("suggest"), from));
		trips.put(id, trip);
		if (r.b("lead") && validEmail(r.s("lead_email"))) outbox.add(obj("lead", r.s("lead_email"), "trip", id));
		return Reply.json(tripDetail(trip, r.base));
	}

	/** A copy of the trip under a new title, owned by the user. */
	Reply copyTrip(Req r, int tripId) {
		JsonObject original = trips.get(tripId);
		if (original == null) return status("NOT_FOUND");
		JsonObject copy = original.deepCopy();
		int id = newId();
		copy.addProperty("id", id);
		copy.addProperty("user", r.i("user", -1));
		copy.addProperty("title", r.s("title") != null ? r.s("title") : str(original, "title"));
		copy.addProperty("visits", 0);
		copy.addProperty("replans", 0);
		copy.addProperty("registered", now());
		copy.addProperty("modified", now());
		for (JsonElement day : copy.getAsJsonArray("days")) {
			day.getAsJsonObject().addProperty("id", newId());
			for (JsonElement activity : day.getAsJsonObject().getAsJsonArray("activities")) activity.getAsJsonObject().addProperty("id", newId());
		}
		original.addProperty("replans", num(original, "replans") + 1);
		trips.put(id, copy);
		return Reply.json(tripDetail(copy, r.base));
	}

	/** Replaces title and plan with the body that the app's trip save builds. */
	Reply saveTrip(Req r, int tripId) {
		JsonObject trip = trips.get(tripId);
		if (trip == null) return status("NOT_FOUND");
		try {
			JsonObject body = JsonParser.parseString(r.json).getAsJsonObject();
			JsonArray days = new JsonArray();
			String first = null;
			for (JsonElement d : body.getAsJsonArray("trip_plan")) {
				JsonObject day = d.getAsJsonObject();
				first = first == null ? str(day, "date") : first;
				JsonArray activities = new JsonArray();
				for (JsonElement a : day.getAsJsonArray("day_trip_plan")) {
					JsonObject in = a.getAsJsonObject();
					Integer placeId = in.has("main_resource") && !in.get("main_resource").isJsonNull() ? num(in, "main_resource") : null;
					String time = str(in, "start_time");
					activities.add(obj("id", newId(), "start_time", time, "duration", in.has("duration") ? num(in, "duration") : 0,
							"distance", in.has("distance") && !in.get("distance").isJsonNull() ? dbl(in, "distance") : null,
							"type_activity", str(in, "type_activity"), "part_day", in.has("part_day") ? num(in, "part_day") : Planner.partOfDay(time),
							"place", placeId != null && places.containsKey(placeId) ? placeId : null));
				}
				days.add(obj("id", newId(), "activities", activities));
			}
			if (str(body, "title") != null) trip.addProperty("title", str(body, "title"));
			if (first != null && date(first) != null) trip.addProperty("start_date", first);
			trip.add("days", days);
			trip.addProperty("modified", now());
			return status("OK");
		} catch (RuntimeException e) {
			return status("INVALID");
		}
	}

	Reply deleteTrip(Req r, int tripId) {
		JsonObject trip = trips.get(tripId);
		if (trip == null) return status("NOT_FOUND");
		if (num(trip, "user") != r.i("user", -1)) return status("FORBIDDEN");
		trips.remove(tripId);
		return status("OK");
	}

	/** The public page of a trip, as shared. */
	Reply preview(Req r, int tripId) {
		JsonObject trip = trips.get(tripId);
		if (trip == null) return notFound();
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(html(str(trip, "title"))).append("</title></head><body><h1>").append(html(str(trip, "title"))).append("</h1>");
		int n = 0;
		for (JsonElement day : trip.getAsJsonArray("days")) {
			html.append("<h2>Day ").append(++n).append(" &middot; ").append(dayDate(trip, n - 1)).append("</h2><ul>");
			for (JsonElement a : day.getAsJsonObject().getAsJsonArray("activities")) {
				JsonObject place = places.get(num(a.getAsJsonObject(), "place"));
				if (place != null && !str(a.getAsJsonObject(), "type_activity").startsWith("Desplazarse")) {
					String time = str(a.getAsJsonObject(), "start_time");
					// "HH:mm:ss", or with the day's date before it as the app writes the times of a new day
					html.append("<li>").append(time.substring(time.length() - 8, time.length() - 3)).append(' ')
							.append(html(str(place, "name"))).append("</li>");
				}
			}
			html.append("</ul>");
		}
		return Reply.text("text/html", html.append("</body></html>").toString());
	}

	JsonArray tripSummaries(List<JsonObject> list, String base) {
		JsonArray array = new JsonArray();
		for (JsonObject trip : list) array.add(tripSummary(trip, base));
		return array;
	}

	JsonObject tripSummary(JsonObject trip, String base) {
		int days = trip.getAsJsonArray("days").size();
		String image = null;
		for (int placeId : tripPlaceIds(trip)) {
			List<Integer> photos = ints(places.get(placeId).get("photos"));
			if (!photos.isEmpty()) {
				image = photoUrl(base, num(trip, "city"), photos.get(0), "256_256");
				break;
			}
		}
		JsonObject summary = obj("id", num(trip, "id"), "title", str(trip, "title"), "start_date", str(trip, "start_date"),
				"end_date", dayDate(trip, Math.max(0, days - 1)), "register_date", str(trip, "registered"), "travel_days", days,
				"intensity", num(trip, "intensity"), "visits_count", num(trip, "visits"), "replans_count", num(trip, "replans"),
				"highlights", highlights(trip), "image_url", image, "motivations", trip.get("motivations"));
		JsonObject owner = users.get(num(trip, "user"));
		if (owner != null) summary.add("user", userView(owner, base));
		return summary;
	}

	JsonObject tripDetail(JsonObject trip, String base) {
		JsonArray plan = new JsonArray();
		JsonArray days = trip.getAsJsonArray("days");
		for (int d = 0; d < days.size(); d++) {
			JsonObject day = days.get(d).getAsJsonObject();
			JsonArray activities = new JsonArray();
			for (JsonElement a : day.getAsJsonArray("activities")) {
				JsonObject in = a.getAsJsonObject();
				JsonObject place = in.get("place").isJsonNull() ? null : places.get(num(in, "place"));
				activities.add(obj("id", num(in, "id"), "start_time", str(in, "start_time"), "duration", num(in, "duration"),
						"distance", in.get("distance"), "type_activity", str(in, "type_activity"), "part_day", num(in, "part_day"),
						"main_resource", place == null ? null : mainResource(place, base)));
			}
			plan.add(obj("id", num(day, "id"), "date", dayDate(trip, d), "day_trip", d + 1, "day_trip_plan", activities));
		}
		return obj("last_modification", str(trip, "modified"), "trip", tripSummary(trip, base), "trip_plan", plan);
	}

	private JsonObject mainResource(JsonObject p, String base) {
		JsonObject view = placeView(p, base, null, false);
		JsonObject o = obj("type", TYPE_NAMES[num(p, "type")], "id", num(p, "id"), "name", str(p, "name"),
				"latitude", view.get("latitude"), "longitude", view.get("longitude"), "address", str(p, "address"),
				"phone", str(p, "phone"), "url", str(p, "url"), "image", view.get("image"), "rating", view.get("rating"),
				"provider_url", str(p, "provider_url"), "number_of_reviews", reviews(p).size(), "snapshot", view.get("snapshot"));
		if (p.has("price")) o.addProperty("price", num(p, "price"));
		return o;
	}

	private String highlights(JsonObject trip) {
		StringBuilder text = new StringBuilder();
		List<Integer> ids = new ArrayList<Integer>(new LinkedHashSet<Integer>(tripPlaceIds(trip)));
		for (int placeId : ids) {
			int type = num(places.get(placeId), "type");
			if (type == 2 || type == 5) text.append(text.length() > 0 ? ", " : "").append(str(places.get(placeId), "name"));
		}
		return text.toString();
	}

	List<Integer> tripPlaceIds(JsonObject trip) {
		List<Integer> ids = new ArrayList<Integer>();
		for (JsonElement day : trip.getAsJsonArray("days")) {
			for (JsonElement a : day.getAsJsonObject().getAsJsonArray("activities")) {
				JsonElement place = a.getAsJsonObject().get("place");
				if (!place.isJsonNull() && places.containsKey(place.getAsInt())) ids.add(place.getAsInt());
			}
		}
		return ids;
	}

	private static String dayDate(JsonObject trip, int dayIndex) {
		Date start = date(str(trip, "start_date"));
		return start == null ? str(trip, "start_date") : day(new Date(start.getTime() + dayIndex * 86400000L + 43200000L));
	}

	// ================================================================== users

	/** E-mail registration; the failure's messages are under data.email (and data.error). */
	Reply register(Req r) {
		String email = r.s("email") == null ? null : r.s("email").trim().toLowerCase();
		if (!validEmail(email)) return authFailure("Enter a valid email address.");
		if (userByEmail(email) != null) return authFailure("A user with this email already exists.");
		if (r.s("password") == null || r.s("password").length() < 6) return authFailure("The password needs at least 6 characters.");
		String name = r.s("name") != null ? r.s("name").trim() : email.substring(0, email.indexOf('@'));
		int space = name.indexOf(' ');
		JsonObject user = obj("id", newId(), "email", email, "password", r.s("password"),
				"first_name", space > 0 ? name.substring(0, space) : name, "last_name", space > 0 ? name.substring(space + 1) : "",
				"register_site", "A", "lang", "en", "friends", new JsonArray());
		users.put(num(user, "id"), user);
		return authSuccess(user, r.base);
	}

	Reply login(Req r) {
		JsonObject user = userByEmail(r.s("email"));
		if (user == null || str(user, "password") == null || !str(user, "password").equals(r.s("password"))) {
			return Reply.json(obj("status", 0, "data", obj("error", "Wrong email or password")));
		}
		return authSuccess(user, r.base);
	}

	/** Facebook or Google sign-in: finds the user by Facebook id, Google id or e-mail, creates or updates it. */
	Reply socialLogin(Req r) {
		String facebookId = r.s("facebook_id");
		String googleId = r.s("google_sign_id");
		if (facebookId != null && r.s("access_token") != null && !facebookId.equals(r.s("access_token"))) {
			return authFailure("The Facebook sign-in could not be verified.");
		}
		JsonObject user = null;
		for (JsonObject u : users.values()) {
			if (facebookId != null && facebookId.equals(str(u, "facebook_id")) || googleId != null && googleId.equals(str(u, "google_sign_id"))) user = u;
		}
		if (user == null) user = userByEmail(r.s("email"));
		if (user == null) {
			if (!validEmail(r.s("email"))) return authFailure("An email address is required.");
			user = obj("id", newId(), "email", r.s("email").trim().toLowerCase(), "friends", new JsonArray());
			users.put(num(user, "id"), user);
		}
		for (String key : new String[] {"first_name", "last_name", "gender", "picture_url", "facebook_id", "access_token",
				"google_sign_id", "google_photo_profile_url", "register_site", "lang"}) {
			// What the app sends is stored, an empty value too (a Google name comes with an empty last name).
			if (r.params.containsKey(key)) user.addProperty(key, r.params.get(key));
		}
		if (facebookId != null) user.addProperty("facebook_verified", r.b("facebook_verified"));
		if (googleId != null) user.addProperty("google_sign_verified", r.b("google_sign_verified"));
		if (str(user, "first_name") == null) user.addProperty("first_name", str(user, "email").substring(0, str(user, "email").indexOf('@')));
		return authSuccess(user, r.base);
	}

	/** Answers status OK when the e-mail belongs to a user (a reset message is sent), else emaildoesntexist. */
	Reply passwordReset(Req r) {
		JsonObject user = userByEmail(r.s("email"));
		if (user == null) return status("emaildoesntexist");
		outbox.add(obj("mail", str(user, "email"), "subject", "Password reset"));
		return status("OK");
	}

	Reply user(Req r, int userId) {
		return users.containsKey(userId) ? Reply.json(obj("data", userView(users.get(userId), r.base))) : notFound();
	}

	Reply preferences(Req r, int userId) {
		JsonObject user = users.get(userId);
		if (user == null) return status("NOT_FOUND");
		user.add("preferences", obj("styles", ints(r.ids("styles")), "interests", ints(r.ids("interests")), "foods", ints(r.ids("foods"))));
		return Reply.json(obj("user", userView(user, r.base)));
	}

	Reply friends(Req r, int userId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (users.containsKey(userId)) {
			for (int friendId : ints(users.get(userId).get("friends"))) {
				if (users.containsKey(friendId)) list.add(userView(users.get(friendId), r.base));
			}
		}
		return Reply.json(page(r, list, PAGE_SIZE));
	}

	Reply feedback(Req r) {
		if (r.s("message") == null || r.s("message").trim().isEmpty()) return Reply.json(obj("Status", "EMPTY_MESSAGE"));
		outbox.add(obj("feedback", r.s("message"), "user", r.i("user", -1), "name", r.s("name"), "email", r.s("email")));
		return Reply.json(obj("Status", "OK"));
	}

	Reply lead(Req r) {
		if (!validEmail(r.s("email"))) return status("INVALID_EMAIL");
		outbox.add(obj("lead", r.s("email"), "user", r.i("user", -1), "city", r.i("city", -1)));
		return status("OK");
	}

	JsonObject userByEmail(String email) {
		for (JsonObject u : users.values()) {
			if (email != null && email.trim().equalsIgnoreCase(str(u, "email"))) return u;
		}
		return null;
	}

	/** A user as the login, friends, trips and place parsers read it. */
	JsonObject userView(JsonObject u, String base) {
		String facebookId = str(u, "facebook_id");
		String picture = str(u, "picture_url");
		if (picture == null && facebookId != null) picture = base + "graph/" + facebookId + "/picture?width=200&height=200";
		JsonObject profile = obj("gender", str(u, "gender"), "facebook_id", facebookId, "picture_url", picture,
				"access_token", str(u, "access_token"), "facebook_verified", bool(u, "facebook_verified"),
				"register_site", str(u, "register_site") != null ? str(u, "register_site") : "A",
				"lang", str(u, "lang") != null ? str(u, "lang") : "en", "google_sign_id", str(u, "google_sign_id"),
				"google_photo_profile_url", str(u, "google_photo_profile_url"), "google_sign_verified", bool(u, "google_sign_verified"));
		return obj("id", num(u, "id"), "email", str(u, "email"), "first_name", str(u, "first_name"), "last_name", str(u, "last_name"),
				"user_profile", profile, "survey_filled", u.has("preferences"));
	}

	private Reply authSuccess(JsonObject user, String base) {
		return Reply.json(obj("status", 1, "data", userView(user, base)));
	}

	private static Reply authFailure(String message) {
		JsonArray messages = new JsonArray();
		messages.add(message);
		return Reply.json(obj("status", 0, "data", obj("email", messages, "error", message)));
	}

	Set<Integer> favoritesOf(int userId) {
		if (!favorites.containsKey(userId)) favorites.put(userId, new LinkedHashSet<Integer>());
		return favorites.get(userId);
	}

	Map<Integer, Integer> checkinsOf(int userId) {
		if (!checkins.containsKey(userId)) checkins.put(userId, new LinkedHashMap<Integer, Integer>());
		return checkins.get(userId);
	}

	// ================================================================== helpers

	/** {"next": absolute URL of the next page or null, "results": [this page]} for the request's page parameter. */
	static JsonObject page(Req r, List<JsonObject> all, int size) {
		int page = Math.max(1, r.i("page", 1));
		JsonArray results = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) results.add(all.get(i));
		return obj("next", page * size < all.size() ? r.pageUrl(page + 1) : null, "results", results);
	}

	static Reply status(String status) {
		return Reply.json(obj("status", status));
	}

	static Reply notFound() {
		return Reply.json(404, obj("status", "NOT_FOUND"));
	}

	/** A JSON object from name, value pairs (null, numbers, booleans, strings, lists of numbers, JSON). */
	static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
					: new JsonPrimitive(String.valueOf(v)));
		}
		return o;
	}

	static JsonArray ints(List<Integer> list) {
		JsonArray array = new JsonArray();
		for (Integer i : list) array.add(i);
		return array;
	}

	static List<Integer> ints(JsonElement array) {
		List<Integer> list = new ArrayList<Integer>();
		if (array != null && array.isJsonArray()) {
			for (JsonElement e : array.getAsJsonArray()) list.add(e.getAsInt());
		}
		return list;
	}

	static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
	}

	static int num(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsInt();
	}

	static double dbl(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsDouble();
	}

	static boolean bool(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
	}

	private static String or(String text) {
		return text == null ? "" : text;
	}

	private static boolean within(List<Integer> wanted, int value) {
		return wanted.isEmpty() || wanted.contains(value);
	}

	/** The hotel filter's price band of a hotel's rate: 1 below 100, 2 from 100 to 500, 3 above. */
	private static int rateBand(JsonObject hotel) {
		double rate = dbl(hotel, "rate");
		return rate < 100 ? 1 : rate <= 500 ? 2 : 3;
	}

	private static boolean overlaps(List<Integer> wanted, List<Integer> values) {
		if (wanted.isEmpty()) return true;
		Set<Integer> common = new HashSet<Integer>(wanted);
		common.retainAll(values);
		return !common.isEmpty();
	}

	private static boolean matches(JsonObject p, String search) {
		return search == null || norm(str(p, "name") + " " + str(p, "description") + " " + str(p, "address")).contains(norm(search));
	}

	static boolean validEmail(String email) {
		return email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	/** Lower case without accents, for searching. */
	static String norm(String text) {
		return Normalizer.normalize(String.valueOf(text), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static double round(double value, int decimals) {
		double scale = Math.pow(10, decimals);
		return Math.round(value * scale) / scale;
	}

	static Date date(String text) {
		if (text == null || !text.matches("\\d{4}-\\d{2}-\\d{2}")) return null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			format.setLenient(false);
			return format.parse(text);
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	static String day(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static String html(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
