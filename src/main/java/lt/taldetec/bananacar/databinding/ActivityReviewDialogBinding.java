/*
 * Binds the activity_review_dialog layout, a RelativeLayout root with a RatingStars view and a
 * text input, to typed fields. inflate produces the tree and passes it to bind. bind checks both
 * children and throws a NullPointerException naming the first one that is absent.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.RatingStars;

public final class ActivityReviewDialogBinding implements ViewBinding {
  /**
   * Here the root is a RelativeLayout, and getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatingStars ratingStars;

  @NonNull
  public final EditText textInput;

  private ActivityReviewDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RatingStars ratingStars, @NonNull EditText textInput) {
    this.rootView = rootView;
    this.ratingStars = ratingStars;
    this.textInput = textInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; if attachToParent is true and parent is null, addView
    // fails.
    View root = inflater.inflate(R.layout.activity_review_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.rating_stars;
      // This assignment throws ClassCastException if a view with this id is not a RatingStars.
      RatingStars ratingStars = ViewBindings.findChildViewById(rootView, id);
      if (ratingStars == null) {
        break missingId;
      }

      id = R.id.text_input;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, after both children are found.
      return new ActivityReviewDialogBinding((RelativeLayout) rootView, ratingStars, textInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
