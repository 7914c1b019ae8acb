package app.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.tordeno.Applic;
import com.tordeno.entity.UserDAO;
import com.tordeno.entity.UserVO;

import app.resources.DimenIds;
import app.resources.StringResources;
import database.DatabaseHelper;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.NetworkChecker;
import app.util.SharedPrefController;
import app.tasks.UserRequestTask;
import app.tasks.HttpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for handling social login logic.
 */
public class SocialLogin {

    /**
     * Shows the Google sign-in error toast on the instance's activity and logs the failure. The
     * detail message is added only when one is present.
     */
    public GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            Toast.makeText(getActivity(SocialLogin.this), StringResources.login_google_sign_in_error, Toast.LENGTH_LONG).show();
            if (connectionResult != null && connectionResult.getErrorMessage() != null)
                AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, "Google signin connection failed. - OnConnectionFailedListener" + " - error message: " + connectionResult.getErrorMessage());
            else
                AppUtils.log(AppUtils.LogLevel.E, AppUtils.logTag, "Google signin connection failed. - OnConnectionFailedListener");
        }
    };

    /** Activity that has the login button */
    public Activity activity;

    /**
     * Static, so a value set by one screen is seen by logoutGoogle and by every other instance.
     */
    public static GoogleApiClient googleApiClient;

    /** This is used if you create the SocialLogin object using the first constructor (only when operating with facebook) */
    public LoginButton loginButton;

    /** Callback manager for facebook login */
    public CallbackManager callbackManager;

    /** Callback for handling success or failure */
    public Callback2<Boolean> resultCallback;

    /** Dialog that is shown while login in progress */
    public ProgressDialog progressDialog = null;

    /** Task that performs authentication on server */
    public UserRequestTask loginTask = null;

    /** Email entry taken from the last failed login response */
    public static String lastEmail;

    /** List of permissions requested from facebook to perform login */
    public static final List<String> readPermissions = new ArrayList<String>() {
        {
            add("public_profile");
            add("email");
        }
    };

    /**
     * Constructor for SocialLogin object.
     * @param activity Activity that has the login button. Needed for receiving further results from the social network login.
     * @param callbackManager CallbackManager used for social signin. Needed for facebook.
     * @param loginButton LoginButton
     * @param resultCallback Used to be notified of the result.
     */
    public SocialLogin(Activity activity, @Nullable CallbackManager callbackManager, @Nullable LoginButton loginButton, @NonNull Callback2<Boolean> resultCallback) {
        this.callbackManager = callbackManager;
        this.loginButton = loginButton;
        this.activity = activity;
        this.resultCallback = resultCallback;
    }

    /**
     * Constructor for SocialLogin object.
     * @param activity Activity that has the login button. Needed for receiving further results from the social network login.
     * @param callbackManager CallbackManager used for social signin. Needed for facebook.
     * @param resultCallback Used to be notified of the result.
     */
    public SocialLogin(Activity activity, @Nullable CallbackManager callbackManager, @NonNull Callback2<Boolean> resultCallback) {
        this.activity = activity;
        this.callbackManager = callbackManager;
        this.resultCallback = resultCallback;
    }

    /**
     * Configure the login button with facebook callback
     */
    public void setupFacebookLoginButton() {
        // loginButton must be non-null. The three-argument constructor leaves it unset, so
        // setLoginButton must be called first.
        applyButtonPadding(loginButton);
        loginButton.setReadPermissions(readPermissions);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onFacebookSuccess(SocialLogin.this, loginResult);
            }

            // A user cancel is silent: no toast and no result callback.
            @Override
            public void onCancel() {}

            @Override
            public void onError(FacebookException error) {
                onFacebookError(SocialLogin.this);
            }
        });
    }

    /**
     * Calls the server to create user on the back-end if needed and return the user from the back-end.
     * Updates local sqlite database with the details of the user.
     * @param activity Activity from the calling component.
     * @param userVO User with initial login data
     * @param loginTask UserRequestTask for login purpose. It is used to be cancelled in case a task is already running because it should run only once.
     * @param dialog Loading dialog
     */
    public void loginUser(Activity activity, UserVO userVO, UserRequestTask loginTask, ProgressDialog dialog) {
        // The login task is cancelled before the connectivity check, so it is cancelled even when
        // no new request is sent.
        UserLoginCallback loginCallback = new UserLoginCallback(activity, userVO, dialog);
        // cancel loginTask
        AppUtils.cancelTaskForActivity(loginTask, activity);
        // execute login only when a connection is available
        if (NetworkChecker.hasActiveConnection())
            // perform loginTask
            new UserRequestTask(activity, true, loginCallback, Applic.getCityId(), userVO).execute();
        else
            NetworkChecker.showNoConnectionDialog(activity);
    }

    /**
     * Process data received form intent result and retrieves needed data from google for login purpose.
     * @param activity Calling activity
     * @param result GoogleSignInResult
     */
    public void handleGoogleSignInResult(Activity activity, GoogleSignInResult result) {
        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "handleSignInResult:" + result.isSuccess());
        // On a false result only a toast is shown; resultCallback is not called.
        if (result.isSuccess()) {
            progressDialog = ProgressDialog.show(activity, "", activity.getString(StringResources.progress_dialog_wait), true, true);

            UserVO userVO = buildUser(null, null, result.getSignInAccount());
            // If buildUser returns null, the progress dialog shown above stays open and no
            // callback is made.
            if (userVO != null) {
                if (userVO.getUrlPicture() != null)
                    SharedPrefController.setUpdateUserPhoto(true);
                loginUser(activity, userVO, loginTask, progressDialog);
            }
        }
        else {
            // If login fails, display a message to the user.
            Toast.makeText(activity, StringResources.login_google_sign_in_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleLoginError(Activity activity, String errorMessage) {
        try {
            // A null message falls back to the generic invalid-login string.
            if (errorMessage == null)
                errorMessage = Applic.getInstance().getString(StringResources.invalid_server_login_message);
            // Facebook is logged out on any login error, so a retry starts from a fresh Facebook
            // session.
            logoutFacebook();
            
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            dismissDialog(activity, progressDialog);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoginButton(LoginButton loginButton) {
        this.loginButton = loginButton;
    }

    /****************************  --------------------------------------------------------------**************************
     ***************************   |                       INSTANCE HELPERS                       |**************************
     **************************    --------------------------------------------------------------**************************/

    public final void applyButtonPadding(LoginButton loginButton) {
        int lrPad = activity.getResources().getDimensionPixelSize(DimenIds.fb_margin_override_lr);
        int topPad = activity.getResources().getDimensionPixelSize(DimenIds.fb_margin_override_top);
        int bottomPad = activity.getResources().getDimensionPixelSize(DimenIds.fb_margin_override_bottom);
        // Right padding is forced to 0; left, top and bottom come from dimension resources.
        loginButton.setPadding(lrPad, topPad, 0, bottomPad);
    }

    public final void loginWithFacebook(final LoginResult loginResult) {
        progressDialog = ProgressDialog.show(activity, "", activity.getString(StringResources.progress_dialog_wait), true, true);

        AccessToken token = loginResult.getAccessToken();
        // Falls back to the SDK's current token when the login result carries none. If both are
        // null, nothing is requested and the progress dialog shown above stays open.
        if (token == null)
            token = AccessToken.getCurrentAccessToken();
        final AccessToken tokenFinal = token;
        if (token != null) {
            GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    if (object != null) {
                        // then parse the facebook JSONObject
                        UserVO userVO = buildUser(object, tokenFinal, null);

                        if (userVO != null) {
                            // Overwrites the picture URL built in buildUser with a 200x200 picture
                            // URL for the Facebook id.
                            String urlPictureFacebook = truncateShort(userVO.getFacebookId());
                            SharedPrefController.setUpdateUserPhoto(true);
                            userVO.setUrlPicture(urlPictureFacebook);
                            // Passes the instance's loginTask so that any task still running for
                            // this activity is cancelled before a new one starts.
                            loginUser(getActivity(SocialLogin.this), userVO, getLoginTask(SocialLogin.this), progressDialog);
                            return;
                        }
                    }
                    // Facebook login data not correctly obtained. Display Error
                    dismissDialog(getActivity(SocialLogin.this), progressDialog);
                    onFacebookError(SocialLogin.this);
                }
            });

            Bundle parameters = new Bundle();
            // These fields must include id, first_name and last_name; buildUser throws without
            // them. Email and gender may be missing.
            parameters.putString("fields", "id, gender, name, first_name, last_name, email");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    public static void onFacebookSuccess(SocialLogin instance, LoginResult loginResult) {
        // called when signin/signup with facebook successful
        instance.loginWithFacebook(loginResult);
    }

    public static void onFacebookError(SocialLogin instance) {
        // Error - it was not possible to login
        instance.showForgetResultError();
    }

    public final void showForgetResultError() {
        Toast.makeText(activity, StringResources.forget_result_notOk, Toast.LENGTH_LONG).show();
    }

    /*********************************************************************************************************************************/
    /********************************                        HELPERS  STATIC                                **************************/

    public static Activity getActivity(SocialLogin instance) {
        return instance.activity;
    }

    public static UserRequestTask getLoginTask(SocialLogin instance) {
        return instance.loginTask;
    }

    /**
     * Creates an UserVO object containing the data returned from any of the social networks.
     * @param fbUserData Json object containing facebook user data. If you do not provide a facebook json object,
     *                   you must provide a GoogleSignInAccount.
     * @param fbAccessToken Access token provided from facebook SDK.
     * @param googleSignInAccount GoogleSignInAccount obtained on handling the intent result.
     * @return New UserVO object. Returns null if it throws an exception.
     */
    public UserVO buildUser(JSONObject fbUserData, AccessToken fbAccessToken, GoogleSignInAccount googleSignInAccount) {
        try {
            UserVO userVO = new UserVO();
            String name = null;
            // Last name starts as empty rather than null because the Google branch never sets it.
            String lastName = "";
            String email = null;
            String sex = null;
            String urlPicture = null;

            // Facebook data takes precedence: if both sources are passed, the Google account is
            // ignored. If neither is passed, a user with only the common fields is returned.
            if (fbUserData != null) {
                // getString throws when id, first_name or last_name is absent. The catch then
                // returns null, so callers must handle a null user.
                String id = fbUserData.getString("id");
                name = fbUserData.getString("first_name");
                lastName = fbUserData.getString("last_name");
                if (fbUserData.has("email"))
                    email = fbUserData.getString("email");
                if (fbUserData.has("gender"))
                    sex = fbUserData.getString("gender");

                // The picture URL is the configured prefix, then the id, then the configured
                // suffix. The Facebook flow later replaces it with truncateShort of the id.
                urlPicture = Applic.getInstance().getString(StringResources.facebook_graph_url) + id +
                        Applic.getInstance().getString(StringResources.facebook_graph_url_picture);

                userVO.setGoogleSignVerified(false);
                userVO.setFacebookVerified(true);
                userVO.setFacebookId(id);
                if (fbAccessToken != null) {
                    userVO.setAccessToken(fbAccessToken.getToken());
                }
            }
            else if (googleSignInAccount != null) {
                name = googleSignInAccount.getDisplayName();
                email = googleSignInAccount.getEmail();

                userVO.setGoogleSignId(googleSignInAccount.getId());
                userVO.setGoogleSignVerified(true);
                if (googleSignInAccount.getPhotoUrl() != null) {
                    urlPicture = googleSignInAccount.getPhotoUrl().toString();
                    userVO.setGooglePhotoProfileUrl(urlPicture);
                }
                userVO.setFacebookVerified(false);
            }

            userVO.setFirstName(name);
            userVO.setLastName(lastName);
            userVO.setEmail(email);
            // Every user built here is tagged with register site "A", whichever network supplied
            // the data.
            userVO.setRegisterSite("A");
            userVO.setLang(AppUtils.getSupportedLanguage());

            // Gender is reduced to its first letter in upper case, so "male" becomes "M". An empty
            // or absent gender leaves the field unset.
            if (sex != null && sex.length() > 0) {
                sex = sex.substring(0, 1).toUpperCase(Locale.US);
                userVO.setGender(sex);
            }
            userVO.setUrlPicture(urlPicture);

            return userVO;
        }
        catch (Exception e){
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Saves the user to the Applic class and shared preferences.
     * @param userVO Logged user from back-end.
     */
    public static void saveUser(UserVO userVO) {
        // The user is held in Applic for the session, and only its id is persisted to preferences.
        Applic.getInstance().setUser(userVO);
        SharedPrefController.setLoggedUserId(userVO.getId());
    }

    /**
     * Saves the user to the Applic class, shared preferences and navigates back to Home.
     * @param userVO Logged user from back-end.
     * @param activity Activity that starts the navigation to home.
     */
    public static void saveUserAndNavigate(UserVO userVO,Activity activity) {
        saveUser(userVO);
        // The user is saved before navigating, so the home screen sees the logged-in user.
        AppUtils.finishAndGoHome(activity);
    }

    public static void logoutFacebook() {
        try {
            // After logging out, the reset-account flag is set so later logic knows the Facebook
            // account was cleared. Any exception is only printed.
            if (LoginManager.getInstance() != null) {
                LoginManager.getInstance().logOut();
                SharedPrefController.setFacebookResetAccount(true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logoutGoogle() {
        try {
            // Does nothing when googleApiClient was never assigned; the static field is shared by
            // all instances.
            if (googleApiClient != null) {
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        AppUtils.log(AppUtils.LogLevel.D, AppUtils.logTag, "GoogleSign logout");
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startGoogleSignIn(Activity activity, GoogleApiClient googleApiClient) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // The result arrives in the activity's onActivityResult under request code 9001, which the
        // activity must match.
        activity.startActivityForResult(signInIntent, 9001);
    }

    public static void setSignInButtonPadding(SignInButton signInButton, Context context) {
        // Only the first TextView child gets a 6dp right padding; the loop stops there. A button
        // without a TextView child is left unchanged.
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setPadding(0, 0, AppUtils.dpToPx(6, context), 0);
                return;
            }
        }
    }

    public static void dismissDialog(Activity activity, final ProgressDialog progressDialog) {
        // Posted to the UI thread because callers include network callbacks. A null or already
        // hidden dialog is ignored.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String truncateLong(String facebookId) {
        // Requests a picture of width 200 and height 400.
        return HttpHelper.facebookPictureUrl(facebookId, 200, 400);
    }

    /** Used when sending user photo url to server */
    public static String truncateShort(String facebookId) {
        // Requests a square 200x200 picture.
        return HttpHelper.facebookPictureUrl(facebookId, 200, 200);
    }

    /**
     * Callback for the server login response.
     */
    public class UserLoginCallback implements Callback2<JSONObject> {
        /** User used for login */
        public UserVO userVO;
        /** Dialog shown in the moment of authentication */
        public ProgressDialog dialog;
        /** Activity that needs authentication */
        public Activity activity;

        public UserLoginCallback(Activity activity, UserVO userVO, ProgressDialog dialog) {
            this.userVO = userVO;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onResult(JSONObject result) {
            if (result != null) {
                try {
                    try {
                        // A missing or null status produces no callback, but the dialog is still
                        // dismissed by the finally block.
                        if (!result.isNull(HttpHelper.statusKey)) {
                            // check the status of the execution
                            if (result.getInt(HttpHelper.statusKey)== HttpHelper.statusSuccess){
                                // Only a non-null userVO leads to parsing and saving. This field
                                // is then replaced by the server's parsed user, which can be null
                                // if parsing fails. In that case the exception handler below
                                // catches the failure and no result callback is made.
                                if (userVO != null) {
                                    userVO = parseUser(result);

                                    try {
                                        // save the user returned by the server in sqlite
                                        OrmLiteSqliteOpenHelper sqliteOpenHelper = DatabaseHelper.getHelper(activity);
                                        UserVO user = new UserDAO(sqliteOpenHelper.getConnectionSource()).insertUserLoginDatabase(activity, userVO, true);
                                        // The callback reports success only after the user is
                                        // stored in sqlite, saved in Applic and its login flags
                                        // are written. If insertion returns null, no callback
                                        // fires at all, though the dialog is still dismissed in
                                        // the finally block.
                                        if (user!=null){
                                            // login is a success
                                            saveUser(user);
                                            // These flags come from the parsed server user, not
                                            // from the local build, so they reflect what the
                                            // back-end has verified.
                                            SharedPrefController.setFacebookLoggedIn(userVO.isFacebookVerified());
                                            SharedPrefController.setGoogleSignLoggedIn(userVO.isGoogleSignVerified());
                                            resultCallback.onResult(true);
                                        }
                                    } catch (Exception e) {
                                        AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
                                    }
                                }
                            }
                            else if (result.getInt(HttpHelper.statusKey)==HttpHelper.statusFailure) {
                                // here we find the email corresponding to a failed authentication response
                                String email = null;
                                JSONObject data = result.getJSONObject(HttpHelper.dataKey);
                                if (data != null && !data.isNull("email")) {
                                    // The server reports the email under "email" as an array; only
                                    // the first entry is kept. An empty array leaves email null.
                                    JSONArray errorArray = data.getJSONArray("email");
                                    if (errorArray.length() > 0) {
                                        email = errorArray.getString(0);
                                    }
                                }

                                // Assigned before the callback, which shows it and clears it.
                                SocialLogin.lastEmail = email;
                                resultCallback.onResult(false);
                            }
                        }
                    }
                    catch (JSONException e) {
                        AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
                        resultCallback.onResult(false);
                    }
                }
                finally {
                    // Runs on every path inside the non-null branch, including an unexpected
                    // status code, which neither succeeds nor fails and only closes the dialog.
                    dismissDialog(this.activity, this.dialog);
                }
            }
            else
                resultCallback.onResult(false);
        }
    }

    /**
     * Used in case you are passing a json response from server containing the user and you want to parse the user.
     * @param result Json response from server
     * @return UserVO object parsed from the server response. Could be null.
     */
    public static UserVO parseUser(JSONObject result) {
        try {
            // getJSONObject throws instead of returning null when the key is missing or not an
            // object. That exception is caught below and the method returns null.
            JSONObject userJson = result.getJSONObject(HttpHelper.dataKey);
            if (userJson != null) {
                UserVO userVO = new UserVO();
                userVO.setId(userJson.getInt(UserVO.SERVER_KEY_ID));
                userVO.setEmail(userJson.getString(UserVO.SERVER_KEY_EMAIL));
                userVO.setFirstName(userJson.getString(UserVO.SERVER_KEY_FIRST_NAME));
                // Last name is optional. Id, email, first name and the user profile object are
                // required; a missing one makes the whole parse return null.
                if (!userJson.isNull(UserVO.SERVER_KEY_LAST_NAME))
                    userVO.setLastName(userJson.getString(UserVO.SERVER_KEY_LAST_NAME));
                JSONObject userProfile = userJson.getJSONObject(UserVO.SERVER_KEY_USER_PROFILE);
                if (userProfile != null) {
                    if (!userProfile.isNull(UserVO.SERVER_KEY_FACEBOOK_ID))
                        userVO.setFacebookId(userProfile.getString(UserVO.SERVER_KEY_FACEBOOK_ID));

                    if (!userProfile.isNull(UserVO.SERVER_KEY_PICTURE_URL)) {
                        String pictureUrl = userProfile.getString(UserVO.SERVER_KEY_PICTURE_URL);

                        // Picture URLs of 4 characters or fewer are ignored, so the earlier value,
                        // null for a fresh UserVO, is kept.
                        if (pictureUrl.length() > 4)
                            userVO.setUrlPicture(pictureUrl);
                    }

                    if (!userProfile.isNull(UserVO.SERVER_KEY_ACCESS_TOKEN))
                        userVO.setAccessToken(userProfile.getString(UserVO.SERVER_KEY_ACCESS_TOKEN));

                    if (!userProfile.isNull(UserVO.SERVER_KEY_GENDER))
                        userVO.setGender(userProfile.getString(UserVO.SERVER_KEY_GENDER));

                    if (!userProfile.isNull(UserVO.SERVER_KEY_FACEBOOK_VERIFIED))
                        userVO.setFacebookVerified(userProfile.getBoolean(UserVO.SERVER_KEY_FACEBOOK_VERIFIED));

                    if (!userProfile.isNull(UserVO.SERVER_KEY_REGISTER_SITE))
                        userVO.setRegisterSite(userProfile.getString(UserVO.SERVER_KEY_REGISTER_SITE));

                    if (!userProfile.isNull(UserVO.SERVER_KEY_LANG))
                        userVO.setLang(userProfile.getString(UserVO.SERVER_KEY_LANG));

                    if (!userProfile.isNull(UserVO.SERVER_KEY_GOOGLE_SIGN_ID))
                        userVO.setGoogleSignId(userProfile.getString(UserVO.SERVER_KEY_GOOGLE_SIGN_ID));

                    if (!userProfile.isNull(UserVO.SERVER_KEY_GOOGLE_PHOTO_PROFILE_URL))
                        userVO.setGooglePhotoProfileUrl(userProfile.getString(UserVO.SERVER_KEY_GOOGLE_PHOTO_PROFILE_URL));

                    if (!userProfile.isNull(UserVO.SERVER_KEY_GOOGLE_SIGN_VERIFIED))
                        userVO.setGoogleSignVerified(userProfile.getBoolean(UserVO.SERVER_KEY_GOOGLE_SIGN_VERIFIED));

                    // The Google photo overrides any picture URL from the profile only when Google
                    // sign-in is verified and the URL is longer than 4 characters. With a verified
                    // account and a 20-character URL, urlPicture becomes that URL.
                    if (userVO.isGoogleSignVerified() && userVO.getGooglePhotoProfileUrl() != null && userVO.getGooglePhotoProfileUrl().length() > 4) {
                        userVO.setUrlPicture(userVO.getGooglePhotoProfileUrl());
                    }
                }
                return userVO;
            }
        }
        catch (Exception e) {
            AppUtils.logWithException(AppUtils.LogLevel.E, AppUtils.logTag, e.getMessage(), e);
        }

        return null;
    }
}
