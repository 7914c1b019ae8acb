/*
 * Static helpers that supply values for analytics tracking: the city name, guest or registered
 * status, the package name, an in-city flag and a new parameter map.
 */
package app.util;

import com.tordeno.Applic;
import com.tordeno.entity.CityVO;

import java.util.HashMap;
import java.util.Map;

public class TrackingHelper {

    public static void trackScreen(String screenName) {
    }

    public static void trackEvent(String screenName, Map<String, String> parameters) {
    }

    public static String getCityName() {
        // Falls back to an empty string when no city or name is set or when the lookup throws.
        String cn = "";
        try {
            CityVO city = Applic.getInstance().getCity();
            if (city != null && city.getName() != null) {
                cn = city.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cn;
    }

    public static String getUserStatus() {
        return Applic.getInstance().isGuest() ? "Anonymous" : "Registered";
    }

    public static String getUserType() {
        return AppUtils.getAppPackageName();
    }

    /**
     * Returns "1" when the user is in the city, otherwise "0".
     */
    public static String getSessionFlag() {
        boolean inCity = AppUtils.isUserInCity();
        int flag = inCity ? 1 : 0;
        AppUtils.booleanToInt(flag != 0);
        return String.valueOf(flag);
    }

    public static Map<String, String> newEventParams() {
        // A new map on each call, so callers can add parameters without sharing state.
        HashMap<String, String> map = new HashMap<String, String>();
        return map;
    }
}
