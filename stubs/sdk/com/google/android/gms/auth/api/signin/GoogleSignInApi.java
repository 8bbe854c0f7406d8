// Stand-in for Google Play services' GoogleSignInApi (reached as Auth.GoogleSignInApi):
// getSignInIntent opens the stand-in sign-in screen (GoogleSignInActivity) and
// getSignInResultFromIntent reads its result: success with ID token "stub-google:" + e-mail, or an
// unsuccessful result when the data is null, cancelled or has no e-mail. Never returns null.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {
    /** Prefix of the stand-in's ID tokens. */
    public static final String ID_TOKEN_PREFIX = "stub-google:";

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        if (!client.hasApi(Auth.GOOGLE_SIGN_IN_API)) {
            throw new IllegalStateException("Auth.GOOGLE_SIGN_IN_API was not added to the GoogleApiClient");
        }
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        Intent intent = new Intent(client.getContext(), GoogleSignInActivity.class);
        if (options != null) {
            intent.putExtra(GoogleSignInActivity.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
            intent.putExtra(GoogleSignInActivity.EXTRA_EMAIL_REQUESTED, options.isEmailRequested());
        }
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(GoogleSignInActivity.EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(ID_TOKEN_PREFIX + email));
    }
}
