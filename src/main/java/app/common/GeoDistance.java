package app.common;

import android.location.Location;

/**
 * Geographic helpers: great-circle distance and the choice between two location fixes.
 */
public final class GeoDistance {

	private static final double EARTH_RADIUS_METRES = 6371000d;
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	private GeoDistance() {
	}

	/** Distance in metres between two points (haversine). */
	public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return EARTH_RADIUS_METRES * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static double distanceInMetters(double lat1, double lng1, double lat2, double lng2) {
		return calculateDistance(lat1, lng1, lat2, lng2);
	}

	/**
	 * Whether a new fix is better than the current one: newer by more than two minutes wins,
	 * older by more than two minutes loses, otherwise the more accurate one wins.
	 */
	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation == null) {
			return true;
		}
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		if (timeDelta > TWO_MINUTES) {
			return true;
		} else if (timeDelta < -TWO_MINUTES) {
			return false;
		}
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean sameProvider = location.getProvider() == null ? currentBestLocation.getProvider() == null
				: location.getProvider().equals(currentBestLocation.getProvider());
		if (accuracyDelta < 0) {
			return true;
		} else if (timeDelta > 0 && accuracyDelta == 0) {
			return true;
		}
		return timeDelta > 0 && accuracyDelta <= 200 && sameProvider;
	}
}
