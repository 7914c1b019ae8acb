/*
 * Shows a list of places for one list type in a ListView. onCreateView reads the type, selection
 * mode and booking details from the fragment arguments and binds the views. It creates a
 * PlacesListPresenter last, and later callbacks send their work to it: search text, menu taps,
 * floating-button taps and activity results. The searchEnabled, keepOpen and searchFocused flags
 * are shared by the SearchView callbacks and decide which text changes trigger a reload. Shared
 * state in Applic is reset when the view is created and cleared in onDestroy, after the
 * presenter's tasks are cancelled.
 */
package app.places.list;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.tordeno.Applic;
import com.tordeno.places.PlacesListActFrag;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MenuRes;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;
import database.DatabaseHelper;
import app.util.AppUtils;
import app.util.SharedPrefController;

import java.util.List;

/**
 * Reads its list type from the "TYPE_EXTRA" argument, so a caller must supply arguments to get
 * anything other than type 1.
 */
public class PlacesListFragment extends Fragment {
    /**
     * SELECT_TYPE_HOTEL and SELECT_TYPE_DEFAULT share the value 1, so a selectType of 1 matches
     * both.
     */
    public static int SELECT_TYPE_HOTEL = 1;
    public static int SELECT_TYPE_SAVE = 2;
    public static int SELECT_TYPE_DEFAULT = 1;

    /**
     * Numeric list type that gates the menu: 10 and 11 get no search, 5 gets no map, and 1, 2 and
     * 4 may add a place.
     */
    public int listType = 1;
    /**
     * When set, the next empty search text does not reload the list; the flag is then cleared.
     * onCreateOptionsMenu sets it for selectable or multi-tab lists.
     */
    public boolean keepOpen = false;
    public boolean searchFocused = false;
    public PlacesListPresenter presenter;

    public ListView placesListView;
    public RelativeLayout addPlaceTutorial;
    public LinearLayout emptyMessageLayout;
    public TextView emptyTitleView;
    public TextView emptyMessageView;


    /**
     * Held from the last setupSearch call so onCreateOptionsMenu can detach its listeners before
     * the menu is rebuilt.
     */
    public SearchView searchView = null;
    /**
     * Stays 0 unless the arguments ask for selection; a hotel selection forces SELECT_TYPE_HOTEL.
     */
    public int selectType = 0;
    public boolean selectable = false;
    public boolean selectHotel = false;
    public String orderExtra = null;
    public boolean multiTab = false;

    // Booking
    public boolean bookingAccommodation = false;
    public String bookingArrivalDate;
    public String bookingDepartureDate;
    public int bookingPersonNumber;
    public int bookingRoomNumber;
    /**
     * Starts true, so the first text change the SearchView reports is swallowed and the flag is
     * cleared.
     */
    public boolean searchEnabled = true;
    /**
     * Defaults to -1 when the "TYPE_OTHER_USER_ID" argument is absent.
     */
    public int otherUserId = -1;

    /**
     * Looked up in the activity's layout rather than this fragment's view, so these stay null when
     * the host activity has no such menu.
     */
    public FloatingActionMenu fabOrderFilterMenu;
    public FloatingActionButton fabOrderFilterSub1;
    public FloatingActionButton fabOrderFilterSub2;

