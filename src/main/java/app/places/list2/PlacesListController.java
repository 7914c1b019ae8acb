/*
 * Drives a places list screen: it decides how a list is fetched, merges each returned page into
 * one shared list, and switches the owning fragment between an adapter and an empty-state panel.
 * Plain lists go through requestPlaces, which configures a reusable PlacesRefreshLoader whose
 * response listener calls addPlaces; addPlaces filters and sorts the list and hands it to
 * updateAdapter. Booking accommodation lists first fetch hotel ids with HotelIdsTask, IdsCallback
 * stores them in allIds, and nextIdPage hands them out thirty at a time. Filter choices pass
 * through Applic: applyFilters writes them and refreshPlaces reads them back before requesting
 * again. Clicks, the sort and filter screens, the map and tracking events are also routed from
 * here.
 */
package app.places.list2;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;
import com.tordeno.core.database.RequestAccommodationListDBTask;
import com.tordeno.core.database.RequestAttractionListDBTask;
import com.tordeno.core.database.RequestNightLifeListDBTask;
import com.tordeno.core.database.RequestRestaurantListDBTask;
import com.tordeno.entity.AccommodationsLowRateComparator;
import com.tordeno.entity.ResourcesAttractionCategoryDAO;
import com.tordeno.entity.ResourcesRestaurantTypeDAO;
import com.tordeno.filter.FilterListHotelV3;
import com.tordeno.filter.FilterListV3;
import com.tordeno.filter.OrderList;
import com.tordeno.maps.PlacesMap;
import com.tordeno.places.ActFragPlacesTabs;

