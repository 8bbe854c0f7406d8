// Stand-in for Google Play services' GoogleSignInAccount: the signed-in account, whose ID token is
// "stub-google:" + the e-mail entered on GoogleSignInActivity.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
