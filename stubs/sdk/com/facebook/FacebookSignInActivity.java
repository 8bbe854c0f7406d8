// Stand-in for the Facebook SDK's web login dialog: a plain screen, built in code, where the user
// types an e-mail and presses "Continue" (RESULT_OK with EXTRA_EMAIL, possibly empty) or "Cancel"
// (RESULT_CANCELED). LoginButton starts it for result with LoginManager.REQUEST_CODE.
// The app's manifest declares it as com.facebook.FacebookSignInActivity.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class FacebookSignInActivity extends Activity {
    public static final String TITLE = "Facebook sign-in (stand-in)";
    /** Result extra: the e-mail as typed, trimmed ("" when left empty). */
    public static final String EXTRA_EMAIL = "com.facebook.stub.EMAIL";
    /** Request extras: what LoginButton asked for, shown on the screen. */
    public static final String EXTRA_PERMISSIONS = "com.facebook.stub.PERMISSIONS";
    public static final String EXTRA_LOGIN_BEHAVIOR = "com.facebook.stub.LOGIN_BEHAVIOR";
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

        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        String behavior = getIntent().getStringExtra(EXTRA_LOGIN_BEHAVIOR);
        TextView info = new TextView(this);
        info.setText("Requested permissions: " + (permissions == null || permissions.isEmpty()
                ? "public_profile" : String.join(", ", permissions))
                + (behavior != null ? "\nLogin behaviour: " + behavior : "")
                + "\nEnter the e-mail of the Facebook account (may be left empty).");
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
            Intent result = new Intent();
            result.putExtra(EXTRA_EMAIL, emailInput.getText().toString().trim());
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
