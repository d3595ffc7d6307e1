// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// entry points of the sign-in API.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi GoogleSignInApi =
            client -> new Intent(client.getContext(), SignInHubActivity.class);

    private Auth() {
    }
}
