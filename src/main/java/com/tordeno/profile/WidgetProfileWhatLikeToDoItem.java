/*
 * A row with a seek bar and a text that always shows the bar's current progress. It inflates its
 * layout, then updates the text from the seek bar's change listener.
 */
package com.tordeno.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.resources.ViewIds;
import app.resources.LayoutIds;

public class WidgetProfileWhatLikeToDoItem extends RelativeLayout 
{
	public SeekBar seekBar;
	public TextView valueText;

	public WidgetProfileWhatLikeToDoItem(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		
		final LayoutInflater inflater = (LayoutInflater) this.getContext().
	            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.widget_profile_what_like_to_do_item, this, true);
		
		final TextView textDesc = (TextView) findViewById(ViewIds.widget_profile_what_like_to_do_item_text_desc);
		this.valueText = (TextView) findViewById(ViewIds.widget_profile_what_like_to_do_item_text_value);
		this.seekBar = (SeekBar) findViewById(ViewIds.widget_profile_what_like_to_do_item_seek_bar);
		
		// There is no null check here, so the layout must contain the seek bar, and the value text
		// is needed too once progress changes.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				// Concatenating with "" turns the int into text, so a progress of 42 shows "42".
				// This runs for user drags and for progress set in code alike, because fromUser is
				// ignored.
				valueText.setText("" + progress);
			}
		});
	}

}
