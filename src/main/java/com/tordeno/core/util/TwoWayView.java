package com.tordeno.core.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that scrolls horizontally: it shows one view per item of its adapter, side by side in a
 * row, and rebuilds the row whenever the adapter reports a change. Meant for short lists such as
 * the home carousels; every item view is kept, none is recycled.
 */
public class TwoWayView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;

	/**
	 * This observer is registered with at most one adapter at a time.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public TwoWayView(Context context) {
		this(context, null);
	}

	public TwoWayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// The row's WRAP_CONTENT width lets it grow wider than the screen, so the scroll view has
		// something to scroll.
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the adapter's items, first to last from the left; a null adapter empties the list.
	 */
	public void setAdapter(ListAdapter newAdapter) {
		// Unregistered first so changes in the old adapter no longer rebuild this row.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// New content always starts at the left edge.
		scrollTo(0, 0);
		fillRow();
	}

	private void fillRow() {
		// Every view is dropped and made again, so each change costs one getView per item.
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is always null, so the adapter must build a new view for every call.
			row.addView(adapter.getView(i, null, row));
		}
	}
}
