/*
 * Shows the main layout with a bare action bar, then immediately starts the login screen and
 * finishes itself. The static startNextScreen picks where another activity goes next.
 */
package com.tordeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tordeno.login.LoginHome;

import app.resources.CityViews;
import app.resources.LayoutIds;
import base.BaseActivity;
import app.util.AppUtils;
import app.util.SharedPrefController;

public class MainActivity extends BaseActivity {

	/**
	 * The cities list opens only on the first app run while the default city is set; every other
	 * case opens the navigation drawer.
	 */
	public static void startNextScreen(Activity activity) {
		if (SharedPrefController.isFirstAppRun() && CityViews.isDefaultCity()) {

            AppUtils.openCitiesList(activity, false);

		} else if  (CityViews.isDefaultCity()) {
			AppUtils.openMainNavDrawer(activity);

		} else {

			AppUtils.openMainNavDrawer(activity);
		}

	}

	public final void redirectToLogin(){

		launchLogin(this);
		finish();

	}

	public final void launchLogin(Activity activity){
		activity.startActivity(new Intent(activity, LoginHome.class));
	}


	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
        setSupportProgressBarIndeterminateVisibility(false);
		setContentView(LayoutIds.activity_main);

        redirectToLogin();
	}

}
