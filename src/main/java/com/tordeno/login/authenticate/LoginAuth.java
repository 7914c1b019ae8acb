/*
 * Runs the email login screen: it wires up the email and password fields and builds a
 * LoginAuthController around this activity. When a Callback2 result delivers a non-null email,
 * submitEmail stores it, cancels any earlier request and starts a JsonRequestTask whose reply goes
 * to AuthResponseHandler. The handler reads the stored email to word a message, which the
 * presenter shows. Running tasks are cancelled and the presenter's database helper is released
 * when the activity is destroyed.
 */
package com.tordeno.login.authenticate;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.Applic;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.login.auth.LoginAuthController;
import app.tasks.JsonRequestTask;
import app.util.AppUtils;
import app.util.Callback2;
import base.BaseActivity;
import database.DatabaseHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

public class LoginAuth extends BaseActivity implements Callback2<String>{

	public LoginAuthController presenter;
	public EditText emailEdit, passwordEdit;
	public Button loginButton;
	public TextView forgotPasswordText;
	public LinearLayout mainLayout;
	public JsonRequestTask loginTask;
	/**
	 * Last submitted address; AuthResponseHandler reads this field rather than its own argument,
	 * so it must be set before the task starts.
	 */
	public String email = null;

	@Override
	public void onResult(final String email)
	{
		// A null result sends no request.
		if (email != null)
		{
			submitEmail(email);
		}
	}


	@Override
	public void attachBaseContext(Context newBase) {

		// Wrapping the base context with ViewPump lets that library intercept view inflation for
		// this activity.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	public final void submitEmail(String email)
	{
		final AuthResponseHandler authResponseHandler = new AuthResponseHandler();
		this.email = email;
		// Cancels the previous task, if any, before the field is overwritten with the new one, so
		// the old task stays reachable long enough to be stopped.
		AppUtils.cancelTaskForActivity(loginTask, LoginAuth.this);
		// The handler instance created above receives the JSON result of this request.
		loginTask = new JsonRequestTask(LoginAuth.this, false, authResponseHandler, email);
		loginTask.execute();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.activity_login_auth);

		Toolbar toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
		getSupportActionBar().setHomeButtonEnabled(true); //show back button
        getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Clears the default activity label; the toolbar title is then set from a string resource.
		setTitle("");
		getSupportActionBar().setTitle(StringResources.login_home_button_signup_email);

		emailEdit = (EditText)findViewById(ViewIds.act_login_auth_edit_email);
		passwordEdit = (EditText)findViewById(ViewIds.act_login_auth_edit_password);
		loginButton = (Button)findViewById(ViewIds.act_login_auth_button_login);
		forgotPasswordText = (TextView)findViewById(ViewIds.act_auth_button_forgot_password);
		mainLayout = (LinearLayout)findViewById(ViewIds.act_login_auth_main_layout);


		AppUtils.setEmailInputFilter(emailEdit);

		// Created after every view field is assigned, since the controller receives this activity
		// whose public fields hold those views.
		presenter = new LoginAuthController(LoginAuth.this);

		emailEdit.requestFocus();
	}


	@Override
	public void onDestroy() {

		// Both the presenter's task and this activity's own task are cancelled before
		// super.onDestroy.
		AppUtils.cancelTaskForActivity(presenter.loginTask, LoginAuth.this);
		AppUtils.cancelTaskForActivity(loginTask, LoginAuth.this);

		super.onDestroy();

		if(presenter != null)
		{
			// Releases the presenter's database helper and drops its DAO reference.
			DatabaseHelper.release(presenter.dbHelper);
			presenter.userDao = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home)
		{
			this.finish();
		}
		// Returns true for every item, so items other than home are still reported as handled.
		return true;
	}



	/**
	 * Turns the login request's JSON reply into one of three user messages, shown through the
	 * presenter.
	 */
	public class AuthResponseHandler implements Callback2<JSONObject>
	{
		public void onResult(JSONObject json)
		{
			try
			{
				// A null reply shows no message at all.
				if (json != null)
				{
					String response = json.toString();
					String msg = "";
					// Matches on the whole JSON text. "OK" is case-sensitive and is tested first,
					// so a reply containing both markers counts as success. The second test
					// lower-cases the text, so "EmailDoesntExist" also matches.
					if (response.contains("OK"))
					{
						// The ""+email concatenation turns a null email into the text "null"
						// instead of failing.
						msg = Applic.getInstance().getString(StringResources.login_auth_email_sucess, ""+email);
						presenter.showMessage(msg);
					}
					else if (response.toLowerCase().contains("emaildoesntexist"))
					{
						msg = Applic.getInstance().getString(StringResources.login_auth_email_not_exist, ""+email);
						presenter.showMessage(msg);
					}
					else
					{
						msg = Applic.getInstance().getString(StringResources.generic_error, ""+email);
						presenter.showMessage(msg);
					}
				}
			}
			catch (Exception e)
			{
				// Any exception is only printed, and no message reaches the user.
				e.printStackTrace();
			}
		}
	}
}
