/*
 * Binds one coupon list row, rooted at a LinearLayout, to its code, number and valid-till text
 * views. Rows come either from inflate, which delegates to bind, or from bind on an existing root.
 * bind checks the three IDs in order and throws on the first one absent, so a returned binding
 * always holds all three views.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class AdapterCouponsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView couponCode;

  @NonNull
  public final TextView couponNumber;

  @NonNull
  public final TextView couponValidTill;

  /**
   * Private, so bind is the only way to create an instance. couponCode, couponNumber and
   * couponValidTill all share the TextView type, so their order here and in bind's call must
   * match, or the wrong text views get bound without any compile error.
   */
  private AdapterCouponsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView couponCode, @NonNull TextView couponNumber,
      @NonNull TextView couponValidTill) {
    this.rootView = rootView;
    this.couponCode = couponCode;
    this.couponNumber = couponNumber;
    this.couponValidTill = couponValidTill;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCouponsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCouponsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached even when a parent is given, so the parent's type shapes the
    // layout params only. When attachToParent is true the row is then added explicitly, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_coupons_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCouponsListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.coupon_code;
      TextView couponCode = ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.coupon_number;
      TextView couponNumber = ViewBindings.findChildViewById(rootView, id);
      if (couponNumber == null) {
        break missingId;
      }

      id = R.id.coupon_valid_till;
      TextView couponValidTill = ViewBindings.findChildViewById(rootView, id);
      if (couponValidTill == null) {
        break missingId;
      }

      // The root is cast rather than looked up. If it is not a LinearLayout, this throws
      // ClassCastException even though all three children were found.
      return new AdapterCouponsListItemBinding((LinearLayout) rootView, couponCode, couponNumber,
          couponValidTill);
    }
    // If coupon_number is the absent view, id holds that ID here, and coupon_valid_till was never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
