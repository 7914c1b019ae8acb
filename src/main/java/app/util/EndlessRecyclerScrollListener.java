/*
 * RecyclerView scroll listener that calls onLoadMore when the end of the list comes within
 * visibleThreshold items of the visible window, reading positions from layoutManager. The loading
 * flag blocks repeated requests until the item count grows past previousTotal.
 */
package app.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerScrollListener extends RecyclerView.OnScrollListener {
    public int previousTotal = 0;
    public boolean loading = true;
    public int visibleThreshold = 1;
    public int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * Incremented before each onLoadMore, so the first request is for page 2.
     */
    public int currentPage = 1;

    public LinearLayoutManager layoutManager;

    public EndlessRecyclerScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // E.g. 20 items, 5 visible and the first at position 14: 15 <= 15, so a load fires.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached

            currentPage++;

            onLoadMore(currentPage);

            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);

}
