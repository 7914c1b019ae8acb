/*
 * A frame that inflates the number-overlay layout into itself and shows an integer in that
 * layout's text view.
 */
package app.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class MarkerNumberOverlay extends FrameLayout{
	
	public TextView numberView;
	
	public MarkerNumberOverlay(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.widget_mark_number_overlay_v3, this, true);
		
		numberView = (TextView)findViewById(ViewIds.widget_mark_number_overlay_text_number_v3);
	}
	
	public void setIcoByTripType(String trip_type){
	}
	
	/**
	 * String.valueOf is needed because TextView.setText(int) would treat the number as a string
	 * resource id.
	 */
	public void setTextNumber(int number){
		numberView.setText(String.valueOf(number));
	}
}
