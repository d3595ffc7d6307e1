// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): the
// Google sign-in screen. It signs in with the account on the device (GoogleSignIn.setDeviceAccount)
// and grants the Fit access asked for, returning RESULT_OK; with no account it returns
// RESULT_CANCELED. Needs a manifest entry.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = GoogleSignIn.deviceAccount();
        String requestedId = getIntent().getStringExtra(GoogleSignIn.EXTRA_REQUEST_ID);
        if (account == null || (requestedId != null && !requestedId.equals(account.getId()))) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> scopes = getIntent().getStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES);
            if (scopes != null) {
                account.grantedScopes.addAll(scopes);
            }
            GoogleSignIn.signedIn(account);
            Intent data = new Intent();
            data.putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, account.getId());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
