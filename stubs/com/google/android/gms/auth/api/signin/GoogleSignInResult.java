/*
 * Stand-in for Google sign-in (stubs/): the result of the sign-in screen. A failure's Status has
 * no message. Only what the game calls.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {

    private final GoogleSignInAccount mSignInAccount;

    GoogleSignInResult(GoogleSignInAccount signInAccount) {
        mSignInAccount = signInAccount;
    }

    public boolean isSuccess() {
        return mSignInAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mSignInAccount;
    }

    public Status getStatus() {
        return new Status(isSuccess() ? CommonStatusCodes.SUCCESS : CommonStatusCodes.SIGN_IN_REQUIRED);
    }
}
