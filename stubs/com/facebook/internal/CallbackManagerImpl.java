// Stand-in for the Facebook SDK's CallbackManagerImpl: the CallbackManager that
// CallbackManager.Factory.create makes; keeps one callback per request code. The real one comes
// from the Facebook SDK.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        Login(0);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        /** 0xface (64206) for Login, as in the real SDK. */
        public int toRequestCode() {
            // Fixed in this stub; in the SDK the base (0xface by default) can be set when the SDK
            // is initialized.
            return 0xface + offset;
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    public void unregisterCallback(int requestCode) {
        callbacks.remove(requestCode);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
