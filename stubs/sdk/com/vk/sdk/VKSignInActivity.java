// Stand-in for the VK SDK's authorization screen: a plain screen, built in code, where the user
// types the VK account's e-mail and profile (id, first_name, last_name, sex, bdate, photo_100) and
// presses "Continue" (RESULT_OK, each field as a String extra named after it; the id is required and
// numeric) or "Cancel" (RESULT_CANCELED). VKSdk.login opens it. The app's manifest declares it as
// com.vk.sdk.VKSignInActivity.
package com.vk.sdk;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import java.util.Map;

import stubs.signin.SignInScreen;

public class VKSignInActivity extends SignInScreen {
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

    @Override
    protected String title() {
        return "VK sign-in (stand-in)";
    }

    @Override
    protected String note() {
        String[] scope = getIntent().getStringArrayExtra(EXTRA_SCOPE);
        return "Requested scope: " + (scope == null || scope.length == 0 ? "(none)" : String.join(", ", scope))
                + "\nEnter the VK account's profile. The e-mail may be left empty; the id may not.";
    }

    @Override
    protected void addInputs() {
        addInput(FIELD_EMAIL, "E-mail", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        addInput(FIELD_ID, "VK user id (number)", InputType.TYPE_CLASS_NUMBER);
        addInput(FIELD_FIRST_NAME, "First name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        addInput(FIELD_LAST_NAME, "Last name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        addInput(FIELD_SEX, "Sex (1 = female, 2 = male, 0 = not set)", InputType.TYPE_CLASS_NUMBER);
        addInput(FIELD_BDATE, "Birth date (D.M.YYYY)", InputType.TYPE_CLASS_TEXT);
        addInput(FIELD_PHOTO_100, "Photo URL (100 px)", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    }

    @Override
    protected void onContinue() {
        if (!text(FIELD_ID).matches("[0-9]+")) {
            inputs.get(FIELD_ID).setError("Enter the numeric VK user id");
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
