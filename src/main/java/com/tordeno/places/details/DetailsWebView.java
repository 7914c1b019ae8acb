/*
 * Shows a page in a WebView whose address comes from the "ExploreServicesHtmlExtra" extra. A
 * centre spinner replaces the page until the first load finishes or fails, and the toolbar
 * indicator follows each page load. For web addresses matching one of four partner keywords, a
 * menu action sends the address by email through a Volley GET built by ApiClient. Signed-in users
 * send to their stored address, guests get an EmailDialog, and onResult sends to an entered
 * address. One send request is kept at a time, cancelled when a newer one starts or the activity
 * is destroyed.
 */
package com.tordeno.places.details;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tordeno.Applic;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import base.BaseActivity;
import app.tasks.ApiClient;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.EmailDialog;
import app.util.EmptyHelper;
import app.util.NetworkChecker;
import app.util.TripLoadingDialog;
import app.place.details.PlaceDetailsController;

public class DetailsWebView extends BaseActivity implements Callback2<String> {

	public WebView webView;
	public String url = null;
	public ProgressBar progressBar;
	/**
	 * Set false in onCreate when the address does not look like a web one; toggleProgress(true)
	 * then does nothing, so the page is shown without the centre spinner.
	 */
	public boolean showProgress = true;
	/**
	 * The pending send request; replaced on each send and cancelled in onDestroy.
	 */
	public StringRequest request = null;
	/**
	 * Dialog shown while a send is running; both response listeners hide it.
	 */
	public TripLoadingDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.details_webview);

		final Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		setTitle("");

		webView = (WebView) findViewById(ViewIds.act_detail_webview);
		webView.setWebViewClient(new PageWebViewClient());
		progressBar = (ProgressBar) findViewById(ViewIds.act_detail_center_progress);
		// Runs after both views are found because toggleProgress touches each; it starts with the
		// page visible.
		toggleProgress(false);

		if (getIntent() != null && getIntent().getExtras() != null) {
			url = getIntent().getExtras().getString("ExploreServicesHtmlExtra");
		}

		if (url != null && (url.contains("http://") || url.contains("https://") || url.contains("www"))) {
			showProgress = true;
			toggleProgress(true);
		} else
			showProgress = false;

        // Only this exact address, trailing slash included, gets a fixed toolbar title.
        if(url != null && url.equals("https://partner.example/")){
            getSupportActionBar().setTitle("partner.example");
        }

		configureAndLoad();
	}

	/**
	 * Settings are applied before loadUrl so the first page already uses them; any exception is
	 * logged and the activity stays open.
	 */
	public final void configureAndLoad() {
		try {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);

			webView.getSettings().setDefaultTextEncodingName("utf-8");

			webView.loadUrl(url);

		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
			e.printStackTrace();
		}
	}

	public class PageWebViewClient extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Both finish and error hide both indicators, but onPageStarted only turns on the
			// toolbar one, so the centre spinner is seen only for the first load.
			super.onPageFinished(view, url);
			setLoading(false);
			toggleProgress(false);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			setLoading(true);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			setLoading(false);
			toggleProgress(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first; on the first page it falls through to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		
		// The send action has no item id, so it is recognised by its title text; the home check
		// above does not return, so every item also reaches this test.
		if (item != null && item.getTitle() != null && item.getTitle().equals(Applic.getInstance().getString(StringResources.web_browser_send_by_email))) {
			onSendEmailClicked();
		}

		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public final void setLoading(boolean show) {
		try {
			setSupportProgressBarIndeterminateVisibility(show);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Unlike the spinner check, a "www" address without a scheme gets no send action; the null
		// check must come first because isPartnerUrl dereferences url.
		if (url != null && (url.contains("http://") || url.contains("https://")) && isPartnerUrl()) {
			menu.add(Applic.getInstance().getString(StringResources.web_browser_send_by_email)).setVisible(true).setTitle(Applic.getInstance().getString(StringResources.web_browser_send_by_email))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		return true;
	}
	
	/**
	 * Matches a keyword anywhere in the address, so a keyword in a query string also counts.
	 */
	public final boolean isPartnerUrl(){
		return url.contains("booking") || url.contains("viator") || url.contains("rentalcars") || url.contains("citypass");
	}
	
	public final void onSendEmailClicked(){
		// Offline, only the no-connection dialog is shown and nothing is sent.
		if (!NetworkChecker.isOnline()) {
            NetworkChecker.showNoConnectionDialog(DetailsWebView.this);
        } else {
        	if (Applic.getInstance().isGuest()) {
                // ask for email
        		new EmailDialog(DetailsWebView.this).show();
            } else {
            	int userId = Applic.getInstance().getUserVO().getId();
                String userEmail = Applic.getInstance().getUserVO().getEmail();
                sendEmail(userEmail, userId);

                try {
                	if(Applic.getInstance().isGuest()){
            			EmptyHelper.show(DetailsWebView.this, "Wayfarer", "Browser", "No-login-SendEmail-byBrowser");
            		}
            		
            		// The first keyword in the order booking, viator, rentalcars, citypass picks
            		// the tracking events; booking also logs an event under the package-name
            		// category. Tracking failures are only logged, after the send is already
            		// queued.
            		if(url != null){
            			if(url.contains("booking")){
            				EmptyHelper.show(DetailsWebView.this, "app-"+Applic.getInstance().getPackageName(), "Browser", "SendEmail-byBrowser-Booking.com");
            				EmptyHelper.show(DetailsWebView.this, "Wayfarer", "Browser", "SendEmail-byBrowser-Booking.com");
            				
            				PlaceDetailsController.trackOfferByEmail("booking", "browser");
            			} else if(url.contains("viator")){
            				EmptyHelper.show(DetailsWebView.this, "Wayfarer", "Browser", "SendEmail-byBrowser-Viator.com");
            				PlaceDetailsController.trackOfferByEmail("viator", "browser");
            			} else if(url.contains("rentalcars")){
            				EmptyHelper.show(DetailsWebView.this, "Wayfarer", "Browser", "SendEmail-byBrowser-Rentalcars.com");
            				PlaceDetailsController.trackOfferByEmail("rentalcars", "browser");
            			} else if(url.contains("citypass")){
            				EmptyHelper.show(DetailsWebView.this, "Wayfarer", "Browser", "SendEmail-byBrowser-Citypass.com");
            				PlaceDetailsController.trackOfferByEmail("citypass", "browser");
            			}
            		}
            	} catch (Exception e) {
            		AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage());
            	}
            }
        }
	}

	/**
	 * Showing only takes effect when showProgress is true, and hiding always restores the page;
	 * with showProgress false, toggleProgress(true) leaves the page visible.
	 */
	public final void toggleProgress(final boolean show) {
		if (show) {
			if (showProgress) {
				progressBar.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		} else {
			progressBar.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling stops Volley from delivering the listeners' callbacks after the activity is
		// gone.
		if (request != null)
			request.cancel();
		super.onDestroy();
	}

	@Override
	public void onResult(String result) {
		// Accepts only non-empty text containing "@", and sends with userId -1 instead of a stored
		// id.
		if (result != null && result.length() > 0 && result.contains("@")) {
			sendEmail(result, -1);
		}
	}
	/**
	 * Requests that the opened address is sent to the given e-mail.
	 * 
	 * @param userEmail
	 *            - recipient e-mail address.
	 */
	public void sendEmail(String userEmail, int userId) {
		final Activity activity = this;
		Boolean isLogged = false;
		String attachedUrl = url;
		int cityId = Applic.getCityId();

		try {
			String mapUrl = null;
			// When the builder returns null, no dialog is shown and nothing is sent.
			mapUrl = ApiClient.buildSendByEmailUrl(userEmail, userId, -1, attachedUrl, null, null, cityId);
			if (mapUrl != null) {
				// Cancels any earlier send so only the newest request is in flight.
				if (request != null) {
					request.cancel();
				}

				if (isLogged) {
					AppUtils.showProgressIndicator(activity);
				} else {
					progressDialog = AppUtils.showProgressDialog(activity, true, false, null);
				}

				request = new StringRequest(Request.Method.GET, mapUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The success toast needs "OK" somewhere in the body; any other body just
						// hides the dialog.
						if (response != null && response.contains("OK")) {
							Toast.makeText(activity, StringResources.web_browser_send_by_email_sucess, Toast.LENGTH_LONG).show();
						}
						// hide progress dialog
						AppUtils.hideProgressDialog(activity, progressDialog);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(activity, StringResources.web_browser_send_by_email_error, Toast.LENGTH_LONG).show();
						// hide progress dialog
						AppUtils.hideProgressDialog(activity, progressDialog);
						AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, error.getMessage());
					}
				});

				// Queued on the application-wide request queue; the listeners above run when the
				// request completes.
				Applic.getInstance().addToRequestQueue(request);
			}

		} catch (Exception e) {
			AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
		}
	}
}
