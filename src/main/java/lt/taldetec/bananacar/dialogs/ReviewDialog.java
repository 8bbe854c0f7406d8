package lt.taldetec.bananacar.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityReviewDialogBinding;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.widgets.RatingStars;

/**
 * Review of a fellow traveller: a star rating (required, 1 to 5) and an optional text. Unlike the
 * text input dialogs, the result keys carry the package prefix.
 */
public class ReviewDialog extends DialogActivity {

    public static final String
            EXTRA_DESCRIPTION = "description",
            EXTRA_ENTERED_TEXT = "lt.taldetec.bananacar.entered_text",
            EXTRA_ENTERED_RATING = "lt.taldetec.bananacar.entered_rating";

    private static final String STATE_RATING = "rating";

    private static final int[] STAR_IDS = {
            R.id.rating_star_1,
            R.id.rating_star_2,
            R.id.rating_star_3,
            R.id.rating_star_4,
            R.id.rating_star_5
    };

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

        // RatingStars is read-only unless its layout says otherwise, so the stars get their own
        // listeners here: star n sets rating n.
        for (int i = 0; i < STAR_IDS.length; i++) {
            final int rating = i + 1;
            View star = binding.ratingStars.findViewById(STAR_IDS[i]);
            if (star != null) {
                star.setOnClickListener(v -> binding.ratingStars.setRating(rating));
            }
        }

        if (savedInstanceState != null && savedInstanceState.getInt(STATE_RATING) > 0) {
            binding.ratingStars.setRating(savedInstanceState.getInt(STATE_RATING));
        }

        addCancelButton(getString(R.string.action_close), false);
        // Not addConfirmButton: that always finishes, and without a rating the dialog stays open.
        addActionButton(getString(R.string.action_good), v -> confirm(), true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_RATING, binding.ratingStars.getRating());
    }

    private void confirm() {
        int rating = binding.ratingStars.getRating();
        if (rating < RatingStars.MIN_VALUE || rating > RatingStars.MAX_VALUE) {
            Common.showToast(R.string.rewards_review_no_rating, Toast.LENGTH_SHORT);
            return;
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_ENTERED_TEXT, binding.textInput.getText().toString());
        resultIntent.putExtra(EXTRA_ENTERED_RATING, rating);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
