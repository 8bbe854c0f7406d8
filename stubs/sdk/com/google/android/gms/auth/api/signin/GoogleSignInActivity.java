// Stand-in for Google Play services' sign-in UI: a plain screen, built in code, where the user types
// the e-mail of a Google account and presses "Continue" (RESULT_OK with EXTRA_EMAIL; an empty e-mail
// is refused on the field) or "Cancel" (RESULT_CANCELED, no data). Auth.GoogleSignInApi's
// getSignInIntent opens it. The app's manifest declares it as
// com.google.android.gms.auth.api.signin.GoogleSignInActivity.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class GoogleSignInActivity extends Activity {
    public static final String TITLE = "Google sign-in (stand-in)";
    /** Result extra: the e-mail as typed, trimmed, never empty. */
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.stub.EMAIL";
    /** Request extras: what the GoogleSignInOptions asked for, shown on the screen. */
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.stub.SERVER_CLIENT_ID";
    public static final String EXTRA_EMAIL_REQUESTED = "com.google.android.gms.auth.stub.EMAIL_REQUESTED";
    /** View tags, for finding the fields with findViewWithTag. */
    public static final String TAG_EMAIL = "email";
    public static final String TAG_CONTINUE = "continue";
    public static final String TAG_CANCEL = "cancel";

    private EditText emailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(TITLE);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView heading = new TextView(this);
        heading.setText(TITLE);
        heading.setTextSize(20);
        root.addView(heading);

        String clientId = getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID);
        boolean emailRequested = getIntent().getBooleanExtra(EXTRA_EMAIL_REQUESTED, false);
        TextView info = new TextView(this);
        info.setText("Requested: " + (clientId != null ? "ID token for " + clientId : "basic profile")
                + (emailRequested ? ", e-mail" : "")
                + "\nEnter the e-mail of the Google account.");
        info.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(info);

        emailInput = new EditText(this);
        emailInput.setHint("E-mail");
        emailInput.setTag(TAG_EMAIL);
        emailInput.setSingleLine(true);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        root.addView(emailInput);

        Button continueButton = new Button(this);
        continueButton.setText("Continue");
        continueButton.setTag(TAG_CONTINUE);
        continueButton.setOnClickListener(v -> {
            String email = emailInput.getText().toString().trim();
            if (email.isEmpty()) {
                emailInput.setError("Enter an e-mail");
                return;
            }
            Intent result = new Intent();
            result.putExtra(EXTRA_EMAIL, email);
            setResult(RESULT_OK, result);
            finish();
        });
        root.addView(continueButton);

        Button cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        cancelButton.setTag(TAG_CANCEL);
        cancelButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(cancelButton);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }
}
