/*
 * Stores StringPickerDialog's NumberPicker, found by id picker, in its picker field and sets it to
 * null in unbind. Construction throws if the layout lacks that view or if it is not a
 * NumberPicker. unbind throws on a second call.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class StringPickerDialog_ViewBinding implements Unbinder {
  private StringPickerDialog target;

  public StringPickerDialog_ViewBinding(StringPickerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public StringPickerDialog_ViewBinding(StringPickerDialog target, View source) {
    this.target = target;

    target.picker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'picker'", NumberPicker.class);
  }

  @Override
  public void unbind() {
    StringPickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker = null;
  }
}
