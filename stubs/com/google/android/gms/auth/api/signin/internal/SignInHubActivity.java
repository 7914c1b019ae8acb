// Stand-in for Google Play services' SignInHubActivity: the screen where a person picks a Google
// account. The real one needs the Play services app and Google's sign-in service. This one shows
// nothing: it finishes at once with the answer that its intent carries (see GoogleSignInApi).
// It must be declared in the app's manifest to be started on a device.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(GoogleSignInApi.resultCodeFor(getIntent()), getIntent());
        finish();
    }
}
