/*
 * A plain Activity overlay with two exits: tapping the full-screen layout finishes with the
 * default result, and tapping delete sets result code 10 before finishing.
 */
package com.tordeno.trips.fraglistview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Options of one's own trip in the trip list, shown as an overlay: delete returns result code 10,
 * a tap outside closes without a result.
 */
public class ConfigOptionsList extends Activity {

	public LinearLayout fullLayout;
	public Button deleteButton;

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_config_options);

		fullLayout = (LinearLayout) findViewById(ViewIds.act_config_options_linear_full);
		deleteButton = (Button) findViewById(ViewIds.act_config_options_bt_delete);

		fullLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No setResult call here, so the caller receives RESULT_CANCELED.
				finish();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller can tell a delete from a dismissal only by this code, so the value
				// must match the one checked there.
				setResult(10);
				finish();
			}
		});
	}
}
