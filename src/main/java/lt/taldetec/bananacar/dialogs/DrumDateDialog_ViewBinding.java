/*
 * Binds DrumDateDialog's datePicker field to the view with id datePicker, typed here as a
 * DatePicker rather than a CalendarView. The layout must hold that widget or construction throws.
 * unbind sets the field to null and may be called only once.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class DrumDateDialog_ViewBinding implements Unbinder {
  private DrumDateDialog target;

  public DrumDateDialog_ViewBinding(DrumDateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public DrumDateDialog_ViewBinding(DrumDateDialog target, View source) {
    this.target = target;

    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", DatePicker.class);
  }

  @Override
  public void unbind() {
    DrumDateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datePicker = null;
  }
}
