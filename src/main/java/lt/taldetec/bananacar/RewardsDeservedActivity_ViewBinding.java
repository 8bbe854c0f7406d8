/*
 * Binds RewardsDeservedActivity's coupon-number container and its code list to fields found by id
 * under the given root, and sets them to null in unbind. The one-argument form searches from the
 * window's decor view, so it needs the layout already set.
 */
package lt.taldetec.bananacar;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RewardsDeservedActivity_ViewBinding implements Unbinder {
  private RewardsDeservedActivity target;

  public RewardsDeservedActivity_ViewBinding(RewardsDeservedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RewardsDeservedActivity_ViewBinding(RewardsDeservedActivity target, View source) {
    this.target = target;

    target.couponNumbers = Utils.findRequiredViewAsType(source, R.id.coupon_numbers, "field 'couponNumbers'", RelativeLayout.class);
    target.getCodeList = Utils.findRequiredViewAsType(source, R.id.get_code_list, "field 'getCodeList'", ListView.class);
  }

  @Override
  public void unbind() {
    RewardsDeservedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null here makes any later unbind throw.
    this.target = null;

    target.couponNumbers = null;
    target.getCodeList = null;
  }
}
