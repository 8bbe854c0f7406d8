/*
 * Binds the activity_review_list layout: a LinearLayout root holding a coupon button, its
 * container layout, a notification text and a list of reviews, as the ids name them. bind looks up
 * all four by id in turn and only then builds the binding, so every public field is non-null.
 * inflate creates the tree and passes it to bind. Nothing is stored beyond the views, and each
 * call builds a new, independent binding.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class ActivityReviewListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttGetCoupon;

  /**
   * A nested LinearLayout found by id, separate from the root, which is also a LinearLayout.
   */
  @NonNull
  public final LinearLayout getCouponContainer;

  @NonNull
  public final TextView incompleteNotification;

  @NonNull
  public final ListView reviewList;

  private ActivityReviewListBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttGetCoupon, @NonNull LinearLayout getCouponContainer,
      @NonNull TextView incompleteNotification, @NonNull ListView reviewList) {
    this.rootView = rootView;
    this.buttGetCoupon = buttGetCoupon;
    this.getCouponContainer = getCouponContainer;
    this.incompleteNotification = incompleteNotification;
    this.reviewList = reviewList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached: parent only shapes the layout params unless attachToParent is set, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_review_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Checked first, so the button is the view named in the error when it and later views are
      // all missing.
      id = R.id.butt_get_coupon;
      Button buttGetCoupon = ViewBindings.findChildViewById(rootView, id);
      if (buttGetCoupon == null) {
        break missingId;
      }

      id = R.id.get_coupon_container;
      // The generic lookup casts to LinearLayout on assignment, so a different view type under
      // this id throws ClassCastException.
      LinearLayout getCouponContainer = ViewBindings.findChildViewById(rootView, id);
      if (getCouponContainer == null) {
        break missingId;
      }

      id = R.id.incomplete_notification;
      TextView incompleteNotification = ViewBindings.findChildViewById(rootView, id);
      if (incompleteNotification == null) {
        break missingId;
      }

      id = R.id.review_list;
      ListView reviewList = ViewBindings.findChildViewById(rootView, id);
      if (reviewList == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all four children are found.
      return new ActivityReviewListBinding((LinearLayout) rootView, buttGetCoupon,
          getCouponContainer, incompleteNotification, reviewList);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
