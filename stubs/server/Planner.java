/*
 * Replacement of the app's own server, which cannot be had: plans a trip's days from the city's
 * places (the activities that the app's trip screens show).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Planner {

	private static final int DAY_START = 9 * 60;
	private static final int LUNCH_FROM = 12 * 60 + 30;
	private static final int DINNER_AT = 19 * 60 + 30;
	/** Minutes for visits and transfers between the start of the day and dinner, lunch left out. */
	private static final int DAYTIME = DINNER_AT - DAY_START - 75;
	private static final int TRANSFER_GUESS = 30;

	private Planner() {
	}

	/**
	 * The days of a new trip. Each day visits up to intensity + 1 attractions or tours, as many as
	 * fit before dinner: first the places
	 * the user asked for, then (when suggestPlaces, or when nothing was asked for) the city's
	 * places that best match the motivations; nightlife that matches goes to the evenings.
	 */
	static JsonArray plan(Store store, int cityId, int userId, int days, int intensity, List<Integer> motivations,
			List<Integer> wantedIds, boolean suggestPlaces, double[] start) {
		List<JsonObject> daytime = new ArrayList<JsonObject>();
		List<JsonObject> evening = new ArrayList<JsonObject>();
		List<JsonObject> meals = new ArrayList<JsonObject>();
		for (int id : wantedIds) {
			JsonObject p = store.places.get(id);
			if (p == null || Store.num(p, "city") != cityId) continue;
			int type = Store.num(p, "type");
			if (type == 4) evening.add(p);
			else if (type == 1) meals.add(p);
			else if (type == 2 || type == 5) daytime.add(p);
		}
		if (suggestPlaces || daytime.isEmpty()) {
			List<JsonObject> suggestions = new ArrayList<JsonObject>();
			for (JsonObject p : store.placesOf(cityId, -1, userId)) {
				int type = Store.num(p, "type");
				if ((type == 2 || type == 5) && !daytime.contains(p)) suggestions.add(p);
				if (type == 4 && !evening.contains(p) && score(p, motivations) >= 2) evening.add(p);
			}
			Collections.sort(suggestions, Comparator.comparingDouble((JsonObject p) -> -score(p, motivations)));
			daytime.addAll(suggestions);
		}
		JsonArray plan = new JsonArray();
		int next = 0;
		for (int d = 0; d < days; d++) {
			List<JsonObject> visits = new ArrayList<JsonObject>();
			int minutes = 0;
			while (next < daytime.size() && visits.size() <= intensity) {
				int needs = visitMinutes(daytime.get(next)) + TRANSFER_GUESS;
				if (!visits.isEmpty() && minutes + needs > DAYTIME) break;
				minutes += needs;
				visits.add(daytime.get(next++));
			}
			visits = nearestFirst(visits, start);
			if (d < meals.size()) visits.add(meals.get(d));
			if (d < evening.size()) visits.add(evening.get(d));
			plan.add(day(store, cityId, visits, start));
		}
		return plan;
	}

	/** How well a place fits the motivations: 2 per shared motivation, plus must-see and rating. */
	private static double score(JsonObject p, List<Integer> motivations) {
		Set<Integer> shared = new HashSet<Integer>(Store.ints(p.get("motivations")));
		shared.retainAll(motivations);
		return 2 * shared.size() + Store.num(p, "must_see") + Store.dbl(p, "rating") / 5;
	}

	private static List<JsonObject> nearestFirst(List<JsonObject> places, double[] start) {
		List<JsonObject> left = new ArrayList<JsonObject>(places);
		List<JsonObject> ordered = new ArrayList<JsonObject>();
		double[] at = start;
		while (!left.isEmpty()) {
			JsonObject next = nearest(left, at, null);
			left.remove(next);
			ordered.add(next);
			at = position(next, at);
		}
		return ordered;
	}

	/**
	 * One day's activities ({"id","start_time","duration" in seconds,"distance","type_activity",
	 * "part_day","place"}; a transfer names the place it leaves from and is in that place's part of
	 * the day, as the app's legs are): from 09:00 the day's attractions and tours in order with the
	 * transfers between them, lunch from 12:30 (or before a long visit; at the restaurant among the
	 * places, else the nearest one), free time until dinner at 19:30, then the nightlife among the
	 * places.
	 */
	static JsonObject day(Store store, int cityId, List<JsonObject> places, double[] start) {
		List<JsonObject> daytime = new ArrayList<JsonObject>();
		JsonObject restaurant = null;
		JsonObject nightlife = null;
		for (JsonObject p : places) {
			int type = Store.num(p, "type");
			if (type == 1) restaurant = p;
			else if (type == 4) nightlife = p;
			else daytime.add(p);
		}
		List<JsonObject> restaurants = store.placesOf(cityId, 1, -1);
		Day day = new Day(store, start);
		for (JsonObject p : daytime) {
			boolean longVisit = day.time >= LUNCH_FROM - 60 && day.time + visitMinutes(p) > 14 * 60;
			if (!day.lunched && (day.time >= LUNCH_FROM || longVisit)) {
				day.meal("AlmorzarEnLaZona", restaurant != null ? restaurant : nearest(restaurants, day.at, null));
			}
			day.visit("VisitarRecurso", p, visitMinutes(p));
		}
		if (!day.lunched) {
			if (day.time < LUNCH_FROM) day.row("TiempoLibre", LUNCH_FROM - day.time, null, null);
			day.meal("AlmorzarEnLaZona", restaurant != null ? restaurant : nearest(restaurants, day.at, null));
		}
		if (day.time < DINNER_AT) day.row("TiempoLibre", DINNER_AT - day.time, null, null);
		day.meal("CenarEnLaZona", nearest(restaurants, day.at, day.lunch));
		if (nightlife != null) day.visit("VisitarRecurso", nightlife, visitMinutes(nightlife));
		return Store.obj("id", store.newId(), "activities", day.rows);
	}

	private static int visitMinutes(JsonObject p) {
		return Store.num(p, "visit") > 0 ? Store.num(p, "visit") : 90;
	}

	/** The place nearest to 'at', other than 'except'; null when there is none. */
	static JsonObject nearest(List<JsonObject> places, double[] at, JsonObject except) {
		JsonObject best = null;
		double bestKm = Double.MAX_VALUE;
		for (JsonObject p : places) {
			double km = p.has("latitude") ? Store.km(at[0], at[1], Store.dbl(p, "latitude"), Store.dbl(p, "longitude")) : 1e6;
			if (p != except && km < bestKm) {
				best = p;
				bestKm = km;
			}
		}
		return best == null && except != null && places.contains(except) ? except : best;
	}

	private static double[] position(JsonObject p, double[] otherwise) {
		return p != null && p.has("latitude") ? new double[] {Store.dbl(p, "latitude"), Store.dbl(p, "longitude")} : otherwise;
	}

	/** 0 morning (before 14:00), 1 afternoon (before 20:00), 2 evening; from "HH:MM[:SS]". */
	static int partOfDay(String time) {
		int minutes = time == null ? DAY_START : Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
		return minutes < 14 * 60 ? 0 : minutes < 20 * 60 ? 1 : 2;
	}

	/** A day being planned: the clock, the position and the rows so far. */
	private static final class Day {
		final Store store;
		final JsonArray rows = new JsonArray();
		double[] at;
		/** The place visited last, where the next transfer leaves from, and its part of the day. */
		JsonObject last;
		int lastPart;
		int time = DAY_START;
		boolean lunched;
		JsonObject lunch;

		Day(Store store, double[] start) {
			this.store = store;
			this.at = start;
		}

		void visit(String type, JsonObject place, int minutes) {
			transfer(place);
			row(type, minutes, null, place);
		}

		void meal(String type, JsonObject restaurant) {
			if (restaurant != null) transfer(restaurant);
			row(type, type.equals("AlmorzarEnLaZona") ? 75 : 90, null, restaurant);
			if (type.equals("AlmorzarEnLaZona")) {
				lunched = true;
				lunch = restaurant;
			}
		}

		/** Walking up to 1.5 km (5 km/h), public transport beyond (20 km/h plus 10 minutes). */
		void transfer(JsonObject to) {
			double[] there = position(to, at);
			double km = Store.km(at[0], at[1], there[0], there[1]);
			if (km >= 0.05) {
				boolean walk = km <= 1.5;
				int minutes = (int) Math.max(5, Math.round(walk ? km / 5 * 60 : km / 20 * 60 + 10));
				row(walk ? "DesplazarseAndando" : "DesplazarseTransportePublico", minutes, Store.round(km, 2), last, lastPart);
			}
			at = there;
		}

		void row(String type, int minutes, Double km, JsonObject place) {
			row(type, minutes, km, place, -1);
		}

		/** A row in the given part of the day (a transfer: that of the place it leaves), or -1: that of its start. */
		void row(String type, int minutes, Double km, JsonObject place, int part) {
			String clock = String.format("%02d:%02d:00", time / 60 % 24, time % 60);
			part = part < 0 ? partOfDay(clock) : part;
			rows.add(Store.obj("id", store.newId(), "start_time", clock, "duration", minutes * 60, "distance", km, "type_activity", type,
					"part_day", part, "place", place == null ? null : Store.num(place, "id")));
			time += minutes;
			at = position(place, at);
			if (place != null) {
				last = place;
				lastPart = part;
			}
		}
	}
}
