package app.util;

import android.app.Activity;
import android.util.Log;

import com.tordeno.Applic;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.Locale;

import app.common.GeoDistance;

/**
 * The app-wide helper: logging, formatting, geometry and the session.
 */
public final class AppUtils {

	public static final String logTag = "Tordeno";
	public static final String TAG = logTag;
	public static final String LOG_TAG = logTag;

	/** Log levels; each has a short and a long spelling. */
	public enum LogLevel { D, DEBUG, I, INFO, W, E, ERROR }

	private AppUtils() {
	}

	public static void log(LogLevel level, String tag, String message) {
		log(level, tag, message, null);
	}

	public static void log(LogLevel level, String tag, String message, Throwable error) {
		String text = String.valueOf(message);
		switch (level) {
			case D: case DEBUG: Log.d(tag, text, error); break;
			case I: case INFO: Log.i(tag, text, error); break;
			case W: Log.w(tag, text, error); break;
			default: Log.e(tag, text, error); break;
		}
	}

	public static void logWithException(LogLevel level, String tag, String message, Throwable error) {
		log(level, tag, message, error);
	}

	/** Removes diacritics, so that names sort without regard to accents. */
	public static String stripAccents(String text) {
		if (text == null) {
			return null;
		}
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}

	/** Metres to kilometres, rounded to one decimal. */
	public static double formatDistanceKm(double metres) {
		return new BigDecimal(metres / 1000d).setScale(1, RoundingMode.HALF_UP).doubleValue();
	}

	public static String formatWholeNumber(float value) {
		return new DecimalFormat("#,##0").format(Math.round(value));
	}

	public static int booleanToInt(Boolean value) {
		return value != null && value ? 1 : 0;
	}

	/** The device language, reduced to one that the server translates: pt, es or en. */
	public static String getSupportedLanguage() {
		String lang = Locale.getDefault().getLanguage();
		return "pt".equals(lang) || "es".equals(lang) ? lang : "en";
	}

	/** True when the last known position lies within radiusKm of the given centre. */
	public static boolean isWithinRadiusOfCity(int radiusKm, double latitude, double longitude) {
		android.location.Location last = Applic.getInstance() == null ? null : Applic.getInstance().getLastLocation();
		return last != null && GeoDistance.calculateDistance(latitude, longitude, last.getLatitude(), last.getLongitude()) <= radiusKm * 1000d;
	}

