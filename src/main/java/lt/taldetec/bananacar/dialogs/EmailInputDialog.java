/*
 * Dialog activity for typing an email address. It can show a description and start with a
 * prefilled value. The title set by the base class also serves as the input hint. The field is
 * focused with the keyboard shown, and confirm returns the typed text as it stands.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityEmailInputDialogBinding;

public class EmailInputDialog extends DialogActivity {

    public final static String EXTRA_DESCRIPTION = "description";
    public final static String EXTRA_ENTERED_EMAIL = "entered_email";

    private ActivityEmailInputDialogBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityEmailInputDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The title has already been set by the base onCreate, so the hint repeats it. For a title
        // of "Email" the hint reads "Email...".
        binding.emailInput.setHint(title.getText() + "...");

        String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        // Without the extra, the description view keeps the visibility it has in the layout.
        if (description != null) {
            setDescription(description);
        }

        String defaultValue = getIntent().getStringExtra(DialogActivity.EXTRA_DEFAULT_VALUE);
        if (defaultValue != null) {
            binding.emailInput.setText(defaultValue);
        }

        // Focusing the field and asking for a visible soft input state opens the keyboard as soon
        // as the dialog appears.
        binding.emailInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        addCancelButton(getString(R.string.action_close), false);
        addConfirmButton(getString(R.string.action_good), true);
    }

    /**
     * Public, so it can be called again later to change the text. It also makes the description
     * visible each time.
     */
    public void setDescription(String description) {
        binding.description.setText(description);
        binding.description.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDialogResult() {
        super.setDialogResult();

        Intent returnIntent = new Intent();
        // The text is returned as typed, with no format check. An empty field returns an empty
        // string with RESULT_OK.
        returnIntent.putExtra(EXTRA_ENTERED_EMAIL, binding.emailInput.getText().toString());
        setResult(Activity.RESULT_OK, returnIntent);
    }
}
