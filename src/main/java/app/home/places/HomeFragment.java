/*
 * Hosts the home screen. onCreateView inflates the layout, stores each view the controller uses in
 * a public field, hides the banners and the main content, and only then creates HomeController,
 * which fills them. The options menu holds a single destinations entry; selecting it logs events
 * and opens the city list. onDestroy releases the controller's database helper and cancels its
 * pending load, and onStart opens preferences once per fragment instance while
 * SharedPrefController.isUserQuestOk() is false.
 */
package app.home.places;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.Applic;
import com.tordeno.core.database.RequestDefaultTablesDBToMemoryTask;
import com.tordeno.promotion.blog.ActFragRDTaldaNo;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.EmptyHelper;
import app.util.SharedPrefController;
import app.util.TrackingHelper;
import database.DatabaseHelper;

import java.util.Map;

public class HomeFragment extends Fragment {

    /**
     * Stays null until onCreateView, which onDestroy checks before touching it.
     */
    public HomeController controller = null;
    public TextView cityName, cityDescription, homeCityName, homeCityDesc, photoCount;
    public Button createTripButton;
    public ImageView cityBackground, bigPhoto, rightPhoto1, rightPhoto2;
    public LinearLayout cityInfoLayout, contentLayout;
    public FrameLayout rentalCarsContainer, cityPassContainer, brandBannerContainer, cityTitleFrame, bigPhotoFrame, rightPhoto1Frame, rightPhoto2Frame;
    /**
     * Limits the preferences prompt in onStart to one opening per fragment instance.
     */
    public boolean firstStart = true;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Starts the task only when a callback is given; with a null callback nothing is loaded. An
     * exception while creating or starting the task is printed and swallowed.
     */
    public static void loadDefaultTables(Activity ctx, Callback2<Boolean> callback) {
        if (callback != null) {
            try {
                new RequestDefaultTablesDBToMemoryTask(ctx, false, callback, true).execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        try {
            // Clearing first drops items added earlier, leaving one always-shown globe action
            // titled with the other-destinations string.
            menu.clear();
            menu.add(Applic.getInstance().getString(StringResources.drawer_menu_item_other_destinations)).setVisible(true)
                .setTitle(Applic.getInstance().getString(StringResources.drawer_menu_item_other_destinations))
                .setIcon(DrawableIds.ico_globo_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(LayoutIds.frag_home, container, false);

        AppBarLayout toolbar = (AppBarLayout) view.findViewById(ViewIds.home_appbar_container);
        cityTitleFrame = (FrameLayout) view.findViewById(ViewIds.widget_title_city_home_frame_degrade_ripple);
        cityBackground = (ImageView) view.findViewById(ViewIds.widget_title_city_home_image_bg);
        ImageView cityDegrade = (ImageView) view.findViewById(ViewIds.widget_title_city_home_image_degrade);
        cityName = (TextView) view.findViewById(ViewIds.widget_title_home_text_city_name);
        cityDescription = (TextView) view.findViewById(ViewIds.widget_title_home_text_city_description);
        createTripButton = (Button) view.findViewById(ViewIds.widget_title_home_button_create_trip);
        cityPassContainer = (FrameLayout) view.findViewById(ViewIds.frame_places_frag_banner_city_pass_container);
        TextView cityPassMessage = (TextView) view.findViewById(ViewIds.frame_places_frag_banner_city_pass_text_msg);
        rentalCarsContainer = (FrameLayout) view.findViewById(ViewIds.frame_places_frag_banner_rental_cars_container);
        // The banner containers start hidden and nothing in this class shows them again.
        cityPassContainer.setVisibility(View.GONE);
        rentalCarsContainer.setVisibility(View.GONE);
        brandBannerContainer = (FrameLayout) view.findViewById(ViewIds.frame_places_frag_banner_tordeno_container);
        brandBannerContainer.setVisibility(View.GONE);

        cityInfoLayout = (LinearLayout) view.findViewById(ViewIds.frag_home_city_info_layout);
        homeCityName = (TextView) view.findViewById(ViewIds.frag_home_text_city_name);
        homeCityDesc = (TextView) view.findViewById(ViewIds.frag_home_text_city_desc);
        bigPhoto = (ImageView) view.findViewById(ViewIds.frag_home_image_big_photo);
        bigPhotoFrame = (FrameLayout) view.findViewById(ViewIds.frag_home_image_big_photo_linear_ripple);
        rightPhoto1 = (ImageView) view.findViewById(ViewIds.frag_home_image_right_photo1);
        rightPhoto1Frame = (FrameLayout) view.findViewById(ViewIds.frag_home_image_right_photo1_frame_ripple);
        rightPhoto2 = (ImageView) view.findViewById(ViewIds.frag_home_image_right_photo2);
        rightPhoto2Frame = (FrameLayout) view.findViewById(ViewIds.frag_home_relative_right_photo2_ripple);
        photoCount = (TextView) view.findViewById(ViewIds.frag_home_text_right_photo_count);

        contentLayout = (LinearLayout) view.findViewById(ViewIds.frag_home_linear_content_main);
        // INVISIBLE rather than GONE keeps the layout measured, and revealLayout needs its size
        // and position for the reveal's centre and radius.
        contentLayout.setVisibility(View.INVISIBLE);
        homeCityName.setText("");
        homeCityDesc.setText("");
        cityInfoLayout.setVisibility(View.GONE);

        // Created last because the controller's constructor reads these fields and sets listeners
        // on them.
        controller = new HomeController(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            DatabaseHelper.releaseHelper(controller.dbHelper);
            // Cancels any highlights request still pending from fetchHighlights.
            if (controller.highlightsLoader != null) {
                controller.highlightsLoader.cancelTasks();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by title text, compared with the same strings used to build the menu,
        // not by item id. True is returned for every item.
        if (item.getTitle() != null) {
            if (item.getTitle().equals(Applic.getInstance().getString(StringResources.drawer_menu_item_other_destinations))) {
                EmptyHelper.show(getActivity(), "Exampleco", "Home", "Other-destinations");
                Map<String, String> event = TrackingHelper.newEventParams();
                // Two events are logged for one tap: the destination list, then a destination
                // event that also carries app type and city.
                event.put("UserStatus", TrackingHelper.getUserStatus());
                TrackingHelper.trackEvent("DESTINATION_LIST", event);
                event = TrackingHelper.newEventParams();
                event.put("UserStatus", TrackingHelper.getUserStatus());
                event.put("App", TrackingHelper.getUserType());
                event.put("City", TrackingHelper.getCityName());
                TrackingHelper.trackEvent("DESTINATION", event);
                AppUtils.openCitiesList(getActivity(), true);
            } else if (item.getTitle().equals(Applic.getInstance().getString(StringResources.drawer_menu_item_blog))) {
                Map<String, String> event = TrackingHelper.newEventParams();
                event.put("UserStatus", TrackingHelper.getUserStatus());
                TrackingHelper.trackEvent("BLOG", event);
                event = TrackingHelper.newEventParams();
                event.put("UserStatus", TrackingHelper.getUserStatus());
                event.put("App", TrackingHelper.getUserType());
                event.put("City", TrackingHelper.getCityName());
                TrackingHelper.trackEvent("BLOG", event);
                Intent intent = new Intent(getActivity(), ActFragRDTaldaNo.class);
                getActivity().startActivity(intent);
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Preferences open only while the flag is false and only on this instance's first start,
        // since firstStart is cleared right after.
        if (!SharedPrefController.isUserQuestOk()) {
            if (firstStart) {
                AppUtils.openPreferences(getActivity(), false);
                firstStart = false;
            }
        }
    }
}
