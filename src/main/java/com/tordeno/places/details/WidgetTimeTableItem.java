/*
 * Compound view that inflates a time-table row into itself. It exposes the row's title and time
 * text views both as public fields and through two getters.
 */
package com.tordeno.places.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class WidgetTimeTableItem extends LinearLayout
{
	public TextView titleText;
	public TextView timeText;
	
	public WidgetTimeTableItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this LinearLayout and
		// findViewById below can find them.
		inflater.inflate(LayoutIds.widget_time_table_item, this, true);
		titleText = (TextView)findViewById(ViewIds.widget_time_table_title);
		timeText = (TextView)findViewById(ViewIds.widget_time_table_time);
	}
	
	public TextView getCompTextTime() {
		return this.timeText;
	}
	
	public TextView getCompTextTitle() {
		return this.titleText;
	}
}