	/**
	 * Ends the session: the stored user and the session values are cleared, the Facebook and Google
	 * sessions are closed, and with openLogin the login home replaces every open screen.
	 */
	public static void logout(Activity activity, boolean openLogin) {
		SharedPrefController.setLoggedUserId(null);
		SharedPrefController.setFacebookLoggedIn(false);
		SharedPrefController.setGoogleSignLoggedIn(false);
		if (Applic.getInstance() != null) {
			Applic.getInstance().setUser(null);
		}
		app.auth.SocialLogin.logoutFacebook();
		app.auth.SocialLogin.logoutGoogle();
		if (openLogin) {
			android.content.Intent intent = new android.content.Intent(activity, com.tordeno.login.LoginHome.class);
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/** Cancels a running task or request; null-safe. */
	public static void cancelTask(Object task) {
		if (task instanceof android.os.AsyncTask) {
			((android.os.AsyncTask<?, ?, ?>) task).cancel(true);
		} else if (task instanceof com.android.volley.Request) {
			((com.android.volley.Request<?>) task).cancel();
		}
	}

	public static void cancelTask(Object task, Activity activity) {
		cancelTaskForActivity(task, activity);
	}

	/** Cancels a task and closes the progress it shows on the activity; null-safe. */
	public static void cancelTaskForActivity(Object task, Activity activity) {
		cancelTask(task);
		if (task instanceof app.tasks.BaseAsyncTask) {
			((app.tasks.BaseAsyncTask<?, ?, ?>) task).dismissDialogOrActionBarProgress(activity);
		}
	}

	/** Shows a plain progress dialog ("Please wait…", or the message) on the activity and returns it; the trip analyzing texts are not for a plain load. */
	public static TripLoadingDialog showProgressDialog(Activity activity, boolean indeterminate, boolean cancelable, String message) {
		TripLoadingDialog dialog = new TripLoadingDialog(activity, false, message);
		dialog.setCancelable(cancelable);
		if (!activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	public static void hideProgressDialog(Activity activity, TripLoadingDialog dialog) {
		if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
			dialog.dismiss();
		}
	}

	/** Shows the activity's indeterminate progress indicator. */
	public static void showProgressIndicator(Activity activity) {
		if (activity instanceof android.support.v7.app.AppCompatActivity) {
			((android.support.v7.app.AppCompatActivity) activity).setSupportProgressBarIndeterminateVisibility(true);
		}
	}

	public static boolean intToBoolean(int value) {
		return value != 0;
	}

	/** Now in UTC, as ISO-8601 text; with millis when asked. */
	public static String nowUtcIsoTimestamp(boolean withMillis) {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(withMillis ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return format.format(new java.util.Date());
	}

	/** Writes every entry of a zip stream into the folder; an entry that leads out of it throws. */
	public static void unzip(java.io.InputStream in, String folder) throws java.io.IOException {
		java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(in);
		java.util.zip.ZipEntry entry;
		byte[] buffer = new byte[8192];
		String inside = new java.io.File(folder).getCanonicalPath() + java.io.File.separator;
		while ((entry = zip.getNextEntry()) != null) {
			java.io.File file = new java.io.File(folder, entry.getName());
			// An entry whose name leads out of the folder ("../") is refused.
			if (!file.getCanonicalPath().startsWith(inside)) {
				throw new java.io.IOException("Zip entry outside the folder: " + entry.getName());
			}
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			file.getParentFile().mkdirs();
			java.io.FileOutputStream out = new java.io.FileOutputStream(file);
			int read;
			while ((read = zip.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
		}
		zip.close();
	}

	public static String getAppPackageName() {
		return Applic.getInstance().getPackageName();
	}

	/** True when the last known position is inside the current city's radius. */
	public static boolean isUserInCity() {
		com.tordeno.entity.CityVO city = Applic.getInstance() == null ? null : Applic.getInstance().getCity();
		return city != null && isWithinRadiusOfCity(city.getValidRadius(), city.getLatitude(), city.getLongitude());
	}

	/** Played on a view when it is pressed: a short fade. */
	public static final android.view.animation.Animation pressAnimation = new android.view.animation.AlphaAnimation(1f, 0.4f);

	static {
		pressAnimation.setDuration(150);
	}

	/**
	 * An alert with title and message. The labels are string resources; without a positive label the
	 * button reads OK, and the negative button shows only when a label or a listener is given.
	 */
	public static void showConfirmDialog(Activity activity, String title, String message, Integer positiveLabelId, Integer negativeLabelId,
			android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener,
			android.content.DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveLabelId != null ? positiveLabelId : app.resources.StringResources.generic_ok, positiveListener);
		if (negativeLabelId != null || negativeListener != null) {
			builder.setNegativeButton(negativeLabelId != null ? negativeLabelId : app.resources.StringResources.generic_cancel, negativeListener);
		}
		builder.setOnCancelListener(cancelListener);
		builder.setCancelable(cancelable);
		builder.show();
	}

	public static boolean isValidEmail(String email) {
		return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** Lets only the characters of an e-mail address be typed: letters, digits and @ . _ - + */
	public static void setEmailInputFilter(android.widget.EditText editText) {
		editText.setFilters(new android.text.InputFilter[] { new android.text.InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (Character.isLetterOrDigit(c) || "@._-+".indexOf(c) >= 0) {
						kept.append(c);
					}
				}
				return kept.length() == end - start ? null : kept.toString();
			}
		} });
	}

	public static int dpToPx(int dp, android.content.Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Opens the login home on top of the current screen. */
	public static void openLogin(Activity activity) {
		activity.startActivity(new android.content.Intent(activity, com.tordeno.login.LoginHome.class));
	}

	/** Opens the terms and privacy page. */
	public static void openPolicies(Activity activity) {
		activity.startActivity(new android.content.Intent(activity, com.tordeno.login.terms.ActFragPolicies.class));
	}

	/** Opens the navigation drawer (the home); the caller decides whether it closes itself. */
	public static void openMainNavDrawer(Activity activity) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.home.navdrawermat.MainNavDrawerAct.class);
		// A home already open stays the one home: what stands above it closes.
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/** Closes the activity and every screen under it, and opens the home. */
	public static void finishAndGoHome(Activity activity) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.home.navdrawermat.MainNavDrawerAct.class);
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	/** Opens the cities list; with finishCurrent the calling screen closes. */
	public static void openCitiesList(Activity activity, boolean finishCurrent) {
		activity.startActivity(new android.content.Intent(activity, cities.ActFragCitiesList.class));
		if (finishCurrent) {
			activity.finish();
		}
	}

	/** The app's page on the store, on the web. */
	public static String getPlayStoreUrl() {
		return "https://play.google.com/store/apps/details?id=" + getAppPackageName();
	}

	/** Opens the app's page in the store app, or on the web when there is no store app. */
	public static void openStoreForApp(Activity activity) {
		try {
			activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + getAppPackageName())));
		} catch (android.content.ActivityNotFoundException e) {
			activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(getPlayStoreUrl())));
		}
	}

	/** Opens the address in the app's own browser screen. */
	public static void openWebPage(Activity activity, String url) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.places.details.DetailsWebView.class);
		intent.putExtra("ExploreServicesHtmlExtra", url);
		activity.startActivity(intent);
	}

	/** Offers the message and the address to the apps that share text. */
	public static void shareText(Activity activity, String message, String url) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, message + " " + url);
		activity.startActivity(android.content.Intent.createChooser(intent, null));
	}

	/**
	 * The drawer's label for a list type: 1 restaurants, 2 attractions, 3 accommodation, 4 nightlife,
	 * 5 tours, 7 favourites, 10 all, 11 places visited; any other type gives an empty label.
	 */
	public static String getDrawerMenuLabel(int type) {
		int label;
		switch (type) {
			case 1: label = app.resources.StringResources.drawer_menu_item_restaurants; break;
			case 2: label = app.resources.StringResources.drawer_menu_item_attractions; break;
			case 3: label = app.resources.StringResources.drawer_menu_item_hotel; break;
			case 4: label = app.resources.StringResources.drawer_menu_item_ballads; break;
			case 5: label = app.resources.StringResources.drawer_menu_item_tour; break;
			case 7: label = app.resources.StringResources.drawer_menu_item_favorites; break;
			case 10: label = app.resources.StringResources.drawer_menu_item_all; break;
			case 11: label = app.resources.StringResources.profile_v3_item_text_places_ive_been; break;
			default: return "";
		}
		return Applic.getInstance().getString(label);
	}

	/** The places list of a type, sorted by the given order, for the selection mode asked. */
	public static app.places.list2.PlacesListFragment newPlacesFilterFragment(int type, boolean selectable, String order) {
		app.places.list2.PlacesListFragment fragment = new app.places.list2.PlacesListFragment();
		android.os.Bundle args = new android.os.Bundle();
		args.putInt("TYPE_EXTRA", type);
		args.putInt("TYPE_SELECT_EXTRA", selectable ? app.places.list2.PlacesListFragment.SELECT_TYPE_DEFAULT : 0);
		args.putString("TYPE_ORDER_EXTRA", order);
		fragment.setArguments(args);
		return fragment;
	}

	/** The metro map page of the current city. */
	public static android.support.v4.app.Fragment newExploreServicesFragment() {
		explore.services.ExploreServicesFragment fragment = new explore.services.ExploreServicesFragment();
		android.os.Bundle args = new android.os.Bundle();
		args.putString("ExploreServicesHtmlExtra", app.resources.CityViews.getMetroFileName());
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Opens the places list of a type in its own screen, sorted by order; favourites lists the
	 * favourites, and otherUserId names whose places are listed (-1 for the signed-in user).
	 */
	public static void openPlacesListWithOrder(Activity activity, int type, boolean favourites, int otherUserId, String order) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.places.PlacesListActFrag.class);
		intent.putExtra("TYPE_EXTRA", type);
		intent.putExtra("PLACES_LIST_TYPE_LIST_FAVORITE", favourites);
		intent.putExtra("TYPE_OTHER_USER_ID", otherUserId);
		intent.putExtra("TYPE_ORDER_EXTRA", order);
		activity.startActivity(intent);
	}

	/** Opens the hotel search by dates. */
	public static void openHotelSearch(Activity activity) {
		activity.startActivity(new android.content.Intent(activity, com.tordeno.places.ActFragHotelSearchForm.class));
	}

	/**
	 * Opens the details of the place cached in Applic: its list type, whether the user has just
	 * added it, the stay dates (or null), its 1-based position on the home screen (0 elsewhere) and
	 * whether it was opened from a trip.
	 */
	public static void openPlaceDetails(Activity activity, int type, boolean userAddedPlace, String checkinDate, String checkoutDate, int homeItemIndex, boolean fromTrip) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.places.details.PlacesDetailsV3.class);
		intent.putExtra("TYPE_EXTRA", type);
		intent.putExtra("user_added_place", userAddedPlace);
		intent.putExtra("extra_checkin_date", checkinDate);
		intent.putExtra("extra_checout_date", checkoutDate);
		intent.putExtra("extra_opened_from_home_item_index", homeItemIndex);
		intent.putExtra("extra_opende_from_trip", fromTrip);
		activity.startActivity(intent);
	}

	/**
	 * Opens the places in tabs: the accommodation tab, the "all" tab, selection and the sort order.
	 * The chosen places come back to the caller under PlacesListFragment.REQUEST_ADD_PLACE.
	 */
	public static void openPlacesTabs(Activity activity, boolean showHotel, boolean showAllTab, boolean selectable, String order) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.places.ActFragPlacesTabs.class);
		intent.putExtra("extra_show_hotel", showHotel);
		intent.putExtra("extra_show_tab_all", showAllTab);
		intent.putExtra("extra_selectable", selectable);
		intent.putExtra("TYPE_ORDER_EXTRA", order);
		activity.startActivityForResult(intent, app.places.list2.PlacesListFragment.REQUEST_ADD_PLACE);
	}

	/** Opens the preferences questionnaire; separateLogin when it is not part of the sign-up. */
	public static void openPreferences(Activity activity, boolean separateLogin) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.preferences.PreferencesStepAct.class);
		intent.putExtra("extra_separete_login", separateLogin);
		activity.startActivity(intent);
	}

	/** Opens the profile of a user. */
	public static void openProfile(Activity activity, com.tordeno.entity.UserVO user) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.profile.ActFragProfileV3.class);
		intent.putExtra("friend_profile", user);
		activity.startActivity(intent);
	}

	/**
	 * From Lollipop on, the window draws the status bar's background: transparent, so that the
	 * layout shows under it, or else in the theme's colour.
	 */
	public static void setStatusBarStyle(Activity activity, boolean transparent) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			android.view.Window window = activity.getWindow();
			window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if (transparent) {
				window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Five stars for a rating from 0 to 5: full up to the rating, half for a remaining half point
	 * or more, empty after; big for the large white stars, else the small ones. A null rating shows
	 * five empty stars.
	 */
	public static void setRatingStarImages(Float rating, android.widget.ImageView star1, android.widget.ImageView star2,
			android.widget.ImageView star3, android.widget.ImageView star4, android.widget.ImageView star5, boolean big) {
		android.widget.ImageView[] stars = { star1, star2, star3, star4, star5 };
		float value = rating == null ? 0f : rating;
		for (int i = 0; i < stars.length; i++) {
			int drawable;
			if (value >= i + 1) {
				drawable = big ? app.resources.DrawableIds.star_white_big_full : app.resources.DrawableIds.ic_low_star_full;
			} else if (value >= i + 0.5f) {
				drawable = big ? app.resources.DrawableIds.star_white_big_part : app.resources.DrawableIds.ic_low_star_med;
			} else {
				drawable = big ? app.resources.DrawableIds.star_white_big_empty : app.resources.DrawableIds.ic_low_star_empty;
			}
			stars[i].setImageResource(drawable);
		}
	}

	/** Shows a dialog made elsewhere (a Play services error) through the fragment manager. */
	public static class DialogHolder extends android.support.v4.app.DialogFragment {
		public android.app.Dialog dialog = null;

		public void setDialog(android.app.Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
			// Recreated after a rotation, the holder has no dialog any more and shows nothing.
			if (dialog == null) {
				setShowsDialog(false);
			}
			return dialog;
		}
	}

	/** The resource of the list with the given id, or null when none has it. */
	public static com.tordeno.core.database.GenericResourceOrm findResourceById(java.util.List<com.tordeno.core.database.GenericResourceOrm> resources, int id) {
		if (resources != null) {
			for (com.tordeno.core.database.GenericResourceOrm resource : resources) {
				if (resource != null && resource.getId() == id) {
					return resource;
				}
			}
		}
		return null;
	}

	/** Hands a position to the device's maps apps, with the title as the marker's label. */
	public static void openMap(Activity activity, float latitude, float longitude, String title) {
		String point = latitude + "," + longitude;
		String label = title == null ? "" : "(" + android.net.Uri.encode(title) + ")";
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
				android.net.Uri.parse("geo:" + point + "?q=" + point + label));
		activity.startActivity(android.content.Intent.createChooser(intent, activity.getString(app.resources.StringResources.place_details_text_open_with)));
	}

	/** Tells that the current position is not known. */
	public static void showLocationNotFound(Activity activity) {
		android.widget.Toast.makeText(activity, app.resources.StringResources.location_msg_yout_location_not_found, android.widget.Toast.LENGTH_LONG).show();
	}

	/** Label of a price level, 0 (free) to 4; empty for any other level. */
	public static String getPriceFilterLabel(int price) {
		int label;
		switch (price) {
			case 0: label = app.resources.StringResources.places_list_filter_price_0; break;
			case 1: label = app.resources.StringResources.places_list_filter_price_1; break;
			case 2: label = app.resources.StringResources.places_list_filter_price_2; break;
			case 3: label = app.resources.StringResources.places_list_filter_price_3; break;
			case 4: label = app.resources.StringResources.places_list_filter_price_4; break;
			default: return "";
		}
		return Applic.getInstance().getString(label);
	}

	/** The last two characters: the day of a yyyy-MM-dd date. */
	public static String lastTwoChars(String text) {
		return text.substring(text.length() - 2);
	}

	/** The year and month of a yyyy-MM-dd date, as yyyy-MM. */
	public static String firstPartOfDate(String date) {
		return date.substring(0, date.lastIndexOf('-'));
	}

	/** A yyyy-MM-dd date as dd/MM/yyyy; other text comes back unchanged. */
	public static String formatDateWithSlashes(String date) {
		try {
			java.util.Date parsed = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
			return new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.US).format(parsed);
		} catch (java.text.ParseException e) {
			return date;
		}
	}

	/** A yyyy-MM-dd date, with or without a time after it, in the device's medium date form; null when it does not parse. */
	public static String formatDateTime(String dateTime) {
		try {
			java.util.Date parsed = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateTime);
			return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(parsed);
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	/** A yyyy-MM-dd date in the device's long date form (e.g. June 10, 2016); null when it does not parse. */
	public static String formatLongDate(String date) {
		try {
			java.util.Date parsed = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
			return java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(parsed);
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	/** Whole minutes between two times given in epoch seconds, as the directions answer gives them. */
	public static int minutesBetween(long startSeconds, long endSeconds) {
		return (int) ((endSeconds - startSeconds) / 60);
	}

	/**
	 * Opens the trip list: with showUserTrips the trips of the given user (the signed-in user when
	 * none is given) with their settings, else every trip of the city.
	 */
	public static void openTripList(Activity activity, boolean showUserTrips, com.tordeno.entity.UserVO user) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.trips.fraglistview.ActFragTripList.class);
		intent.putExtra("showUserTrips", showUserTrips);
		intent.putExtra("friend_profile", user);
		activity.startActivity(intent);
	}

	/**
	 * Opens the places list of a type to pick from (the favourites when asked, one place at a time
	 * when selectable); the pick comes back under PlacesListFragment.REQUEST_ADD_PLACE with the list
	 * type as the result code.
	 */
	public static void openPlacesListForResult(Activity activity, int type, boolean favourites, boolean selectable, String order) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.places.PlacesListActFrag.class);
		intent.putExtra("TYPE_EXTRA", type);
		intent.putExtra("PLACES_LIST_TYPE_LIST_FAVORITE", favourites);
		intent.putExtra("TYPE_SELECT_EXTRA", selectable ? app.places.list2.PlacesListFragment.SELECT_TYPE_SINGLE : 0);
		intent.putExtra("TYPE_ORDER_EXTRA", order);
		activity.startActivityForResult(intent, app.places.list2.PlacesListFragment.REQUEST_ADD_PLACE);
	}

	/** Today at 00:00. */
	public static java.util.Date todayMidnight() {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
		calendar.set(java.util.Calendar.MINUTE, 0);
		calendar.set(java.util.Calendar.SECOND, 0);
		calendar.set(java.util.Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/** The date the given number of days later (earlier when negative). */
	public static java.util.Date addDays(java.util.Date date, int days) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/** Whole days from the first date to the second (negative when the second comes first). */
	public static int daysBetween(java.util.Date from, java.util.Date to) {
		return (int) Math.round((to.getTime() - from.getTime()) / 86400000d);
	}

	/** A yyyy-MM-dd date (a time after it is ignored) moved by the given days, as yyyy-MM-dd. */
	public static String addDaysToIsoDate(String isoDate, int days) {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			return format.format(addDays(format.parse(isoDate.substring(0, 10)), days));
		} catch (java.text.ParseException e) {
			log(LogLevel.E, logTag, e.getMessage());
			return isoDate;
		}
	}

	/**
	 * A start time moved by the given minutes. "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-ddTHH:mm:ss" come
	 * back as "yyyy-MM-dd HH:mm:ss", a time alone ("HH:mm:ss" or "HH:mm") as "HH:mm:ss".
	 */
	public static String addMinutesToDateTime(String dateTime, int minutes) {
		boolean hasDate = dateTime.length() > 10 && (dateTime.charAt(10) == ' ' || dateTime.charAt(10) == 'T');
		String time = extractTimePart(dateTime);
		java.text.SimpleDateFormat dateTimeFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			java.util.Date start = dateTimeFormat.parse((hasDate ? dateTime.substring(0, 10) : "2000-01-01") + " "
					+ (time.length() == 5 ? time + ":00" : time));
			String moved = dateTimeFormat.format(new java.util.Date(start.getTime() + minutes * 60000L));
			return hasDate ? moved : moved.substring(11);
		} catch (java.text.ParseException e) {
			log(LogLevel.E, logTag, e.getMessage());
			return dateTime;
		}
	}

	/** The time of a "date time" or "dateTtime" text, or the text itself when it holds no date. */
	public static String extractTimePart(String dateTime) {
		int separator = Math.max(dateTime.indexOf('T'), dateTime.indexOf(' '));
		return separator >= 0 ? dateTime.substring(separator + 1) : dateTime;
	}

	/** Today at the time of an "HH:mm:ss" or "HH:mm" text (a date before it is ignored). */
	public static java.util.Calendar parseTimeToCalendar(String time) {
		String[] parts = extractTimePart(time).split(":");
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
		calendar.set(java.util.Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
		calendar.set(java.util.Calendar.SECOND, parts.length > 2 ? (int) Double.parseDouble(parts[2].trim()) : 0);
		calendar.set(java.util.Calendar.MILLISECOND, 0);
		return calendar;
	}

	/** A date in the language's medium (longForm) or short form; null for no date. */
	public static String formatDateForLocale(java.util.Date date, String language, boolean longForm) {
		if (date == null) {
			return null;
		}
		return java.text.DateFormat.getDateInstance(longForm ? java.text.DateFormat.MEDIUM : java.text.DateFormat.SHORT,
				new Locale(language)).format(date);
	}

	/** Today in the language's medium form. */
	public static String getTodayDate(String language) {
		return formatDateForLocale(todayMidnight(), language, true);
	}

	/** A day as dd/MM/yyyy, or as MM/dd/yyyy in English. */
	public static String formatDateByLocale(int year, int month, int day, String language) {
		return "en".equals(language) ? String.format(Locale.US, "%02d/%02d/%04d", month, day, year)
				: String.format(Locale.US, "%02d/%02d/%04d", day, month, year);
	}

	/** A dd/MM/yyyy date as yyyy-MM-dd; null stays null. */
	public static String convertBrDateToIso(String brDate) {
		if (brDate == null) {
			return null;
		}
		String[] parts = brDate.trim().split("/");
		return parts[2] + "-" + parts[1] + "-" + parts[0];
	}

	/** A yyyy-MM-dd date as day and month, dd/MM (MM/dd in English); null when it can't be read. */
	public static String formatIsoDateForLocale(String isoDate, String language) {
		try {
			java.util.Date date = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(isoDate.substring(0, 10));
			return new java.text.SimpleDateFormat("en".equals(language) ? "MM/dd" : "dd/MM", Locale.US).format(date);
		} catch (Exception e) {
			log(LogLevel.E, logTag, e.getMessage());
			return null;
		}
	}

	/** The signed-in user's first name with today's short date, a default trip name; null without a name. */
	public static String userNameWithDate(String language) {
		com.tordeno.entity.UserVO user = Applic.getInstance().getUserVO();
		if (user == null || user.getFirstName() == null || user.getFirstName().trim().length() == 0) {
			return null;
		}
		return user.getFirstName().trim() + " " + formatDateForLocale(todayMidnight(), language, false);
	}

	/** The picture shown when a place of a list type has none: restaurant 1, attraction 2, accommodation 3, else an activity. */
	public static int getNotAvailableMessageId(int type) {
		switch (type) {
			case 1: return app.resources.DrawableIds.not_available_restaurant;
			case 2: return app.resources.DrawableIds.not_available_attraction;
			case 3: return app.resources.DrawableIds.not_available_accommodation;
			default: return app.resources.DrawableIds.not_available_activity;
		}
	}

	/** The height of the screen in pixels. */
	public static int getScreenHeight(Activity activity) {
		android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Five stars for a rating from 0 to 5 (full, half for a remaining half point or more, empty),
	 * grey or else green; the count of reviews goes into ratingNumber, and the stars' row shows
	 * only for a rating above 0.
	 */
	public static void showRatingStars(Float rating, android.widget.ImageView star1, android.widget.ImageView star2,
			android.widget.ImageView star3, android.widget.ImageView star4, android.widget.ImageView star5,
			android.widget.TextView ratingNumber, int numberOfReviews, boolean grey, android.widget.LinearLayout starsParts) {
		android.widget.ImageView[] stars = { star1, star2, star3, star4, star5 };
		float value = rating == null ? 0f : rating;
		for (int i = 0; i < stars.length; i++) {
			int drawable;
			if (value >= i + 1) {
				drawable = grey ? app.resources.DrawableIds.ico_star_full : app.resources.DrawableIds.star_green_full;
			} else if (value >= i + 0.5f) {
				drawable = grey ? app.resources.DrawableIds.ico_star_part : app.resources.DrawableIds.star_green_mid;
			} else {
				drawable = app.resources.DrawableIds.ico_star_empty;
			}
			stars[i].setImageResource(drawable);
		}
		ratingNumber.setText(numberOfReviews > 0 ? String.valueOf(numberOfReviews) : "");
		starsParts.setVisibility(value > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
	}

	/** Label of a tour price range, 1 (lowest) to 3; labelled like the price level of that number. */
	public static String getPriceRangeLabel(int range) {
		return getPriceFilterLabel(range);
	}

	/**
	 * Arguments of a places list page: its type, selection (several places, saved from the menu),
	 * booking mode, hotel selection, sort order and whether it is one page of several tabs.
	 */
	public static android.os.Bundle createPlacesListBundle(int type, boolean selectable, boolean bookingAccommodation,
			boolean selectHotel, String order, boolean showSearchTab, boolean multiTab) {
		android.os.Bundle args = new android.os.Bundle();
		args.putInt("TYPE_EXTRA", type);
		args.putInt("TYPE_SELECT_EXTRA", selectable ? app.places.list2.PlacesListFragment.SELECT_TYPE_MULTIPLE : 0);
		args.putBoolean("PLACES_LIST_TYPE_BOOKING_ACC", bookingAccommodation);
		args.putBoolean("TYPE_EXTRA_SELECT_HOTEL", selectHotel);
		args.putString("TYPE_ORDER_EXTRA", order);
		args.putBoolean("MULTI_TAB", multiTab);
		return args;
	}

	/** Opens the accommodation list in booking mode: the hotels free from check-in to check-out (yyyy-MM-dd). */
	public static void openPlacesListByDates(Activity activity, String checkin, String checkout, int persons, int rooms) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.places.PlacesListActFrag.class);
		intent.putExtra("TYPE_EXTRA", 3);
		intent.putExtra("PLACES_LIST_TYPE_BOOKING_ACC", true);
		intent.putExtra("PLACES_LIST_TYPE_BOOKING_ACC_DATE_ARRIVAL", checkin);
		intent.putExtra("PLACES_LIST_TYPE_BOOKING_ACC_DATE_DEPARTURE", checkout);
		intent.putExtra("PLACES_LIST_BOOKING_PERSON_NUMBER", persons);
		intent.putExtra("PLACES_LIST_BOOKING_ROOM_NUMBER", rooms);
		activity.startActivity(intent);
	}

	/** Opens the form that adds a place of a type (or edits one); fromTrip when a trip asked for it. */
	public static void openAddPlace(Activity activity, int type, boolean edit, boolean fromTrip) {
		android.content.Intent intent = new android.content.Intent(activity, com.tordeno.places.add.AddNewPlaceAct.class);
		intent.putExtra("extra_place_type", type);
		intent.putExtra("action_edit", edit);
		intent.putExtra("add_from_trip", fromTrip);
		activity.startActivity(intent);
	}

	/** A yyyy-MM-dd date (a time after it is ignored) at 00:00; null when it does not parse. */
	public static java.util.Date parseIsoDate(String isoDate) {
		try {
			return new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(isoDate.substring(0, 10));
		} catch (Exception e) {
			log(LogLevel.E, logTag, e.getMessage());
			return null;
		}
	}

	/** The date as yyyy-MM-dd. */
	public static String toIsoDate(java.util.Date date) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	/** The name of the date's weekday, from the app's week day texts. */
	public static String dayOfWeekName(java.util.Date date) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(date);
		int label;
		switch (calendar.get(java.util.Calendar.DAY_OF_WEEK)) {
			case java.util.Calendar.MONDAY: label = app.resources.StringResources.week_day_monday; break;
			case java.util.Calendar.TUESDAY: label = app.resources.StringResources.week_day_tuesday; break;
			case java.util.Calendar.WEDNESDAY: label = app.resources.StringResources.week_day_wednesday; break;
			case java.util.Calendar.THURSDAY: label = app.resources.StringResources.week_day_thursday; break;
			case java.util.Calendar.FRIDAY: label = app.resources.StringResources.week_day_friday; break;
			case java.util.Calendar.SATURDAY: label = app.resources.StringResources.week_day_saturday; break;
			default: label = app.resources.StringResources.week_day_sunday; break;
		}
		return Applic.getInstance().getString(label);
	}

	/** The day of the month, as text (e.g. "7"). */
	public static String dayOfMonth(java.util.Date date) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(date);
		return String.valueOf(calendar.get(java.util.Calendar.DAY_OF_MONTH));
	}

	/** The short name of the date's month in the app's language (e.g. "Jun"). */
	public static String monthName(java.util.Date date) {
		return new java.text.SimpleDateFormat("MMM", new Locale(getSupportedLanguage())).format(date);
	}

	/** True for null, an empty text or the text "null" (as a JSON null reads). */
	public static boolean isNullOrLiteralNull(String text) {
		return text == null || text.length() == 0 || text.equals("null");
	}

	/** True for a well-formed web address. */
	public static boolean isValidLink(String url) {
		return url != null && android.util.Patterns.WEB_URL.matcher(url).matches();
	}

	/** True when the point (latitude, longitude) lies within radiusKm of the centre. */
	public static boolean isWithinRadius(int radiusKm, double centreLatitude, double centreLongitude, double latitude, double longitude) {
		return GeoDistance.calculateDistance(centreLatitude, centreLongitude, latitude, longitude) <= radiusKm * 1000d;
	}
}
