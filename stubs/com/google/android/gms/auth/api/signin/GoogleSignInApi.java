/*
 * Stand-in for Google sign-in (stubs/): there is no Google account on this machine. Only what the
 * game calls.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInApi {

    /**
     * Reads the sign-in screen's result: it succeeds only when the intent carries an account
     * (GoogleSignIn.EXTRA_ACCOUNT), which then becomes the last signed-in account. No intent at
     * all, as on cancel, is a failure.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null
                : (GoogleSignInAccount) data.getSerializableExtra(GoogleSignIn.EXTRA_ACCOUNT);
        if (account != null) {
            GoogleSignIn.sLastSignedInAccount = account;
        }
        return new GoogleSignInResult(account);
    }
}
