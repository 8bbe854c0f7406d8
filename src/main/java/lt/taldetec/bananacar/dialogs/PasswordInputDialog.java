/*
 * Asks for a password, prefilled from EXTRA_DEFAULT_VALUE and optionally explained by a
 * description. On confirm it returns the typed text as EXTRA_ENTERED_PASSWORD with RESULT_OK.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityPasswordInputDialogBinding;

public class PasswordInputDialog extends DialogActivity
{
    public static final String EXTRA_ENTERED_PASSWORD = "entered_password";
    public static final String EXTRA_DESCRIPTION = "description";

    private ActivityPasswordInputDialogBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ActivityPasswordInputDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The hint repeats the dialog title followed by an ellipsis, so a title of "Password"
        // gives the hint "Password...".
        binding.passwordInput.setHint(title.getText() + "...");

        String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        if(description != null)
        {
            setDescription(description);
        }

        String defaultValue = getIntent().getStringExtra(EXTRA_DEFAULT_VALUE);
        if(defaultValue != null)
        {
            binding.passwordInput.setText(defaultValue);
        }

        binding.passwordInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        addCancelButton(getString(R.string.action_close), false);

        addConfirmButton(getString(R.string.action_good), true);
    }

    /**
     * The description is made visible only when a text is set, so without EXTRA_DESCRIPTION it
     * keeps the visibility the layout gives it.
     */
    public void setDescription(String text)
    {
        binding.description.setText(text);
        binding.description.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDialogResult()
    {
        // The result is set after the base step runs, and the password travels as plain text in
        // the result intent.
        super.setDialogResult();

        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_ENTERED_PASSWORD, binding.passwordInput.getText().toString());

        setResult(Activity.RESULT_OK, returnIntent);
    }
}
