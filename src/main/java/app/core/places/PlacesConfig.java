package app.core.places;

/**
 * Feature flags of the place screens.
 */
public final class PlacesConfig {

	/** Whether a failed details load is reported to the user. */
	private static final boolean SHOW_ERRORS = true;

	private PlacesConfig() {
	}

	public static boolean shouldShowErrors() {
		return SHOW_ERRORS;
	}
}
