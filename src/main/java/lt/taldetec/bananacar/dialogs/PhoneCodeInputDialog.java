/*
 * Verifies the user's phone by a code. On opening it asks UserRepository to send a code; on
 * confirm it checks the typed code locally, sends it for verification, and finishes with RESULT_OK
 * once the server accepts it. Both requests share the progressDialog field, which each callback's
 * done method dismisses and clears. A wrong code, whether caught locally or rejected by the
 * server, hides the resend link and shows an error, and the previous button backs out with
 * RESULT_CANCELED.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityPhoneCodeInputDialogBinding;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.UserRepository;

import org.json.JSONObject;

public class PhoneCodeInputDialog extends DialogActivity
{
    public static final String EXTRA_DESCRIPTION = "description";

    private ActivityPhoneCodeInputDialogBinding binding;
    /**
     * Holds the progress dialog shown for the current request. It is set before each request and
     * cleared in done or on a configuration change, so a callback that arrives later finds it null
     * and skips dismissing.
     */
    private ProgressDialog progressDialog;
    private UserRepository userRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ActivityPhoneCodeInputDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        userRepository = new UserRepository();

        binding.textInput.setHint("...");

        String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        if(description != null)
        {
            setDescription(description);
        }

        String defaultValue = getIntent().getStringExtra(EXTRA_DEFAULT_VALUE);
        if(defaultValue != null)
        {
            binding.textInput.setText(defaultValue);
        }

        // The code is requested as soon as the dialog opens, before the buttons are added, and
        // every tap on the resend link sends another request.
        requestCode();

        addCancelButton(getString(R.string.action_previous), false);

        addConfirmButton(getString(R.string.action_next), true);

        binding.requestCodeAgain.setOnClickListener(v -> requestCode());
    }

    public void setDescription(String text)
    {
        binding.description.setText(text);
        binding.description.setVisibility(View.VISIBLE);
    }

    public void requestCode()
    {
        progressDialog = Common.progressDialog(Common.formatString(R.string.settings_phone_code_send), this);
        userRepository.verifyCodeRequest(new RequestCallback()
        {
            @Override
            public void done(JSONObject result)
            {
                super.done(result);

                if(progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

            @Override
            public void success(JSONObject result)
            {
                // UI updates are posted to the main thread, and once the code is sent the keyboard
                // is reopened on the code field.
                runOnUiThread(() -> {
                    Common.showToast(getString(R.string.settings_phone_code_send_complete), Toast.LENGTH_SHORT);
                    binding.textInput.requestFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                });

                // done is called explicitly here and in error to dismiss the progress dialog; the
                // error path shows no message beyond what the base callback does.
                done(result);
            }

            @Override
            public void error(int status, JSONObject result)
            {
                super.error(status, result);
                done(result);
            }
        });
    }

    @Override
    public Button addConfirmButton(CharSequence text, boolean bold)
    {
        return addActionButton(text, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String codeInput;
                int code;
                try
                {
                    // The code must have 1 to 4 digits
                    codeInput = binding.textInput.getText().toString().trim();
                    if(codeInput.length() == 0 || codeInput.length() > 4) throw new NumberFormatException();

                    // Trimmed input of up to 4 characters is parsed as an int, so leading zeros
                    // are dropped: " 0427 " is sent as 427, while "12a4" makes parseInt throw and
                    // lands in the catch.
                    code = Integer.parseInt(codeInput);
                }
                catch (NumberFormatException ex)
                {
                    errorWrongCodeEntered();
                    return;
                }

                progressDialog = Common.progressDialog(Common.formatString(R.string.settings_phone_code_verify), PhoneCodeInputDialog.this);
                userRepository.confirmPhoneRequest(code, new RequestCallback()
                {
                    @Override
                    public void done(JSONObject result)
                    {
                        super.done(result);

                        if(progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                    }

                    @Override
                    public void success(JSONObject result)
                    {
                        done(result);

                        Bundle bundle = new Bundle();
                        // The analytics item id is the clicked confirm button's view id, logged
                        // under the Phone_Verification event after the progress dialog is
                        // dismissed.
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(v.getId()));

                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(PhoneCodeInputDialog.this);
                        firebaseAnalytics.logEvent("Phone_Verification", bundle);

                        Intent returnIntent = new Intent();
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }

                    @Override
                    public void error(int status, JSONObject result)
                    {
                        // The progress dialog is dismissed first, then the error and a toast are
                        // shown on the main thread.
                        done(result);
                        runOnUiThread(() -> {
                            errorWrongCodeEntered();
                            Common.showToast(getString(R.string.settings_toast_phone_code_wrong), Toast.LENGTH_SHORT);
                        });
                    }
                });
            }
        }, bold);
    }

    /**
     * Swaps the resend link for the wrong-code message; nothing in this class makes the link
     * visible again.
     */
    private void errorWrongCodeEntered()
    {
        binding.requestCodeAgain.setVisibility(View.GONE);
        binding.errorWrongCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCancelDialogResult()
    {
        super.setCancelDialogResult();
        // Backing out reports RESULT_CANCELED with an empty intent, set after the base cancel step
        // runs.
        setResult(Activity.RESULT_CANCELED, new Intent());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // A progress dialog that is showing is dismissed before the configuration change is
        // handled, and the cleared field makes later request callbacks skip their own dismissal.
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        progressDialog = null;

        super.onConfigurationChanged(newConfig);
    }
}
