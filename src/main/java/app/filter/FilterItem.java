/*
 * A selectable row that inflates its own title-and-check-box layout into itself and flips its
 * selected flag and check box on each tap. Callers read the result through isSelected. Price
 * bounds or a classification value can be attached as plain data.
 */
package app.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class FilterItem extends LinearLayout {
    /**
     * getId returns this value instead of the view id kept by View.
     */
    public int id;
    public String name;
    /**
     * Kept apart from View's own selected state. isSelected and toggle use only this field.
     */
    public boolean selected = false;
    public TextView titleView;
    public CheckBox checkBox;
    /**
     * The price bounds and the classification value stay 0 unless a caller sets them.
     */
    public int maxPrice = 0;
    public int minPrice = 0;
    public int classificationValue = 0;

    public FilterItem(Context context, AttributeSet attrs, int id, String title) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this LinearLayout, and
        // the findViewById calls below can find them.
        inflater.inflate(LayoutIds.widget_filter_v3_item, this, true);

        this.id = id;
        this.name = title;

        this.titleView = (TextView) findViewById(ViewIds.widget_filter_v3_item_text_title);
        this.checkBox = (CheckBox) findViewById(ViewIds.widget_filter_v3_item_check);
        this.checkBox.setChecked(false);

        // A null title leaves the text that the layout defines.
        if (this.name != null) {
            this.titleView.setText(this.name);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public int getClassificationValue() {
        return classificationValue;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setClassificationValue(int classificationValue) {
        this.classificationValue = classificationValue;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * The flag and the check box change together, so they always agree. Calling this twice
     * restores the starting state.
     */
    public void toggle() {
        this.selected = !this.selected;
        this.checkBox.setChecked(this.selected);
        invalidate();
    }

}
