/*
 * Pages places into a RecyclerView driven by a PlacesListController, which supplies the layout
 * manager for scroll detection, the next id page, the next-page URL and the swipe-refresh
 * indicator. Each load-more goes either to a ResourceListTask reading thirty rows from offset
 * elapsed or to a PlacesRequest on the application's request queue, chosen by
 * AuthGuard.isCityNotDownloaded. configure stores filters and resets paging before execute;
 * onLocalDatabase and onServer override AuthGuard hooks. The reloading and loadingMore flags, the
 * request and the task are shared state between scroll listener and loaders.
 */
package app.places.list;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.tordeno.Applic;
import com.tordeno.core.database.GenericResourceOrm;

import app.places.list2.PlacesListController;
import app.tasks.PlacesRequest;
import app.tasks.ResourceListTask;
import app.util.AppUtils;
import app.util.EndlessRecyclerScrollListener;

import java.util.List;

public class PlacesRefreshLoader extends AuthGuard {

    public Activity activity;
    public ResourceListTask task;
    public boolean forceReload = false;
    public boolean loadingMore = false;
    /**
     * Blocks URL-based load-more while true; within this class only configure clears it.
     */
    public boolean reloading = false;

    public Response.Listener<List<GenericResourceOrm>> listener;
    public Response.ErrorListener errorListener;
    public PlacesRequest request = null;

    public int placeType;
    public boolean useCache;
    public int radius;
    public List<Integer> filterIds, typeIds, categoryIds, cityIds, tagIds;
    public List<Integer> selectedIds;
    public String query, keyword;
    public int limit;

    /**
     * Row offset for the local task, advanced by 30 per load-more and reset to 0 by configure.
     */
    public long elapsed = 0;

    public PlacesRefreshLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * loadByIds chooses between the controller's next id page and its next-page URL for server
     * paging.
     */
    public EndlessRecyclerScrollListener createRefreshListener(final boolean loadByIds, final PlacesListController presenter) {
        return new EndlessRecyclerScrollListener(presenter.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                if (!AuthGuard.isCityNotDownloaded()) {
                    try {
                        // The refresh indicator is switched on before a local load and turned off
                        // here only if starting it throws.
                        presenter.getSwipeRefresh().setRefreshing(true);
                        loadingMore = true;
                        reloading = true;
                        // move on by one page of 30
                        elapsed += 30L;
                        onLocalDatabase();
                    } catch (Exception e) {
                        presenter.getSwipeRefresh().setRefreshing(false);
                        handleError(e, errorListener);
                    }
                    return;
                }
                String typeLabel = presenter.getPlacesTypeLabel(placeType);
                // Shown only when the controller has a usable next-page label and no load is in
                // flight, the same checks loadPage applies to the URL path.
                if (typeLabel != null && typeLabel.length() > 0 && !typeLabel.toLowerCase().equals("null") && !reloading)
                    presenter.getSwipeRefresh().setRefreshing(true);
                try {
                    loadPage(true, loadByIds, presenter);
                } catch (Exception e) {
                    handleError(e, errorListener);
                    presenter.getSwipeRefresh().setRefreshing(false);
                }
            }
        };
    }

    public void configure(Response.Listener<List<GenericResourceOrm>> listener,
                          Response.ErrorListener errorListener,
                          int placeType, boolean useCache, int radius,
                          List<Integer> filterIds, List<Integer> typeIds,
                          List<Integer> categoryIds, List<Integer> cityIds,
                          List<Integer> tagIds, String query, List<Integer> selectedIds, String keyword, int limit, boolean forceReload) {
        // Replaces all filters and restarts at offset 0 with both flags cleared before execute;
        // errors thrown go to errorListener.
        this.listener = listener;
        this.errorListener = errorListener;
        this.placeType = placeType;
        this.useCache = useCache;
        this.radius = radius;
        this.filterIds = filterIds;
        this.typeIds = typeIds;
        this.categoryIds = categoryIds;
        this.cityIds = cityIds;
        this.tagIds = tagIds;
        this.query = query;
        this.selectedIds = selectedIds;
        this.keyword = keyword;
        this.limit = limit;
        this.forceReload = forceReload;
        try {
            elapsed = 0;
            reloading = false;
            loadingMore = false;
            execute();
        } catch (Exception e) {
            handleError(e, errorListener);
        }
    }

    /**
     * With loadMore false this builds a fresh query from the stored filters; with loadMore true it
     * loads the next id page or the next-page URL PlacesRequest stored, and returns when there is none.
     */
    public final void loadPage(boolean loadMore, boolean loadByIds, PlacesListController presenter) {
        String url = null;
        loadingMore = false;
        if (loadMore) {
            if (loadByIds) {
                List<Integer> pageIds = presenter.nextIdPage(false);
                // An empty id page means no more data, so nothing is requested and the pending
                // request stays.
                if (pageIds.size() <= 0)
                    return;

                reloading = true;
                loadingMore = true;
                filterIds = null;
                // filterIds is dropped so the built query selects only this page's ids.
                selectedIds = pageIds;
            } else {
                url = presenter.getPlacesTypeLabel(placeType);
                // Blank or literal "null" labels, or a load in flight, end paging here.
                if (url == null || url.length() <= 0 || url.toLowerCase().equals("null") || reloading)
                    return;
                reloading = true;
                loadingMore = true;
            }
        }
        if (request != null) {
            // The previous request is cancelled, so with Volley only the newest response is
            // delivered.
            request.cancel();
        }
        if (url == null) {
            url = PlacesListController.buildRequestUrl(placeType, useCache, radius, null, filterIds, keyword, typeIds, categoryIds, cityIds, tagIds, query, selectedIds, limit);
        }
        request = new PlacesRequest(url, null, listener, errorListener, placeType, Applic.getCityId());
        Applic.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onLocalDatabase() {
        try {
            // Cancels the previous task, then starts one for 30 rows from elapsed on the thread
            // pool.
            AppUtils.cancelTaskForActivity(task, activity);
            task = new ResourceListTask(activity, listener, errorListener, elapsed, 30L, placeType, keyword, forceReload, Applic.getCityId(), typeIds, categoryIds, cityIds, tagIds, query);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            handleError(e, errorListener);
        }
    }

    @Override
    public void onServer() {
        // First server page: marks a load in flight and builds the URL from the stored filters.
        reloading = true;
        loadPage(false, false, null);
    }

    public void cancelAll() {
        // Cancels the request only if one exists; the task goes to AppUtils unchecked.
        if (request != null) {
            request.cancel();
        }
        AppUtils.cancelTaskForActivity(task, activity);
    }
}
