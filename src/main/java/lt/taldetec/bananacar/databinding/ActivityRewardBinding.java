/*
 * Binds the activity_reward layout, a LinearLayout root with a RelativeLayout looked up as
 * coupon_numbers and a list view looked up as get_code_list. inflate builds the tree and passes it
 * to bind. bind returns a binding only after both lookups succeed.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class ActivityRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested RelativeLayout; the root itself is a LinearLayout.
   */
  @NonNull
  public final RelativeLayout couponNumbers;

  @NonNull
  public final ListView getCodeList;

  private ActivityRewardBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout couponNumbers, @NonNull ListView getCodeList) {
    this.rootView = rootView;
    this.couponNumbers = couponNumbers;
    this.getCodeList = getCodeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Looked up first, so it is the view named when both are absent.
      id = R.id.coupon_numbers;
      RelativeLayout couponNumbers = ViewBindings.findChildViewById(rootView, id);
      if (couponNumbers == null) {
        break missingId;
      }

      id = R.id.get_code_list;
      ListView getCodeList = ViewBindings.findChildViewById(rootView, id);
      if (getCodeList == null) {
        break missingId;
      }

      return new ActivityRewardBinding((LinearLayout) rootView, couponNumbers, getCodeList);
    }
    // id holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
