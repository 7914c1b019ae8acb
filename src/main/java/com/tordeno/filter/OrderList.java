/*
 * Sort-order picker shown as a plain Activity with no toolbar. onCreate finds the nine order
 * buttons and reads actual_place and trip_list_order from the extras. It then applies visibility
 * rules in sequence, where later rules override earlier ones, and binds the click listeners. Each
 * order button returns its own result code through setResultAndFinish. A tap on the outer layout
 * closes the screen without a result.
 */
package com.tordeno.filter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.util.AppUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class OrderList extends Activity {

	public LinearLayout fullLayout;
	public Button buttonOne;
	public Button buttonTwo;
	public Button buttonThree;
	public Button buttonFour;
	public Button buttonFive;
	public Button tripsLastedButton;
	public Button tripsMostVisitedButton;
	public Button tripsMostReplannedButton;
	public Button hotelRankingButton;
	/**
	 * Set from the trip_list_order extra, with false as the default when the key is missing.
	 */
	public boolean tripListOrder = false;

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_order_list);

		fullLayout = (LinearLayout) findViewById(ViewIds.act_order_list_linear_full);

		buttonOne = (Button) findViewById(ViewIds.act_order_list_bt_1);
		buttonTwo = (Button) findViewById(ViewIds.act_order_list_bt_2);
		buttonThree = (Button) findViewById(ViewIds.act_order_list_bt_3);
		buttonFour = (Button) findViewById(ViewIds.act_order_list_bt_4);
		buttonFive = (Button) findViewById(ViewIds.act_order_list_bt_5);

		tripsLastedButton = (Button) findViewById(ViewIds.act_order_list_bt_trips_lasted);
		tripsMostVisitedButton = (Button) findViewById(ViewIds.act_order_list_bt_trips_most_visited);
		tripsMostReplannedButton = (Button) findViewById(ViewIds.act_order_list_bt_trips_most_replanned);
		hotelRankingButton = (Button) findViewById(ViewIds.act_order_list_bt_hotel_ranking);	
		// Stays 0 when there are no extras, and getInt also returns 0 for a missing key.
		int actualPlace = 0;
		if (getIntent() != null && getIntent().getExtras() != null) { 
			actualPlace = getIntent().getExtras().getInt("actual_place");
			tripListOrder = getIntent().getExtras().getBoolean("trip_list_order", false);
		}
		
		// Defaults: button two and hotel ranking start hidden and are shown only by the
		// actualPlace 3 branch.
		buttonTwo.setVisibility(View.GONE);
		hotelRankingButton.setVisibility(View.GONE);
		// Button four is hidden if the user is not in the city or if actualPlace is 5; either
		// condition alone hides it.
		if(!AppUtils.isUserInCity()){
			buttonFour.setVisibility(View.GONE);	
		}
		if (actualPlace==5){
			buttonFour.setVisibility(View.GONE);
		}
		// With actualPlace 3 and no trip ordering, only button two and hotel ranking stay visible,
		// overriding the earlier steps.
		if(actualPlace==3){
			
			buttonOne.setVisibility(View.GONE);
			buttonTwo.setVisibility(View.VISIBLE);
			buttonThree.setVisibility(View.GONE);
			buttonFour.setVisibility(View.GONE);	
			buttonFive.setVisibility(View.GONE);
			hotelRankingButton.setVisibility(View.VISIBLE);
		}
		// trip ordering options are shown only when the caller asks for them
		tripsLastedButton.setVisibility(View.GONE);
		tripsMostReplannedButton.setVisibility(View.GONE);
		tripsMostVisitedButton.setVisibility(View.GONE);
		// This check runs last and hides buttons one to five but not hotel ranking. For example,
		// actualPlace 3 with tripListOrder true leaves the three trip buttons and hotel ranking
		// visible.
		if(tripListOrder){
			tripsLastedButton.setVisibility(View.VISIBLE);
			tripsMostReplannedButton.setVisibility(View.VISIBLE);
			tripsMostVisitedButton.setVisibility(View.VISIBLE);
			
			buttonOne.setVisibility(View.GONE);
			buttonTwo.setVisibility(View.GONE);
			buttonThree.setVisibility(View.GONE);
			buttonFour.setVisibility(View.GONE);	
			buttonFive.setVisibility(View.GONE);
		}
		
		// Listeners are bound to every button whatever its visibility; a GONE button cannot be
		// tapped.
		bindClickListeners();
	}

	/**
	 * Result codes: one 12, two 13, three 14, four 15, five 20, trips lasted 16, most visited 17,
	 * most replanned 18, hotel ranking 19.
	 */
	public final void bindClickListeners() {

		// Buttons are clickable and consume their own taps, so this listener sees only taps
		// elsewhere in the layout. It finishes without a result, which the caller receives as
		// cancelled.
		fullLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		buttonOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderList.this.setResultAndFinish(12);
			}
		});

		buttonTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderList.this.setResultAndFinish(13);
			}
		});

		buttonThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderList.this.setResultAndFinish(14);
			}
		});

		buttonFour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderList.this.setResultAndFinish(15);
			}
		});

		buttonFive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderList.this.setResultAndFinish(20);
			}
		});
		tripsLastedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderList.this.setResultAndFinish(16);
			}
		});
		tripsMostReplannedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Most replanned returns 18 while most visited returns 17, the reverse of the
				// order in which they are bound here.
				OrderList.this.setResultAndFinish(18);
			}
		});
		tripsMostVisitedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderList.this.setResultAndFinish(17);
			}
		});
		hotelRankingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderList.this.setResultAndFinish(19);
			}
		});

	}

	/**
	 * The order code itself becomes the result code, with no data intent; setResult must come
	 * before finish() for the caller to receive it.
	 */
	public final void setResultAndFinish(int numberOfOrder) {
		setResult(numberOfOrder);
		finish();
	}
}