import app.resources.StringResources;
import database.DatabaseHelper;
import app.tasks.DistrictListTask;
import app.tasks.HotelIdsTask;
import app.tasks.ResourceTypeTask;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.EndlessRecyclerScrollListener;
import app.util.ErrorMessages;
import app.util.NetworkChecker;
import app.util.TrackingHelper;
import app.util.TripLoadingDialog;
import app.filter.FilterItem;
import app.filter.FilterOption;
import app.filter.ListFilterHelper;
import app.home.places.HomeFragment;
import app.places.list.PlacesRefreshLoader;
import app.places.core.tasks.ListUrlBuilder;
import app.core.places.SelectType;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlacesListController {

    /**
     * Owning fragment, given to the constructor. Its type, select and booking flags and its
     * widgets are read throughout, so they must already be set up when the constructor runs,
     * because it touches the recycler, the empty panel and the menu at once.
     */
    public PlacesListFragment view;

    /**
     * Built by updateAdapter and null until a non-empty list arrives. The click handlers and
     * getSelectedPlaces reach items through it.
     */
    public PlaceListAdapter adapter;

    // Data source
    public List<GenericResourceOrm> places;
    /**
     * Copied from the loader's loadingMore flag at the start of every response or error. When
     * true, addPlaces extends the places list instead of replacing it, and updateAdapter only
     * notifies the existing adapter.
     */
    public boolean appending = false;

    /**
     * Read once in the constructor; when null, loadHotelIds starts no HotelIdsTask, so a booking
     * list never receives ids.
     */
    public String cityId = null;

    // Tasks
    public RequestRestaurantListDBTask restaurantListTask;
    public RequestAttractionListDBTask attractionListTask;
    public RequestNightLifeListDBTask nightLifeListTask;
    public RequestAccommodationListDBTask accommodationListTask;
    /**
     * Holds the most recent HotelIdsTask started by loadHotelIds; each new search replaces the
     * reference.
     */
    public HotelIdsTask placesTask;
    /**
     * Created on the first requestPlaces call and reused afterwards; the listeners built there
     * read its loadingMore flag and reset its reloading flag.
     */
    public PlacesRefreshLoader scrollLoader;
    /**
     * Scroll listener currently on the recycler; requestPlaces removes it before attaching a new
     * one, so only one is attached at a time.
     */
    public EndlessRecyclerScrollListener refreshListener;

    // Currently shown list
    public List<GenericResourceOrm> loadedPlaces = null;
    /**
     * Hotel ids set by IdsCallback, possibly null; nextIdPage slices them into pages of thirty.
     */
    public List<Integer> allIds = null;
    /**
     * Grows by thirty after each page and can pass the list size; nextIdPage caps the slice rather
     * than the offset.
     */
    public int pageOffset = 0;   // Index of rendered elements, pagination-dependent
    /**
     * Set by nextIdPage once a slice reaches the end of allIds; from then on only empty pages come
     * back until a reset.
     */
    public boolean allIdsLoaded = false;

    // True until the first load completes
    public boolean first_load = true;
    /**
     * Set by requestPlaces when a dialog is shown; both listeners hide whatever dialog this holds
     * when they run.
     */
    public TripLoadingDialog progressDialog = null;

    // Only for booking
    public boolean pendingFilter = false;

    public DistrictListTask placesOrm;
    public DatabaseHelper placesFilterTask;
    public ResourceTypeTask placesSource;

    /**
     * Filled by refreshPlaces from Applic before each filtered request; selectedIds and searchText
     * are passed on as they stand.
     */
    public List<Integer> districtIds = null;
    public List<Integer> selectedIds = null;
    public List<Integer> typeIds = null;
    public List<Integer> categoryIds = null;
    public List<Integer> tourIds = null;
    public String searchText = null;
    public ResourcesRestaurantTypeDAO restaurantTypeDao;
    public ResourcesAttractionCategoryDAO attractionCategoryDao;

    // The item list has been filtered
    public boolean filtered = false;

    // ==========================================
    // CONTROLLER (CONSTRUCTOR)
    // ==========================================

    public PlacesListController(PlacesListFragment fragment) {
        // The order matters: the empty adapter call blanks the empty panel and sets the recycler
        // before load starts a request, and the menu is then closed without animation.
        this.view = fragment;

        // Booking hotel searches use this id; see loadHotelIds.
        this.cityId = Applic.getInstance().getCityBookingId();

        // Init
        this.updateAdapter(new ArrayList<GenericResourceOrm>(), true);

        // Load
        this.load();

        // Disable loading
        this.setLoadingVisible(false);
    }


    ///////////////////////////////////////////////////////////////////////////////
    //                               ASSISTANTS                                  //
    ///////////////////////////////////////////////////////////////////////////////

    public final int getListOwnerId() {
        // A positive otherUserId shows another user's list; zero or a negative value falls back to
        // the signed-in user's id.
        int listOwnerID = view.otherUserId;

        // Included no user case
        if (listOwnerID <= 0) {
            listOwnerID = Applic.getInstance().getUserVO().getId();
        }

        return listOwnerID;
    }

    public String getPlacesTypeLabel(int type) {
        // Types 1 to 5 each map to their own page token; any other type, such as 10, gets the
        // general token.
        switch (type) {
            case 1:
                return Applic.getInstance().getRestaurantsPageToken();

            case 2:
                return Applic.getInstance().getAttractionsPageToken();

            case 3:
                return Applic.getInstance().getAccommodationsPageToken();

            case 4:
                return Applic.getInstance().getNightLifePageToken();

            case 5:
                return Applic.getInstance().getToursPageToken();

        }
        // Default
        return Applic.getInstance().getToken();
    }

    // Builds the request url for the given list type; only some parameters apply to each type
    public static String buildRequestUrl(int listType, boolean descending, int pageSize, String order, List<Integer> ids,
            String filter, List<Integer> ratingIds, List<Integer> categoryIds, List<Integer> typeIds,
            List<Integer> districtIds, String search, List<Integer> pendingItems, int placeId) {
        // Each type keeps only the parameters it uses and nulls the rest before the shared
        // builder: 2 keeps categories only, 3 keeps order, districts and pending items, 1 and 4
        // keep order, and 5 keeps order and categories. Ids, filter, ratings, types, search, page
        // size and direction pass through for all of them. For example, type 3 with order "price"
        // drops categoryIds even when they are given.
        int currentCityId = Applic.getCityId();
        String url = null;
        String orderParam;
        List<Integer> districtParam;
        List<Integer> pendingParam;
        List<Integer> categoryParam;
        if (listType == 2) {
            orderParam = null;
            districtParam = null;
            pendingParam = null;
            categoryParam = categoryIds;
        } else if (listType == 3) {
            categoryParam = null;
            orderParam = order;
            districtParam = districtIds;
            pendingParam = pendingItems;
        } else if (listType == 1 || listType == 4) {
            categoryParam = null;
            districtParam = null;
            pendingParam = null;
            orderParam = order;
        } else {
            // Types 10, 7 and 11 use their own builders and return at once; any other unlisted
            // type returns null.
            if (listType != 5) {
                if (listType == 10) {
                    // The nearby url needs a last known location; without one the method returns
                    // null.
                    Location location = Applic.getInstance().getLastLocation();
                    if (location != null) {
                        url = ListUrlBuilder.buildNearbyUrl(currentCityId, placeId, location.getLatitude(), location.getLongitude(), order);
                    }
                    return url;
                }
                if (listType == 7) {
                    return ListUrlBuilder.buildFavoritesUrl(currentCityId, placeId, order, search);
                }
                if (listType == 11) {
                    url = ListUrlBuilder.buildCheckinsUrl(currentCityId, placeId, order);
                }
                return url;
            }
            districtParam = null;
            pendingParam = null;
            orderParam = order;
            categoryParam = categoryIds;
        }
        url = ListUrlBuilder.buildListUrl(listType, orderParam, currentCityId, ids, filter, ratingIds, categoryParam, descending, pageSize, typeIds, districtParam, search, placeId, pendingParam);
        return url;
    }


    ///////////////////////////////////////////////////////////////////////////////
    //                               DATA & UI                                   //
    ///////////////////////////////////////////////////////////////////////////////

    public void applySort(int id, boolean active) {
        // Cleared on every sort, so a price sort from an earlier call does not keep making
        // addPlaces re-sort later pages by low rate.
        pendingFilter = false;

        // Check booking
        if (view.bookingAccommodation) {
            // In booking mode a sort re-runs the search: 13 sets pendingFilter and asks for price
            // ordering, 19 asks for ranking, and any other id only clears orderExtra.
            view.orderExtra = null;

            // Apply booking filters
            if (id == 13) {
                pendingFilter = true;
                this.applyFilters(true, false);
            } else if (id == 19) {
                this.applyFilters(false, true);
            }
        } else {
            // Selected order
            String sortCriteria = null;
            // Ids map to server sort keys. 20 sorts by name and also asks for the stored list to
            // be cleared, and an unknown id leaves the list as it is.
            switch (id) {
                case 15:
                    sortCriteria = "distance";
                    break;
                case 13:
                    sortCriteria = "price";
                    break;
                case 19:
                    sortCriteria = "ranking";
                    break;
                case 14:
                    sortCriteria = "reviews";
                    break;
                case 12:
                    sortCriteria = "rating";
                    break;
                case 20:
                    this.refreshPlaces(false, "name", active, true);
                    return;
            }
            // Reload with the selected order
            if (sortCriteria != null) {
                this.refreshPlaces(false, sortCriteria, active, false);
            }
        }
    }

    // Sorting list
    public final void sortPlaces(List<GenericResourceOrm> places) {
        // Reverse first
        Collections.reverse(places);
        // Order lists
        Collections.sort(places);
    }

    // Adds the received places to the list and shows them
    public final void addPlaces(List<GenericResourceOrm> places, boolean fromReload) {
        // A null page is ignored; the current list and adapter stay as they are.
        if (places == null) {
            return;
        }
        try {
            // A first page, or a call before any list exists, replaces places with a new list; a
            // next page is added to the same list object.
            List<GenericResourceOrm> list = (this.appending == false || this.places == null) ?
                    (this.places = new ArrayList<>()) :
                    this.places;
            list.addAll(places);

            // Sync with stored resource to load the selected elements when
            // the list is filtered
            if (view.selectMode && view.selectType == PlacesListFragment.SELECT_TYPE_DEFAULT) {
                // The selected resources list
                if (Applic.getInstance().getOfflineResources() != null && Applic.getInstance().getOfflineResources().size() > 0)
                    for (GenericResourceOrm s : Applic.getInstance().getOfflineResources()) {
                        // Selection flags of the stored resources are copied onto items with the
                        // same id, so a reloaded or filtered list keeps the user's choices; only
                        // the first item with that id is updated.
                        for (GenericResourceOrm ss : this.places) {
                            if (ss.getId() == s.getId()) {
                                ss.setItemSelected(s.isItemSelected());
                                break;
                            }
                        }
                    }
            }

            // Remove places without location
            if (view.type != 5 && view.type != 6 && view.type != 7) {
                // For every type except 5, 6 and 7, items with a zero latitude or longitude are
                // dropped; the scan covers the whole accumulated list, not just the new page.
                for (Iterator<GenericResourceOrm> i = this.places.iterator(); i.hasNext(); ) {
                    GenericResourceOrm p = i.next();
                    if (p == null || p.getLatitude() == 0 || p.getLongitude() == 0)
                        i.remove();
                }
            }

            // This is low price order
            if (pendingFilter) {
                // Sorts places in place by ascending low rate. The returned copy is not used here;
                // the in-place order is what reaches the adapter.
                sortByLowRate(this.places);
            }

            // Reorder
            if (fromReload) {
                // Only distance-ordered responses arrive with fromReload true. sortPlaces reverses
                // the list and then applies the natural order; because Collections.sort is stable,
                // items that compare equal end up in reverse of the order they arrived in, so
                // equal A, B, C are shown as C, B, A.
                sortPlaces(this.places);
            }

            // Show
            updateAdapter(this.places, false);
        } catch (Exception ex) {
            // Failures while merging are only logged; in that case this call does not refresh the
            // adapter.
            AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage());
        }
    }

    /**
     * Despite its name, this closes the order and filter menu (animated when enabled), not a
     * loading indicator.
     */
    public final void setLoadingVisible(boolean enabled) {
        try {
            if (view.orderFilterMenu != null) {
                view.orderFilterMenu.close(enabled);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Loads the next page of ids, or all ids when not reloading
    public void loadPlacesSorted(boolean reload, String order) {
        // With reload, nextIdPage resets paging and returns the first thirty ids; for example, 75
        // ids give ids 0 to 29 and pageOffset 30. Without reload, paging is reset and the whole id
        // list is sent.
        List<Integer> ids = null;

        if (reload) {
            ids = this.nextIdPage(true);
        } else {
            this.pageOffset = 0;
            this.allIdsLoaded = false;

            ids = this.allIds;
        }

        // The request uses the fragment's orderExtra as its order. A non-null order argument only
        // suppresses the progress dialog and is passed in the text-search position.
        requestPlaces(order != null, null, view.orderExtra, null, null, null, null, order, ids, false, false);
    }

    // Reload the current list for this data source
    public void refreshPlaces(final boolean hideProgressDialog, String sort, final boolean avoidKeyboard, final boolean force_clear) {
        // The selected resources list
        districtIds = ListFilterHelper.selectedIds(Applic.getInstance().getRequestsDraft());
        // Reads back the choices stored in Applic: the draft list gives districts, pending gives
        // types, sent gives categories and failed gives tours. applyFilters writes the sent and
        // failed lists.
        typeIds = ListFilterHelper.selectedIds(Applic.getInstance().getRequestsPending());
        districtIds = ListFilterHelper.selectedIds(Applic.getInstance().getRequestsDraft());
        categoryIds = ListFilterHelper.selectedIds(Applic.getInstance().getRequestsSent());
        tourIds = ListFilterHelper.selectedIds(Applic.getInstance().getRequestsFailed());

        // The request is marked as coming from a filter, so an empty result shows the filter
        // texts; force_clear goes on as forceClearDb.
        this.requestPlaces(
                hideProgressDialog,
                selectedIds,
                sort,
                districtIds,
                typeIds,
                categoryIds,
                tourIds,
                searchText,
                null,
                true,
                force_clear);
    }

    // =============================                         ==============================
    //                 COMMUNICATION WITH SERVER & LOCAL DB
    // =============================                         ==============================

    public final void requestPlaces(final boolean hideProgressDialog,
                               List<Integer> selectedIds,
                               final String orderList,
                               List<Integer> districtIds,
                               List<Integer> typeIds,
                               List<Integer> categoryIds,
                               List<Integer> tourIds,
                               String textSearch,
                               List<Integer> newIds,
                               boolean from_filter,
                               final boolean forceClearDb) {
        // showEmptyState reads this later to pick the filter texts.
        this.filtered = from_filter;
        final Activity parent = view.getActivity();
        try {
            // Progress dialog
            boolean show_dialog = true;
            // In multiple-select or multi-tab screens the dialog appears only for type 10, or for
            // type 2 in multiple select, and not at all while a text search is given; for example,
            // a multi-tab list of type 1 loads without it. hideProgressDialog then suppresses the
            // dialog in every case.
            if (view.selectType == SelectType.MULTIPLE || view.multiTab) {
                show_dialog = view.type == 10 ||
                        (view.selectType == SelectType.MULTIPLE && view.type == 2);
                // Adapting to search
                if (textSearch != null) {
                    show_dialog = false;
                }
            }
            if (!hideProgressDialog && show_dialog) {
                progressDialog = AppUtils.showProgressDialog(parent, true, false, null);
            }

            // Callbacks for the request
            final int ty = view.type;
            // The loader returns each page here. Its paging flag is taken before adding, so a next
            // page is appended to the list and a first page replaces it.
            Response.Listener response = new Response.Listener<List<GenericResourceOrm>>() {
                @Override
                public void onResponse(List<GenericResourceOrm> list) {
                    // Append or replace
                    appending = scrollLoader.loadingMore;

                    // A null page is treated as empty so addPlaces still runs, which on a first
                    // page shows the empty panel.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (list != null) {
                        // Only the distance order asks addPlaces to re-sort locally.
                        boolean reorder =
                                orderList != null && orderList.equals("distance");
                        // Add items to list
                        addPlaces(list, reorder);

                        // First load completed
                        first_load = false;
                    }
                    // Hide dialog
                    AppUtils.hideProgressDialog(parent, progressDialog);

                    // Disable loading
                    view.swipeRefresh.setRefreshing(false);
                    // reloading is reset here and in the error listener, so the loader is not left
                    // marked busy after either outcome.
                    scrollLoader.reloading = false;
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Reset vars
                        appending = scrollLoader.loadingMore;

                        // Hide progress dialog
                        AppUtils.hideProgressDialog(parent, progressDialog);
                        // Disable loading
                        view.swipeRefresh.setRefreshing(false);
                        // Show toast
                        if (first_load) {
                            // The toast appears only before any page has loaded, so a failed later
                            // page shows no message; a null message also shows nothing.
                            String msg = ErrorMessages.getErrorMessage(error, parent);
                            if (msg != null) {
                                Toast.makeText(parent, msg, Toast.LENGTH_LONG).show();
                            }
                        }
                        // Disable flag
                        scrollLoader.reloading = false;
                    } catch (Exception ex) {
                        AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
                    }
                }
            };

            // Configure the loader
            if (scrollLoader == null) {
                // One loader is kept for the controller's lifetime; later requests reconfigure it
                // instead of creating a new one.
                scrollLoader = new PlacesRefreshLoader(parent);
            }
            // One paging listener at a time: the one of the previous request goes.
            view.recyclerView.removeOnScrollListener(refreshListener);
            refreshListener = scrollLoader.createRefreshListener(view.bookingAccommodation, this);
            view.recyclerView.addOnScrollListener(refreshListener);
            // The loader receives both listeners, the list type, the filters, the owner id and
            // forceClearDb; pages come back only through those listeners.
            scrollLoader.configure(response, errorListener, ty, false, 5,
                    selectedIds, districtIds, typeIds, categoryIds, tourIds, textSearch, newIds,
                    orderList, this.getListOwnerId(), forceClearDb);
        } catch (Exception ex) {
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, ex.getMessage(), ex);
        }
    }

    /**
     * With concatenation true, the texts are only blanked and the panel is swapped in, and the
     * title and message keep their current visibility. With false, the texts are made visible and
     * filled by priority: search first, then filter, then favourites, check-ins, tours and ballads
     * by type.
     */
    public final void showEmptyState(boolean show, boolean concatenation) {
        if (show) {
            // Empty view
            this.view.emptyTitleText.setText("");
            this.view.emptyMsgText.setText("");

            if (!concatenation) {
                this.view.emptyTitleText.setVisibility(View.VISIBLE);
                this.view.emptyMsgText.setVisibility(View.VISIBLE);
                // Standard texts
                if (this.view.searchActive) {
                    this.view.emptyTitleText.setText(StringResources.places_list_empty_title_search);
                    this.view.emptyMsgText.setText(StringResources.places_list_empty_desc_search);
                } else if (this.filtered) {
                    this.view.emptyTitleText.setText(StringResources.places_list_empty_title_filter);
                    this.view.emptyMsgText.setText(StringResources.places_list_empty_desc_filter);

                    // Default
                } else if (this.view.type == 7) {
                    this.view.emptyTitleText.setText(StringResources.places_list_empty_title_favorite);
                    this.view.emptyMsgText.setText(StringResources.places_list_empty_desc_favorite);
                    // For another user's favourites, the texts just set are replaced with the user
                    // variants; check-ins below work the same way.
                    if (this.view.otherUserId > 0) {
                        this.view.emptyTitleText.setText(StringResources.places_list_empty_title_favorite_user);
                        this.view.emptyMsgText.setText(StringResources.places_list_empty_desc_favorite_user);
                    }
                } else if (this.view.type == 11) {
                    this.view.emptyTitleText.setText(StringResources.places_list_empty_title_checkins);
                    this.view.emptyMsgText.setText(StringResources.places_list_empty_desc_checkins);
                    if (this.view.otherUserId > 0) {
                        this.view.emptyTitleText.setText(StringResources.places_list_empty_title_checkins_user);
                        this.view.emptyMsgText.setText(StringResources.places_list_empty_desc_checkins_user);
                    }
                } else if (this.view.type == 5) {
                    // Types 5 and 4 get only a title; their message stays blank.
                    this.view.emptyTitleText.setText(StringResources.generic_tour_not_found);
                } else if (this.view.type == 4) {
                    this.view.emptyTitleText.setText(StringResources.generic_ballad_not_found);
                }
            }
            // Objects visibility
            this.view.recyclerView.setVisibility(View.GONE);
            this.view.swipeRefresh.setVisibility(View.GONE);
            this.view.emptyMsgLayout.setVisibility(View.VISIBLE);
        } else {
            // Hiding the empty state also hides both texts, which is why a later concatenation
            // call leaves them hidden.
            this.view.emptyTitleText.setVisibility(View.GONE);
            this.view.emptyMsgText.setVisibility(View.GONE);
            // Objects visibility
            this.view.recyclerView.setVisibility(View.VISIBLE);
            this.view.swipeRefresh.setVisibility(View.VISIBLE);
            this.view.emptyMsgLayout.setVisibility(View.GONE);
        }
    }

    // Show places in list
    public final void updateAdapter(List<GenericResourceOrm> list, boolean prepareScrollReload) {
        // A null list keeps the previous loadedPlaces, which openMap shares with the map.
        if (list != null) {
            this.loadedPlaces = list;
        }
        // The empty panel is hidden first and shown again below only when a rebuilt list is empty.
        this.showEmptyState(false, prepareScrollReload);
        // A next page with an existing adapter just refreshes it; every other case rebuilds the
        // adapter from the list.
        if (appending && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        } else {
            // Adapter
            if (list.size() > 0) {
                this.adapter = new PlaceListAdapter(
                        this.view.getActivity(),
                        list,
                        this.view.type,
                        this.view.selectMode,
                        this.view.selectType,
                        this
                );
            } else {
                // No adapter is built for an empty list, so the previous one, or null at start, is
                // set again behind the empty panel.
                this.showEmptyState(true, prepareScrollReload);
            }
            // Set to view
            view.recyclerView.setAdapter(this.adapter);
        }
    }

    // Applies the stored filters
    public void applyFilters(boolean byPrice, boolean byRanking) {
        // Cart items hold type or class choices and cart offers hold price choices. Outside
        // booking they become lists of selected FilterOption stored in Applic, which refreshPlaces
        // then reads.
        List<FilterItem> list = Applic.getInstance().getCartItems();
        List<FilterItem> priceItems = Applic.getInstance().getCartOffers();

        // Check not booking
        if (!this.view.bookingAccommodation) {
            if (list != null && list.size() > 0) {
                ArrayList<FilterOption> st = new ArrayList<>();
                for (FilterItem s : list) {
                    if (s.isSelected()) {
                        FilterOption stf = new FilterOption();
                        stf.setSelected(true);
                        stf.setId(s.getClassificationValue());
                        st.add(stf);
                    }
                }
                Applic.getInstance().setRequestsFailed(st);
            } else {
                // When nothing is chosen an empty list is stored, which clears an earlier choice.
                Applic.getInstance().setRequestsFailed(new ArrayList<FilterOption>());
            }

            // Store
            if (priceItems != null && priceItems.size() > 0) {
                ArrayList<FilterOption> st = new ArrayList<>();
                for (FilterItem s : priceItems) {

                    if (s.isSelected()) {
                        FilterOption stf = new FilterOption();
                        stf.setSelected(true);
                        stf.setId(s.getId());
                        st.add(stf);
                    }
                }
                Applic.getInstance().setRequestsSent(st);
            } else {
                Applic.getInstance().setRequestsSent(new ArrayList<FilterOption>());
            }

            // Call load function
            this.refreshPlaces(false, null, false, false);
        } else {

            // Order by ranking if necessary
            if (byRanking) {
                // Ranking in booking mode reloads the first thirty stored hotel ids with the
                // ranking order, without a new hotel search.
                this.requestPlaces(false, null, "ranking",
                        null, null, null, null, null, this.nextIdPage(true), true, false);
                return;
            }

            // Price range
            int min = 0;
            int max = 0;
            boolean filterPrice = false;
            if (priceItems != null) {
                List<FilterItem> items = new ArrayList<>();
                for (int i = 0; i < priceItems.size(); i++) {
                    if (priceItems.get(i).isSelected()) {
                        items.add(priceItems.get(i));
                    }
                }
                // The range runs from the first selected item's minimum to the last one's maximum.
                // For example, selected bands 50 to 100 and 150 to 200 give min 50 and max 200, so
                // the gap between them is included. With nothing selected, filterPrice stays false
                // and 0 to 0 is sent.
                if (items.size() > 0) {
                    filterPrice = true;
                    min = items.get(0).getMinPrice();
                    max = items.get(items.size() - 1).getMaxPrice();
                }
            }
            // Hotel type filter
            List<Integer> AClist = null;
            // AClist stays null when there are no cart items and is empty when none of them is
            // selected.
            if (list != null && list.size() > 0) {
                AClist = new ArrayList<>();
                for (FilterItem s : list) {
                    if (s.isSelected()) {
                        AClist.add(s.getClassificationValue());
                    }
                }
            }
            // Note: We don't store these filters
            this.loadHotelIds(
                    false,
                    filterPrice,
                    min,
                    max,
                    AClist,
                    byPrice,
                    byRanking,
                    null,
                    this.view.bookingArrivalDate,
                    this.view.bookingDepartureDate,
                    this.view.bookingPersonNumber,
                    this.view.bookingRoomNumber
            );
        }
    }


    // ==========================================
    // UTILIDADES
    // ==========================================

    public LinearLayoutManager getLayoutManager() {
        return view.layoutManager;
    }

    /**
     * The clicked item is cached in Applic before the details screen opens, because the open call
     * passes no item.
     */
    public void onPlaceClicked(int position) {
        // Set cache data
        Applic.getInstance().setCachedResource(this.adapter.getItem(position));

        // Save type for interaction
        int usedType = view.type;
        // For types 10, 7 and 11 the item's own list type picks the details screen instead of the
        // screen's type.
        if (usedType == 10 || usedType == 7 || usedType == 11) {
            usedType = this.adapter.getItem(position).getPlacesListType();
        }
        AppUtils.openPlaceDetails(view.getActivity(), usedType, false, null, null, 0, false);

        // Hide menu
        this.setLoadingVisible(false);
    }

    public void onFilterClicked() {
        // Booking lists and type 3 open the hotel filter with request code 100; all others open
        // the general filter with request code 2.
        if (this.view.bookingAccommodation || this.view.type == 3) {
            this.openHotelFilter();
        } else {
            this.openFilter(this.view.type);
        }
    }

    /**
     * Single select returns the item through the Applic cache and ends the activity with the list
     * type as the result code. Multi select toggles the item's flag and mirrors it to the other
     * tabs when the host is ActFragPlacesTabs.
     */
    public void onItemClicked(int position) {
        try {
            if (this.adapter == null)
                return;

            // Select mode
            if (view.selectType == SelectType.SINGLE) {
                // Single select mode (change using select id)
                Applic.getInstance().setCachedResource(this.adapter.getItem(position));

                // Return result
                view.getActivity().setResult(view.type);
                view.getActivity().finish();
            } else {
                // Multi select mode
                boolean selected = !this.adapter.getItem(position).isItemSelected();
                this.adapter.getItem(position).setItemSelected(selected);
                this.adapter.notifyDataSetChanged();
                try {

                    if (view.getActivity() instanceof  ActFragPlacesTabs) {
                        ActFragPlacesTabs tabs = (ActFragPlacesTabs) view.getActivity();
                        if (tabs != null) {
                            tabs.toggleSelectionInTabs(this.adapter.getItem(position).getId(), this.view.type);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SwipeRefreshLayout getSwipeRefresh() {
        return this.view.swipeRefresh;
    }


    ///////////////////////////////////////////////////////////////////////////////
    //                                 ACTIONS                                   //
    ///////////////////////////////////////////////////////////////////////////////

    public void load() {
        // Called once from the constructor.
        this.loadInitialPlaces();
    }

    /**
     * Callback used when the list type is
     * accommodation and the filter is tapped
     */
    public final void openHotelFilter() {
        // Open
        Intent filter = new Intent(this.view.getActivity(), FilterListHotelV3.class);
        // The result comes back to the activity under request code 100.
        this.view.getActivity().startActivityForResult(filter, 100);
    }

    public void openOrder() {
        Intent i = new Intent(this.view.getContext(), OrderList.class);
        i.putExtra("actual_place", this.view.type);
        // Opens with request code 11 and passes the current type as actual_place.
        this.view.getActivity().startActivityForResult(i, 11);

        // Tracking
        this.trackOrder();
    }

    public void openMap() {
        // Does nothing until a list has been shown; the list reaches the map through Applic, not
        // through the intent.
        if (this.loadedPlaces != null) {
            // Set cache data
            Applic.getInstance().setResourcesMain(this.loadedPlaces);

            // Open map
            Intent intent = new Intent(this.view.getActivity(), PlacesMap.class);
            intent.putExtra("TYPE_EXTRA", this.view.type);
            intent.putExtra("map_from_places_list_extra", true);
            intent.putExtra("TYPE_EXTRA_SELECT_HOTEL", this.view.selectHotel);
            this.view.startActivity(intent);

            // Track map
            this.trackMap();
        }
    }

    /**
     * Clears Applic's static GPS and network flags, then reloads with the fragment's order and no
     * filters. LoginCallback calls it after the default data loads.
     */
    public void resetSession() {
        // Reset global flags
        Applic.gpsEnabled = false;
        Applic.networkAvailable = false;
        // Request places
        this.requestPlaces(false, null, this.view.orderExtra,
                null, null, null, null, null, null, false, false);
    }

    // Restaurants, attractions, accommodations, night life, tours
    public void trackFilter() {
        // Only types 1 to 5 have a filter screen name; other types send nothing.
        int stempId = this.view.type;
        String tracking = null;
        switch (stempId) {
            case 1:
                tracking = "RESTAURANT_FILTER";
                break;
            case 2:
                tracking = "ATTRACTION_FILTER";
                break;
            case 4:
                tracking = "NIGHTLIFE_FILTER";
                break;
            case 3:
                tracking = "ACCOMMODATION_FILTER";
                break;
            case 5:
                tracking = "TOUR_FILTER";
                break;
            default:
                break;
        }
        // Send actual tracking if exists
        if (tracking != null) {
            TrackingHelper.trackScreen(tracking);
        }
    }

    // Map from restaurants, attractions, nightLifes, hotels
    public final void trackMap() {
        // Send tracking
        try {
            // Only types 1 to 4 send a map event, so tours send none; the event carries user
            // status, app, city and in-city dimensions, and failures are only printed.
            int stempId = this.view.type;
            String actionLabel = null;
            switch (stempId) {
                case 1:
                    actionLabel = "RESTAURANT_MAP";
                    break;
                case 2:
                    actionLabel = "ATTRACTION_MAP";
                    break;
                case 4:
                    actionLabel = "NIGHLIFE_MAP";
                    break;
                case 3:
                    actionLabel = "ACCOMMODATION_MAP";
                    break;
                default:
                    break;
            }
            // Send actual tracking if necessary
            if (actionLabel != null) {
                // Params
                Map<String, String> dimensions = TrackingHelper.newEventParams();
                dimensions.put("UserStatus", TrackingHelper.getUserStatus());
                dimensions.put("App", TrackingHelper.getUserType());
                dimensions.put("City", TrackingHelper.getCityName());
                dimensions.put("UserInCity", TrackingHelper.getSessionFlag());
                // Send event
                TrackingHelper.trackEvent(actionLabel, dimensions);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Restaurants, attractions, accommodations, night life, tours
    public final void trackOrder() {
        // Uses the same type mapping as trackFilter with order names; other types send nothing.
        int stempId = this.view.type;
        String tracking = null;
        switch (stempId) {
            case 1:
                tracking = "RESTAURANT_ORDER";
                break;
            case 2:
                tracking = "ATTRACTION_ORDER";
                break;
            case 4:
                tracking = "NIGHTLIFE_ORDER";
                break;
            case 3:
                tracking = "ACCOMMODATION_ORDER";
                break;
            case 5:
                tracking = "TOUR_ORDER";
                break;
            default:
                break;
        }
        // Send actual tracking if exists
        if (tracking != null) {
            TrackingHelper.trackScreen(tracking);
        }
    }

    // No results toast
    public final void showRegistrationRequiredToast() {
        // IdsCallback shows this when the hotel search returns no ids or null.
        Toast.makeText(this.view.getActivity(), StringResources.places_list_top_filter_msg_no_regs, Toast.LENGTH_LONG).show();
    }


    ///////////////////////////////////////////////////////////////////////////////
    //                                ASYNC TASKS                                //
    ///////////////////////////////////////////////////////////////////////////////

    public void loadInitialPlaces() {
        // Load default data if necessary
        if (Applic.getInstance().hasRequiredData() == false) {
            // Start loading
            LoginCallback login = new LoginCallback();
            // Without the required data, the default tables load first and LoginCallback resumes
            // loading afterwards.
            HomeFragment.loadDefaultTables(this.view.getActivity(), login);
        } else {
            if (this.view.bookingAccommodation == false) {
                // Reference list
                this.requestPlaces(false, null, this.view.orderExtra,
                        null, null, null, null, null, null, false, false);
            } else {
                // A booking list starts with a tracked hotel id search that has no price or type
                // filter.
                this.loadHotelIds(true, false, 0, 0, null, false, false, null,
                        view.bookingArrivalDate, view.bookingDepartureDate, view.bookingPersonNumber, view.bookingRoomNumber);
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////////
    //                                 CALLBACKS                                 //
    ///////////////////////////////////////////////////////////////////////////////

    // Called once the default data is loaded
    public class LoginCallback implements Callback2<Boolean> {
        /**
         * The result value is ignored; loading resumes the same way whether or not the tables
         * loaded.
         */
        @Override
        public void onResult(Boolean arg) {
            // Force reset
            if (PlacesListController.this.view.bookingAccommodation == false) {
                PlacesListController.this.resetSession();
            } else {
                loadHotelIds(true, false, 0, 0, null, false, false, null,
                        view.bookingArrivalDate, view.bookingDepartureDate, view.bookingPersonNumber, view.bookingRoomNumber);
            }
        }
    }

    // =========================================
    //          TASKS & CALLBACKS (BOOKING)
    // =========================================

    // Task to recover hotel ids and share them with the main loader
    public final void loadHotelIds(boolean tracking, boolean priceFilter, int minPrice, int maxPrice,
                              List<Integer> typeR, boolean byPrice, boolean byRanking, List<Integer> cate, String arrival, String departure, int adults, int rooms) {
        // Check connection
        if (NetworkChecker.isOnline()) {
            // Runs only when online; offline it shows a dialog and starts nothing. Without a
            // cityId no task starts, but the search is still tracked when tracking is true.
            try {
                IdsCallback response = new IdsCallback(tracking);
                // Call the task
                if (this.cityId != null) {
                    // The task reports through IdsCallback, which pages the ids into the list.
                    this.placesTask = new HotelIdsTask(
                            true,
                            this.view.getActivity(),
                            false,
                            response,
                            arrival,
                            departure,
                            this.cityId,
                            adults,
                            rooms,
                            priceFilter,
                            minPrice,
                            maxPrice,
                            typeR,
                            byPrice,
                            byRanking,
                            cate
                    );
                    // Start
                    this.placesTask.execute("");
                }
                // Track search
                if (tracking) {
                    this.trackSearchForm();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Show dialog
            NetworkChecker.showNoConnectionDialog(this.view.getActivity());
        }
    }

    /**
     * Sends the same dimensions as the map event, as the accommodation search form event.
     */
    public final void trackSearchForm() {
        // Params
        Map<String, String> dimensions = TrackingHelper.newEventParams();
        dimensions.put("App", TrackingHelper.getUserType());
        dimensions.put("City", TrackingHelper.getCityName());
        dimensions.put("UserInCity", TrackingHelper.getSessionFlag());
        dimensions.put("UserStatus", TrackingHelper.getUserStatus());
        // Send
        TrackingHelper.trackEvent("ACCOMMODATION_SEARCH_FORM", dimensions);
    }

    /**
     * Returns a new list of the selected adapter items, which is empty when there is no adapter or
     * no items.
     */
    public List<GenericResourceOrm> getSelectedPlaces() {
        List<GenericResourceOrm> array = new ArrayList<>();
        if ((this.adapter != null) && (this.adapter.items != null) && (this.adapter.items.size() > 0))
            for (GenericResourceOrm s : this.adapter.items) {
                if (s.isItemSelected())
                    array.add(s);
            }

        return array;
    }

    // Order/Filter for low rate
    public final List<GenericResourceOrm> sortByLowRate(List<GenericResourceOrm> items) {
        // Order by increasing
        Collections.sort(items, new AccommodationsLowRateComparator().asc());
        // Force update of listview
        List<GenericResourceOrm> sorted = new ArrayList<>();
        // The given list is already sorted in place; the caller gets a separate copy with the same
        // order.
        sorted.addAll(items);
        return sorted;
    }

    /**
     * Pages hold thirty ids. For example, with 75 ids the first call gives 0 to 29 and offset 30,
     * the second gives 30 to 59 and offset 60, and the third caps at 75, sets allIdsLoaded and
     * gives 60 to 74; later calls give an empty list. With exactly 60 ids the cap is only hit on
     * the third call, which returns an empty page and then sets the flag.
     */
    public List<Integer> nextIdPage(boolean reset) {
        // Check reset
        if (reset) {
            this.pageOffset = 0;
            this.allIdsLoaded = false;
        }

        // Create array
        List<Integer> next = new ArrayList<>();
        if ((this.allIds != null) && (this.allIds.size() > 0) && (allIdsLoaded == false)) {
            // Offset + number of rows
            int total = this.pageOffset + 30;
            // Check limit
            if (this.allIds.size() < total) {
                total = this.allIds.size();
                this.allIdsLoaded = true;
            }
            // Add ids
            for (int i = this.pageOffset; i < total; i++)
                next.add(this.allIds.get(i));
            // Add rows
            this.pageOffset = this.pageOffset + 30;
        }

        // Return
        return next;
    }

    // Open filter activity
    public final void openFilter(int discriminator) {
        // Take this data to the FilterList activity
        Intent filter = new Intent(this.view.getActivity(), FilterListV3.class);
        // Types 1, 2 and 5 open their own filter kind; every other type filters by district.
        String sen = discriminator == 1 ? "restaurant_type_extra" :
                discriminator == 2 ? "attraction_category_extra" :
                        discriminator == 5 ? "tour_extra" : "district_extra";

        filter.putExtra("FILTER_TYPE", sen);

        this.view.getActivity().startActivityForResult(filter, 2);

    }


    // =========================================================================
    //                            HOTEL ID LISTENERS
    // =========================================================================

    public class IdsCallback implements Callback2<List<Integer>> {
        // Constructor
        public IdsCallback(boolean tracking) {
        }

        /**
         * allIds is replaced even by null. A non-empty result loads the first page of thirty,
         * while an empty or null one clears the list and shows the no-results toast.
         */
        @Override
        public void onResult(List<Integer> ids) {
            try {
                // Set ids
                PlacesListController.this.allIds = ids;

                // Check result
                if (ids != null) {

                    // Has results
                    if (ids.size() > 0) {
                        // Load the first page
                        PlacesListController.this.loadPlacesSorted(true, null);
                    } else {

                        // Show empty list
                        PlacesListController.this.updateAdapter(new ArrayList<GenericResourceOrm>(), false);
                        PlacesListController.this.showRegistrationRequiredToast();
                    }
                } else {
                    // Show empty list
                    PlacesListController.this.updateAdapter(new ArrayList<GenericResourceOrm>(), false);
                    PlacesListController.this.showRegistrationRequiredToast();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


}
