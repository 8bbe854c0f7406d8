// Stand-in for Google Play services' sign-in UI: a plain screen, built in code, where the user types
// the e-mail of a Google account and presses "Continue" (RESULT_OK with EXTRA_EMAIL; an empty e-mail
// is refused on the field) or "Cancel" (RESULT_CANCELED, no data). Auth.GoogleSignInApi's
// getSignInIntent opens it. The app's manifest declares it as
// com.google.android.gms.auth.api.signin.GoogleSignInActivity.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.InputType;

import stubs.signin.SignInScreen;

public class GoogleSignInActivity extends SignInScreen {
    /** Result extra: the e-mail as typed, trimmed, never empty. */
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.stub.EMAIL";
    /** Request extras: what the GoogleSignInOptions asked for, shown on the screen. */
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.stub.SERVER_CLIENT_ID";
    public static final String EXTRA_EMAIL_REQUESTED = "com.google.android.gms.auth.stub.EMAIL_REQUESTED";
    /** The e-mail input's tag. */
    public static final String TAG_EMAIL = "email";

    @Override
    protected String title() {
        return "Google sign-in (stand-in)";
    }

    @Override
    protected String note() {
        String clientId = getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID);
        boolean emailRequested = getIntent().getBooleanExtra(EXTRA_EMAIL_REQUESTED, false);
        return "Requested: " + (clientId != null ? "ID token for " + clientId : "basic profile")
                + (emailRequested ? ", e-mail" : "")
                + "\nEnter the e-mail of the Google account.";
    }

    @Override
    protected void addInputs() {
        addInput(TAG_EMAIL, "E-mail", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected void onContinue() {
        String email = text(TAG_EMAIL);
        if (email.isEmpty()) {
            inputs.get(TAG_EMAIL).setError("Enter an e-mail");
            return;
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_EMAIL, email);
        setResult(RESULT_OK, result);
        finish();
    }
}
