package com.tordeno.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import app.auth.SocialLogin;
import app.login.LoginHomeController;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.Callback2;
import base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Entry hub for a user who is not signed in: e-mail sign-in, registration, Facebook, Google, or
 * going on as a guest. The controller wires the e-mail, registration, guest and Google buttons and
 * preloads the current city; this screen runs the Facebook and Google sign-in and goes home when
 * one succeeds.
 */
public class LoginHome extends BaseActivity {

	public LoginHomeController presenter;
	public Button signupEmailButton;
	public TextView guestText;
	public Button registerButton;
	public SignInButton googleButton;
	public LoginButton facebookButton;
	public CallbackManager callbackManager;
	public SocialLogin authManager;

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_login_home);

		signupEmailButton = (Button) findViewById(ViewIds.act_home_login_button_signup_email);
		guestText = (TextView) findViewById(ViewIds.act_home_login_text_guest);
		registerButton = (Button) findViewById(ViewIds.act_home_login_button_register);
		googleButton = (SignInButton) findViewById(ViewIds.act_home_login_button_google_sign_in_button);
		facebookButton = (LoginButton) findViewById(ViewIds.act_home_login_button_facebook3);

		// One CallbackManager is shared by the Facebook button and onActivityResult; Facebook
		// results reach LoginCallback only through it.
		callbackManager = CallbackManager.Factory.create();
		authManager = new SocialLogin(this, callbackManager, facebookButton, new LoginCallback());
		// Needs the button and callback manager passed to SocialLogin just above.
		authManager.setupFacebookLoginButton();
		SocialLogin.setSignInButtonPadding(googleButton, this);

		// The Google button starts sign-in only when SocialLogin has a client, so this screen
		// builds one as the drawer does.
		GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
		// enableAutoManage connects and disconnects the client with this activity's lifecycle. The
		// static field is overwritten, so the client built most recently is the one SocialLogin
		// uses.
		SocialLogin.googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, authManager.connectionFailedListener)
				.addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();

		// Built last because the controller wires the views looked up above.
		presenter = new LoginHomeController(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9001 is the request code of SocialLogin.startGoogleSignIn; anything else is Facebook's.
		if (requestCode == 9001) {
			authManager.handleGoogleSignInResult(this, Auth.GoogleSignInApi.getSignInResultFromIntent(data));
		} else {
			// Request and result codes go through unchanged, so the Facebook SDK can match its own
			// request.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// Pending city requests are dropped so that their answers do not reach a closed screen.
		if (presenter != null) {
			presenter.loginFlow.releaseRequests();
		}
		super.onDestroy();
	}

	/**
	 * Result of a Facebook or Google sign-in: success goes home, failure shows the server's message
	 * for the last e-mail and clears it.
	 */
	public class LoginCallback implements Callback2<Boolean> {

		@Override
		public void onResult(Boolean success) {
			if (success) {
				AppUtils.finishAndGoHome(LoginHome.this);
			} else {
				// handleLoginError reads the e-mail, so it must run before lastEmail is cleared.
				// Clearing it keeps a later failure from showing the message for this e-mail.
				authManager.handleLoginError(LoginHome.this, SocialLogin.lastEmail);
				SocialLogin.lastEmail = null;
			}
		}
	}
}
