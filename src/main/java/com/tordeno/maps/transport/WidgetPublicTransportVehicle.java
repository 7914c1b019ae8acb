/*
 * Compound view that inflates its own layout into itself, showing a vehicle icon, type and name
 * text and an extra plus label, with each part exposed as a public field for the owner to set.
 */
package com.tordeno.maps.transport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class WidgetPublicTransportVehicle extends RelativeLayout
{
    public WidgetPublicTransportVehicle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.widget_public_transport_vehicle, this, true);

        vehicleIcon = (ImageView) findViewById(ViewIds.widget_public_transport_vehicle_image_ico);
        typeText = (TextView) findViewById(ViewIds.widget_public_transport_vehicle_text_type);
        nameText = (TextView) findViewById(ViewIds.widget_public_transport_vehicle_text_name);
        plusText = (TextView) findViewById(ViewIds.widget_public_transport_vehicle_text_plus);

        // The plus label starts as GONE, so it takes no space; callers that need it must make it
        // visible themselves.
        plusText.setVisibility(GONE);
    }

    public ImageView vehicleIcon;
    public TextView typeText;
    public TextView nameText;
    public TextView plusText;
}
