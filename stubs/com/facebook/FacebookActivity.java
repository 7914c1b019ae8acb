// Stand-in for the Facebook SDK's FacebookActivity: the screen of a Facebook login. The real one
// shows Facebook's login (its app or web page). This one shows nothing: it finishes at once with
// the answer that its intent carries (see LoginManager). It must be declared in the app's manifest
// to be started on a device.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.login.LoginManager;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(LoginManager.resultCodeFor(getIntent()), getIntent());
        finish();
    }
}
