/*
 * A fragment that hosts a list of trips. onCreateView inflates the list and wires the activity's
 * floating order/filter menu. It then uses the arguments to decide whose trips are shown, the
 * passed friend profile or the current user. Last, it creates a TripListController, to which the
 * fragment forwards search, sort, filter and delete actions. Scrolling down hides the floating
 * menu and scrolling up shows it again. Results from the order, filter and delete-confirm screens
 * come back through onActivityResult and go to the controller. onDestroy clears the selection
 * state in Applic and cancels the controller's pending requests.
 */
package app.trips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.tordeno.Applic;
import com.tordeno.entity.UserVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.resources.LayoutIds;
import app.resources.MenuRes;
import app.resources.ViewIds;
import app.util.AppUtils;

import java.io.Serializable;

/**
 * Fragment listing trips, with search and order / filter actions.
 */
public class TripListFragment extends Fragment {


    public LinearLayout emptyMessageLayout;
    public ListView listView;
    public TextView emptyTitleText;
    public TextView emptyDescText;

    public FloatingActionMenu orderFilterMenu;
    public FloatingActionButton orderSub1Button, orderSub2Button;

    /**
     * The first visible row from the previous onScroll call. It is compared with the next call to
     * tell the scroll direction.
     */
    public int lastScrollPos;
    /**
     * Null until the end of onCreateView, which is why the callbacks below check it before use.
     */
    public TripListController controller;

    /**
     * The profile whose trips are listed. When no "friend_profile" argument is passed, it falls
     * back to the current user.
     */
    public UserVO friendProfile = null;
    /**
     * True only when the passed profile's id differs from the current user's id.
     */
    public boolean isFriendProfile = false;

    /**
     * Taken from the "showUserTrips" argument and false when that argument is absent.
     */
    public boolean allowConfig = false;


    /**
     * Set true by any query change while the controller exists. It follows the search view's focus
     * and is reset to false on close.
     */
    public boolean searchFocused =false;


    /* LIFE CICLY */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        // The list page tokens held by Applic are cleared every time this view is created, before
        // arguments are read.
        Applic.getInstance().clearPageTokens();

        // Required so that onCreateOptionsMenu is called and the search action gets added.
        setHasOptionsMenu(true);
        super.onCreate(savedInstance);

        View v = inflater.inflate(LayoutIds.frag_trip_listview, container, false);

        listView = (ListView) v.findViewById(ViewIds.frag_trip_listview_listview_trips);

