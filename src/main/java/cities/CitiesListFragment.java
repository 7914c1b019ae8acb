/*
 * Shows a searchable grid of cities and passes its data work to a CitiesPresenter. onCreateView
 * clears the stored paging tokens, inflates the grid and only then builds the presenter. The
 * presenter's constructor attaches the scroll listener to gridView and starts the first load, so
 * gridView must already be set. The search action forwards typed text to the presenter, and
 * onDestroy cancels the pending list request and releases the city loader's requests.
 */
package cities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;

import com.tordeno.Applic;
import com.tordeno.entity.CityVO;

import app.resources.LayoutIds;
import app.resources.MenuRes;
import app.resources.ViewIds;

public class CitiesListFragment extends Fragment {

    public CitiesPresenter presenter;
    public GridView gridView;
    /**
     * Set by the presenter when a grid card is tapped; holds the last city chosen.
     */
    public CityVO selectedCity;

    public CitiesListFragment() {}


    public final void setupSearchMenu(Menu menu) {
        try {
            getActivity().getMenuInflater().inflate(MenuRes.menu_search, menu);
            SearchView searchView = (SearchView) menu.findItem(ViewIds.search).getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    if (presenter != null && presenter.adapter != null) {
                        // Three or more characters start a server search, and an emptied box
                        // reloads the list with a null term. One or two characters change nothing,
                        // so "ro" is ignored and "rom" searches. Nothing happens until the
                        // presenter has shown a non-empty list and created its adapter.
                        if (newText != null && newText.length() > 2) {
                            presenter.searchCities(newText);
                        } else if (newText != null && newText.length() == 0) {
                            presenter.searchCities(null);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting only hides the soft keyboard, because the search already ran from
                    // onQueryTextChange.
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    return true;
                }
            });
            searchView.setQueryHint("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setupSearchMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Applic.getInstance().clearPageTokens();

        // Without this, onCreateOptionsMenu, and with it the search item, is not called for this
        // fragment.
        this.setHasOptionsMenu(true);
        View mainView = inflater.inflate(LayoutIds.activity_cities_list, container, false);
        gridView = (GridView) mainView.findViewById(ViewIds.act_cities_list_gridview);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridView.setNestedScrollingEnabled(true);
        }
        presenter = new CitiesPresenter(this);
        return mainView;
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so that a late reply cannot reach showCities while the
        // fragment is being torn down.
        if(this.presenter != null && this.presenter.request != null) {
            this.presenter.request.cancel();
        }
        super.onDestroy();
        if(this.presenter != null && this.presenter.cityHandler != null) {
            this.presenter.cityHandler.releaseRequests();
        }
    }
}
