// Stand-in for Google Play services' GoogleSignInAccount: the Google account a sign-in answered
// with. The real one comes from Google's sign-in service through the Play services app; this one
// is made by the start or a test (createStandIn) and handed to GoogleSignInApi.setStandInAccount.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    private GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /** Stand-in hook (not in the real library): an account; email, name and photo may be null. */
    public static GoogleSignInAccount createStandIn(String id, String email, String displayName, String photoUrl) {
        if (id == null) {
            throw new IllegalArgumentException("a Google account needs an id");
        }
        return new GoogleSignInAccount(id, email, displayName, photoUrl == null ? null : Uri.parse(photoUrl));
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
