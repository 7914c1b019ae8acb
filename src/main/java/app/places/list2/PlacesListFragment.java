/*
 * Shows a list of places in a two-column grid and wires its toolbar and floating menu to a
 * PlacesListController built from this fragment. onCreateView reads the arguments into public
 * fields (list type, select mode, booking details, order, multi-tab), sets up the views and
 * creates the controller last. onCreateOptionsMenu then rebuilds the menu and search widget from
 * those fields. Search text, activity results, floating menu taps and menu items all become calls
 * on the controller or on PlacesTabsFragment, and searchEnabled and optionsPending are one-shot
 * flags that make the search listener skip a single query change. onDestroy cancels the
 * controller's tasks and clears app-wide state on Applic, whose network and GPS flags onResume
 * also reads.
 */
package app.places.list2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.places.PlacesListActFrag;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MenuRes;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;
import database.DatabaseHelper;
import app.util.AppUtils;
import app.util.SharedPrefController;
import app.main.places.PlacesConstants;
import app.places.list.PlacesTabsFragment;

import java.util.List;

public class PlacesListFragment  extends Fragment {
    /**
     * Compared with selectType in onCreateOptionsMenu to decide whether a Save item is added; its
     * value 2 equals SELECT_TYPE_MULTIPLE, and since it is not final, assigning it changes which
     * select type gets Save.
     */
    public static int SELECT_TYPE_DEFAULT = 2;
    // Select types given as TYPE_SELECT_EXTRA: a single pick returns at once (select button), a
    // multiple pick is ticked (check box) and saved from the menu.
    public static final int SELECT_TYPE_SINGLE = 1;
    public static final int SELECT_TYPE_MULTIPLE = 2;
    // Hotel selection (the pages of the tabbed picker) picks several places and saves them.
    public static final int SELECT_TYPE_HOTEL = SELECT_TYPE_MULTIPLE;
    // The row adapter gets selectType as its selection mode.
    public static final int SELECTION_MODE_BUTTON = SELECT_TYPE_SINGLE;
    public static final int SELECTION_MODE_CHECK = SELECT_TYPE_MULTIPLE;
    // Request code of the place pickers started for result (tabbed picker, single list).
    public static final int REQUEST_ADD_PLACE = 20;
    //General
    public int type = 1;
    /**
     * Zero means no selection; it is set only when TYPE_SELECT_EXTRA is positive or hotel
     * selection is on.
     */
    public int selectType = 0;
    public boolean selectMode = false;
    public boolean selectHotel = false;
    /**
     * Order passed unchanged to every refreshPlaces call made from search and from activity
     * results.
     */
    public String orderExtra = null;
    /**
     * On multi-tab pages adding a place is not offered, the floating menu is hidden unless
     * selecting, and rebuilding the menu sets optionsPending.
     */
    public boolean multiTab = false;
    /**
     * When true, search goes through loadPlacesSorted instead of refreshPlaces.
     */
    public boolean bookingAccommodation = false;
    public String bookingArrivalDate;
    public String bookingDepartureDate;
    public int bookingPersonNumber;
    public int bookingRoomNumber;
    /**
     * Stays -1 when TYPE_OTHER_USER_ID is absent.
     */
    public int otherUserId = -1;
    public boolean filterEnabled = false;
    public boolean searchActive = false; // Mark if search is currently in use.
    /**
     * Set when the menu is rebuilt in select or multi-tab mode; the next empty query then skips
     * its reload, and the flag is cleared at that point.
     */
    public boolean optionsPending = false;
    /**
     * Vertical scroll in pixels per scroll callback that must be exceeded before the floating menu
     * button hides or shows.
     */
    public int scrollThreshold = 4;
    public static int getScrollThreshold(PlacesListFragment fragment){
        return fragment.scrollThreshold;
    }

    //Views
    public FloatingActionMenu orderFilterMenu;
    public FloatingActionButton orderFilterSub1Button;
    public FloatingActionButton orderFilterSub2Button;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout addPlaceTutorial;
    public LinearLayout emptyMsgLayout;
    public TextView emptyTitleText;
    public TextView emptyMsgText;
    //Presenter
    public PlacesListController presenter;

