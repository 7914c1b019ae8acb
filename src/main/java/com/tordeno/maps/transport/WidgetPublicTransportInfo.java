/*
 * Compound view that inflates its own layout into itself and exposes three title and three value
 * text views, for start point, end point and travel time, as public fields that the owning code
 * fills in directly.
 */
package com.tordeno.maps.transport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class WidgetPublicTransportInfo extends RelativeLayout
{
    public WidgetPublicTransportInfo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById lookups below search inside them.
        inflater.inflate(LayoutIds.widget_public_transport_info, this, true);

        startPointValue = (TextView) findViewById(ViewIds.widget_public_transport_info_text_start_point_value);
        endPointValue = (TextView) findViewById(ViewIds.widget_public_transport_info_text_end_point_value);
        travelTimeValue = (TextView) findViewById(ViewIds.widget_public_transport_info_text_travel_time);

        startPointTitle = (TextView) findViewById(ViewIds.widget_public_transport_info_text_start_point_title);
        endPointTitle = (TextView) findViewById(ViewIds.widget_public_transport_info_text_end_point_title);
        travelTimeTitle = (TextView) findViewById(ViewIds.widget_public_transport_info_text_travel_time_title);
    }

    /**
     * Each field is set once in the constructor and is null only if the inflated layout lacks the
     * matching id.
     */
    public TextView startPointValue;
    public TextView endPointValue;
    public TextView travelTimeValue;
    public TextView startPointTitle;
    public TextView endPointTitle;
    public TextView travelTimeTitle;
}
