/*
 * Collects one piece of free text and returns it under EXTRA_ENTERED_TEXT with RESULT_OK when
 * confirmed. The field's hint is the dialog title followed by "...", and an optional description
 * and prefilled value come from the launching intent.
 */
package lt.taldetec.bananacar.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityTextInputDialogBinding;

public class TextInputDialog extends DialogActivity {
    private ActivityTextInputDialogBinding binding;

    public static final String
        EXTRA_DESCRIPTION = "description",
        EXTRA_ENTERED_TEXT = "entered_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTextInputDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.textInput.setHint(title.getText() + "...");

        String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        if ( description != null )
            setDescription(description);

        String defaultValue = getIntent().getStringExtra(EXTRA_DEFAULT_VALUE);
        if ( defaultValue != null )
            binding.textInput.setText(defaultValue);

        // Focusing the field and requesting a visible soft input state opens the keyboard as soon
        // as the dialog appears.
        binding.textInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        addCancelButton(getString(R.string.action_close), false);
        addConfirmButton(getString(R.string.action_good), true);
    }

    /**
     * Sets the description line's text and makes it visible; it needs onCreate to have created the
     * binding first.
     */
    public void setDescription(String description) {
        binding.description.setText(description);
        binding.description.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDialogResult() {
        super.setDialogResult();

        Intent resultIntent = new Intent();
        // The text is returned exactly as typed, so an empty field yields an empty string rather
        // than a missing extra.
        resultIntent.putExtra(EXTRA_ENTERED_TEXT, binding.textInput.getText().toString());
        setResult(RESULT_OK, resultIntent);
    }
}
