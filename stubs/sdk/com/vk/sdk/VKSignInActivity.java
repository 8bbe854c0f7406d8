// Stand-in for the VK SDK's authorization screen: a plain screen, built in code, where the user
// types the VK account's e-mail and profile (id, first_name, last_name, sex, bdate, photo_100) and
// presses "Continue" (RESULT_OK, each field as a String extra named after it; the id is required and
// numeric) or "Cancel" (RESULT_CANCELED). VKSdk.login opens it. The app's manifest declares it as
// com.vk.sdk.VKSignInActivity.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class VKSignInActivity extends Activity {
    public static final String TITLE = "VK sign-in (stand-in)";
    /** Request extra: the scope given to VKSdk.login, shown on the screen. */
    public static final String EXTRA_SCOPE = "com.vk.sdk.stub.SCOPE";

    /** Field names: each is the result extra's key and the EditText's tag. */
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_ID = "id";
    public static final String FIELD_FIRST_NAME = "first_name";
    public static final String FIELD_LAST_NAME = "last_name";
    public static final String FIELD_SEX = "sex";
    public static final String FIELD_BDATE = "bdate";
    public static final String FIELD_PHOTO_100 = "photo_100";
    /** The profile fields users.get can return. */
    public static final String[] PROFILE_FIELDS = {
            FIELD_ID, FIELD_FIRST_NAME, FIELD_LAST_NAME, FIELD_SEX, FIELD_BDATE, FIELD_PHOTO_100};
    /** Button tags, for finding them with findViewWithTag. */
    public static final String TAG_CONTINUE = "continue";
    public static final String TAG_CANCEL = "cancel";

    private final Map<String, EditText> inputs = new LinkedHashMap<>();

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

        String[] scope = getIntent().getStringArrayExtra(EXTRA_SCOPE);
        TextView info = new TextView(this);
        info.setText("Requested scope: " + (scope == null || scope.length == 0 ? "(none)" : String.join(", ", scope))
                + "\nEnter the VK account's profile. The e-mail may be left empty; the id may not.");
        info.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(info);

        addInput(root, FIELD_EMAIL, "E-mail", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        addInput(root, FIELD_ID, "VK user id (number)", InputType.TYPE_CLASS_NUMBER);
        addInput(root, FIELD_FIRST_NAME, "First name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        addInput(root, FIELD_LAST_NAME, "Last name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        addInput(root, FIELD_SEX, "Sex (1 = female, 2 = male, 0 = not set)", InputType.TYPE_CLASS_NUMBER);
        addInput(root, FIELD_BDATE, "Birth date (D.M.YYYY)", InputType.TYPE_CLASS_TEXT);
        addInput(root, FIELD_PHOTO_100, "Photo URL (100 px)", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

        Button continueButton = new Button(this);
        continueButton.setText("Continue");
        continueButton.setTag(TAG_CONTINUE);
        continueButton.setOnClickListener(v -> onContinue());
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

    private void addInput(LinearLayout root, String field, String hint, int inputType) {
        EditText input = new EditText(this);
        input.setHint(hint);
        input.setTag(field);
        input.setSingleLine(true);
        input.setInputType(inputType);
        root.addView(input);
        inputs.put(field, input);
    }

    private void onContinue() {
        EditText idInput = inputs.get(FIELD_ID);
        String id = idInput.getText().toString().trim();
        if (!id.matches("[0-9]+")) {
            idInput.setError("Enter the numeric VK user id");
            return;
        }
        Intent result = new Intent();
        for (Map.Entry<String, EditText> entry : inputs.entrySet()) {
            result.putExtra(entry.getKey(), entry.getValue().getText().toString().trim());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
