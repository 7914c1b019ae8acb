/*
 * A plain Activity, not BaseActivity, that shows the tutorial layout, joins three drag messages
 * into one text and finishes on Continue without setting a result.
 */
package com.tordeno.trips;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The trip editor's tutorial, shown as an overlay the first time one's own trip opens
 * (TripDetailPresenter.showTutorial): how to drag the places of a day. Continue closes it.
 */
public class TutoAlert extends Activity {

	public LinearLayout fullLayout;
	public TextView messageText;
	public Button continueButton;

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_tuto);

		fullLayout = (LinearLayout) findViewById(ViewIds.act_tuto_linear_full);
		messageText = (TextView) findViewById(ViewIds.act_tuto_text_message);
		continueButton = (Button) findViewById(ViewIds.act_tuto_button_continue);

		// The three resources are joined with single spaces, in the order gray, blue, blue2, so
		// none of them should carry its own leading or trailing space.
		messageText.setText(getString(StringResources.tuto_message_drag_gray) + " "
				+ getString(StringResources.tuto_message_drag_blue) + " "
				+ getString(StringResources.tuto_message_drag_blue2));

		// Only this button closes the overlay; fullLayout is looked up but gets no listener, so a
		// tap elsewhere on it does nothing.
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
