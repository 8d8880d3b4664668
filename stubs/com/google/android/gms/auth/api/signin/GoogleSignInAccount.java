/*
 * Stand-in for Google sign-in (stubs/): an account that a sign-in screen's result carries.
 */
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
}
