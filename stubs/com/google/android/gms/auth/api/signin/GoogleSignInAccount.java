// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// a Google account and the Fit access it has granted to this app.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;
    final Set<String> grantedScopes = new HashSet<>();

    public GoogleSignInAccount(String id, String displayName, String email, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
