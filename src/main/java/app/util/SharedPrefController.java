/*
 * Wraps the app's default SharedPreferences in static getters and setters for flags, counters, ids
 * and strings. Some keys are made per user or per trip by appending the id to a fixed key. Each
 * method other than getPrefs first fetches the store through getPrefs. A read passes a hard-coded
 * fallback; a write goes through an Editor and a synchronous commit. Any exception from the store
 * is logged through AppUtils and swallowed, so callers see a fallback value and never an
 * exception. Where a getter and setter both exist for a setting, they use the same key literal,
 * and each counter updater reads its current value through the matching getter before writing.
 */
package app.util;

import static app.util.AppUtils.logTag;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.util.AppUtils.LogLevel;

import com.tordeno.Applic;

public class SharedPrefController {
	/**
	 * Every accessor reassigns this before using it, so it holds whatever getPrefs last returned;
	 * no method relies on a value left by an earlier call.
	 */
	public static SharedPreferences prefs;

	/**
	 * Looks up the preferences of the application context held by Applic's instance on every call.
	 * The local variable shadows the static field, so this method alone does not change the field.
	 */
	public static SharedPreferences getPrefs() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(Applic.getInstance()
						.getApplicationContext());
		return prefs;
	}

	/**
	 * The key is the fixed prefix with the user id appended, so user 42 reads
	 * "device_last_update_content_data42". It returns null both when the key is absent and when
	 * the read fails.
	 */
	public static String getDeviceLastUpdateContent(int userId) {
		String device_last_update_content_data = null;
		prefs = getPrefs();
		if (prefs != null) {
			try {
				// getString throws ClassCastException if a non-String value is stored under this
				// key; the catch turns that into a logged error and a null result.
				device_last_update_content_data = prefs.getString(
						"device_last_update_content_data" + userId, null);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			// The else branch only logs and then falls through to the method's fallback return;
			// the same pattern repeats in every accessor below.
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return device_last_update_content_data;
	}

	/**
	 * Stores the flag per user: user 7 writes "key_offline_mode7", which isOfflineMode reads back
	 * for the same id.
	 */
	public static void setOfflineMode(int userId, boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("key_offline_mode" + userId, value);
				// commit writes synchronously to disk before returning, so a following read sees
				// the value; its boolean result is ignored here and in the other setters.
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * A null id is stored as -1, so the key always holds an int after this call. getLoggedUserId
	 * also returns -1 when the key was never written, so "logged out" and "never set" read the
	 * same.
	 */
	public static void setLoggedUserId(Integer keyUserLoggedId) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				Integer key;
				if (keyUserLoggedId == null)
					key = -1;
				else
					key = keyUserLoggedId;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("keyIdActualUserLogged", key);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static void setTripLeadEmail(String value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("key_email_trip_lead", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * Increments the global open counter by one, or writes 0 when resetCount is true. For example,
	 * a stored 4 becomes 5, while a reset writes 0 whatever was stored.
	 */
	public static void updateAppOpenCount(boolean resetCount) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				// getAppOpenCount reassigns the shared prefs field and returns 0 on a failed read,
				// so a failure here leads to writing 1. The read and the write are separate steps,
				// not one atomic update.
				int newCount = getAppOpenCount() + 1;
				// The count is read even on reset; its value is simply discarded.
				if (resetCount)
					newCount = 0;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("KeyAppOpenCount2", newCount);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * Returns a boxed Integer so it can signal failure. The result is -1 when the key was never
	 * set and null only when the store is missing or the read throws, so callers must handle both.
	 */
	public static Integer getActualCityId() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getInt("keyActualCityId", -1);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return null;
	}

	/**
	 * Keeps a per-trip modification counter under "key_trip_mod_count_" plus the trip id, so trip
	 * 12 uses "key_trip_mod_count_12".
	 */
	public static void updateTripModCount(int tripToCountModify,
			boolean resetCount) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				// getTripModCount returns 0 for an unset key and -1 when its read fails. A stored
				// 2 therefore becomes 3, an unset key becomes 1, and a failed read followed by a
				// successful write stores 0.
				int newCount = getTripModCount(tripToCountModify) + 1;
				if (resetCount)
					newCount = 0;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("key_trip_mod_count_" + tripToCountModify, newCount);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static void setFacePhotoUrl(String value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("keyFacePhotoUrl", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static void setFacebookLoggedIn(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("isFacebookLogedIn", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * Returns false when the user's key was never written and also when the read fails, so offline
	 * mode is off by default.
	 */
	public static boolean isOfflineMode(int userId) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("key_offline_mode" + userId, false);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}

	/**
	 * Returns -1 both for "no currency stored" and for a failed read.
	 */
	public static int getSelectedCurrency() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getInt("key_actual_curr_selected", -1);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return -1;
	}

	/**
	 * The parameter is the same trip id passed to updateTripModCount and is appended to the key.
	 * Absent keys give 0 but failures give -1, unlike getAppOpenCount, which gives 0 in both
	 * cases.
	 */
	public static int getTripModCount(int tripCount) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getInt("key_trip_mod_count_" + tripCount, 0);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return -1;
	}

	/**
	 * Works like updateTripModCount under the "key_trip_open_count_" prefix. For example, trip 5
	 * with a stored 9 is written as 10.
	 */
	public static void updateTripOpenCount(int tripToCount, boolean resetCount) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				int newCount = getTripOpenCount(tripToCount) + 1;
				if (resetCount)
					newCount = 0;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("key_trip_open_count_" + tripToCount, newCount);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static void setFacebookResetAccount(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("FacebookResetAccount", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * Returns 0 both when the counter was never written and on failure; updateAppOpenCount adds
	 * one to this value.
	 */
	public static int getAppOpenCount() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getInt("KeyAppOpenCount2", 0);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return 0;
	}

	/**
	 * Absent keys give 0 and failures give -1, so a failed read followed by a successful write in
	 * updateTripOpenCount stores 0.
	 */
	public static int getTripOpenCount(int tripCount) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getInt("key_trip_open_count_" + tripCount, 0);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return -1;
	}

	/**
	 * Same read, increment and commit sequence as the other trip counters, kept under
	 * "key_trip_save_count_" plus the trip id.
	 */
	public static void updateTripSaveCount(int tripToCount, boolean resetCount) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				int newCount = getTripSaveCount(tripToCount) + 1;
				if (resetCount)
					newCount = 0;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("key_trip_save_count_" + tripToCount, newCount);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static void setFirstAppRun(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("keyFirstAppRun", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * Absent keys give 0 and failures give -1, matching the other per-trip count getters.
	 */
	public static int getTripSaveCount(int tripCount) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getInt("key_trip_save_count_" + tripCount, 0);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return -1;
	}

	/**
	 * Returns null when no email was stored or the read fails; setTripLeadEmail also stores
	 * whatever string it is given under this key.
	 */
	public static String getTripLeadEmail() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getString("key_email_trip_lead", null);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return null;
	}

	public static void setCategorizationsData(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("key_categorizations_data", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * The return type is boxed, but every path returns a primitive false or the stored flag, so
	 * the result is never null.
	 */
	public static Boolean isFacebookLoggedIn() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("isFacebookLogedIn", false);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}

	/**
	 * setUserDownloadedContent writes the constant "OK" under this per-user key, so a non-null
	 * result means that call was made for this user id. Null means it was not made or the read
	 * failed.
	 */
	public static String getUserDownloadedContent(int userId) {
		String userDownloadedContent = null;
		prefs = getPrefs();
		if (prefs != null) {
			try {

				userDownloadedContent = prefs.getString(
						"key_user_downloaded_content" + userId, null);

			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return userDownloadedContent;
	}

	public static void setGoogleSignLoggedIn(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("isGoogleSignLogedIn", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * Defaults to true when the key has never been written, so the first call on a new install
	 * reports a first run. The failure path returns false instead, so an unreadable store reads as
	 * "not first run".
	 */
	public static Boolean isFirstAppRun() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("keyFirstAppRun", true);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}

	public static void setActualCityId(int actualCityId) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("keyActualCityId", actualCityId);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * Only records the flag; isAppNewOrmVersion reads it back with a false default.
	 */
	public static void setAppNewOrmVersion(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("key_app_new_orm_version", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static void setSelectedCurrency(int selectedCurrencyId) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("key_actual_curr_selected", selectedCurrencyId);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static void setSendTripLead(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("key_send_trip_lead", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static boolean isCategorizationsData() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("key_categorizations_data", false);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}

	public static Boolean isGoogleSignLoggedIn() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("isGoogleSignLogedIn", false);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}

	/**
	 * Stores a plain int; getLastSelDestiny reads it back with -1 as the default.
	 */
	public static void setLastSelDestiny(int value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("keyLastSelDestiny", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static void setShowRateAppDialog(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("key_show_rate_app_dialog", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * Starts as null so that a missing store or a failed read returns null. A readable store with
	 * no key returns -1, the same value setLoggedUserId writes for a null id.
	 */
	public static Integer getLoggedUserId() {
		Integer userIdLogged = null;
		prefs = getPrefs();
		if (prefs != null) {
			try {
				userIdLogged = prefs.getInt("keyIdActualUserLogged", -1);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return userIdLogged;
	}

	/**
	 * Stores the fixed marker "OK" rather than a caller value; only the key's presence matters to
	 * getUserDownloadedContent.
	 */
	public static void setUserDownloadedContent(int userId) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("key_user_downloaded_content" + userId, "OK");
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}

		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static void setShowTutoAddPlace(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("KeyShowTutoAddPlace", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * Returns -1 both when nothing was stored and when the read fails.
	 */
	public static int getLastSelDestiny() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getInt("keyLastSelDestiny", -1);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return -1;
	}

	public static void setSyncWithServer(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("keySyncWithServer", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * No default directory is supplied; callers get null until something writes
	 * "keyMapDownloadDir".
	 */
	public static String getMapDownloadDir() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getString("keyMapDownloadDir", null);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return null;
	}

	/**
	 * Persists the flag under "key_tuto_start"; isTutoStart reads it with a false default.
	 */
	public static void setTutoStart(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("key_tuto_start", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * Defaults to false when unset or unreadable; the Boolean result is never null.
	 */
	public static Boolean isAppNewOrmVersion() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("key_app_new_orm_version", false);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}

	public static void setUserLocationPermission(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("key_user_permission_location", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	/**
	 * The promotion title, description and url are read from three separate keys and each falls
	 * back to null independently, so a caller may get some of them and not others.
	 */
	public static String getPromotionDesc() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getString("key_promotion_desc", null);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return null;
	}

	/**
	 * Stores the flag under "keyUpdateUserPhoto"; no getter in this class reads that key.
	 */
	public static void setUpdateUserPhoto(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("keyUpdateUserPhoto", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static String getPromotionTitle() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getString("key_promotion_title", null);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return null;
	}

	public static void setUserQuestOk(boolean value) {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("keyUserQuestOk", value);
				editor.commit();
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
	}

	public static String getPromotionUrl() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getString("key_promotion_url", null);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return null;
	}

	/**
	 * An unset key reads as true, so a trip lead is sent unless setSendTripLead(false) was called.
	 * Both the catch and a missing store return false.
	 */
	public static boolean isSendTripLead() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("key_send_trip_lead", true);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
				// This early return gives the same result as the fallback below; the catch blocks
				// in isShowRateAppDialog, isTutoStart and isUserLocationPermission do the same.
				return false;
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}

	/**
	 * Defaults to true, so the rate dialog counts as enabled until setShowRateAppDialog(false) is
	 * stored; a failed read yields false.
	 */
	public static boolean isShowRateAppDialog() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("key_show_rate_app_dialog", true);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
				return false;
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}

	/**
	 * Defaults to true when the key is unset, while the failure path returns false, so an
	 * unreadable store suppresses this tutorial.
	 */
	public static Boolean isShowTutoAddPlace() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("KeyShowTutoAddPlace", true);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}

	/**
	 * Unlike the other tutorial flag, this one defaults to false when the key is unset.
	 */
	public static boolean isTutoStart() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("key_tuto_start", false);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
				return false;
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}

	/**
	 * Returns false unless true was stored through setUserLocationPermission; this is only the
	 * saved flag, and no platform permission is checked here.
	 */
	public static boolean isUserLocationPermission() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("key_user_permission_location", false);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
				return false;
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}

	/**
	 * Reads "keyUserQuestOk" with a false default; failures also yield false, so the boxed result
	 * is never null.
	 */
	public static Boolean isUserQuestOk() {
		prefs = getPrefs();
		if (prefs != null) {
			try {
				return prefs.getBoolean("keyUserQuestOk", false);
			} catch (Exception ex) {
				AppUtils.logWithException(LogLevel.E, logTag,
						ex.getMessage(), ex);
			}
		} else {
			AppUtils.log(LogLevel.E, logTag, "Error in SharedPrefControll");
		}
		return false;
	}
}
