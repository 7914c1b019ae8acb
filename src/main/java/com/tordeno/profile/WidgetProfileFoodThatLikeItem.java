/*
 * A clickable row that inflates its layout and uses whichever of a checkbox and a toggle button
 * that layout contains. The checked field mirrors the state reported by those controls. Tapping
 * the row flips each control present, and setChecked pushes one value into the field and both
 * controls.
 */
package com.tordeno.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.resources.ViewIds;
import app.resources.LayoutIds;

public class WidgetProfileFoodThatLikeItem extends RelativeLayout 
{
	public CheckBox checkBox;
	public ToggleButton toggleButton;
	/**
	 * Callers read this field rather than the controls. It is written by the checkbox listener, by
	 * user clicks on the toggle and by setChecked.
	 */
	public boolean checked = false;

	public WidgetProfileFoodThatLikeItem(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		
		this.checked = false;
		
		final LayoutInflater inflater = (LayoutInflater) this.getContext().
	            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.widget_profile_food_that_like_item, this, true);
		
		final TextView textDesc = (TextView) findViewById(ViewIds.widget_profile_food_that_like_item_text_desc);
		this.checkBox = (CheckBox) findViewById(ViewIds.widget_profile_food_that_like_item_checkbox);
		this.toggleButton = (ToggleButton) findViewById(ViewIds.widget_profile_food_that_like_item_toggle);
		
		// Each control is null-checked because the layout may contain only one of them.
		if (this.checkBox != null)
		{
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)
				{
					// A checked-change listener also fires for changes made in code, so row taps
					// and setChecked update the field through this path too.
					checked = isChecked;							
				}
			});
		}
		
		if (this.toggleButton != null)
		{
			toggleButton.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(final View v)
				{									
					// A click listener sees only user clicks on the toggle. Flipping the toggle
					// through the row tap or setChecked does not reach this line.
					checked = toggleButton.isChecked();
				}
			});
		}
		
		// The row's own tap flips each control present, so for example an unchecked checkbox
		// becomes checked.
		this.setClickable(true);
		this.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if (checkBox != null)
				{
					checkBox.setChecked(!checkBox.isChecked());
				}
				
				if (toggleButton != null)
				{
					toggleButton.setChecked(!toggleButton.isChecked());
				}
			}
		});
	}
	
	public void setChecked(boolean value)
	{
		// The field is set first, and the checkbox listener then writes the same value back.
		this.checked = value;
		
		if (checkBox != null)
		{
			checkBox.setChecked(this.checked);
		}
		if (toggleButton != null)
		{
			toggleButton.setChecked(this.checked);
		}
	}

}
