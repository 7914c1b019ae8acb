/*
 * Loads the city list from the server, shows it in the fragment's grid and opens a city when one
 * is tapped. Each request cancels and replaces the one before. The reuseAdapter flag, which
 * callers set just before requestCities, decides whether showCities appends the next page to the
 * current adapter or builds a new adapter, as a search does. Construction attaches the endless
 * scroll listener and fires the first load, so the fragment's gridView must already be set.
 */
package cities;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.tordeno.Applic;
import com.tordeno.entity.CityVO;

import app.tasks.CityListRequest;
import app.tasks.CityLoader;
import app.util.AppUtils;
import app.util.EndlessAbsListScrollListener;
import app.util.ErrorMessages;
import app.util.NetworkChecker;
import app.util.TripLoadingDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class CitiesPresenter {
    
    public CitiesListFragment fragment;
    public CityListAdapter adapter;
    public boolean loading = false;
    public boolean reuseAdapter = false;
    public CityListRequest request = null;
    /**
     * True from the start of each request until a non-null response arrives; the error listener
     * shows a toast only while it is true.
     */
    public boolean firstLoad = true;
    public TripLoadingDialog loadingDialog;
    public CityLoader cityHandler;

    public final void init(){}

    public CitiesPresenter(CitiesListFragment fragment) {
        this.fragment = fragment;
        this.init();
        this.cityHandler = new CityLoader(fragment.getActivity(), false, true);
        setupScrollListener();
    }

    public void onCityClick(int position){
        try{
            if(NetworkChecker.isOnline()) {
                if(adapter != null){
                    // Reads the item from the adapter's current list, which can be a filtered one,
                    // and stores it on both the fragment and the loader. A cached city opens at
                    // once, and any other city is first loaded by its id.
                    final CityVO c = adapter.getItem(position);
                    this.fragment.selectedCity = c;
                    cityHandler.city = c;
                    if(! cityHandler.isCityCached(c.getId())) {
                        cityHandler.loadCity(c.getId());
                    }else {
                        cityHandler.openCity(c);
                    }
                }
            }else {
                NetworkChecker.showNoConnectionDialog(fragment.getActivity());
            }
        }catch (Exception e){
            AppUtils.logWithException(AppUtils.LogLevel.INFO, AppUtils.TAG, e.getMessage(), e);
        }
    }

    public void requestCities(final Activity activity, boolean showDialog, String token, String searchTerm) {
        try {
            // Only one list request stays live, so in a quick series of searches only the last one
            // fills the grid.
            if(this.request != null){
                this.request.cancel();
            }

            this.loadingDialog = null;

            // When showDialog is true, the activity's progress indicator is used and loadingDialog
            // stays null. When it is false, a progress dialog opens, and both listeners close it
            // through loadingDialog. Scrolling and searching pass true, and the first load passes
            // false.
            if(showDialog){
                AppUtils.showProgressIndicator(activity);
            }else{
                this.loadingDialog = AppUtils.showProgressDialog(activity, true, false, null);
            }
            final String baseUrl = app.tasks.ApiClient.buildCitiesUrl(token, searchTerm);
            this.firstLoad = true;
            this.request = new CityListRequest(baseUrl
                    , null , new Response.Listener<List<CityVO>>() {
                        @Override
                        public void onResponse(List<CityVO> cities) {
                            // An empty list still clears firstLoad even though showCities ignores
                            // it; only a null list leaves firstLoad set.
                            if(cities != null) {
                                showCities(cities);
                                firstLoad = false;
                            }
                            AppUtils.hideProgressDialog(activity, loadingDialog);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AppUtils.hideProgressDialog(activity, loadingDialog);
                            if(firstLoad) {
                                String errorMessage = ErrorMessages.getErrorMessage(error, activity);
                                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            Applic.getInstance().addToRequestQueue(this.request);
        }catch (Exception e){
            AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.TAG, e.getMessage(), e);
        }
    }

    public void searchCities(String searchTerm) {
        this.reuseAdapter = false;
        this.requestCities(fragment.getActivity(), true, null, searchTerm);
    }

    public final void showCities(List<CityVO> cities) {
        if(cities != null && cities.size() > 0) {
            // Appends only when reuseAdapter is set and an adapter exists. Otherwise the reply
            // replaces the grid's contents, as when a search for "mad" returns after paging.
            if(this.reuseAdapter && this.adapter != null) {
                this.adapter.cities.addAll(cities);
                this.adapter.notifyDataSetChanged();
            }else {
                adapter = new CityListAdapter(this.fragment.getActivity(), cities, this);
                this.fragment.gridView.setAdapter(adapter);
                this.fragment.gridView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setupScrollListener(){
        this.fragment.gridView.setOnScrollListener(new EndlessAbsListScrollListener() {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                String token = Applic.getInstance().getToken();
                // Pages only when a non-empty token is stored. The token goes into the request
                // URL, and reuseAdapter makes the reply append to the grid.
                if (token != null && token.length() > 0 && !loading){
                    reuseAdapter = true;
                    requestCities(fragment.getActivity(), true, token, null);
                }
            }
        });

        // The first load has no token and no search term, and it shows a progress dialog instead
        // of the indicator.
        this.requestCities(this.fragment.getActivity(), false, null, null);

    }
}
