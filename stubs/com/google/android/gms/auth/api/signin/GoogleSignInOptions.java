// Stand-in for Google Play services' GoogleSignInOptions: what a Google sign-in asks for. The real
// one comes from the Play services library. The stand-in keeps the flags; its sign-in answers
// with the whole stand-in account whatever was asked.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;

public final class GoogleSignInOptions implements Api.ApiOptions.Optional {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestId().requestProfile().build();

    private final boolean id;
    private final boolean email;
    private final boolean profile;

    private GoogleSignInOptions(boolean id, boolean email, boolean profile) {
        this.id = id;
        this.email = email;
        this.profile = profile;
    }

    public boolean isEmailRequested() {
        return email;
    }

    public boolean isProfileRequested() {
        return profile;
    }

    public boolean isIdRequested() {
        return id;
    }

    public static final class Builder {
        private boolean id;
        private boolean email;
        private boolean profile;

        public Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            this.id = options.id;
            this.email = options.email;
            this.profile = options.profile;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(id, email, profile);
        }
    }
}
