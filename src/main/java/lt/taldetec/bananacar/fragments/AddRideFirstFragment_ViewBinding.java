/*
 * Finds the fragment's will_go_back checkbox and its label under a source view and stores them in
 * the fragment's fields. Each checked-state change is forwarded to willGoBackChange. Unbind clears
 * both fields and removes the listener.
 */
package lt.taldetec.bananacar.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class AddRideFirstFragment_ViewBinding implements Unbinder {
	private AddRideFirstFragment target;

	private View willGoBackView;

	public AddRideFirstFragment_ViewBinding(final AddRideFirstFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.will_go_back, "field 'willGoBack' and method 'willGoBackChange'");
		target.willGoBack = Utils.castView(view, R.id.will_go_back, "field 'willGoBack'", CheckBox.class);
		// Kept here so unbind can still reach the checkbox to detach its listener after the
		// fragment's field is nulled.
		willGoBackView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				target.willGoBackChange(isChecked);
			}
		});
		target.willGoBackLabel = Utils.findRequiredViewAsType(source, R.id.will_go_back_label, "field 'willGoBackLabel'", TextView.class);
	}

	@Override
	public void unbind() {
		AddRideFirstFragment target = this.target;
		// A second unbind call fails here instead of running the cleanup twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.willGoBack = null;
		target.willGoBackLabel = null;

		((CompoundButton) willGoBackView).setOnCheckedChangeListener(null);
		willGoBackView = null;
	}
}
