/*
 * Holds typed references to the adapter_user_review layout: the LinearLayout root, also exposed as
 * reviewContainer, and a single UserReview child. inflate inflates the layout and passes the root
 * to bind. bind casts the root, finds the one child, and throws if it is absent.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.UserReview;

public final class AdapterUserReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind passes the root for both arguments.
   */
  @NonNull
  public final LinearLayout reviewContainer;

  @NonNull
  public final UserReview userReview;

  private AdapterUserReviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout reviewContainer, @NonNull UserReview userReview) {
    this.rootView = rootView;
    this.reviewContainer = reviewContainer;
    this.userReview = userReview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterUserReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterUserReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView call below, because an attaching inflate returns the
    // parent instead of the new view.
    View root = inflater.inflate(R.layout.adapter_user_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterUserReviewBinding bind(@NonNull View rootView) {
    // This cast happens before the lookup, so a root that is not a LinearLayout throws
    // ClassCastException without any search.
    LinearLayout reviewContainer = (LinearLayout) rootView;

    int id = R.id.user_review;
    UserReview userReview = ViewBindings.findChildViewById(rootView, id);
    // With only one lookup there is no block to break out of, so the failure is thrown right here,
    // naming user_review in the form package:id/user_review.
    if (userReview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AdapterUserReviewBinding((LinearLayout) rootView, reviewContainer, userReview);
  }
}
