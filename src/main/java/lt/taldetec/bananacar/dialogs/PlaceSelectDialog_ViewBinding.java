/*
 * Binds PlaceSelectDialog's item list and search input to fields found by id, then clears them in
 * unbind. It looks up the same items_list and search_input ids as SingleSelectDialog's binding.
 * unbind throws if it is called again after the first time.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class PlaceSelectDialog_ViewBinding implements Unbinder {
  private PlaceSelectDialog target;

  public PlaceSelectDialog_ViewBinding(PlaceSelectDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlaceSelectDialog_ViewBinding(PlaceSelectDialog target, View source) {
    this.target = target;

    target.itemsList = Utils.findRequiredViewAsType(source, R.id.items_list, "field 'itemsList'", ListView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
  }

  @Override
  public void unbind() {
    PlaceSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemsList = null;
    target.searchInput = null;
  }
}
