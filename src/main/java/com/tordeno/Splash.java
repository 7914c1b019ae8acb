/*
 * Splash screen that resets the current city to the project's default id and connects a Google
 * location client whose updates keep the best fix in Applic before moving on to MainActivity. On a
 * first run with no network it instead shows an error dialog whose buttons finish the activity.
 * When preferences report no categorization data, or Applic already holds the required lists, a
 * background thread only waits out the delay. Otherwise a table-loading task runs and its callback
 * moves on when it reports success. The splashRunning flag stops the delay thread from navigating
 * once the screen is destroyed or MainActivity has been opened.
 */
package com.tordeno;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.tordeno.core.database.RequestDefaultTablesDBToMemoryTask;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.NetworkChecker;
import app.util.SharedPrefController;
import app.common.GeoDistance;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Splash extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	/**
	 * True from onCreate until openMainActivity or onDestroy; the delay thread polls it both to
	 * keep waiting and to decide whether to navigate.
	 */
	public boolean splashRunning = false;

	/**
	 * The delay thread counts in 100 ms steps, so 1300 ms means 13 sleeps before navigation.
	 */
	public int splashDelayMs = 1300;
	public static void goToMain(Splash splash){
		splash.openMainActivity();
	}
	public LocationRequest locationRequest;
	public GoogleApiClient googleApiClient;
	public RequestDefaultTablesDBToMemoryTask loadTablesTask;
	public ResultCallback taskCallback;
	/**
	 * Set when MainActivity is started, so onPause then finishes this activity.
	 */
	public boolean launchedMain = false;

	/**
	 * Only a true result opens MainActivity; false leaves the splash on screen with no further
	 * action here.
	 */
	public class ResultCallback implements Callback2<Boolean>{
		@Override
		public void onResult(Boolean result) {
			if(result){
				goToMain(Splash.this);
			}
		}
	}
	/**
	 * Both the OK button and cancelling the dialog finish the given activity; the strings are read
	 * through the Application instance.
	 */
	public static void showErrorDialog(final Activity activity, int titleId, int messageId){

		DialogInterface.OnClickListener okBtnListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		};
		DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				activity.finish();
			}
		};

		AppUtils.showConfirmDialog(activity, Applic.getInstance().getString(titleId), Applic.getInstance().getString(messageId), null, null,  okBtnListener, null, onCancelListener, false);
	}

	/**
	 * Connects only when Google Play services reports SUCCESS and the client was built in
	 * onCreate; errors from either step are printed and otherwise ignored. Called on every
	 * onStart, matched by the disconnect in onStop.
	 */
	public final void checkPlayServices() {
		boolean googlePlayInstalled = false;
		try {
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			if (resultCode == ConnectionResult.SUCCESS) {
				Log.d("Location Updates", "Google Play services is available.");
				googlePlayInstalled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (googlePlayInstalled && googleApiClient != null) {
				googleApiClient.connect();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		AppUtils.log(AppUtils.LogLevel.INFO, AppUtils.logTag, "Location Services - connection has been suspend");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		AppUtils.log(AppUtils.LogLevel.INFO, AppUtils.logTag, "Location Services - Connection Failed");
	}

	@Override
	public void onStop() {
		if (googleApiClient != null) {
			googleApiClient.disconnect();
		}
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		checkPlayServices();
	}

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	public void loadDefaultTables() {
		taskCallback = new ResultCallback();
		// Cancels any earlier loading task of this activity before a new one replaces it.
		AppUtils.cancelTaskForActivity(loadTablesTask, this);
		loadTablesTask = new RequestDefaultTablesDBToMemoryTask(this, false, taskCallback, false);
		loadTablesTask.execute();

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		try {
			AppUtils.log(AppUtils.LogLevel.INFO, AppUtils.logTag, "Location Services - Connected");

			// Balanced power accuracy, with both the normal and the fastest interval at 30 * 1000
			// = 30,000 ms.
			locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
			locationRequest.setInterval(30 * 1000L);
			locationRequest.setFastestInterval(30 * 1000L);

			// Splash itself receives the updates in onLocationChanged.
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, Splash.this);

		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, "requestLocationUpdates on onConnected error.", e);
		}
	}

	public final void openMainActivity(){
		Intent intent = new Intent(this, MainActivity.class);
		// If MainActivity is already in the task, the activities above it are closed instead of
		// another copy being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		launchedMain = true;
		// Clearing splashRunning keeps the delay thread from calling goToMain a second time.
		splashRunning = false;
		Splash.this.startActivity(intent);

		Splash.this.finish();
	}

	public final boolean isNetworkAvailable(){
		return NetworkChecker.isOnline();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		splashRunning = true;

		SharedPrefController.setSyncWithServer(true);

		// Drops any cached city so the next getCity loads the default one stored just below.
		Applic.getInstance().clearCity();
		// The id comes from a string resource parsed with Integer.valueOf, which throws
		// NumberFormatException if the text is not a whole number.
		int defaultCityId =  Integer.valueOf(getString(StringResources.tordeno_project_city_id));
		Applic.setCityId(defaultCityId);
		googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
		setContentView(LayoutIds.activity_splash);

		ImageView imageView = (ImageView) findViewById(ViewIds.splash_image_logo);
		imageView.setVisibility(View.VISIBLE);

		// First run without a connection: show the dialog and do not navigate.
		if(!isNetworkAvailable() && SharedPrefController.isFirstAppRun()) {
			final Activity activity = this;
			showErrorDialog(activity, StringResources.lost_conn_alert_title,
					StringResources.generic_splash_no_connection);
		}
		// Nothing to load: just keep the splash up for the delay, then go on
		else if (!SharedPrefController.isCategorizationsData() || Applic.getInstance().hasRequiredData())
		{

			new Thread() {
				@Override
				public void run() {
					try {
						int elapsedTime=0;
						// Example: left alone, the loop sleeps 13 times to reach 1300 ms. If
						// onDestroy clears splashRunning midway, elapsedTime stops growing, the
						// loop ends on its next check and finally skips navigation.
						while (splashRunning && elapsedTime < splashDelayMs) {
							sleep(100);
							if(splashRunning) {
								elapsedTime += 100;
							}
						}
					} catch (InterruptedException e) {
						// Interrupted: leave the splash right away
					}
					finally {
						try {

							// finally also runs after an interrupt, so an interrupt while the
							// screen is still running navigates at once.
							if(splashRunning){
								goToMain(Splash.this);
							}
						} catch (Exception e){
							AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
							e.printStackTrace();
						}
					}
				}
			}.start();

		}
		else{
			// Required data is missing, so the tables are loaded and ResultCallback opens
			// MainActivity on success.
			loadDefaultTables();
		}
	}

	@Override
	public void onDestroy() {
		// A running delay thread then stops within one 100 ms sleep without opening MainActivity.
		splashRunning = false;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Once MainActivity has been started, leaving the foreground finishes the splash.
		if(launchedMain) {
			finish();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		try {
			if(location!=null) {
				// Stores the fix only when GeoDistance.isBetterLocation rates it better than the
				// last stored location.
				if (GeoDistance.isBetterLocation(location,Applic.getInstance().getLastLocation())){
					Applic.getInstance().setLastLocation(location);
					AppUtils.log(AppUtils.LogLevel.INFO, AppUtils.logTag, "-Location Changed111!-");
				}
			}

		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.ERROR, AppUtils.logTag, e.getMessage(), e);
		}
	}

}