        // setNestedScrollingEnabled exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 21) {
            listView.setNestedScrollingEnabled(true);
        }

        emptyMessageLayout = (LinearLayout) v.findViewById(ViewIds.frag_trip_listview_linear_empty_msg);
        emptyTitleText = (TextView) v.findViewById(ViewIds.widget_empty_list_msg_text_title);
        emptyDescText = (TextView) v.findViewById(ViewIds.widget_empty_list_msg_text_msg);
        // The floating menu and its two buttons are looked up in the activity, not in the inflated
        // view, so the host activity's layout must contain them. The menu is made visible each
        // time this view is created.
        orderFilterMenu = (FloatingActionMenu) getActivity().findViewById(ViewIds.fabMenuOrderFilter);
        orderSub1Button = (FloatingActionButton) getActivity().findViewById(ViewIds.fabMenuOrderFilterSub1);
        orderSub2Button = (FloatingActionButton) getActivity().findViewById(ViewIds.fabMenuOrderFilterSub2);
        orderSub1Button.setOnClickListener(fabClickListener);
        orderSub2Button.setOnClickListener(fabClickListener);
        orderFilterMenu.setVisibility(View.VISIBLE);

        if (getArguments() != null) {

            try {

                allowConfig = getArguments().getBoolean("showUserTrips", false);


                Serializable userProfile = getArguments().getSerializable("friend_profile");

                if (userProfile != null) {
                    friendProfile = (UserVO) userProfile;

                    // friendProfile is already assigned before this comparison. If the current
                    // user is null, the exception is caught and logged, leaving friendProfile set
                    // and isFriendProfile false. A non-UserVO argument is caught the same way.
                    if (friendProfile.getId() != Applic.getInstance().getUserVO().getId()) {
                        isFriendProfile = true;
                    }
                }

            } catch (Exception e) {
                AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage());
            }
        }

        if (friendProfile == null) {
            friendProfile = Applic.getInstance().getUserVO();
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Going from first visible row 3 to row 5 hides the menu button, and going from
                // row 5 to row 4 shows it. An unchanged row, such as a scroll inside one row,
                // leaves it as it is.
                if (firstVisibleItem > lastScrollPos) {
                    orderFilterMenu.hideMenuButton(true);
                } else if (firstVisibleItem < lastScrollPos) {
                    orderFilterMenu.showMenuButton(true);
                }
                lastScrollPos = firstVisibleItem;
            }
        });

        // Created only after the fields above are set, since the controller is given this
        // fragment.
        controller = new TripListController(this);

        return v;
    }

    @Override
    public void onDestroy() {

        // Clears the shared offer selection and index held in Applic, so they do not carry over to
        // the next screen.
        Applic.getInstance().setSelectedOffers(null);
        Applic.getInstance().setSelectedIndex(0);

        if (controller != null) {
            // The delete task and pending sort are cancelled before super.onDestroy, and the
            // scroll loader and trips request after it. Each step is skipped when its object is
            // null.
            AppUtils.cancelTaskForActivity(controller.deleteRequest, getActivity());
            if (controller.pendingSort != null) {
                controller.pendingSort.cancel();
            }
        }
        super.onDestroy();

        if (controller != null) {
            if (controller.scrollLoader != null) {
                controller.scrollLoader.cancelRequests();
            }
            if (controller.tripsRequest != null) {
                controller.tripsRequest.cancelRequests();
            }
        }
    }

    @Override
    public void onLowMemory() {
        // Clears both the memory and disk caches of the shared ImageLoader, so images on other
        // screens must be fetched again.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        super.onLowMemory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only positive result codes are handled. Request 10 reapplies the filter. Request 11
        // passes the result code straight to sortBy, so request 11 with result 2 calls sortBy(2).
        // Request 50 deletes the selected trip only when the result is 10.
        if (resultCode > 0 && controller != null) {
            if (requestCode == 10) {
                controller.applyFilter();
            } else if (requestCode == 11) {
                controller.sortBy(resultCode);
            } else if (requestCode == 50 && resultCode == 10) {
                controller.confirmDelete(controller.selectedTrip);
            }

        }
    }

    /* ACTION MENU */

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setupSearchMenu(menu, getActivity());
    }

    public final void setupSearchMenu(Menu menu, Activity activity) {

        try {
            final SearchView searchView;

            // Inflated with the activity's menu inflater rather than the inflater passed to
            // onCreateOptionsMenu.
            activity.getMenuInflater().inflate(MenuRes.menu_search, menu);

            // If the search item or its action view is missing, the NullPointerException is caught
            // below and the menu is left without listeners.
            MenuItem searchItem = menu.findItem(ViewIds.search);

            searchView = (SearchView) searchItem.getActionView();

            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String arg0) {

                    if (controller != null) {

                        searchFocused = true;

                        // A query of three or more characters searches, and an empty query reloads
                        // with null. One or two characters do nothing, so "ab" leaves the list as
                        // it is while "abc" calls loadByOrder("abc").
                        if ((arg0 != null) && (arg0.length() > 2)) {
                            controller.loadByOrder(arg0);

                        } else if ((arg0 != null) && (arg0.length() == 0)) {
                            controller.loadByOrder((String) null);
                        }
                    }


                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String arg0) {

                    // Submitting only hides the keyboard, because the search already ran as the
                    // text changed.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                    return true;
                }
            };

            SearchView.OnCloseListener closelistener =
                    new SearchView.OnCloseListener() {

                        @Override
                        public boolean onClose() {
                             searchFocused =false;
                            // Returning false lets the SearchView carry out its default close
                            // behaviour.
                            return false;
                        }
                    };

            View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    searchFocused = hasFocus;
                }
            };

            searchView.setOnQueryTextListener(queryTextListener);
            searchView.setOnCloseListener(closelistener);
            searchView.setOnFocusChangeListener(focusChange);

            searchView.setQueryHint("");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* EVENTS */

    public View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {

                // Matched against the two floating sub-buttons. Any other id only closes the menu.
                int clickedId = view.getId();

                if (clickedId == ViewIds.fabMenuOrderFilterSub1) {
                    controller.openOrder();
                } else if (clickedId == ViewIds.fabMenuOrderFilterSub2) {
                    controller.openFilter();
                }

                // The menu is closed with animation after either action, including when neither id
                // matched.
                orderFilterMenu.close(true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
