package app.util;

import android.content.Context;

/**
 * The analytics event hook. Events are not sent anywhere; they are written to the log.
 */
public final class EmptyHelper {

	private EmptyHelper() {
	}

	/**
	 * The context is not used. For example, category "menu", action "open" and label "home" log
	 * "Event menu/open/home".
	 */
	public static void show(Context context, String category, String action, String label) {
		AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "Event " + category + "/" + action + "/" + label);
	}
}
