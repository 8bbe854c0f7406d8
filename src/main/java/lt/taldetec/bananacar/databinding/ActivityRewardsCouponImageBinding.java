/*
 * Binds the rewards coupon layout, whose root is a RelativeLayout holding a single WebView.
 * inflate builds the view tree and passes it to bind. bind finds the WebView by ID and wraps both
 * views in a new instance, or throws if the WebView is missing.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class ActivityRewardsCouponImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child reference kept; it is found under R.id.coupon_image among the root's
   * descendants.
   */
  @NonNull
  public final WebView couponImage;

  private ActivityRewardsCouponImageBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView couponImage) {
    this.rootView = rootView;
    this.couponImage = couponImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardsCouponImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the layout params, and addView does the attaching, so parent must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityRewardsCouponImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rewards_coupon_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardsCouponImageBinding bind(@NonNull View rootView) {
    // A missing required child is reported by its ID.
    int id;
    missingId: {
      id = R.id.coupon_image;
      WebView couponImage = ViewBindings.findChildViewById(rootView, id);
      if (couponImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new ActivityRewardsCouponImageBinding((RelativeLayout) rootView, couponImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
