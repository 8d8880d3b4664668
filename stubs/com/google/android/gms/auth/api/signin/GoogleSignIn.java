/*
 * Stand-in for Google sign-in (stubs/): there is no Google account on this machine, so nobody is
 * signed in until a sign-in screen's result carries an account. Only what the game calls.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {

    /** The extra of the sign-in screen's result intent that carries the chosen account. */
    public static final String EXTRA_ACCOUNT = "google_sign_in_account";

    static GoogleSignInAccount sLastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
