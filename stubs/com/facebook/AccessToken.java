// Stand-in for the Facebook SDK's AccessToken: the token of a Facebook login. The real one comes
// from Facebook's sign-in service. In the stand-in the token string IS the Facebook account id
// (the server replacement's graph/me reads it that way).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;

    /** (The real constructor also takes the token's source and dates.) */
    public AccessToken(String accessToken, String applicationId, String userId,
                       Collection<String> permissions, Collection<String> declinedPermissions) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = permissions == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<String>(permissions));
        this.declinedPermissions = declinedPermissions == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<String>(declinedPermissions));
    }

    /** The token of the current login, or null when logged out. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Kept in memory only in this stub; the Facebook SDK also caches it on the device and
        // broadcasts the change.
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + " permissions:" + permissions + "}";
    }
}
