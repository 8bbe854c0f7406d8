/*
 * Full-screen text editor launched for a result. It prefills a multi-line field from
 * EXTRA_ENTERED_TEXT, titles the action bar from DialogActivity.EXTRA_TITLE, and on save returns
 * the edited text under the same extra key with RESULT_OK. It builds on BaseActivity rather than
 * DialogActivity, so it runs its own slide animations on entry and exit.
 */
package lt.taldetec.bananacar.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import lt.taldetec.bananacar.BaseActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityMultilineTextInputDialogBinding;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;

public class MultilineTextInputDialog extends BaseActivity
{
    public static final String EXTRA_ENTERED_TEXT = "entered_text";
    private ActivityMultilineTextInputDialogBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ActivityMultilineTextInputDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        new ActionBarDecorator(this, ActionBarDecorator.Type.INNER).setTitle(getIntent().getStringExtra(DialogActivity.EXTRA_TITLE));

        String defaultValue = getIntent().getStringExtra(EXTRA_ENTERED_TEXT);
        if(defaultValue != null)
        {
            binding.textInput.setText(defaultValue);
        }

        // Focusing the field and asking for a visible soft keyboard lets the user type at once
        // without tapping the field first.
        binding.textInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        binding.save.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ENTERED_TEXT, binding.textInput.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The reverse slide is applied only when the activity is actually closing, so pausing it
        // for another screen keeps the normal transition.
        if(isFinishing())
        {
            overridePendingTransition(R.anim.slide_out_reverse, R.anim.slide_in_reverse);
        }
    }
}