    /**
     * Inflates the search menu into the given menu and wires query, close and focus listeners to
     * its SearchView. Any failure is printed and leaves the search unwired instead of breaking the
     * menu.
     */
    public final void setupSearch(Menu menu, Activity activity) {
        try {
            activity.getMenuInflater().inflate(MenuRes.menu_search, menu);

            searchView = (SearchView) menu.findItem(ViewIds.search).getActionView();

            SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting only hides the soft keyboard; the search itself already runs from
                    // onQueryTextChange.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View searchTextView = getSearchView(PlacesListFragment.this);
                    imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
                    // Returning true marks the submit as handled, so SearchView does not fire its
                    // default search action.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "onQueryTextChange----------" + query);
                    // Text changes before the presenter and its adapter exist are ignored.
                    if (presenter != null && presenter.adapter != null) {
                        searchFocused = true;
                        // While the flag is set, this change is skipped and the flag cleared
                        if (isSearchEnabled(PlacesListFragment.this)) {
                            setSearchEnabled(PlacesListFragment.this, false);
                            return true;
                        }

                        // Only texts of three or more characters, or an empty text, trigger work;
                        // for example "ab" does nothing while "abc" requests the list.
                        if (bookingAccommodation) {
                            if (query != null && query.length() > 2) {
                                presenter.searchText = query;
                                presenter.requestList(false, query);
                            } else if (query != null && query.length() == 0) {
                                presenter.searchText = null;
                                presenter.requestList(false, null);
                            }
                        } else {
                            // Outside booking mode a search re-runs the sorted request with the
                            // current order extra and the stored searchText.
                            if (query != null && query.length() > 2) {
                                presenter.searchText = query;
                                presenter.requestSorted(true, orderExtra, true, false);
                            } else if (query != null && query.length() == 0) {
                                // With keepOpen set, the first empty text keeps the current
                                // results and only clears the flag; the next empty text clears the
                                // search and reloads.
                                if (!isKeepOpen(PlacesListFragment.this)) {
                                    presenter.searchText = null;
                                    presenter.requestSorted(true, orderExtra, true, false);
                                }
                                // Stop the keep open
                                setKeepOpen(PlacesListFragment.this, false);
                            }
                        }

                    }
                    return true;
                }
            };
            SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    searchFocused = false;
                    // Returning false lets SearchView carry out its normal close behaviour after
                    // the focus flag is cleared.
                    return false;
                }
            };

            View.OnFocusChangeListener onFoucsChangeListener = new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Keeps searchFocused in step with whether the search field holds focus.
                    searchFocused = hasFocus;

                }
            };

            searchView.setOnQueryTextListener(listener);
            searchView.setOnCloseListener(closeListener);
            searchView.setOnFocusChangeListener(onFoucsChangeListener);
            searchView.setQueryHint("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menuActivity, MenuInflater inflater) {
        super.onCreateOptionsMenu(menuActivity, inflater);

        try {
            if (searchView != null) {
                // Detaches the previous SearchView's listeners so it can no longer change the
                // presenter's search after the menu is replaced.
                searchView.setOnQueryTextListener(null);
                searchView.setOnCloseListener(null);
                searchView.setOnFocusChangeListener(null);
                searchView.setQueryHint("");
            }
            // Selectable and multi-tab lists start with keepOpen, so their first empty search text
            // does not reload.
            if (selectable || multiTab) {
                keepOpen = true;
            }
            // Clears everything already in the menu, including items added by the activity, before
            // this fragment adds its own.
            menuActivity.clear();
            final Activity activity = this.getActivity();

            if (listType != 10 && listType != 11) {
                setupSearch(menuActivity, activity);
            }
            if (listType != 5) {
                // Items are added by title only, so onOptionsItemSelected tells them apart by
                // comparing titles.
                MenuItem mapItem = menuActivity.add(Applic.getInstance().getString(StringResources.places_list_button_bar_map))
                        .setVisible(true)
                        .setTitle(Applic.getInstance().getString(StringResources.places_list_button_bar_map))
                        .setIcon(DrawableIds.ic_action_maps_map);
                mapItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            // Add-place action only for list types that allow adding a place
            if (canAddPlace()) {
                MenuItem addPlace = menuActivity.add(Applic.getInstance().getString(StringResources.places_list_action_menu_place))
                        .setVisible(true)
                        .setTitle(Applic.getInstance().getString(StringResources.places_list_action_menu_place))
                        .setIcon(DrawableIds.ic_action_content_add_circle_outline);
                addPlace.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (selectable) {
                // The save action is shown only when the list was opened for saving, as opposed to
                // hotel selection.
                if(selectType == SELECT_TYPE_SAVE ) {
                    menuActivity.add(Applic.getInstance().getString(StringResources.places_list_text_save))
                            .setVisible(true)
                            .setTitle(Applic.getInstance().getString(StringResources.places_list_text_save))
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True for list types 1, 2 and 4; it gates both the add-place menu item and the add-place
     * tutorial.
     */
    public final boolean canAddPlace() {
        return listType == 2 || listType == 4 || listType == 1;
    }

    /**
     * Shows the add-place tutorial at most once: the shared preference is cleared when it is first
     * shown, and it is never shown while selecting. It needs addPlaceTutorial to be bound first,
     * so it runs from onCreateView.
     */
    public final void updateTutorial() {
        if (!canAddPlace()) return;
        addPlaceTutorial.setVisibility(View.GONE);
        if (SharedPrefController.isShowTutoAddPlace() && !selectable) {
            addPlaceTutorial.setVisibility(View.VISIBLE);
            SharedPrefController.setShowTutoAddPlace(false);
        }
        addPlaceTutorial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addPlaceTutorial.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only positive custom result codes are handled; Activity.RESULT_OK (-1) and
        // RESULT_CANCELED (0) fall through.
        if (resultCode > 0) {
            if (requestCode == 100) {

                // For request 100, only result 101 applies the filters.
                if (resultCode == 101) {
                    presenter.applyFilters(false, false);
                }

            } else if (requestCode == 2) {
                presenter.trackFilterScreen();
                presenter.requestSorted(false, orderExtra, false, false);
            }else if(requestCode == 11){
                // For request 11 the result code itself is passed on as the chosen sort.
                presenter.applySort(resultCode, false);
            }
        }
    }

    /**
     * Static accessors let the anonymous listeners read and write the flags of the enclosing
     * fragment.
     */
    public static boolean isSearchEnabled(PlacesListFragment placesListFragment) {
        return placesListFragment.searchEnabled;
    }

    public static boolean isKeepOpen(PlacesListFragment placesListFragment) {
        return placesListFragment.keepOpen;
    }

    public static boolean setSearchEnabled(PlacesListFragment placesListFragment, boolean val) {
        return placesListFragment.searchEnabled = val;
    }

    public static boolean setKeepOpen(PlacesListFragment placesListFragment, boolean val) {
        return placesListFragment.keepOpen = val;
    }

    public static SearchView getSearchView(PlacesListFragment placesListFragment) {
        return placesListFragment.searchView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Clears the list page tokens and resets the shared data-ready state on every view
        // creation, so earlier screen state is discarded.
        Applic.getInstance().clearPageTokens();

        // Enables options-menu callbacks so onCreateOptionsMenu can build the search, map and
        // add-place items.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(LayoutIds.activity_places_list, container, false);
        placesListView = (ListView)view.findViewById(ViewIds.act_places_list_listview_places);
        // Nested scrolling requires API 21, so it is enabled only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            placesListView.setNestedScrollingEnabled(true);
        }
        addPlaceTutorial = (RelativeLayout)view.findViewById(ViewIds.act_places_list_relative_add_place_tuto);
        emptyMessageLayout = (LinearLayout)view.findViewById(ViewIds.act_places_list_linear_empty_msg);
        emptyTitleView = (TextView)view.findViewById(ViewIds.widget_empty_list_msg_text_title);
        emptyMessageView = (TextView)view.findViewById(ViewIds.widget_empty_list_msg_text_msg);

        if (getArguments() != null) {
            listType = getArguments().getInt("TYPE_EXTRA");
            // A TYPE_SELECT_EXTRA above 0 turns on selection with that type.
            int selectExtra = getArguments().getInt("TYPE_SELECT_EXTRA", 0);
            selectHotel = getArguments().getBoolean("TYPE_EXTRA_SELECT_HOTEL", false);
            boolean listTypeFavorite = getArguments().getBoolean("PLACES_LIST_TYPE_LIST_FAVORITE", false);
            bookingAccommodation = getArguments().getBoolean("PLACES_LIST_TYPE_BOOKING_ACC", false);
            bookingArrivalDate = getArguments().getString("PLACES_LIST_TYPE_BOOKING_ACC_DATE_ARRIVAL");
            bookingDepartureDate = getArguments().getString("PLACES_LIST_TYPE_BOOKING_ACC_DATE_DEPARTURE");
            bookingPersonNumber = getArguments().getInt("PLACES_LIST_BOOKING_PERSON_NUMBER");
            bookingRoomNumber = getArguments().getInt("PLACES_LIST_BOOKING_ROOM_NUMBER");

            orderExtra = getArguments().getString("TYPE_ORDER_EXTRA");
            boolean selectAll = this.getArguments().getBoolean("TYPE_EXTRA_SEL_ALL_TABS");
            otherUserId = this.getArguments().getInt("TYPE_OTHER_USER_ID", -1);

            multiTab = this.getArguments().getBoolean("MULTI_TAB", false);

            if (selectExtra > 0) {
                selectable = true;
                selectType = selectExtra;
            }
            // A hotel selection overrides the select type from the argument; for example,
            // selectExtra 2 with selectHotel true ends with selectType 1.
            if (selectHotel) {
                selectable = true;
                selectType = SELECT_TYPE_HOTEL;
            }
        }

        fabOrderFilterMenu = (FloatingActionMenu) this.getActivity().findViewById(ViewIds.fabMenuOrderFilter);
        fabOrderFilterSub1 = (FloatingActionButton) this.getActivity().findViewById(ViewIds.fabMenuOrderFilterSub1);
        fabOrderFilterSub2 = (FloatingActionButton) this.getActivity().findViewById(ViewIds.fabMenuOrderFilterSub2);

        // Only the menu is null-checked; its two sub-buttons are assumed to exist whenever it
        // does.
        if (fabOrderFilterMenu != null) {
            fabOrderFilterSub1.setOnClickListener(fabClickListener);
            fabOrderFilterSub2.setOnClickListener(fabClickListener);

            //If current list type is suitable
            if (PlacesListActFrag.isListType(listType)) {
                fabOrderFilterMenu.setVisibility(View.VISIBLE);
            }
        }

        // Resets the shared data-ready flag and pending count before the presenter is created.
        Applic.getInstance().setDataReady(false);
        Applic.getInstance().pendingCount = -1;
        updateTutorial();
        placesListView.setVisibility(View.VISIBLE);
        emptyMessageLayout.setVisibility(View.GONE);
        // Created last so the presenter is built after the views are bound and the arguments are
        // parsed.
        presenter = new PlacesListPresenter(this);

        return view;
    }

    @Override
    public void onDestroy() {

        // Each step is inside one try block, so an exception stops the remaining cleanup,
        // including super.onDestroy, and is only printed.
        try {
            // Cancels every task the presenter may still be running so none finishes against this
            // destroyed fragment.
            if (presenter != null) {
                AppUtils.cancelTaskForActivity(presenter.restaurantListTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.accommodationListTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.attractionListTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.nightLifeListTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.attractionListTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.currentTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.filterHelper, getActivity());
                AppUtils.cancelTaskForActivity(presenter.dataLoader, getActivity());
            }

            Applic.getInstance().clearRequests();

            // Clear unused resources
            Applic.getInstance().setResourcesMain(null);
            Applic.getInstance().setDistricts((List) null);

            // The cached resource is kept only when the shared state reports the data as ready.
            if (!Applic.getInstance().isDataReady()) {
                Applic.getInstance().setCachedResource(null);
            }

            // Has its own try block so a failure with the progress bar does not skip clearing the
            // cart and the flags.
            try {
                Activity activity = getActivity();
                if (activity != null && activity instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //cart
            Applic.getInstance().setCartItems(null);
            Applic.getInstance().setCartOffers(null);
            // Clears the flags onResume checks, so a later list does not reset its filters for a
            // change seen by this one.
            Applic.networkAvailable = false;
            Applic.gpsEnabled = false;

            super.onDestroy();

            // Presenter resources are released after super.onDestroy.
            if (presenter != null) {
                // Releases the scroll loader and the sort helper and drops the DAO references only
                // after the framework teardown.
                if (presenter.scrollLoader != null) presenter.scrollLoader.destroy();
                DatabaseHelper.release(presenter.sortHelper);
                presenter.attractionCategoryDao = null;
                presenter.restaurantTypeDao = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        // Clears both the memory and the disk image caches of the shared ImageLoader when the
        // system is low on memory.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu items are told apart by comparing their titles with the localized strings used when
        // they were added.
        if (item.getTitle() != null) {
            if (item.getTitle().equals(Applic.getInstance().getString(StringResources.places_list_button_bar_map))) {
                if (presenter != null) presenter.openMap();

            }

            if (item.getTitle().equals(Applic.getInstance().getString(StringResources.places_list_action_menu_place))) {
                AppUtils.openAddPlace(getActivity(), listType, false, selectable);

            }

            if (bookingAccommodation) {
                if (item.getTitle().equals(Applic.getInstance().getString(StringResources.generic_search))) {

                }
            }


        }

        // Every item selection hides the tutorial, and returning true marks every item, including
        // unmatched ones, as handled.
        addPlaceTutorial.setVisibility(View.GONE);
        return true;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {

            // Acts on a network or GPS flag set elsewhere in the app: type 7 lists react to the
            // network flag and type 11 lists to the GPS flag.
            if (Applic.networkAvailable || Applic.gpsEnabled) {
                try {

                    // Each flag is cleared before the filters are reset, so the reset runs once
                    // per flag change.
                    if (listType == 7 && Applic.networkAvailable) {
                        Applic.networkAvailable = false;
                        presenter.resetFilters();
                    } else if (listType == 11 && Applic.gpsEnabled) {
                        Applic.gpsEnabled = false;
                        presenter.resetFilters();
                    }


                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Initialised with the fragment, so it already exists when onCreateView attaches it to the
     * floating sub-buttons.
     */
    public View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                int id = v.getId();
                // Sub-button 1 goes to PlacesTabsFragment.toggleFilter and sub-button 2 to
                // PlacesTabsFragment.refreshList, each with this fragment.
                if (id == ViewIds.fabMenuOrderFilterSub1) {
                    PlacesTabsFragment.toggleFilter(PlacesListFragment.this);
                } else if (id == ViewIds.fabMenuOrderFilterSub2) {
                    PlacesTabsFragment.refreshList(PlacesListFragment.this);
                }

                // Closes the floating menu with animation after either action.
                fabOrderFilterMenu.close(true/* animate*/);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
