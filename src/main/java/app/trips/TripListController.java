/*
 * Drives the trip list screen. It loads trips through a TripSearchLoader, builds a new
 * TripListAdapter on each answer and switches the fragment between the list and its empty-state
 * views. The constructor calls init, which sets the click listener and starts the first fetch, so
 * the fragment's list view and text views must exist before the controller is built. Sorting and
 * filtering fetch again with the stored orderKey, filterIds and orderValue, and tapping a row
 * loads the full trip and opens it. openConfig records selectedTrip, and DeleteCallback removes
 * that trip from the shared list once the server answers OK.
 */
package app.trips;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tordeno.Applic;
import com.tordeno.entity.XMLTripVO;
import com.tordeno.filter.FilterListTripsListViewV3;
import com.tordeno.filter.OrderList;
import com.tordeno.trips.fraglistview.ConfigOptionsList;

import app.resources.StringResources;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.ErrorMessages;
import app.util.NetworkChecker;
import app.util.TripLoadingDialog;
import app.tasks.DialogFetchTask;
import app.tasks.TripListRequest;
import app.tasks.TripLoader;
import app.tasks.TripSearchLoader;
import app.trip.dialog.TripStepTwoController;

import app.filter.FilterItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TripListController {

	public TripListFragment fragment;
	public List<XMLTripVO> trips;
	public TripListAdapter adapter;
	public TripSearchLoader scrollLoader;
	/**
	 * hasMore is set true before each search and false when an answer arrives, and the search
	 * error toast shows only while it is true. filtered records the last fetch's applyFilter flag
	 * and selects the filter empty-state texts.
	 */
	public boolean hasMore = true, loading, filtered = false;
	/**
	 * The default sort key. init switches it to register_date when configuration is allowed, and
	 * sortBy replaces it.
	 */
	public String orderKey = "visits";
	/**
	 * Stays null until applyFilter finds selected offers, and it is then reused by later sorts.
	 */
	public List<Integer> filterIds = null;
	public int orderValue = 0;
	public TripLoader tripsRequest;
	public DialogFetchTask deleteRequest;
	public Activity activity;
	public TripListRequest pendingSort = null;
	public TripLoadingDialog loadingDialog;
	/**
	 * Read only by loadPage's error listener.
	 */
	public boolean showErrors = true;
	/**
	 * Set by openConfig. DeleteCallback removes this trip, not the one passed to deleteTrip.
	 */
	public XMLTripVO selectedTrip = null;

	public TripListController(TripListFragment fragment) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		init();
	}

	/**
	 * A tap resolves the trip through the current adapter and loads its full page. It does nothing
	 * when there is no adapter yet or the item is null.
	 */
	public final void setListClickListener() {
		fragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TripListAdapter adapter = TripListController.this.adapter;
				if (adapter != null) {
					XMLTripVO trip = adapter.getItem(position);
					if (trip != null) {
						requestPage(TripListController.this, trip.getId());
					}
				}
			}

		});
	}

	public final void loadPage(int id) {
		try {
			// Kept in a field so that both listeners and the catch block can hide this dialog.
			loadingDialog = AppUtils.showProgressDialog(activity, true, false, null);
			Response.Listener<XMLTripVO> listener = new Response.Listener<XMLTripVO>() {

				@Override
				public void onResponse(XMLTripVO trip) {
					if (trip != null) {
						// Editable only when the fragment allows configuration and is not a
						// friend's profile. The same rule is sent with the request below.
						boolean isEditable = (fragment.allowConfig && !fragment.isFriendProfile);
						TripStepTwoController.openTripList(activity, trip, isEditable, true, 0);
					}
					// The dialog is hidden even when the answer is null, which leaves nothing
					// opened.
					AppUtils.hideProgressDialog(activity, loadingDialog);
				}

			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AppUtils.hideProgressDialog(activity, loadingDialog);
					if (showErrors) {
						String msg = ErrorMessages.getErrorMessage(error, activity);
						Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
					}
				}

			};
			boolean isEditable = (fragment.allowConfig && !fragment.isFriendProfile);
			int idUser = Applic.getInstance().getUserVO().getId();
			tripsRequest = new TripLoader(activity, listener, errorListener);
			tripsRequest.loadTrips(id, idUser, isEditable);
		} catch (Exception e) {
			// A failure while building the request is logged, and the dialog shown above is
			// hidden.
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			AppUtils.hideProgressDialog(activity, loadingDialog);
		}
	}

	/**
	 * With no connection, a dialog is shown instead. Any earlier delete task for this activity is
	 * cancelled before a new one starts, so the field tracks only the latest one.
	 */
	public void deleteTrip(XMLTripVO trip) {
		try {
            if(NetworkChecker.isOnline()) {
                if (trip != null) {
                    int idUser = Applic.getInstance().getUserVO().getId();
                    AppUtils.cancelTaskForActivity(deleteRequest, activity);
                    Callback2<JSONObject> callback = new DeleteCallback();
                    deleteRequest = new DialogFetchTask(activity, true, callback, false, trip.getId(), idUser);
                    deleteRequest.execute();
                }
            }else{
                NetworkChecker.showNoConnectionDialog(activity);
            }
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
	}

	/**
	 * Reads the JSON status. OK removes selectedTrip and shows a success toast, any other status
	 * shows the error toast, a missing or null status shows nothing, and a null result shows a
	 * short error toast.
	 */
	public class DeleteCallback implements Callback2<JSONObject> {

		@Override
		public void onResult(JSONObject data) {
			if (data != null) {
				try {
					if (data.has("status") && !data.isNull("status")) {
						if ("OK".equals(data.getString("status"))) {
							// If no trip was recorded by openConfig, an OK answer changes nothing
							// and shows no toast.
							if (selectedTrip == null) {
								return;
							}
							// removendo da lista de dados
							getTrips(TripListController.this).remove(selectedTrip);
							// The adapter shares the removed-from list, so this redraw drops the
							// row without a new adapter.
							adapter.notifyDataSetChanged();

							// notificando o usuário
							Toast.makeText(getFragment(TripListController.this).getActivity(),
									StringResources.trip_item_remove_sucess_message, Toast.LENGTH_LONG).show();
						} else {
							// apresentar mensagem de erro.
							Toast.makeText(getFragment(TripListController.this).getActivity(),
									StringResources.trip_item_remove_error_message, Toast.LENGTH_LONG).show();
						}

					}
				} catch (JSONException e) {
					AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
				}
			} else {
				// exibir mensagem de erro
				Toast.makeText(getFragment(TripListController.this).getActivity(),
						StringResources.trip_item_remove_error_message, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * The stored orderKey goes in as the search key and the argument as its value. The progress
	 * indicator is used and filtering is off.
	 */
	public void loadByOrder(String key) {
		fetchTrips(orderKey, key, true, filterIds, orderValue, false);
	}

	/**
	 * Shows progress, makes sure a search loader exists, sets the loader's scroll listener on the
	 * list and starts a new search with the given key, value, filter and order. The city id is
	 * read from the application and the user id from the fragment's friend profile.
	 */
	public final void fetchTrips(String key, String value, boolean useLoading, List<Integer> filter, int order, boolean applyFilter) {
		filtered = applyFilter;
		int cityId = Applic.getCityId();
		int userId = fragment.friendProfile.getId();
		boolean allowConfig = fragment.allowConfig;
		try {

			// useLoading true shows the progress indicator. Otherwise the modal dialog is shown
			// and stored in loadingDialog for the listeners to hide.
			if (useLoading) {
				AppUtils.showProgressIndicator(activity);
			} else {
				loadingDialog = AppUtils.showProgressDialog(activity, true, false, null);
			}

			Response.Listener<List<XMLTripVO>> listener = new Response.Listener<List<XMLTripVO>>() {

				@Override
				public void onResponse(List<XMLTripVO> data) {
					hasMore = false;
					// The next-page token that this answer leaves may be sent once.
					scrollLoader.tokenAttempted = false;
					try {
						setupAdapter(data);
					} catch (Exception e) {
						AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage());
					} finally {
						// In finally, so loading is cleared and the dialog hidden even when
						// setupAdapter throws.
						loading = false;
						AppUtils.hideProgressDialog(activity, loadingDialog);
					}
				}

			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AppUtils.hideProgressDialog(activity, loadingDialog);
					if (hasMoreData(TripListController.this)) {
						String msg = ErrorMessages.getErrorMessage(error, activity);
						Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
					}
				}

			};
			// The loader is created once and keeps the first listener pair. Later calls build new
			// listeners, but those only read controller fields, so they behave the same.
			if (scrollLoader == null) {
				scrollLoader = new TripSearchLoader(activity, listener, errorListener);
			}
			AbsListView.OnScrollListener scrollListener = scrollLoader.createScrollListener(fragment.orderFilterMenu);
			fragment.listView.setOnScrollListener(scrollListener);
			// Set before the search starts, so an error that comes back for this search shows its
			// toast.
			hasMore = true;
			scrollLoader.startSearch(key, value, filter, order, applyFilter, cityId, userId, 0, false, allowConfig,
					false);
		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
	}

	/**
	 * A null answer becomes an empty list, which shows the empty state. When the loader holds a
	 * token, the trips already shown go in front. For example, 20 shown plus a page of 10 gives
	 * 30, with the old 20 first.
	 */
	public final void setupAdapter(List<XMLTripVO> trips) {
		if (trips == null) {
			trips = new ArrayList<XMLTripVO>();
		}
		// A next page, asked for with the stored token, joins the trips shown.
		if (scrollLoader != null && scrollLoader.token != null && this.trips != null) {
			trips.addAll(0, this.trips);
		}
		this.trips = trips;
		// A new adapter on each answer also restarts its row animation from position 0.
		this.adapter = new TripListAdapter(activity, this.trips, fragment.isFriendProfile, fragment.allowConfig, this);
		fragment.listView.setAdapter(adapter);
		boolean isEmpty = trips.size() <= 0;
		updateEmptyState(isEmpty);
	}

	/**
	 * Text priority runs as filtered, then search focus, then friend profile, then the default
	 * trip texts. The flag then shows either the empty message or the list, never both.
	 */
	public final void updateEmptyState(boolean isEmpty) {
		fragment.emptyTitleText.setText(StringResources.places_list_empty_title_trips);
		fragment.emptyDescText.setText(StringResources.places_list_empty_desc_trips);
		if (fragment.isFriendProfile) {
			// exibir mensagem pra pagina de amigo
			fragment.emptyTitleText.setText(StringResources.places_list_empty_title_trips_user);
			fragment.emptyDescText.setText(StringResources.places_list_empty_desc_trips_user);
		}

		if (filtered) {
			fragment.emptyTitleText.setText(StringResources.places_list_empty_title_filter);
			fragment.emptyDescText.setText(StringResources.places_list_empty_desc_filter);
		} else if (fragment.searchFocused) {
			fragment.emptyTitleText.setText(StringResources.places_list_empty_title_search);
			fragment.emptyDescText.setText(StringResources.places_list_empty_desc_search);
		}

		if (isEmpty) {
			fragment.emptyTitleText.setVisibility(View.VISIBLE);
			fragment.emptyDescText.setVisibility(View.VISIBLE);
			fragment.emptyMessageLayout.setVisibility(View.VISIBLE);
			fragment.listView.setVisibility(View.GONE);
		} else {
			fragment.emptyTitleText.setVisibility(View.GONE);
			fragment.emptyDescText.setVisibility(View.GONE);
			fragment.emptyMessageLayout.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
		}
	}

	public final void init() {
		// Shows the list before any data arrives. The first answer sets the real state through
		// setupAdapter.
		updateEmptyState(false);
		setListClickListener();
		if (fragment.allowConfig) {
			orderKey = "register_date";
		}
		// The first fetch uses the modal dialog, with no value, no filter and order 0.
		fetchTrips(orderKey, null, false, null, 0, false);
	}

	/**
	 * filterIds is rebuilt only when some offers are selected, and only from items marked
	 * selected. With no selection, the previous filterIds stays, and the fetch still marks the
	 * list as filtered.
	 */
	public void applyFilter() {
		List<FilterItem> selected = Applic.getInstance().getSelectedOffers();
		if (selected != null && selected.size() > 0) {
			filterIds = new ArrayList<Integer>();
			for (FilterItem i : selected) {
				if (i.isSelected()) {
					filterIds.add(i.getId());
				}
			}
		}

		orderValue = Applic.getInstance().getSelectedIndex();
		fetchTrips(orderKey, null, false, filterIds, orderValue, true);
	}

	/**
	 * Tags 16, 17 and 18 map to register_date, visits and replans. Any other tag leaves orderKey
	 * unchanged and fetches nothing.
	 */
	public void sortBy(int tag) {
		String key = null;
		switch (tag) {
		case 16:
			key = "register_date";
			break;
		case 17:
			key = "visits";
			break;
		case 18:
			key = "replans";
			break;
		}

		if (key != null) {
			orderKey = key;
			fetchTrips(key, null, false, filterIds, orderValue, true);
		}
	}

	public void openOrder() {
		Intent intent = new Intent(activity, OrderList.class);
		intent.putExtra("trip_list_order", true);
		// The result returns to the fragment under request code 11. The filter screen below uses
		// 10 and the config screen uses 50.
		fragment.startActivityForResult(intent, 11);
	}

	public void openFilter() {
		Intent intent = new Intent(activity, FilterListTripsListViewV3.class);
		fragment.startActivityForResult(intent, 10);
	}

	public void openConfig(XMLTripVO trip) {
		selectedTrip = trip;
		startConfigActivity();
	}

	public final void startConfigActivity() {
		Intent intent = new Intent(fragment.getActivity(), ConfigOptionsList.class);
		fragment.startActivityForResult(intent, 50);
	}

	/**
	 * The dialog's message puts the trip title in quotes followed by a question mark. Confirming
	 * calls deleteTrip with this trip.
	 */
	public void confirmDelete(final XMLTripVO trip) {
		String title = Applic.getInstance().getString(StringResources.alert_dialog_delete_trip_title);
		String message = Applic.getInstance().getString(StringResources.alert_dialog_delete_trip_desc,
				"'" + trip.getTitle() + "'?");
		Integer labelOK = StringResources.alert_dialog_delete_button_ok;
		Integer labelCancel = StringResources.alert_dialog_delete_button_cancel;

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteTrip(trip);
			}
		};
		AppUtils.showConfirmDialog(fragment.getActivity(), title, message, labelOK, labelCancel, listener, null, null,
				true);
	}

	/**
	 * GETTERS / SETTERS
	 */

	public static boolean hasMoreData(TripListController c) {
		return c.hasMore;
	}

	/**
	 * Returns the value just assigned.
	 */
	public static boolean setLoading(TripListController c, boolean value) {
		return c.loading = value;
	}

	public static boolean setHasMore(TripListController c, boolean value) {
		return c.hasMore = value;
	}

	public static void requestPage(TripListController c, int id) {
		c.loadPage(id);
	}

	public static TripLoadingDialog getLoadingDialog(TripListController c) {
		return c.loadingDialog;
	}

	public static TripListFragment getFragment(TripListController c) {
		return c.fragment;
	}

	public static List<XMLTripVO> getTrips(TripListController c) {
		return c.trips;
	}

	/**
	 * Rebuilds the adapter with the given data, merging it with the shown trips when the loader
	 * holds a token.
	 */
	public static void applyTrips(TripListController c, List<XMLTripVO> data) {
		c.setupAdapter(data);
	}

	public static boolean isShowErrors(TripListController c) {
		return c.showErrors;
	}

}
