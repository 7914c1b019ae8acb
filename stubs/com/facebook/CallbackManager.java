// Stand-in for the Facebook SDK's CallbackManager: hands the activity results of Facebook screens
// (the login) to the callbacks registered for them. The real one comes from the Facebook SDK.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    /** True when the result belonged to a Facebook screen and was handed on. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
