/*
 * Stand-in for Google sign-in (stubs/): there is no Google account on this machine. Only what the
 * game calls; the tasks are the real Task API's.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    /** The action of the sign-in screen's intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    /**
     * Succeeds only with an account kept from an earlier sign-in in this process; otherwise it
     * fails, as no account is on this machine.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.sLastSignedInAccount != null) {
            return Tasks.forResult(GoogleSignIn.sLastSignedInAccount);
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Forgets the signed-in account. */
    public Task<Void> signOut() {
        GoogleSignIn.sLastSignedInAccount = null;
        return Tasks.forResult(null);
    }
}
