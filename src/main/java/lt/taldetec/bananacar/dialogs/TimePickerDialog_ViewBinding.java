/*
 * Binds the dialog's timePicker field to the R.id.time_picker view found under a source view, and
 * clears that field again on unbind.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class TimePickerDialog_ViewBinding implements Unbinder {
	private TimePickerDialog target;

	public TimePickerDialog_ViewBinding(TimePickerDialog target) {
		// Searches from the dialog window's decor view, so the content holding R.id.time_picker
		// must already be set on the dialog.
		this(target, target.getWindow().getDecorView());
	}

	public TimePickerDialog_ViewBinding(TimePickerDialog target, View source) {
		this.target = target;

		target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
	}

	@Override
	public void unbind() {
		TimePickerDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.timePicker = null;
	}
}
