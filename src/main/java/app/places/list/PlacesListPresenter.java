/*
 * Drives a places list screen by turning list type, order and filter choices into requests, then
 * showing the results in a PlaceListAdapter on the host fragment's list view. Construction runs
 * checkLoginAndLoad, which either loads the default tables first or starts fetching at once.
 * Ordinary lists go through fetchPage, which configures a shared PlacesPagedLoader whose Volley
 * callbacks feed addItems and then setItems. Accommodation booking lists first run a HotelIdsTask,
 * store the returned ids in pendingIds and hand them to the loader in slices of 30 from nextPage.
 * Filter and order screens are started for result on the host activity, and their choices come
 * back as shared state on Applic that applyFilters and requestSorted read.
 */
package app.places.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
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
import app.places.core.tasks.ListUrlBuilder;
import app.tasks.ResourceTypeTask;
import app.util.AppUtils;
import app.util.ErrorMessages;
import app.util.NetworkChecker;
import app.places.core.util.ResultCallback;
import app.util.TrackingHelper;
import app.util.TripLoadingDialog;
import app.places.filters.FilterItem;
import app.places.filters.FilterValue;
import app.places.filters.ListFilterHelper;
import app.home.places.HomeFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps all list state in public fields shared by the host fragment, the paged loader (which
 * receives this presenter) and the Volley callbacks built in fetchPage.
 */
public class PlacesListPresenter {

	public PlacesListFragment host;
	public List<GenericResourceOrm> allItems;
	public PlaceListAdapter adapter;
	public RequestRestaurantListDBTask restaurantListTask;
	public RequestAttractionListDBTask attractionListTask;
	public RequestNightLifeListDBTask nightLifeListTask;
	public RequestAccommodationListDBTask accommodationListTask;
	public TripLoadingDialog progressDialog;
	public DistrictListTask dataLoader;
	public ResourcesAttractionCategoryDAO attractionCategoryDao;
	public ResourcesRestaurantTypeDAO restaurantTypeDao;
	public PlacesPagedLoader scrollLoader;
	public DatabaseHelper sortHelper;
	public ResourceTypeTask filterHelper;
	public List<GenericResourceOrm> lastResults;
	/**
	 * loadingMore is copied from the scroll loader on each response and decides append versus
	 * replace; firstPage stays true until the first successful response and gates the error toast;
	 * pendingReset makes addItems sort by lowest rate; emptyFilterActive picks the filter wording
	 * for the empty view.
	 */
	public boolean loadingMore = false,firstPage=true,pendingReset=false,emptyFilterActive=false;
	public String cityId = null,searchText=null;
	/**
	 * Hotel ids returned by the last HotelIdsTask, stored even when null; nextPage slices them
	 * into pages.
	 */
	public List<Integer> pendingIds = null;
	/**
	 * Start index of the next slice of pendingIds; reset to 0 on every fresh request.
	 */
	public int pageOffset = 0;
	/**
	 * Set by nextPage once a slice reaches the end of pendingIds, after which it returns empty
	 * lists until reset.
	 */
	public boolean allLoaded = false;
	public HotelIdsTask currentTask;
	public List<Integer> ratingIds = null;
	public List<Integer> selectedIds = null;
	public List<Integer> categoryIds = null;
	public List<Integer> typeIds = null;
	public List<Integer> districtIds = null;







	/**
	 * load() runs inside the constructor, so the host fragment must already have its list type,
	 * booking fields and views in place; cityId is read first because executeSearch needs it.
	 */
	public PlacesListPresenter(PlacesListFragment host) {
		this.host = host;
		initViews();
		progressDialog = null;
		cityId = Applic.getInstance().getCityBookingId();
		load();
	}

	public void load(){
		checkLoginAndLoad();
	}


	@SuppressLint("NewApi")
	public final void initViews() {
	}

