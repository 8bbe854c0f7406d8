/*
 * Binds CountryDialog's country list and search input to fields by id and sets them to null again
 * in unbind. When no view is given, the dialog window's decor view is the root, so the dialog's
 * content must be set first. A missing view aborts construction with an exception.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class CountryDialog_ViewBinding implements Unbinder {
  private CountryDialog target;

  public CountryDialog_ViewBinding(CountryDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CountryDialog_ViewBinding(CountryDialog target, View source) {
    this.target = target;

    target.countriesList = Utils.findRequiredViewAsType(source, R.id.countriesList, "field 'countriesList'", ListView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
  }

  @Override
  public void unbind() {
    CountryDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countriesList = null;
    target.searchInput = null;
  }
}
