/*
 * Finds four views of ReviewListActivity's layout by id, stores them in its fields, and clears
 * them in unbind. Each lookup is required, so construction must happen after the content view is
 * in place. unbind sets the fields back to null and may run only once.
 */
package lt.taldetec.bananacar;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReviewListActivity_ViewBinding implements Unbinder {
  private ReviewListActivity target;

  public ReviewListActivity_ViewBinding(ReviewListActivity target) {
    // The window's decor view is the search root, so the whole content view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ReviewListActivity_ViewBinding(ReviewListActivity target, View source) {
    this.target = target;

    target.incompleteNotification = Utils.findRequiredViewAsType(source, R.id.incomplete_notification, "field 'incompleteNotification'", TextView.class);
    target.reviewList = Utils.findRequiredViewAsType(source, R.id.review_list, "field 'reviewList'", ListView.class);
    target.getCouponButt = Utils.findRequiredViewAsType(source, R.id.butt_get_coupon, "field 'getCouponButt'", Button.class);
    target.getCouponContainer = Utils.findRequiredViewAsType(source, R.id.get_coupon_container, "field 'getCouponContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReviewListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.incompleteNotification = null;
    target.reviewList = null;
    target.getCouponButt = null;
    target.getCouponContainer = null;
  }
}
