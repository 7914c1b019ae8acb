package com.app.base.util;

import app.util.SharedPrefController;

/**
 * Settings of the trip editor's map.
 */
public final class AppConfig {

	/**
	 * Whether the trip map shows the my-location button (which moves the camera to the user): only
	 * once the user has allowed the app to use the location.
	 */
	public static boolean isVisibleDrag() {
		// Read on every call, so a permission granted later shows the button on the next check.
		return SharedPrefController.isUserLocationPermission();
	}
}