    //Search widget
    public SearchView searchView = null;
    /**
     * Starts true, so the first query change after the listener is attached is ignored; that
     * change clears the flag.
     */
    public boolean searchEnabled = true;
    /**
     * Returns the value just assigned, like the other static setters here.
     */
    public static boolean setSearchEnabled(PlacesListFragment fragment, boolean searchEnabled){
        return fragment.searchEnabled = searchEnabled;
    }
    public static boolean isSearchEnabled(PlacesListFragment fragment){
        return fragment.searchEnabled;
    }

    public static boolean setOptionsPending(PlacesListFragment fragment, boolean optionsPending){
        return fragment.optionsPending = optionsPending;
    }
    public static boolean isOptionsPending(PlacesListFragment fragment){
        return fragment.optionsPending;
    }
    public static SearchView getSearchView(PlacesListFragment fragment){
        return fragment.searchView;
    }

    /**
     * Setup options for search widget.
     */

    public final void setupSearchView(final Menu menu, Activity activity) {
        // Any exception, such as a null search item or action view, is printed and the remaining
        // listener setup is left undone.
        try {
            // Add search widget
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(MenuRes.menu_search, menu);

            MenuItem searchItem = menu.findItem(ViewIds.search);
            // Kept in a field so the submit callback can reach its window token and the next
            // onCreateOptionsMenu can detach its listeners.
            searchView = (SearchView) searchItem.getActionView();


            SearchView.OnQueryTextListener queryTextListener =
                    new SearchView.OnQueryTextListener(){

                        @Override
                        public boolean onQueryTextSubmit(String newText) {
                            // Hide keyboard input.
                            InputMethodManager imm = (InputMethodManager) getActivity().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Submit only hides the keyboard; searching itself happens in
                            // onQueryTextChange, and returning true marks the submit as handled.
                            imm.hideSoftInputFromWindow(PlacesListFragment.getSearchView(PlacesListFragment.this)
                                    .getWindowToken(), 0);
                            return true;
                        }
                        @Override
                        public boolean onQueryTextChange(String newText) {

                            // Changes are ignored until the controller and its adapter exist.
                            if (presenter != null && presenter.adapter != null) {
                                //Search active
                                searchActive = true;
                                if (isSearchEnabled(PlacesListFragment.this)) {
                                    // Skip this change once and clear the flag
                                    setSearchEnabled(PlacesListFragment.this, false);
                                } else if (bookingAccommodation) {
                                    // Only three or more characters trigger a search, and an empty
                                    // text reloads without a filter: "ab" does nothing, "abc"
                                    // loads matches, and clearing to "" loads everything again.
                                    if ((newText != null && newText.length() > 2)) {
                                            presenter.searchText = newText;
                                            presenter.loadPlacesSorted(false, newText);
                                    } else if (newText != null && newText.length() == 0) {
                                            presenter.searchText = null;
                                            presenter.loadPlacesSorted(false, null);
                                    }
                                } else {
                                    if ((newText != null && newText.length() > 2)) {
                                            presenter.searchText = newText;
                                            // searchText is stored on the controller before the
                                            // refresh, which is passed the current order.
                                            presenter.refreshPlaces(true, orderExtra, true, false);
                                    } else if (newText != null && newText.length() == 0) {
                                        // Right after the menu is rebuilt in select or multi-tab
                                        // mode, one empty-text change does not reset the search.
                                        if (!isOptionsPending(PlacesListFragment.this)) {
                                            presenter.searchText = null;
                                            presenter.refreshPlaces(true, orderExtra, true, false);
                                        }
                                        // Cleared on every empty text, whether or not the reload
                                        // above ran.
                                        setOptionsPending(PlacesListFragment.this, false);
                                    }
                                }
                            }
                            return true;
                        }
                    };

            SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    searchActive = false;
                    // Returning false keeps SearchView's default close behaviour of clearing the
                    // text and collapsing the widget.
                    return false;
                }
            };

            View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // searchActive follows focus, so it is true while the widget is focused or
                    // after any handled text change, and false after close or loss of focus.
                    searchActive = hasFocus;

                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
            searchView.setOnCloseListener(closeListener);
            searchView.setOnFocusChangeListener(focusChangeListener);
            searchView.setQueryHint("");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public final boolean isAddPlaceAllowed(){
                    // Allowed only for types 1, 2 and 4, and never on multi-tab pages.
                    boolean showAddPlace = !multiTab && (type == 2 || type == 4
                            || type == 1);
        return showAddPlace ;
    }

