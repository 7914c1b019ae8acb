package com.tordeno.promotion.blog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.taldano.TaldaNoFragment;
import base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Holds the blog lead fragment inside the generic container layout, under a toolbar with a back
 * button.
 */
public class ActFragRDTaldaNo extends BaseActivity {

	@Override
	public void attachBaseContext(Context newBase) {
		// Wraps the context so ViewPump's inflation interceptors apply to every view this screen
		// inflates.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.act_generic_frag_container);

		Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
		setSupportActionBar(toolbar);
		// The up arrow's tap arrives as android.R.id.home in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(StringResources.frag_rd_lead_blog_title);

		// After a restore the fragment manager puts the fragment back by itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(ViewIds.container, new TaldaNoFragment()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// finish() rather than navigating up, so the screen that started this one shows again.
			finish();
			return true;
		}
		// false lets the fragment handle any other menu item.
		return false;
	}
}
