// Stand-in for Google Play services' GoogleSignInApi (Auth.GoogleSignInApi): Google sign-in. The
// real one needs the Play services app and Google's sign-in service on a device. This one answers
// with the account that the start or a test gives it through setStandInAccount, and with a
// cancelled result when none is given.
//
// Flow, as with the real API: getSignInIntent -> startActivityForResult(intent, code) -> the
// activity's onActivityResult(code, resultCode, data) -> getSignInResultFromIntent(data). The
// intent names SignInHubActivity and carries the answer (the account given at the time of the
// click); SignInHubActivity, once started, finishes at once with that answer as its result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
    public static final int SIGN_IN_CANCELLED = 12501;

    static final String EXTRA_ANSWERED = "com.google.android.gms.standin.ANSWERED";
    static final String EXTRA_ID = "com.google.android.gms.standin.ID";
    static final String EXTRA_EMAIL = "com.google.android.gms.standin.EMAIL";
    static final String EXTRA_NAME = "com.google.android.gms.standin.NAME";
    static final String EXTRA_PHOTO = "com.google.android.gms.standin.PHOTO";

    private static volatile GoogleSignInAccount standInAccount;

    public GoogleSignInApi() {
    }

    /**
     * Stand-in hook (not in the real library): the account that the next sign-ins answer with;
     * null makes them cancelled.
     */
    public static void setStandInAccount(GoogleSignInAccount account) {
        standInAccount = account;
    }

    public static GoogleSignInAccount getStandInAccount() {
        return standInAccount;
    }

    /**
     * Only the client's context is used, so the options and APIs the client was built with change
     * nothing here.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(client.getContext(), SignInHubActivity.class);
        intent.putExtra(EXTRA_ANSWERED, true);
        GoogleSignInAccount account = standInAccount;
        if (account != null) {
            intent.putExtra(EXTRA_ID, account.getId());
            intent.putExtra(EXTRA_EMAIL, account.getEmail());
            intent.putExtra(EXTRA_NAME, account.getDisplayName());
            intent.putExtra(EXTRA_PHOTO, account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString());
        }
        return intent;
    }

    /**
     * The result that the sign-in intent carries; for data that does not come from
     * getSignInIntent (null, say), the stand-in account of this moment.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account;
        if (data != null && data.getBooleanExtra(EXTRA_ANSWERED, false)) {
            String id = data.getStringExtra(EXTRA_ID);
            account = id == null ? null : GoogleSignInAccount.createStandIn(id,
                    data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_PHOTO));
        } else {
            account = standInAccount;
        }
        if (account == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        return new GoogleSignInResult(account, new Status(Status.SUCCESS_CODE));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(new Status(Status.SUCCESS_CODE));
    }

    /** RESULT_OK when the sign-in intent carries an account, RESULT_CANCELED otherwise. */
    public static int resultCodeFor(Intent signInIntent) {
        return signInIntent != null && signInIntent.getStringExtra(EXTRA_ID) != null
                ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED;
    }
}
