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
	 * Ends the session: the stored user and the session values are cleared.
	 */
	public static void logout(Activity activity, boolean openLogin) {
		SharedPrefController.setLoggedUserId(null);
		SharedPrefController.setFacebookLoggedIn(false);
		SharedPrefController.setGoogleSignLoggedIn(false);
		if (Applic.getInstance() != null) {
			Applic.getInstance().setUser(null);
		}
	}
}
