/*
 * Stores RadioButtonsDialog's ListView, found by id items_list, in its itemsList field and sets it
 * to null in unbind. The lookup throws if the view is missing or is not a ListView. A repeated
 * unbind throws because target is already null.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class RadioButtonsDialog_ViewBinding implements Unbinder {
  private RadioButtonsDialog target;

  public RadioButtonsDialog_ViewBinding(RadioButtonsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RadioButtonsDialog_ViewBinding(RadioButtonsDialog target, View source) {
    this.target = target;

    target.itemsList = Utils.findRequiredViewAsType(source, R.id.items_list, "field 'itemsList'", ListView.class);
  }

  @Override
  public void unbind() {
    RadioButtonsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemsList = null;
  }
}
