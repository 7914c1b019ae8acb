/*
 * List adapter for currencies with a text filter. Each row shows the acronym followed by the name
 * in parentheses, with a check box visible only for the selected currency. currencies is the list
 * currently shown and allCurrencies the full list, and both start as the same reference.
 * performFiltering matches names case-insensitively against allCurrencies, and publishResults
 * swaps currencies and refreshes the list. Row views are recycled through a ViewHolder kept in the
 * view tag.
 */
package app.social;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tordeno.entity.CurrencyVO;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class CurrencyAdapter extends BaseAdapter implements Filterable {

	// Members ------------------------------------------------------------------------------------
	
	public LayoutInflater	inflater = null;

	public DisplayMetrics metrics;

	public List<CurrencyVO> currencies;
	public List<CurrencyVO> allCurrencies;

	// Constructors -------------------------------------------------------------------------------

	public CurrencyAdapter(Activity activity, List<CurrencyVO> currencies) {
		
		this.currencies = currencies;
		// Starts as the same list object as currencies, so setSelected changes on items show
		// through both lists.
		this.allCurrencies = currencies;
		this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		metrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay(); 
		display.getMetrics(metrics);
	}
	
	// Public Methods -----------------------------------------------------------------------------

	@Override
	public int getCount() {
				
		return currencies.size();
	}

	@Override
	public CurrencyVO getItem(int position) {
		
		return currencies.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			
			convertView = inflater.inflate(LayoutIds.widget_list_item_currencylist, null);
			holder = createHolder(convertView);		
			convertView.setTag(holder);
		} 
		else {
			
			holder = (ViewHolder) convertView.getTag();
		}

		bindView(holder, position);

		return convertView;
	}
	
	@Override
	public Filter getFilter() {

		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			public void publishResults(CharSequence constraint, FilterResults results) 
			{
				// Replaces only the shown list, leaving allCurrencies intact, so a later empty
				// query brings every currency back.
				currencies = (ArrayList<CurrencyVO>) results.values;
				notifyDataSetChanged();
			}

			@Override
			public FilterResults performFiltering(CharSequence constraint) 
			{
				FilterResults results = new FilterResults();
				final List<CurrencyVO> text = new ArrayList<CurrencyVO>();

				// A null or empty query returns the full list object itself rather than a copy.
				if (constraint == null || constraint.length() == 0) 
				{
					results.values = allCurrencies;
					results.count = allCurrencies.size();
				}
				else
				{
					// If allCurrencies is null or empty, the result is an empty list.
					if (allCurrencies != null && allCurrencies.size() > 0)
					{
						for (CurrencyVO currency : allCurrencies)
						{
							// Case-insensitive substring match on the name; for example, the query
							// "eu" matches a name "Euro".
							if ((currency.getName().toLowerCase().contains(constraint.toString().toLowerCase())))
							{
								// Add
								text.add(currency);
							}
						}
					}

					results.values = text;
					results.count = text.size();
				}

				return results;
			}
		};

		return filter;
	}
	
	
	// Helper Methods -----------------------------------------------------------------------------
	
	public final ViewHolder createHolder(View parent){
		
		ViewHolder holder = new ViewHolder();
		
		holder.nameText = (TextView)parent.findViewById(ViewIds.widget_list_item_currency_text_name);
		holder.checkBox = (CheckBox)parent.findViewById(ViewIds.widget_list_item_currency_check);
		
		return holder;
	}

	public final void bindView(ViewHolder holder, int position) {

		// Reset first because a recycled holder may still show the previous row's text and check
		// state.
		holder.checkBox.setChecked(false);
		holder.checkBox.setVisibility(View.GONE);
		holder.nameText.setText("");
		
		CurrencyVO currency = getItem(position);
		
		if(currency != null){
			
			// For example, acronym "EUR" and name "Euro" give "EUR(Euro)", with no space before
			// the parenthesis.
			String text = currency.getAcronym()+ "("+currency.getName()+")";

			holder.nameText.setText(text);
			
			// Only a selected currency shows a checked, visible box; every other row keeps the
			// hidden, unchecked state set above.
			if(currency.isSelected()){
				
				holder.checkBox.setChecked(true);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// Inner and Anonymous Classes ----------------------------------------------------------------
	
public static class ViewHolder {
		
		public TextView nameText;
		public CheckBox checkBox;

	}
}
