/*
 * Drives the current city's home screen for the fragment that creates it. The constructor builds
 * image options, wires click listeners and binds the header, then schedules loadHighlights 100 ms
 * later. loadHighlights uses the highlights cached on the app singleton when present; otherwise
 * fetchHighlights requests them through HighlightsLoader, saves the currency rate to the database,
 * caches the response and calls loadHighlights again, which then fills the child fragments and the
 * city block. The photo list stored by showCity is shared with the listeners that open the
 * gallery. The fragment's view fields must be assigned before this controller is built, since the
 * constructor reads them at once.
 */
package app.home.places;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordeno.Applic;
import com.tordeno.entity.CityDetailsApiVO;
import com.tordeno.entity.CityPhotosVO;
import com.tordeno.entity.CityVO;
import com.tordeno.entity.CountryVO;
import com.tordeno.entity.CurrencyDAO;
import com.tordeno.entity.HomeHighLights;
import com.tordeno.places.photo.PlacesPhotoGalleryGrid;
import com.tordeno.trips.stages.TripsStageOneV3;

import app.resources.AnimRes;
import app.resources.CityViews;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.ErrorMessages;
import app.util.TrackingHelper;
import app.util.TripLoadingDialog;
import app.tasks.HighlightsLoader;
import app.tasks.HttpHelper;
import database.DatabaseHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class HomeController {

    public HomeFragment fragment;
    public Activity activity;
    /**
     * Assigned only inside updateCurrencyRate, so it stays null until a currency rate is saved;
     * HomeFragment.onDestroy hands it to DatabaseHelper.releaseHelper.
     */
    public DatabaseHelper dbHelper;
    /**
     * Kept so HomeFragment.onDestroy can cancel a pending request; stays null until the first
     * fetch.
     */
    public HighlightsLoader highlightsLoader = null;
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;
    public TripLoadingDialog loadingDialog;
    /**
     * Filled by showCity only when the city has at least one photo; openPhotoGallery does nothing
     * while this is null or empty.
     */
    public List<CityPhotosVO> cityPhotos = null;
    /**
     * descriptionExpanded is flipped by taps on the description; firstLoad gates the error toast
     * in fetchHighlights.
     */
    public boolean descriptionExpanded = false, firstLoad = true;

    /**
     * initImageOptions must run before setupCityHeader, because the header binding passes
     * imageOptions to the image loader. The activity is read once here and reused by every
     * listener.
     */
    public HomeController(HomeFragment fragment) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
        setListeners();
        setupCityHeader();
    }

    /**
     * On Lollipop and later the layout grows as a circle from its centre out to its larger side;
     * e.g. a 400x300 layout at left 0 and top 0 reveals from (200,150) out to radius 400. Older
     * versions fade alpha to 1 over 1000 ms. Any exception still sets the layout visible, so a
     * failed animation does not leave the content hidden.
     */
    public static void revealLayout(LinearLayout layout) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                int cx = (layout.getLeft() + layout.getRight()) / 2;
                int cy = (layout.getTop() + layout.getBottom()) / 2;
                int finalRadius = Math.max(layout.getWidth(), layout.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(layout, cx, cy, 0, finalRadius);
                // Shown after the animator is created but before it starts, so the view appears
                // only as the circle grows.
                layout.setVisibility(View.VISIBLE);
                anim.start();
            } else {
                layout.animate().alpha(0f);
                layout.setVisibility(View.VISIBLE);
                layout.animate().alpha(1f).setDuration(1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caching each image in memory and on disk lets repeat displays of the same URL skip a
     * refetch.
     */
    public final void initImageOptions() {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.cacheInMemory(true);
        b.cacheOnDisk(true);
        imageOptions = b.build();
    }

    /**
     * Fills the city block from the API details: the header names, the body name from the app's
     * current city, the description, the photo count and up to three thumbnails. A null argument
     * leaves every view untouched.
     */
    public final void showCity(CityDetailsApiVO city) {
        if (city != null) {
            // -1 means no city is selected; the header is rebound from the app's CityVO, not from
            // the API object passed in.
            if (city.getName() != null && Applic.getCityId() != -1) {
                try {
                    CityVO myCity = Applic.getInstance().getCity();
                    if (myCity != null) {
                        CityViews.bindCityNames(fragment.cityName, fragment.cityDescription, myCity, fragment.cityBackground, imageLoader, imageOptions, activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            fragment.cityInfoLayout.setVisibility(View.VISIBLE);
            // Reads the app-wide current city with a null check, like the guarded block
            // above.
            CityVO currentCity = Applic.getInstance().getCity();
            if (currentCity != null) {
                String cityName = currentCity.getName();
                fragment.homeCityName.setText(cityName);
            }

            if (city.getDescription() != null) {
                // Only texts over 400 characters start capped at 6 lines: a 401-character
                // description is capped, while a 400-character one starts uncapped and is capped
                // only on its second tap.
                if (city.getDescription().length() > 400) {
                    fragment.homeCityDesc.setMaxLines(6);
                }
                fragment.homeCityDesc.setText(city.getDescription());
                // Each tap flips descriptionExpanded: true lifts the cap and logs a screen view,
                // false restores 6 lines.
                fragment.homeCityDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        descriptionExpanded = !descriptionExpanded;
                        if (descriptionExpanded) {
                            fragment.homeCityDesc.setMaxLines(Integer.MAX_VALUE);
                            TrackingHelper.trackScreen("CITY_DESCRIPTION");
                        } else {
                            fragment.homeCityDesc.setMaxLines(6);
                        }
                    }
                });
            }

            // A null list counts as zero photos.
            int placesCount = city.getImagesDetailsList() != null ? city.getImagesDetailsList().size() : 0;
            fragment.photoCount.setText(String.valueOf(placesCount));

            // cityPhotos is replaced only when photos exist, so an empty list keeps the previous
            // list for the gallery.
            if (city.getImagesDetailsList() != null && placesCount > 0) {
                cityPhotos = city.getImagesDetailsList();
                // Photo URLs combine the app's current city id with each photo's id; the first
                // photo gets the larger size tag for the big view.
                int id = Applic.getInstance().getCity().getId();
                int imageId = city.getImagesDetailsList().get(0).getId();
                String cityImageUrl = HttpHelper.cityPhotoUrl(id, imageId, "256_256");
                imageLoader.displayImage(cityImageUrl, fragment.bigPhoto, imageOptions);

                // Thumbnails fill in order: with 2 photos only rightPhoto1 is set, with 3 or more
                // both are; photos past the third appear only in the gallery.
                if (city.getImagesDetailsList().size() >= 2) {
                    imageId = city.getImagesDetailsList().get(1).getId();
                    cityImageUrl = HttpHelper.cityPhotoUrl(id, imageId, "128_128");
                    imageLoader.displayImage(cityImageUrl, fragment.rightPhoto1, imageOptions);
                }
                if (city.getImagesDetailsList().size() >= 3) {
                    imageId = city.getImagesDetailsList().get(2).getId();
                    cityImageUrl = HttpHelper.cityPhotoUrl(id, imageId, "128_128");
                    imageLoader.displayImage(cityImageUrl, fragment.rightPhoto2, imageOptions);
                }
            }
        }
    }

    /**
     * Builds a TopPlacesFragment per section, each told what to show through its "extraPlaceType"
     * argument, and swaps them into the containers with a fade. The section for container 2 is
     * created only when the expert trips list is non-empty, and it gets its own transaction;
     * otherwise container 2 keeps whatever it held.
     */
    public final void showChildFragments(HomeHighLights cityHighLights) {
        FragmentManager ft = fragment.getChildFragmentManager();
        TopPlacesFragment frag1 = new TopPlacesFragment();
        Bundle bunFrag1 = new Bundle();
        bunFrag1.putInt("extraPlaceType", 2);
        bunFrag1.putBoolean("user_inside_city", false);
        frag1.setArguments(bunFrag1);

        TopPlacesFragment frag2 = null;
        if (cityHighLights.getExpertTripsHomeListTemp() != null && cityHighLights.getExpertTripsHomeListTemp().size() > 0) {
            frag2 = new TopPlacesFragment();
            Bundle bunFrag2 = new Bundle();
            bunFrag2.putInt("extraPlaceType", 12);
            frag2.setArguments(bunFrag2);
        }

        TopPlacesFragment frag3 = new TopPlacesFragment();
        Bundle bunFrag3 = new Bundle();
        bunFrag3.putInt("extraPlaceType", 8);
        frag3.setArguments(bunFrag3);

        TopPlacesFragment frag4 = new TopPlacesFragment();
        Bundle bunFrag4 = new Bundle();
        bunFrag4.putInt("extraPlaceType", 1);
        bunFrag4.putBoolean("user_inside_city", false);
        frag4.setArguments(bunFrag4);

        TopPlacesFragment frag5 = new TopPlacesFragment();
        Bundle bunFrag5 = new Bundle();
        bunFrag5.putInt("extraPlaceType", 3);
        bunFrag5.putBoolean("user_inside_city", false);
        frag5.setArguments(bunFrag5);

        try {
            FragmentTransaction ft1 = ft.beginTransaction().setCustomAnimations(AnimRes.fade_out_anim, AnimRes.fade_in_anim).replace(ViewIds.frame_places_frag_container, frag1);
            ft1.replace(ViewIds.frame_places_frag_container3, frag3);
            ft1.replace(ViewIds.frame_places_frag_container4, frag4);
            ft1.replace(ViewIds.frame_places_frag_container5, frag5);
            // commitAllowingStateLoss lets the commit go through even after the fragment's state
            // has been saved, as can happen when a delayed or network callback arrives late; the
            // change may then be lost on restore.
            ft1.commitAllowingStateLoss();
            if (frag2 != null) {
                ft1 = ft.beginTransaction().setCustomAnimations(AnimRes.fade_out_anim, AnimRes.fade_in_anim).replace(ViewIds.frame_places_frag_container2, frag2);
                ft1.commitAllowingStateLoss();
            }
            // The content layout, hidden in onCreateView, is revealed once the child fragments are
            // placed.
            revealLayout(fragment.contentLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guests are sent to login, and the attempt is logged, instead of opening the trip wizard. The
     * three photo frames and the title frame all open the gallery, which does nothing until
     * showCity has stored photos; only the photo frames log a CITY_PHOTOS event, tagged as the
     * main or a small image.
     */
    public final void setListeners() {

        fragment.createTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Applic.getInstance().isGuest()) {
                    AppUtils.openLogin(activity);
                    Map<String, String> event = TrackingHelper.newEventParams();
                    event.put("Action", "OpenTripWizard");
                    TrackingHelper.trackEvent("LOGIN_ANONYMOUS", event);
                } else {
                    Intent intent = new Intent(activity, TripsStageOneV3.class);
                    activity.startActivity(intent);
                }
            }
        });

        fragment.bigPhotoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoGallery();
                Map<String, String> event = TrackingHelper.newEventParams();
                event.put("Action", "MainImage");
                TrackingHelper.trackEvent("CITY_PHOTOS", event);
            }
        });

        fragment.rightPhoto1Frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoGallery();
                Map<String, String> event = TrackingHelper.newEventParams();
                event.put("Action", "SmallImages");
                TrackingHelper.trackEvent("CITY_PHOTOS", event);
            }
        });

        fragment.rightPhoto2Frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoGallery();
                Map<String, String> event = TrackingHelper.newEventParams();
                event.put("Action", "SmallImages");
                TrackingHelper.trackEvent("CITY_PHOTOS", event);
            }
        });

        fragment.cityTitleFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoGallery();
            }
        });
    }

    // Stores the country's currency rate and mirrors it on the current city
    public final boolean updateCurrencyRate(HomeHighLights cityHighLights) {
        // Returns the DAO's result, or false when the details, country or currency are missing or
        // when anything throws. The in-memory city gets the new rate only after the database write
        // reports success.
        try {
            if (cityHighLights.getCityDetailsApiVO() != null) {
                CountryVO countryVO = cityHighLights.getCityDetailsApiVO().getCountryVO();
                if (countryVO != null && countryVO.getCurrencyVO() != null) {
                    int currencyId = countryVO.getCurrencyVO().getId();
                    float brlValue = countryVO.getCurrencyVO().getBrlValue();
                    // Stored in the field so HomeFragment.onDestroy can release it.
                    dbHelper = DatabaseHelper.getHelper(Applic.getInstance());
                    boolean result = new CurrencyDAO(dbHelper.getConnectionSource())
                            .updateCurrencyBrlValueByCurrencyId(currencyId, brlValue);
                    if (result) {
                        CityVO myCity = Applic.getInstance().getCity();
                        if (myCity != null && myCity.getCountryVO() != null && myCity.getCountryVO().getCurrencyVO() != null) {
                            myCity.getCountryVO().getCurrencyVO().setBrlValue(brlValue);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Shows a progress dialog, then requests highlights for the current city and its country. A
     * response with city details saves the currency rate, caches the highlights on the app and
     * calls loadHighlights, which now takes the cached branch; any other response clears the cache
     * and only reveals the content. An error hides the dialog, reveals the content and shows a
     * toast while firstLoad is true.
     */
    public final void fetchHighlights() {
        try {

            loadingDialog = AppUtils.showProgressDialog(activity, true, false, null);

            Response.Listener<HomeHighLights> responseListener = new Response.Listener<HomeHighLights>() {
                @Override
                public void onResponse(HomeHighLights response) {
                    try {
                        if (response != null && response.getCityDetailsApiVO() != null) {
                            updateCurrencyRate(response);
                            // Cached before loadHighlights so that it finds the response on the
                            // app.
                            Applic.getInstance().setHighlights(response);
                            loadHighlights();
                        } else {
                            Applic.getInstance().setHighlights((HomeHighLights) null);
                            revealLayout(fragment.contentLayout);
                        }
                    } catch (Exception e) {
                        AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage());
                    } finally {
                        // Hides the dialog even when updating the views throws.
                        AppUtils.hideProgressDialog(activity, loadingDialog);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppUtils.hideProgressDialog(activity, loadingDialog);
                    revealLayout(fragment.contentLayout);
                    if (firstLoad) {
                        String e = ErrorMessages.getErrorMessage(error, activity);
                        Toast.makeText(activity, e, Toast.LENGTH_LONG).show();
                    }
                }
            };

            int cityId = Applic.getCityId();
            // The city and its country are dereferenced directly; if either is missing this
            // throws, and the catch below still hides the dialog.
            int countryId = Applic.getInstance().getCity().getCountryVO().getId();
            highlightsLoader = new HighlightsLoader(activity, responseListener, errorListener);
            highlightsLoader.loadHighlights(cityId, countryId, true, 7L);
        } catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            AppUtils.hideProgressDialog(activity, loadingDialog);
        }
    }

    /**
     * Binds the header at once and defers loadHighlights by 100 ms on a Handler for the current
     * thread, so it runs after onCreateView has returned the view.
     */
    public final void setupCityHeader() {
        CityViews.bindCityNames(fragment.cityName, fragment.cityDescription, Applic.getInstance().getCity(), fragment.cityBackground, imageLoader, imageOptions, activity);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHighlights();
            }
        }, 100);
    }

    /**
     * The photo list is passed to the gallery through the app singleton, not through the intent.
     */
    public void openPhotoGallery() {
        if (cityPhotos != null && cityPhotos.size() > 0) {
            Applic.getInstance().setCityPhotos(cityPhotos);
            Intent intent = new Intent(activity, PlacesPhotoGalleryGrid.class);
            intent.putExtra("TYPE_EXTRA", 99);
            activity.startActivity(intent);
        }
    }

    /**
     * Used for both the first load and the refresh after a fetch: a null cache starts a fetch, and
     * a cache without city details changes nothing.
     */
    public final void loadHighlights() {
        HomeHighLights cityHighLights = Applic.getInstance().getHighlights();
        if (cityHighLights == null) {
            fetchHighlights();
        } else {
            if (cityHighLights.getCityDetailsApiVO() != null) {
                showChildFragments(cityHighLights);
                showCity(cityHighLights.getCityDetailsApiVO());
            }
        }
    }
}
