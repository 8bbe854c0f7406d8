package lt.taldetec.bananacar.dialogs;

import android.content.Intent;
import android.os.Bundle;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityReviewDialogBinding;

/**
 * Review of a fellow traveller: a star rating and an optional text. The caller checks the rating
 * (0 when no star was tapped). Unlike the text input dialogs, the result keys carry the package
 * prefix.
 */
public class ReviewDialog extends DialogActivity {

    public static final String
            EXTRA_DESCRIPTION = "description",
            EXTRA_ENTERED_TEXT = "lt.taldetec.bananacar.entered_text",
            EXTRA_ENTERED_RATING = "lt.taldetec.bananacar.entered_rating";

    private ActivityReviewDialogBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityReviewDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        if (description != null) {
            binding.textInput.setHint(description);
        }

        addCancelButton(getString(R.string.action_close), false);
        addConfirmButton(getString(R.string.action_good), true);
    }

    @Override
    public void setDialogResult() {
        super.setDialogResult();

        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_ENTERED_TEXT, binding.textInput.getText().toString());
        resultIntent.putExtra(EXTRA_ENTERED_RATING, binding.ratingStars.getRating());
        setResult(RESULT_OK, resultIntent);
    }
}
