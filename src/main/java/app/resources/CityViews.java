/*
 * Picks per-city metro pages and a metro flag from the app's current city id, and fills a city
 * header with a title, a subtitle and a background image. getMetroFileName and isMetroCity switch
 * on the same twenty ids, so isMetroCity is true exactly when getMetroFileName returns a non-null
 * name. isDefaultCity instead reads the configured city id string resource. bindCityNames clears
 * and then sets the two text views, closes the state and country DAO databases, and finally calls
 * loadCityImage. loadCityImage reads Applic's current city rather than the city passed to
 * bindCityNames.
 */
package app.resources;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordeno.Applic;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.ResourcesCountryDAO;
import com.tordeno.entity.ResourcesStateDAO;

import app.tasks.HttpHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CityViews {

    // Metro map page of the current city, or null when the city has none
    public static String getMetroFileName() {

        String metroFile;

        // Any id not listed falls to the default branch and yields null, so callers must handle a
        // city without a metro page.
        switch (Applic.getCityId()) {
            case 3:
                metroFile = "city_rio_metro.html";
                break;
            case 5:
                metroFile = "city_saopaulo_metro.html";
                break;
            case 15:
                metroFile = "city_buenos_aires_metro.html";
                break;
            case 18:
                metroFile = "city_nyc_metro.html";
                break;
            case 20:
                metroFile = "city_london_metro.html";
                break;
            case 23:
                metroFile = "city_paris_metro.html";
                break;
            case 24:
                metroFile = "city_madrid_metro.html";
                break;
            case 25:
                metroFile = "city_rome_metro.html";
                break;
            case 26:
                metroFile = "city_barcelona_metro.html";
                break;
            case 27:
                metroFile = "city_lisboa_metro.html";
                break;
            case 498817:
                metroFile = "city_petersburg_metro.html";
                break;
            case 524901:
                metroFile = "city_moscow_metro.html";
                break;
            case 745044:
                metroFile = "city_istambul_metro.html";
                break;
            case 1609350:
                metroFile = "city_bangkok_metro.html";
                break;
            case 2950159:
                metroFile = "city_berlim_metro.html";
                break;
            case 3173435:
                metroFile = "city_milan_metro.html";
                break;
            case 4887398:
                metroFile = "city_chicago_metro.html";
                break;
            case 5368361:
                metroFile = "city_los_angeles_metro.html";
                break;
            case 5391811:
                metroFile = "city_san_diego_metro.html";
                break;
            case 5391959:
                metroFile = "city_san_francisco_metro.html";
                break;
            default:
                metroFile = null;
                break;
        }

        return metroFile;
    }

    /**
     * The configured id is "default" only when it parses to zero.
     */
    public static boolean isDefaultCity() {

        boolean isDefaultCity = true;

        // The string resource is parsed with Integer.valueOf, so "0" gives true, "18" gives false,
        // and a non-numeric value throws NumberFormatException out of this method.
        if (Integer.valueOf(Applic.getInstance().getString(StringResources.tordeno_project_city_id)).intValue() != 0) {
            isDefaultCity = false;
        }

        return isDefaultCity;
    }

    public static boolean isMetroCity() {

        boolean isMetroCity = false;


        // The case set is the same as in getMetroFileName, only listed in a different order.
        switch (Applic.getCityId()) {
            case 18:
            case 3:
            case 5:
            case 15:
            case 20:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 5391959:
            case 5368361:
            case 2950159:
            case 4887398:
            case 745044:
            case 3173435:
            case 1609350:
            case 5391811:
            case 498817:
            case 524901:
                isMetroCity = true;
                break;
        }

        return isMetroCity;
    }

    public static boolean isLegacyMode() {
        // A constant result; no input or state changes it.
        return false;
    }


    public static void loadCityImage(ImageView img, ImageLoader imageLoader, DisplayImageOptions options) {

        // Nothing is loaded when Applic has no current city or its image id is zero or negative,
        // so the ImageView keeps whatever it already shows.
        if ((Applic.getInstance().getCity() != null) && (Applic.getInstance().getCity().getImageId() > 0)) {
            String cityImageUrl = "";

            // The photo URL is built from the current city's id and image id, with the flag
            // argument fixed to true.
            cityImageUrl = HttpHelper.cityPhotoUrlByFlag(Applic.getInstance().getCity().getId(), Applic.getInstance().getCity().getImageId(), true);

            imageLoader.displayImage(cityImageUrl, img, options);
        }
    }

    public static void bindCityNames(TextView tvTitle, TextView tvSubtitle, CityVO city, ImageView bgHeade, ImageLoader imageLoader, DisplayImageOptions options, Activity parent) {

        // Both texts are blanked first, so a null city leaves empty labels instead of the names of
        // a previously bound city.
        tvTitle.setText("");
        tvSubtitle.setText("");
        // - Title / Header
        if (city != null) {
            tvTitle.setText(city.getName());
            String stateName = null;
            String countryName = null;
            String cityAbaout = "";

            try {

                if (city.getStateVO() != null) {
                    stateName = city.getStateVO().getName();
                }

                if (city.getCountryVO() != null) {
                    countryName = city.getCountryVO().getName();
                }


                // State only gives the state name, country only gives the country name, and both
                // give "State - Country" (for example "Ontario" and "Canada" give "Ontario -
                // Canada"). With neither, the subtitle stays the empty string.
                if ((stateName != null) || (countryName != null)) {
                    if (stateName != null) {
                        cityAbaout = stateName;
                    } else if (countryName != null) {
                        cityAbaout = countryName;
                    }

                    if ((stateName != null) && (countryName != null)) {
                        cityAbaout = stateName + " - " + countryName;
                    }
                }

                tvSubtitle.setText(cityAbaout);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the name lookup threw. A failure while closing is only
                // printed and does not stop the image load below.
                try {
                    ResourcesStateDAO.getInstance().closeDatabase();
                    ResourcesCountryDAO.getInstance().closeDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs even when city is null, and it takes the image from Applic's current city, which
        // may differ from the city argument.
        loadCityImage(bgHeade, imageLoader, options);
    }

}