    /**
     * Tutorial
     */
    public final void showAddPlaceTutorial(){
                if(!isAddPlaceAllowed()){
                    return;
                }
                // Hidden first so it becomes visible only through the preference check below.
                addPlaceTutorial.setVisibility(View.GONE);
                //Tutorial
                boolean isShow = SharedPrefController.isShowTutoAddPlace();
                // Shown at most once: the preference is cleared right after showing, and never in
                // select mode.
                if (isShow && !selectMode) {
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

    /**
     * Shared by both sub buttons: the first toggles the filter page and the second refreshes it
     * through PlacesTabsFragment; exceptions are printed.
     */
    public View.OnClickListener orderFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
            final int id = v.getId();
            if (id == ViewIds.fabMenuOrderFilterSub1) {
                PlacesTabsFragment.toggleFilterPage(PlacesListFragment.this);

            } else if (id == ViewIds.fabMenuOrderFilterSub2) {
                    PlacesTabsFragment.refreshPage(PlacesListFragment.this);
            }
            // Closes the menu with animation after either button, or after any other id.
            orderFilterMenu.close(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so both are ignored and only positive
        // custom result codes act.
        if (resultCode > 0) {


            // Request 100 reapplies filters only on result 101, request 2 tracks the filter and
            // refreshes with the current order, and request 11 passes the result code itself to
            // applySort as the chosen sort.
            if (requestCode == 100) {
                //Reload list
                if (resultCode == 101) {
                    presenter.applyFilters(false, false);
                }
            } else if (requestCode == 2) {
                //Reload data
                presenter.trackFilter();
                presenter.refreshPlaces(false, orderExtra, false, false);
            } else if (requestCode == 11) {
                //Reload data
                presenter.applySort(resultCode, false);
            }


        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        try {
            // Detaches the previous widget's listeners before the menu is cleared, so the old view
            // no longer drives searches.
            if (searchView != null) {
                searchView.setOnQueryTextListener(null);
                searchView.setOnCloseListener(null);
                searchView.setOnFocusChangeListener(null);
                searchView.setQueryHint("");
            }


            // Set before the new search view is attached, so the empty-text change that may follow
            // skips its reload.
            if (selectMode || multiTab) {
                optionsPending = true;
            }

            // Drops items from earlier passes or the activity, so the menu holds only what is
            // added below.
            menu.clear();
            final Activity activity = getActivity();

            if (!(type == 10 || type == 11)) {
                setupSearchView(menu, activity);
            }

            if (type != 5) {
                // Show-as-action 2 is MenuItem.SHOW_AS_ACTION_ALWAYS; items get no id and are
                // matched by title in onOptionsItemSelected.
                menu.add(Applic.getInstance().getString(StringResources.places_list_button_bar_map)).setVisible(true)
                        .setTitle(Applic.getInstance().getString(StringResources.places_list_button_bar_map)).setShowAsAction(2);
            }
            boolean showAddPlace = isAddPlaceAllowed();

            if (showAddPlace) {
                menu.add(Applic.getInstance().getString(StringResources.places_list_action_menu_place)).setVisible(true)
                        .setTitle(Applic.getInstance().getString(StringResources.places_list_action_menu_place))
                        .setIcon(DrawableIds.ic_action_content_add_circle_outline).setShowAsAction(2);
            }

            if (selectMode) {
                // Save appears only in select mode when selectType equals SELECT_TYPE_DEFAULT; a
                // single pick (1) gets no Save.
                if (selectType == SELECT_TYPE_DEFAULT) {
                    menu.add(Applic.getInstance().getString(StringResources.places_list_text_save)).setVisible(true)
                            .setTitle(Applic.getInstance().getString(StringResources.places_list_text_save)).setShowAsAction(2);
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Applic.getInstance().clearPageTokens();

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(LayoutIds.frag_places_list_recycler, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.frag_places_list_recycler_view);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.frag_places_list_recycler_swipe_refresh);
        // The refresh layout stays visible, but its swipe gesture is off.
        swipeRefresh.setEnabled(false);
        // Grid of two columns, stored as LinearLayoutManager, which GridLayoutManager extends.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // Every item gets the dimension's pixel size on all four sides.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), DimenIds.recycler_places_item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        addPlaceTutorial = (RelativeLayout) rootView.findViewById(ViewIds.act_places_list_relative_add_place_tuto);
        emptyMsgLayout = (LinearLayout) rootView.findViewById(ViewIds.act_places_list_linear_empty_msg);
        emptyTitleText = (TextView) rootView.findViewById(ViewIds.widget_empty_list_msg_text_title);
        emptyMsgText = (TextView) rootView.findViewById(ViewIds.widget_empty_list_msg_text_msg);

        // Get extras
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so a missing TYPE_EXTRA gives type 0 rather
            // than the field's default of 1.
            type = getArguments().getInt("TYPE_EXTRA");
            // The local value is copied into the field only when positive, so 0 or a negative
            // value leaves select mode off.
            int selectType = getArguments().getInt("TYPE_SELECT_EXTRA", 0);
            selectHotel = getArguments().getBoolean("TYPE_EXTRA_SELECT_HOTEL", false);
            getArguments().getBoolean("PLACES_LIST_TYPE_LIST_FAVORITE", false);
            bookingAccommodation = getArguments().getBoolean("PLACES_LIST_TYPE_BOOKING_ACC", false);
            bookingArrivalDate = getArguments().getString("PLACES_LIST_TYPE_BOOKING_ACC_DATE_ARRIVAL");
            bookingDepartureDate = getArguments().getString("PLACES_LIST_TYPE_BOOKING_ACC_DATE_DEPARTURE");
            bookingPersonNumber = getArguments().getInt("PLACES_LIST_BOOKING_PERSON_NUMBER");
            bookingRoomNumber = getArguments().getInt("PLACES_LIST_BOOKING_ROOM_NUMBER");

            orderExtra = getArguments().getString("TYPE_ORDER_EXTRA");
            getArguments().getBoolean("TYPE_EXTRA_SEL_ALL_TABS");
            // A missing key keeps -1.
            otherUserId = getArguments().getInt("TYPE_OTHER_USER_ID", -1);
            multiTab = getArguments().getBoolean("MULTI_TAB", false);

            if (selectType > 0) {
                selectMode = true;
                this.selectType = selectType;
            }
            // Hotel selection
            if (PlacesListFragment.this.selectHotel) {
                // Hotel selection overrides any TYPE_SELECT_EXTRA value with the hotel select
                // type.
                selectMode = true;
                this.selectType = PlacesConstants.SELECT_TYPE_HOTEL;
            }
        }


        // Instance fab menu
        orderFilterMenu = (FloatingActionMenu) getActivity().findViewById(ViewIds.fabMenuOrderFilter);
        // The floating menu lives in the host activity's layout, not this fragment's view, and
        // only the menu itself is null-checked before its buttons are used.
        orderFilterSub1Button = (FloatingActionButton) getActivity().findViewById(ViewIds.fabMenuOrderFilterSub1);
        orderFilterSub2Button = (FloatingActionButton) getActivity().findViewById(ViewIds.fabMenuOrderFilterSub2);
        if (orderFilterMenu != null) {
            orderFilterSub1Button.setOnClickListener(orderFilterClickListener);
            orderFilterSub2Button.setOnClickListener(orderFilterClickListener);
            // The floating menu is set up and made visible only for list types accepted by
            // PlacesListActFrag.
            filterEnabled = PlacesListActFrag.isListType(type);
            if (filterEnabled) {
                // INVISIBLE hides it on multi-tab pages that are not selecting while keeping its
                // layout space.
                if (this.multiTab && !selectMode) {
                    //Hide
                    orderFilterMenu.setVisibility(View.INVISIBLE);
                } else {
                    orderFilterMenu.setVisibility(View.VISIBLE);
                }
                // Hide FAB button on scroll.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int scrollThreshold = getScrollThreshold(PlacesListFragment.this);
                        // With the threshold of 4, dy 10 hides the button, dy -10 shows it, and dy
                        // 3 leaves it as it is.
                        if (Math.abs(dy) > scrollThreshold) {
                            if (dy > 0) {
                                orderFilterMenu.hideMenuButton(true);
                            } else {
                                orderFilterMenu.showMenuButton(true);
                            }
                        }
                    }
                });

            }
        }

        // Resets the app-wide ready flag and pending count before the controller is created.
        Applic.getInstance().setDataReady(false);
        Applic.getInstance().pendingCount = -1;
        // Runs after type, selectMode and multiTab are read, since the tutorial depends on them.
        showAddPlaceTutorial();
        recyclerView.setVisibility(View.VISIBLE);
        // Tells RecyclerView that its size does not change with the adapter contents.
        recyclerView.setHasFixedSize(true);

        swipeRefresh.setVisibility(View.VISIBLE);
        emptyMsgLayout.setVisibility(View.GONE);

        // Created last, once views and argument fields are in place, and handed this fragment.
        presenter = new PlacesListController(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // Cancels each of the controller's list tasks against the host activity.
            if (presenter != null) {
                AppUtils.cancelTaskForActivity(presenter.restaurantListTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.accommodationListTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.attractionListTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.nightLifeListTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.attractionListTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.placesTask, getActivity());
                AppUtils.cancelTaskForActivity(presenter.placesSource, getActivity());
                AppUtils.cancelTaskForActivity(presenter.placesOrm, getActivity());
            }

            // Clears app-wide requests, resources, districts and the cart held on Applic.
            Applic.getInstance().clearRequests();

            Applic.getInstance().setResourcesMain(null);
            Applic.getInstance().setDistricts((List) null);
            // The cached resource is dropped only if the data never became ready.
            if (!Applic.getInstance().isDataReady())
                Applic.getInstance().setCachedResource((GenericResourceOrm) null);

            try {
                Activity act = getActivity();
                // The progress indicator is turned off only for a BaseActivity host; the inner try
                // lets the rest of the cleanup continue if this fails.
                if (act != null && act instanceof BaseActivity)
                    ((BaseActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cart
            Applic.getInstance().setCartItems(null);
            Applic.getInstance().setCartOffers(null);

            // Resets the flags onResume checks, so a new instance does not reset its session for
            // them.
            Applic.networkAvailable = false;
            Applic.gpsEnabled = false;
            super.onDestroy();
            // After super.onDestroy the scroll loader is cancelled, the filter task is released to
            // DatabaseHelper and the DAOs are dropped.
            if (presenter != null) {
                if (presenter.scrollLoader != null)
                    presenter.scrollLoader.cancelAll();
                DatabaseHelper.release(presenter.placesFilterTask);

                presenter.attractionCategoryDao = null;
                presenter.restaurantTypeDao = null;
            }


        }catch (Exception e){
            // An exception here stops all remaining cleanup steps and is only printed.
            e.printStackTrace();
        }


    }

    @Override
    public void onLowMemory() {
        // Clears both the memory and disk caches of the image loader, so images are loaded again
        // afterwards.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items are matched by title because they were added without ids; a null title skips every
        // match.
        if (item.getTitle() != null) {
            if (item.getTitle().equals(Applic.getInstance().getString(StringResources.places_list_button_bar_map))) {
                if (presenter != null)
                    presenter.openMap();
            }

            // Opens the add-place screen for the current type and select mode.
            if (item.getTitle().equals(Applic.getInstance().getString(StringResources.places_list_action_menu_place)))
                AppUtils.openAddPlace(getActivity(), type, false, selectMode);

            if (bookingAccommodation && item.getTitle().equals(Applic.getInstance().getString(StringResources.generic_search))) {
            }


        }
        // Any item hides the tutorial, and every item is reported as handled.
        addPlaceTutorial.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only when the controller exists and the network or GPS flag is raised.
        if(presenter!=null&&(Applic.networkAvailable||Applic.gpsEnabled)) {

            try{
                // Each flag is cleared before resetSession, so it resets once per raise: type 11
                // with GPS set resets, while type 7 with only GPS set does nothing and leaves the
                // flag raised.
                if (type == 7 && Applic.networkAvailable) {
                    Applic.networkAvailable = false;
                    presenter.resetSession();
                } else if (type == 11 && Applic.gpsEnabled) {
                    Applic.gpsEnabled = false;
                    presenter.resetSession();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner class, so each instance keeps a reference to the fragment.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        public int offset;

        public ItemOffsetDecoration(int offset) {
            this.offset = offset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int dimenRes) {
            // getDimensionPixelSize converts the dimension resource to whole pixels.
            this(context.getResources().getDimensionPixelSize(dimenRes));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Same offset on all sides, so with 8 px the gap between neighbours is 16 px and 8 px
            // at the edges.
            outRect.set(offset , offset , offset , offset);
        }
    }
}
