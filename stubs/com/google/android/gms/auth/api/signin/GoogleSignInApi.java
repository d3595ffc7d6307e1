// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// makes the intent that opens the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);
}
