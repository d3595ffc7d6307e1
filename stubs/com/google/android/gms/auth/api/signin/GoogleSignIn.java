// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// Google sign-in and Fit permissions. There is no Google account service here: sign-in and
// permission requests open SignInHubActivity, which completes only with the account that a run or
// test put on the device with setDeviceAccount, and cancels otherwise.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public final class GoogleSignIn {
    static final String EXTRA_ACCOUNT_ID = "googleSignInAccountId";
    static final String EXTRA_SCOPES = "googleSignInScopes";
    static final String EXTRA_REQUEST_ID = "googleSignInRequestAccountId";
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount deviceAccount;
    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    /** Puts a Google account on the device (run/test hook); null removes it and signs out. */
    public static synchronized void setDeviceAccount(GoogleSignInAccount account) {
        deviceAccount = account;
        if (account == null) {
            lastSignedIn = null;
        }
    }

    static synchronized GoogleSignInAccount deviceAccount() {
        return deviceAccount;
    }

    static synchronized void signedIn(GoogleSignInAccount account) {
        lastSignedIn = account;
    }

    /**
     * Kept only in memory, so it is lost on process restart; Play services keeps the last sign-in
     * across restarts.
     */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, FitnessOptions options) {
        return account != null && account.grantedScopes.containsAll(options.getImpliedScopes());
    }

    /** Opens the permission screen; the result comes to activity.onActivityResult(requestCode). */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account, FitnessOptions options) {
        Intent intent = hubIntent(activity);
        intent.putStringArrayListExtra(EXTRA_SCOPES, new ArrayList<>(options.getImpliedScopes()));
        if (account != null) {
            intent.putExtra(EXTRA_REQUEST_ID, account.getId());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** The account the sign-in screen returned, or a failed task (12501) when it was cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        GoogleSignInAccount account = getLastSignedInAccount(null);
        if (id != null && account != null && id.equals(account.getId())) {
            return Task.forResult(account);
        }
        return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
    }

    private static Intent hubIntent(Context context) {
        return new Intent(context, SignInHubActivity.class);
    }
}
