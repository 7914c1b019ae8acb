/*
 * Compound view that inflates a price bar into itself and exposes its logo, price text, details
 * button and price row. Small setters change their content and visibility. setupBookButton either
 * hides the button or wires it to open a booking URL and record a partner event.
 */
package com.tordeno.places.details;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.Applic;
import com.tordeno.entity.CurrencyDAO;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.EmptyHelper;
import app.util.TrackingHelper;

import java.util.Map;

public class WidgetPriceDetailsLayout extends LinearLayout
{
	public TextView priceText;
	public ImageView logoImage;
	public Button detailsButton;
	public LinearLayout priceLayout;
	
	/**
	 * This two-argument constructor is the one used when the view is inflated from XML. The button
	 * starts INVISIBLE and the logo transparent until the setters are called.
	 */
	public WidgetPriceDetailsLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.widget_price_details_bar, this, true);
		logoImage = (ImageView)findViewById(ViewIds.widget_price_bar_image_logo);
		priceText = (TextView)findViewById(ViewIds.widget_price_bar_text_price);
		detailsButton = (Button)findViewById(ViewIds.widget_price_bar_button_details);
		priceLayout = (LinearLayout)findViewById(ViewIds.widget_price_bar_linear_price);
		this.setDetailsVisible(false);
		logoImage.setImageResource(android.R.color.transparent);
	}
	
	/**
	 * The button is shown only when bookUrl is longer than 4 characters; a 4-character string such
	 * as "none" hides it with GONE.
	 */
	public void setupBookButton(final Activity act, final String bookUrl, final String siteName) {
		if (bookUrl != null && bookUrl.length() > 4) {
			detailsButton.setVisibility(View.VISIBLE);
			detailsButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					view.startAnimation(AppUtils.pressAnimation);
					AppUtils.openWebPage(act, bookUrl);
					
					// The page is already open when this runs. A null siteName makes equals throw,
					// and the catch logs the exception instead of letting the click fail.
					try {
						// "BOOKING" sends two EmptyHelper calls and an ACCOMMODATION_BOOK event.
						// "VIATOR" sends one call and a TOUR_BOOK event. Any other name only opens
						// the page.
						if(siteName.equals("BOOKING")) {
							EmptyHelper.show(act, "app-" + Applic.getInstance().getPackageName(), "accommodations", "Booking.com");
							EmptyHelper.show(act, "Accommodations", "Detail", "Booking.com");
							
							Map<String, String> eventParams = TrackingHelper.newEventParams();
							eventParams.put("UserStatus", "Registered");
							eventParams.put("App", TrackingHelper.getUserType());
							TrackingHelper.trackEvent("ACCOMMODATION_BOOK", eventParams);
						}
						if(siteName.equals("VIATOR")) {
							EmptyHelper.show(act, "Accommodations", "Detail", "Viator.com");
							
							Map<String, String> eventParams = TrackingHelper.newEventParams();
							eventParams.put("UserStatus", "Registered");
							eventParams.put("App", TrackingHelper.getUserType());
							TrackingHelper.trackEvent("TOUR_BOOK", eventParams);
						}
					} catch (Exception exc) {
						AppUtils.log(AppUtils.LogLevel.ERROR, AppUtils.logTag, exc.getMessage());
					}
				}
			});
		} else {
			detailsButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * false uses INVISIBLE, which keeps the button's space, unlike the GONE used by
	 * setupBookButton.
	 */
	public void setDetailsVisible(boolean state) {
		detailsButton.setVisibility(state?View.VISIBLE:View.INVISIBLE);
	}
	
	public void setButtonTitle(int strResId) {
		detailsButton.setText(strResId);
	}
	
	public void setLogoImage(int resId) {
		logoImage.setImageResource(resId);
	}
	
	/**
	 * Formatting and currency handling are left to CurrencyDAO, which writes the result into
	 * priceText.
	 */
	public void setPrice(float price) {
		CurrencyDAO.setAndConfigCurrValue(true, price, priceText, null, null);
	}
	
	/**
	 * false uses GONE, so the price row takes no space in the bar.
	 */
	public void setPriceVisible(boolean state) {
		priceLayout.setVisibility(state?View.VISIBLE:View.GONE);
	}
}
