/*
 * A day button for the trip's top strip, inflating one layout that holds a day-and-date container
 * and a plus container, only one of them visible at a time. Selection is kept in its own selected
 * field, which overrides View.isSelected, and decides the background drawable and text color. A
 * widget in plus mode always stays unselected, and callers set the day label, date text and date
 * visibility separately.
 */
package com.tordeno.trips.list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordeno.entity.XMLTripDayVO;

import com.app.R;
import app.util.AppUtils;

public class WidgetDayTripTop extends RelativeLayout {

    public LinearLayout container;
    public LinearLayout plusContainer;
    public TextView dayText;
    public TextView dateText;
    public boolean selected = false;
    public boolean plusEnabled = false;

    public XMLTripDayVO tripDay;
    public String dateValue;
    public int dayNumber;
    public Context context;
    public int dayIndex;

    /**
     * Starts in day mode with plusEnabled false, so the plus container is hidden until
     * setPlusMode(true).
     */
    public WidgetDayTripTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        li.inflate(R.layout.widget_list_item_days_top, this, true);

        dayText = (TextView) findViewById(R.id.widget_list_item_days_top_text_day);
        dateText = (TextView) findViewById(R.id.widget_list_item_days_top_text_date);
        container = (LinearLayout) findViewById(R.id.widget_list_item_days_top_linear_container);
        plusContainer = (LinearLayout) findViewById(R.id.widget_list_item_days_top_linear_plus_container);

        setPlusMode(false);
    }

    /**
     * Keeps plusEnabled in step with whichever container is visible.
     */
    public void setPlusMode(boolean plusMode) {
        setPlusButton(plusMode);
        if (plusMode) {
            container.setVisibility(View.GONE);
            plusContainer.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            plusContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses by the stored selection through isSelected(): a visible date gives a clean drawable,
     * otherwise a dotted one, each with a selected variant.
     */
    public void updateBackground(boolean dateVisible, boolean selected) {
        if (dateVisible) {
            container.setBackgroundResource(isSelected() ? R.drawable.top_button_day_clena_selected : R.drawable.top_button_day_clean);
        } else {
            container.setBackgroundResource(isSelected() ? R.drawable.top_button_day_dotted_selected : R.drawable.top_button_day_dotted);
        }
    }

    public boolean isPlusEnabled() {
        return plusEnabled;
    }

    /**
     * The field is stored first so isSelected() reflects it; in plus mode it is reset to false and
     * no styling is applied.
     */
    public void setSelectedState(boolean selected, boolean dateVisible) {
        this.selected = selected;

        if (isPlusEnabled()) {
            this.selected = false;
        } else {
            updateBackground(dateVisible, selected);

            // Selected days get white text, others a second fixed color.
            int textColor = isSelected() ? Color.parseColor("#ffffff") : Color.parseColor("#20bbc0");

            dayText.setTextColor(textColor);
            dateText.setTextColor(textColor);
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setDateVisible(boolean dateVisible, boolean selected) {

        if (dateVisible) {
            updateBackground(selected, isSelected());
            dateText.setVisibility(View.VISIBLE);
            dayText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the labels' space, so the widget does not shrink.
            container.setBackgroundResource(R.drawable.color_transparent);
            dateText.setVisibility(View.INVISIBLE);
            dayText.setVisibility(View.INVISIBLE);

        }
    }

    public void setDateText(String dateText) {
        // Cleared first, so a null, empty or unformattable date leaves the label blank.
        this.dateText.setText("");
        if (dateText != null && !"".equals(dateText)) {
            String dateFormatted = AppUtils.formatIsoDateForLocale(dateText, AppUtils.getSupportedLanguage());
            if (dateFormatted != null) {
                this.dateText.setText(dateFormatted);
            }
        }
    }

    public void setDayNumberText(int dayNumber) {
        // Example: day 3 shows the localized day label, a space, then 3.
        this.dayText.setText(context.getString(R.string.trip_list_v3_top_bar_text_day) + " " + dayNumber);
    }

    public void setPlusButton(boolean plusEnabled) {
        this.plusEnabled = plusEnabled;
    }

}
