// Stand-in for the Facebook SDK's web login dialog: a plain screen, built in code, where the user
// types an e-mail and presses "Continue" (RESULT_OK with EXTRA_EMAIL, possibly empty) or "Cancel"
// (RESULT_CANCELED). LoginButton starts it for result with LoginManager.REQUEST_CODE.
// The app's manifest declares it as com.facebook.FacebookSignInActivity.
package com.facebook;

import android.content.Intent;
import android.text.InputType;

import java.util.ArrayList;

import stubs.signin.SignInScreen;

public class FacebookSignInActivity extends SignInScreen {
    /** Result extra: the e-mail as typed, trimmed ("" when left empty). */
    public static final String EXTRA_EMAIL = "com.facebook.stub.EMAIL";
    /** Request extras: what LoginButton asked for, shown on the screen. */
    public static final String EXTRA_PERMISSIONS = "com.facebook.stub.PERMISSIONS";
    public static final String EXTRA_LOGIN_BEHAVIOR = "com.facebook.stub.LOGIN_BEHAVIOR";
    /** The e-mail input's tag. */
    public static final String TAG_EMAIL = "email";

    @Override
    protected String title() {
        return "Facebook sign-in (stand-in)";
    }

    @Override
    protected String note() {
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        String behavior = getIntent().getStringExtra(EXTRA_LOGIN_BEHAVIOR);
        return "Requested permissions: " + (permissions == null || permissions.isEmpty()
                ? "public_profile" : String.join(", ", permissions))
                + (behavior != null ? "\nLogin behaviour: " + behavior : "")
                + "\nEnter the e-mail of the Facebook account (may be left empty).";
    }

    @Override
    protected void addInputs() {
        addInput(TAG_EMAIL, "E-mail", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected void onContinue() {
        Intent result = new Intent();
        result.putExtra(EXTRA_EMAIL, text(TAG_EMAIL));
        setResult(RESULT_OK, result);
        finish();
    }
}
