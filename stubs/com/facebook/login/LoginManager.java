// Stand-in for the Facebook SDK's LoginManager: Facebook login and logout. The real one needs
// Facebook's sign-in service (its app or web page). This one answers with the account that the
// start or a test gives it through setStandInAccount (a Facebook account id), and cancels when
// none is given. The access token string is the account id.
//
// Flow, as with the real SDK: logInWithReadPermissions -> startActivityForResult(intent, 64206)
// -> the activity's onActivityResult -> CallbackManager.onActivityResult -> the registered
// FacebookCallback (onSuccess with a LoginResult, or onCancel). The intent names FacebookActivity
// and carries the answer (the account id given at the time of the login); FacebookActivity, once
// started, finishes at once with that answer as its result.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class LoginManager {
    /** The application id of stand-in tokens. */
    public static final String STAND_IN_APPLICATION_ID = "stand-in";

    static final String EXTRA_ANSWERED = "com.facebook.standin.ANSWERED";
    static final String EXTRA_USER_ID = "com.facebook.standin.USER_ID";
    static final String EXTRA_PERMISSIONS = "com.facebook.standin.PERMISSIONS";

    private static final LoginManager INSTANCE = new LoginManager();
    private static volatile String standInUserId;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stand-in hook (not in the real SDK): the Facebook account id that the next logins answer
     * with; null makes them cancel.
     */
    public static void setStandInAccount(String facebookUserId) {
        standInUserId = facebookUserId;
    }

    public static String getStandInAccount() {
        return standInUserId;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // This stub checks no permissions; the SDK throws FacebookException when a publish
        // permission is asked for here.
        activity.startActivityForResult(loginIntent(activity, permissions), loginRequestCode());
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(fragment.getActivity(), permissions), loginRequestCode());
    }

    /** Forgets the current login (AccessToken.getCurrentAccessToken() answers null). */
    public void logOut() {
        // This stub clears only the token; the SDK also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(loginRequestCode(), new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return LoginManager.this.onActivityResult(resultCode, data, callback);
            }
        });
    }

    /** RESULT_OK when the login intent carries an account, RESULT_CANCELED otherwise. */
    public static int resultCodeFor(Intent loginIntent) {
        return loginIntent != null && loginIntent.getStringExtra(EXTRA_USER_ID) != null
                ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    static int loginRequestCode() {
        return CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    }

    private Intent loginIntent(Context context, Collection<String> permissions) {
        Intent intent = new Intent(context, FacebookActivity.class);
        intent.putExtra(EXTRA_ANSWERED, true);
        intent.putExtra(EXTRA_USER_ID, standInUserId);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions == null
                ? new ArrayList<String>() : new ArrayList<String>(permissions));
        return intent;
    }

    /**
     * The answer the login intent carries; for data that does not come from a login intent (null,
     * say), the stand-in account of this moment.
     */
    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String userId;
        Collection<String> permissions = Collections.emptyList();
        if (data != null && data.getBooleanExtra(EXTRA_ANSWERED, false)) {
            userId = data.getStringExtra(EXTRA_USER_ID);
            if (data.getStringArrayListExtra(EXTRA_PERMISSIONS) != null) {
                permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
            }
        } else {
            userId = standInUserId;
        }
        if (resultCode == Activity.RESULT_CANCELED || userId == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        AccessToken token = new AccessToken(userId, STAND_IN_APPLICATION_ID, userId, permissions, null);
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token, new HashSet<String>(permissions), new HashSet<String>()));
        }
        return true;
    }
}
