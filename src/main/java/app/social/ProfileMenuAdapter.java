/*
 * Shows the profile menu strings. Each row's icon is chosen by comparing its position with the
 * index fields that ProfileController set on the fragment. A new row is inflated on every call,
 * without reusing convertView. Rows with an icon share one selected flag that flips each time such
 * a row is drawn, so the grey highlight alternates in the order rows are drawn.
 */
package app.social;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.List;

/**
 * Profile Menu Adapter
 */
public class ProfileMenuAdapter extends ArrayAdapter<String> {
	public final List<String> items;
	public final Context context;
	
	public ProfileFragment menuIndexes;
	
	/**
	 * Flips once per drawn row that has an icon. The first such row drawn is grey and the second
	 * white. Redrawing rows while scrolling shifts the pattern, since it follows draw order, not
	 * position.
	 */
	public boolean selected = false;
	
	public ProfileMenuAdapter( Context context, List<String> m, ProfileFragment ids) {
		
		super( context, LayoutIds.widget_list_item_frag_profile, m );
		
		this.context = context;
		this.items = m;
		this.menuIndexes = ids;
	}

	public final void highlightRow( boolean flag, LinearLayout linear ){
		// When flag is false the white background set in getView stays.
		if(flag){
			linear.setBackgroundColor(Color.parseColor("#f2f2f2"));
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on each call and the offered convertView is ignored.
		View rowView = inflater.inflate(LayoutIds.widget_list_item_frag_profile, parent, false);
				
		TextView textView = (TextView) rowView.findViewById(ViewIds.widget_list_item_frag_profile_text_item);
		LinearLayout linearLayout = (LinearLayout) rowView.findViewById(ViewIds.widget_list_item_frag_profile_linear_container);
		ImageView imageView = (ImageView) rowView.findViewById(ViewIds.widget_list_item_frag_profile_image_ico); 
		imageView.setVisibility(View.VISIBLE);
		String name = items.get(position);
		
		int imageId = 0;
		
		textView.setText( name );
		// White is set first, so only a highlighted row ends up grey.
		linearLayout.setBackgroundColor(Color.WHITE);
		if( position == menuIndexes.tripsIndex ) {
			
			imageId = DrawableIds.ic_explore_blue_tordeno_24dp;
			
		} else if( position == menuIndexes.placesIndex ) {
			
			imageId = DrawableIds.ico_prof_places;
			
		} else if( position == menuIndexes.favoritesIndex ) {
	
			imageId = DrawableIds.ico_prof_favorites;
			
		} else if( position == menuIndexes.settingsIndex ) {

			imageId = DrawableIds.ico_prof_settings;
			
		} else if (position == menuIndexes.logoutIndex){
			imageId = DrawableIds.ico_prof_logoff;
		} else if (position == menuIndexes.currencyIndex){
			imageId = DrawableIds.profile_currency_button_icon;
		} else if (position == menuIndexes.surveyIndex){
			imageId = DrawableIds.ico_pref_72;
		}else{
			linearLayout.setBackgroundColor(Color.WHITE);
			return rowView;
		}

		imageView.setImageResource( imageId );
		
		selected = !selected;
		highlightRow(selected, linearLayout);
		
		return rowView;
		
	}
}
