/*
 * Scroll listener for AbsListView lists that asks a subclass for the next page near the end and
 * hides or shows an optional floating action menu by scroll direction. Each onScroll updates the
 * shared paging state (previousTotal, currentPage, loading) before deciding whether to call
 * onLoadMore.
 */
package app.util;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.github.clans.fab.FloatingActionMenu;

public abstract class EndlessAbsListScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener{

    /**
     * A load starts once this many items or fewer remain below the visible window.
     */
    public int visibleThreshold = 8;
    public int currentPage = 0;
    public int previousTotal = 0;
    public boolean loading = true;
    public int pageSnapshot = 0;
    public int lastFirstVisibleItem;
    public FloatingActionMenu fab;

    public EndlessAbsListScrollListener(FloatingActionMenu fab){
        this.fab = fab;
    }

    public EndlessAbsListScrollListener(){
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A shrinking total rolls currentPage back to pageSnapshot; an empty list re-arms loading
		// so the next growth counts as a page.
		if (!loading && (totalItemCount < previousTotal)) {
			this.currentPage = this.pageSnapshot;
			this.previousTotal = totalItemCount;
			if (totalItemCount == 0) {
				this.loading = true;
			}
		}
		// E.g. the first call with 20 items sets previousTotal to 20 and currentPage to 1, so a
		// nearby end then requests page 2.
		if (loading && (totalItemCount > previousTotal)) {
			loading = false;
			previousTotal = totalItemCount;
			currentPage++;
		}
		if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			onLoadMore(currentPage + 1, totalItemCount);
			loading = true;
		}
		
		try {
			// hide the menu button when scrolling down, show it when scrolling up
			if(fab!=null){	
				if (firstVisibleItem > lastFirstVisibleItem) {
					fab.hideMenuButton(true);
				} else if (firstVisibleItem < lastFirstVisibleItem) {
					fab.showMenuButton(true);
				}
				lastFirstVisibleItem = firstVisibleItem;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    public abstract void onLoadMore(int page, int totalItemsCount);
}