	/**
	 * List types 1 to 5 each map to their own page token on Applic, and any other type falls back
	 * to the general token.
	 */
	public String getListTitle(final int listType) {
		String title = null;
		switch (listType) {
		case 1:
			title = Applic.getInstance().getRestaurantsPageToken();
			break;
		case 2:
			title = Applic.getInstance().getAttractionsPageToken();
			break;
		case 3:
			title = Applic.getInstance().getAccommodationsPageToken();
			break;
		case 4:
			title = Applic.getInstance().getNightLifePageToken();
			break;
		case 5:
			title = Applic.getInstance().getToursPageToken();
			break;
		default:
			title = Applic.getInstance().getToken();
			break;
		}
		return title;
	}

	// Builds the request url for the given list type; only some parameters apply to each type
	public static String buildRequestUrl(int listType, boolean descending, int pageSize, String order, List<Integer> ids,
			String filter, List<Integer> ratingIds, List<Integer> categoryIds, List<Integer> typeIds,
			List<Integer> districtIds, String search, List<Integer> pendingItems, int placeId) {
		int currentCityId = Applic.getCurrentCityId();
		String url = null;
		String orderParam;
		List<Integer> districtParam;
		List<Integer> pendingParam;
		List<Integer> categoryParam;
		// Each list type keeps only the parameters it uses and passes null for the rest: type 2
		// keeps categories but drops order, districts and pending ids; type 3 keeps order,
		// districts and pending ids but drops categories; types 1 and 4 keep only order.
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
			// Types 10, 7 and 11 use their own builders and return early; type 10 yields null when
			// no last location is known, and any type not handled here also yields null. Type 5
			// falls through below with order and categories kept.
			if (listType != 5) {
				if (listType == 10) {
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


	/**
	 * Booking lists and accommodation lists (type 3) open the hotel filter; all other lists open
	 * the generic filter for their type.
	 */
	public void onSortClick (){
		if(!host.bookingAccommodation && host.listType!=3)
			openFilter(host.listType);
		else
			openHotelFilter();
	}

	/**
	 * In single selection the chosen item is cached on Applic and the activity finishes with the
	 * list type as its result code; in multiple selection the item's flag is toggled and mirrored
	 * to the other tabs. Any exception is only printed.
	 */
	public void onItemSelected(final int position) {
		try{
			if (adapter != null) {
				if(host.selectType==PlacesListFragment.SELECT_TYPE_SINGLE){
					Applic.getInstance().setCachedResource(adapter.getItem(position));
					host.getActivity().setResult(host.listType);
					host.getActivity().finish();
				}else{
					boolean state = adapter.getItem(position).isItemSelected();
					adapter.getItem(position).setItemSelected(!state);
					adapter.notifyDataSetChanged();
					try{
						if(host.getActivity() instanceof ActFragPlacesTabs){
							ActFragPlacesTabs act = ((ActFragPlacesTabs)host.getActivity());
							if(act!=null)
								act.toggleSelectionInTabs(adapter.getItem(position).getId(),host.listType);
						}
					}catch (Exception ex) {
						ex.printStackTrace();
					}		
				}			
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Lists of type 10, 7 and 11 mix places of several kinds, so the details screen is opened with
	 * the clicked item's own list type rather than the list's.
	 */
	public void onItemClick(final int position) {
		Applic.getInstance().setCachedResource(adapter.getItem(position));
		int listTypeTemp = host.listType;
		if(host.listType==10||host.listType==7||host.listType==11){
			listTypeTemp = adapter.getItem(position).getPlacesListType();
		}
		if(host.fabOrderFilterMenu!=null){
			host.fabOrderFilterMenu.close(true);
		}
		AppUtils.openPlaceDetails(host.getActivity(), listTypeTemp,false,null,null,0,false);
	}


	/**
	 * A null list leaves lastResults unchanged, so the map keeps showing the previous results.
	 */
	public final void setItems(List<GenericResourceOrm> items) {
		if (items != null)
			lastResults = items;
		toggleEmptyView(false);
		// While paging with an adapter already present, no new adapter is built and
		// notifyDataSetChanged is the only refresh.
		if (loadingMore && adapter != null) {
			adapter.notifyDataSetChanged();
			return;
		}
		// An empty list shows the empty view and keeps the previous adapter, which is still set on
		// the list view below.
		if (items.size() > 0)
			adapter = new PlaceListAdapter(host.getActivity(), items, host.listType, host.selectable,host.selectType,this);
		else
			toggleEmptyView(true);
		host.placesListView.setAdapter(adapter);
	}

	/**
	 * A null response leaves the list untouched. Otherwise items are appended to allItems while
	 * paging, or replace it with a new list.
	 */
	public final void addItems(List<GenericResourceOrm> items, boolean isSortByDistance) {
		if (items == null)
			return;

		try{
			List<GenericResourceOrm> workingList;
			if (loadingMore && allItems != null) {
				workingList = allItems;
			} else {
				allItems = new ArrayList<GenericResourceOrm>();
				workingList = allItems;
			}
			workingList.addAll(items);

			// In multiple selection, selection flags are restored from Applic's offline resources
			// by matching ids, so a reloaded page keeps earlier choices.
			if (host.selectable && host.selectType == PlacesListFragment.SELECT_TYPE_MULTIPLE) {
				if (Applic.getInstance().getOfflineResources() != null 
						&& Applic.getInstance().getOfflineResources().size() > 0) {
					for (GenericResourceOrm off : Applic.getInstance().getOfflineResources()) {
						for (GenericResourceOrm on : allItems) {
								if(on.getId() == off.getId()){
									on.setItemSelected(off.isItemSelected());
									break;
								}
						}
					}
				}
			}

			// Drop items without coordinates, except for list types 5, 6 and 7
			if(host.listType != 5 && host.listType != 6 && host.listType != 7){
				Iterator<GenericResourceOrm> it = allItems.iterator();
				while (it.hasNext()) { 
					GenericResourceOrm object = it.next();
					if(object != null){
						double latitude = object.getLatitude();
						double longitude = object.getLongitude();
						// A coordinate counts as missing only when exactly 0, so an item at
						// latitude 41.4 and longitude 0 is removed; null entries are removed too.
						if ((latitude == 0) || (longitude == 0)) {
							it.remove();
		  	 			}
					}else{
						it.remove();
					}
				}
			}

			// sortByLowRate returns a new list, so allItems is replaced by that copy and later
			// pages append to the copy.
			if(pendingReset)
				allItems = sortByLowRate(allItems);

			// Set by fetchPage's response listener only when the requested order is "distance".
			if(isSortByDistance){
				sortItems(allItems);
			}
			setItems(allItems);
		}catch (Exception e){
			// Failures are only logged; the list on screen stays as it was.
			AppUtils.log(AppUtils.LogLevel.ERROR,AppUtils.logTag,e.getMessage());
		}
	}
		

	/**
	 * Texts are cleared first so no earlier message lingers. Search focus wins over an active
	 * filter, which wins over the per-type texts; types 5 and 4 set only a title, and other types
	 * leave both texts blank.
	 */
	public final void toggleEmptyView(boolean isEmpty) {
		if (isEmpty) {
			host.emptyTitleView.setText("");
			host.emptyMessageView.setText("");
			if(host.searchFocused){
				host.emptyTitleView.setText(StringResources.places_list_empty_title_search);
				host.emptyMessageView.setText(StringResources.places_list_empty_desc_search);
			}else if(emptyFilterActive){
				host.emptyTitleView.setText(StringResources.places_list_empty_title_filter);
				host.emptyMessageView.setText(StringResources.places_list_empty_desc_filter);
			}else{
				if(host.listType == 7){
					host.emptyTitleView.setText(StringResources.places_list_empty_title_favorite);
					host.emptyMessageView.setText(StringResources.places_list_empty_desc_favorite);
				}else if(host.listType == 11){
					host.emptyTitleView.setText(StringResources.places_list_empty_title_checkins);
					host.emptyMessageView.setText(StringResources.places_list_empty_desc_checkins);
				}else if (host.listType == 5) {
					host.emptyTitleView.setText(StringResources.generic_tour_not_found);
				}else if (host.listType == 4) {
					host.emptyTitleView.setText(StringResources.generic_ballad_not_found);
				}
			}
			host.placesListView.setVisibility(View.GONE);
			host.emptyMessageLayout.setVisibility(View.VISIBLE);
		}
		else {
			host.placesListView.setVisibility(View.VISIBLE);
			host.emptyMessageLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Started with request code 2; types 1, 2 and 5 get their own filter kind and every other type
	 * gets the district filter.
	 */
	public final void openFilter(final int listtype) {
		String filterType;
		switch(listtype){
		case 1:
			filterType = "restaurant_type_extra";
			break;
		case 2:
			filterType = "attraction_category_extra";
			break;
		case 5:
			filterType = "tour_extra";
			break;
		default:
			filterType = "district_extra";
			break;
		}
		final Intent listfilter = new Intent(host.getActivity(), FilterListV3.class);
		listfilter.putExtra("FILTER_TYPE",filterType);
		host.getActivity().startActivityForResult(listfilter, 2);
	}

	/**
	 * Started with request code 11, passing the current list type so the order screen can offer
	 * its options.
	 */
	public void openOrder() {
		final Intent listOrder = new Intent(host.getContext(),OrderList.class);
		listOrder.putExtra("actual_place",host.listType);
		host.getActivity().startActivityForResult(listOrder,
				11);
		trackOrderScreen();
	}

	/**
	 * Started with request code 100.
	 */
	public final void openHotelFilter() {
		final Intent listfilter = new Intent(host.getActivity(),
				FilterListHotelV3.class);
		host.getActivity().startActivityForResult(listfilter,100);
	}

	/**
	 * Does nothing until a result has arrived; the results reach the map through
	 * Applic.setResourcesMain, not through the intent.
	 */
	public void openMap() {
		if (lastResults != null) {
			Applic.getInstance().setResourcesMain(lastResults);
			Intent i = new Intent(host.getActivity(), PlacesMap.class);
			i.putExtra("TYPE_EXTRA", host.listType);
			i.putExtra("map_from_places_list_extra", true);
			i.putExtra("TYPE_EXTRA_SELECT_HOTEL", host.selectHotel);
			host.startActivity(i);
			trackMapScreen();
		}
	}

	/**
	 * Collections.sort is stable, so reversing first means items that compare equal end up in the
	 * reverse of their earlier order.
	 */
	public final void sortItems(List<GenericResourceOrm> data) {
		Collections.reverse(data);
		Collections.sort(data);
	}
	
	/**
	 * Sorts the given list in place and returns a copy of it, so the caller's list and the result
	 * share the same order but not identity.
	 */
	public final List<GenericResourceOrm> sortByLowRate(final List<GenericResourceOrm> list) {
		Collections.sort(list,new AccommodationsLowRateComparator());
		List<GenericResourceOrm> ret = new ArrayList<GenericResourceOrm>();
		ret.addAll(list);
		return ret;
	}

	public final void showNoRegsToast() {
		Toast.makeText(host.getActivity(), StringResources.places_list_top_filter_msg_no_regs, Toast.LENGTH_LONG).show();
	}
	
	/*TRACKING*/
	public void trackFilterScreen(){
		String trackLabel = null;
		switch (host.listType) {
		case 1:
			trackLabel = "RESTAURANT_FILTER";
			break;
		case 2:
			trackLabel = "ATTRACTION_FILTER";
			break;
		case 3:
			trackLabel = "ACCOMMODATION_FILTER";
			break;
		case 4:
			trackLabel = "NIGHTLIFE_FILTER";
			break;
		case 5:
			trackLabel = "TOUR_FILTER";
			break;
		}
		if(trackLabel != null)
			TrackingHelper.trackScreen(trackLabel);
	}

	/**
	 * Same type mapping as trackFilterScreen, with order labels.
	 */
	public final void trackOrderScreen(){
		String trackLabel = null;
		switch (host.listType) {
		case 1:
			trackLabel = "RESTAURANT_ORDER";
			break;
		case 2:
			trackLabel = "ATTRACTION_ORDER";
			break;
		case 3:
			trackLabel = "ACCOMMODATION_ORDER";
			break;
		case 4:
			trackLabel = "NIGHTLIFE_ORDER";
			break;
		case 5:
			trackLabel = "TOUR_ORDER";
			break;
		}
		if(trackLabel != null)
			TrackingHelper.trackScreen(trackLabel);
	}

	/**
	 * Only list types 1 to 4 are tracked, each with user status, app type, city and session flag;
	 * any exception is only printed.
	 */
	public final void trackMapScreen(){
		try{
			String trackLabel = null;
			switch (host.listType) {
			case 1:
				trackLabel = "RESTAURANT_MAP";
				break;
			case 2:
				trackLabel = "ATTRACTION_MAP";
				break;
			case 3:
				trackLabel = "ACCOMMODATION_MAP";
				break;
			case 4:
				trackLabel = "NIGHLIFE_MAP";
				break;
			}
			if (trackLabel != null) {
				Map<String,String> eventParams = TrackingHelper.newEventParams();
				eventParams.put("UserStatus", TrackingHelper.getUserStatus());
				eventParams.put("App", TrackingHelper.getUserType());
				eventParams.put("City", TrackingHelper.getCityName());
				eventParams.put("UserInCity" , TrackingHelper.getSessionFlag());
				TrackingHelper.trackEvent(trackLabel, eventParams);
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public final void trackSearchForm(){
		Map<String,String> eventParams = TrackingHelper.newEventParams();
		eventParams.put("App", TrackingHelper.getUserType());
		eventParams.put("City", TrackingHelper.getCityName());
		eventParams.put("UserInCity", TrackingHelper.getSessionFlag());
		eventParams.put("UserStatus", TrackingHelper.getUserStatus());
		TrackingHelper.trackEvent("ACCOMMODATION_SEARCH_FORM", eventParams);
	}

	/*DATA*/

	/*Filters*/
	public void resetFilters(){
		// Clears Applic's network and GPS flags, then reloads with no filters and the host's
		// current order, with the empty view using non-filter wording.
		Applic.networkAvailable = false;
		Applic.gpsEnabled = false;
		fetchPage(false, null, host.orderExtra, null, null, null, null,null,null,false, false);
	}


	/**
	 * pendingReset is cleared first so that only the booking low price choice (code 13) leaves
	 * addItems sorting by rate. For booking lists only codes 13 and 19 do anything, and the host
	 * order is cleared.
	 */
	public void applySort(final int filterType,boolean isDownFilter){
		pendingReset = false;
		if (host.bookingAccommodation) {
			host.orderExtra = null;
			if (filterType==13) {
				pendingReset = true;
				applyFilters(true,false);
			}else if (filterType==19) {
				applyFilters(false,true);
			}			
		}else{
			String orderUp=null;
			boolean resetUp = false;
			// Unknown codes return without a request; code 20 (name) also sets the order switch
			// flag passed to the loader.
			switch(filterType){
				case 12:
					orderUp = "rating";
					break;
				case 13:
					orderUp = "price";
					break;
				case 14:
					orderUp = "reviews";	
					break;
				case 15:
					orderUp = "distance";
					break;
				case 20:
					resetUp = true;
					orderUp = "name";
					break;
				case 19:
					orderUp = "ranking";
					break;
				default :
					return;
		 	}	
			if(orderUp != null)
				requestSorted(false, orderUp, isDownFilter,resetUp);
		}
	}
	
	/**
	 * Reads the type and price selections stored on Applic by the filter screens.
	 */
	public void applyFilters(boolean requestId,boolean filterByRanking){
		List<FilterItem> allTypes = Applic.getInstance().getCartItems();
		List<FilterItem> filterPrice = Applic.getInstance().getCartOffers();
		if (host.bookingAccommodation) {
			if (filterByRanking) {
				// Ranking order skips the id search and loads the first slice of the current
				// pendingIds.
				fetchPage(false, null, "ranking", null, null, null, null,null,nextPage(true), true, false);
            }else{	
				int max = 0,min = 0;
				boolean filterPriceApply = false;
				if (filterPrice!=null){
					List<FilterItem> priceMap = new  ArrayList<FilterItem>();	
					for (int i = 0; i < filterPrice.size(); i++) {
						if (filterPrice.get(i).isSelected()) {
							priceMap.add(filterPrice.get(i));
						}
					}
					if (priceMap.size()>0) {
						filterPriceApply = true;
						// The range runs from the first selected band's minimum to the last
						// selected band's maximum, so selecting bands 50-100 and 150-200 gives min
						// 50 and max 200.
						min = priceMap.get(0).getMinPrice();
						max = priceMap.get(priceMap.size()-1).getMaxPrice();
					}
				}
				List<Integer> filterTypeHotel=null;
				if (allTypes!=null&&allTypes.size()>0) {
					filterTypeHotel = new ArrayList<Integer>();
					for (FilterItem filterItem : allTypes) {
						if (filterItem.isSelected()) {
							filterTypeHotel.add(filterItem.getClassificationValue());
						}
					}
				} 
				List<Integer> filterStars = null;
				executeSearch(false,filterPriceApply, min, max, filterTypeHotel,requestId,filterByRanking,filterStars,host.bookingArrivalDate,host.bookingDepartureDate,host.bookingPersonNumber,host.bookingRoomNumber);
			}
		}else{
			// Types Filter
			if (allTypes!=null&&allTypes.size()>0) {
				List<FilterValue> typeFilter = new ArrayList<FilterValue>();
				for (FilterItem filterItem : allTypes) {
					if (filterItem.isSelected()) {
						FilterValue cf = new FilterValue();
						cf.setSelected(true);
						cf.setValue(filterItem.getClassificationValue());
						typeFilter.add(cf);
					}
				}
				// Type selections are stored through setRequestsFailed, which requestSorted later
				// reads back as districtIds.
				Applic.getInstance().setRequestsFailed(typeFilter);
			}else{
				Applic.getInstance().setRequestsFailed(new ArrayList<FilterValue>());
			}

			// Price Filter
			if (filterPrice!=null&&filterPrice.size()>0) {
				List<FilterValue> typeFilter = new ArrayList<FilterValue>();
				for (FilterItem filterItem : filterPrice) {
					if (filterItem.isSelected()) {
						FilterValue cf = new FilterValue();
						cf.setSelected(true);
						cf.setValue(filterItem.getId());
						typeFilter.add(cf);
					}
				}
				// Price selections are stored by item id through setRequestsSent, which
				// requestSorted reads back as typeIds.
				Applic.getInstance().setRequestsSent(typeFilter);
			}else{
				Applic.getInstance().setRequestsSent(new ArrayList<FilterValue>());
			}
			requestSorted(false, null, false,false);
		}
	}

	/*Paging*/
	public void requestList(boolean nextPage,String filter){
		List<Integer> ids;
		boolean filterBySearch = false;
		if (nextPage) {
			ids = nextPage(true);
		}else{
			pageOffset = 0;
			allLoaded = false;
			ids = pendingIds;
		}
		if(filter!=null){
			filterBySearch = true;
		}
		fetchPage(filterBySearch, null, host.orderExtra, null, null, null, null,filter,ids,false,false);
	}


	/**
	 * Each id list is extracted from the selections held on Applic and kept in fields; emptyFilter
	 * is passed as true so an empty result shows the filter message.
	 */
	public void requestSorted(boolean reset,String order,boolean isOrderZA,boolean isOrderSwitch){
		/*Filters*/
		ratingIds = ListFilterHelper.extractIds(Applic.getInstance()
				.getRequestsDraft());

		categoryIds = ListFilterHelper.extractIds(Applic.getInstance()
				.getRequestsPending());

		ratingIds = ListFilterHelper.extractIds(Applic.getInstance()
				.getRequestsDraft());

		typeIds = ListFilterHelper.extractIds(Applic.getInstance()
				.getRequestsSent());

		districtIds = ListFilterHelper.extractIds(Applic.getInstance()
				.getRequestsFailed());
		fetchPage(reset,selectedIds,order,ratingIds,categoryIds,typeIds,districtIds,searchText,null,true,isOrderSwitch);
	}

	/**
	 * isStateful true skips the progress dialog entirely; otherwise one is shown only when the
	 * rules below allow it.
	 */
	public final void fetchPage(boolean isStateful,List<Integer> ids,String order,List<Integer> ratingIds,List<Integer> categoryIds,List<Integer> typeIds,List<Integer> districtIds, String filterBySearch,List<Integer> pendingItems,boolean emptyFilter,boolean isOrderSwitch) {
		emptyFilterActive = emptyFilter;
		
		final Activity act = host.getActivity();
		try{
			int type = host.listType;
			// Multi selection and multi tab lists only show progress for type 10 or multi selected type 2, never for a search
			boolean showProgress;
			// For example, a multi selection list of type 2 shows progress, while a multi tab list
			// of type 1 does not.
			if((host.selectType == PlacesListFragment.SELECT_TYPE_MULTIPLE || host.multiTab)){
				showProgress = type == 10 || host.selectType == PlacesListFragment.SELECT_TYPE_MULTIPLE && type == 2;
				if(filterBySearch!=null){
					showProgress = false;
				}
			}else{
				showProgress = true;
			}
			
			if(!isStateful)
				if(showProgress)
					progressDialog = AppUtils.showProgressDialog(act, true, false, null);
			
			Response.Listener<List<GenericResourceOrm>> responseListener = new Response.Listener<List<GenericResourceOrm>>() {
				@Override
				public void onResponse(List<GenericResourceOrm> response) {
					// Copied before addItems so the append or replace choice matches the loader's
					// state for this response.
					loadingMore = scrollLoader.loadingMore;
					if(response ==  null){
						// A null response becomes an empty list so addItems still runs and the
						// empty view can appear.
						response = new ArrayList<GenericResourceOrm>();
					}
					if (response != null) {
						
						addItems(response,order!=null&&order.equals("distance"));
						firstPage = false;
					}
					AppUtils.hideProgressDialog(act, progressDialog);
					scrollLoader.reloading = false;
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					loadingMore = scrollLoader.loadingMore;
					AppUtils.hideProgressDialog(act, progressDialog);
					// The error toast appears only before the first successful response, so
					// failures while paging stay silent.
					if (firstPage) {
						String message = ErrorMessages.getErrorMessage(error, act);
						Toast.makeText(act, message, Toast.LENGTH_LONG).show();
					}
					scrollLoader.reloading = false;
				}
			};
			// Create scroll loader if first time. Else skip
			if (scrollLoader == null)
				scrollLoader = new PlacesPagedLoader(act);

			host.placesListView.setOnScrollListener(scrollLoader.createLoadMoreListener(host.bookingAccommodation,this));

			scrollLoader.configure(responseListener, errorListener, type, false, 5, ids,
					ratingIds, categoryIds, typeIds, districtIds, filterBySearch,pendingItems,order,getDefaultPlaceId(),isOrderSwitch);

		}catch (Exception e){
			AppUtils.logWithException(AppUtils.LogLevel.ERROR,AppUtils.logTag,e.getMessage(),e);
		}
	}

	/**
	 * Offline, only the no connection dialog is shown. The id task runs only when cityId is known,
	 * though the search form is still tracked for stateful calls.
	 */
	public final void executeSearch(boolean isStateful, boolean filterPrice,
			int minPrice, int maxPrice, List<Integer> classificationIds,boolean requestIds,boolean orderRanking, List<Integer> rankingStars,String arrivalDate,String departureDate,int personNumber,int roomNumber) {

		if (NetworkChecker.isOnline()) {
			try {
				ResultCallback<List<Integer>> callback = new IdsCallback(isStateful);
				if (cityId != null) {
					currentTask = new HotelIdsTask(true,host.getActivity(),false,callback, cityId,arrivalDate,departureDate,personNumber,roomNumber,filterPrice,minPrice,
							maxPrice,classificationIds,requestIds,orderRanking,rankingStars);
					currentTask.execute("");
				}
				if(isStateful){
					trackSearchForm();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			NetworkChecker.showNoConnectionDialog(host.getActivity());
		}

	}

	/**
	 * Receives the hotel ids from HotelIdsTask and starts the list load from them.
	 */
	public class IdsCallback implements ResultCallback<List<Integer>>{
		public IdsCallback(boolean isStateful){
			
		}
		@Override
		public void onResult(List<Integer> result) {
			try {
				// A non-empty result loads the first slice of ids; null or empty clears the list,
				// shows the empty view and a no results toast.
				pendingIds = result; //always update the ids
				if (result != null) {
					if (result.size() > 0) {		
						requestList(true, null);	
					}else {
						setItems(new ArrayList<GenericResourceOrm>());
						showNoRegsToast();
					}
				}else{
					setItems(new ArrayList<GenericResourceOrm>());
					showNoRegsToast();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * With loadMore true paging restarts at offset 0; every call in this class passes true, so
	 * each returns the first slice of up to 30 ids.
	 */
	public List<Integer> nextPage(boolean loadMore) {

		if (loadMore) {
			pageOffset = 0;
			allLoaded = false;
		}

		List<Integer> ids = new ArrayList<Integer>();

		// Example: with 70 pending ids and offset 0, indices 0 to 29 are returned and offset
		// becomes 30. With 20 ids, the end is capped at 20, all 20 are returned and allLoaded is
		// set.
		if (pendingIds != null && pendingIds.size() > 0&&!allLoaded) {

			int to = pageOffset + 30;

			if (pendingIds.size()<to) {
				to = pendingIds.size();
				allLoaded = true;
			}

			for (int i = pageOffset; i < to; i++) {
				ids.add(pendingIds.get(i));
			}

			pageOffset+=30;

		}

		return ids;
	}


	/**
	 * A positive default place id on the host wins; otherwise the current user's id is used.
	 */
	public final int getDefaultPlaceId() {
		int defPlaceId;
		if(host.defaultPlaceId > 0){
			defPlaceId = host.defaultPlaceId;
		}else{
			defPlaceId = Applic.getInstance().getUserVO().getId();
		}
		return defPlaceId;
	}

	/*LaunchTask*/
	public void checkLoginAndLoad(){
		if(!Applic.getInstance().hasRequiredData()){
			LoginCallback callback = new LoginCallback();
			HomeFragment.loadDefaultTables(host.getActivity(), callback);
		}else{
			if(!host.bookingAccommodation){
				fetchPage(false, null, host.orderExtra, null, null, null, null,null,null,false, false);
			}else{
				executeSearch(true,false,0,0,null,false,false,null,host.bookingArrivalDate,host.bookingDepartureDate,host.bookingPersonNumber,host.bookingRoomNumber);
			}
		}
	}

	/**
	 * Runs resetFilters for ordinary lists whatever the success value; booking lists get no
	 * further load from here.
	 */
	public class LoginCallback implements ResultCallback<Boolean>{
		@Override
		public void onResult(Boolean success) {
			if(!host.bookingAccommodation)
				resetFilters();
		}
	}
}
