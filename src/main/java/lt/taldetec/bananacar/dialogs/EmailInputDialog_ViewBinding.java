/*
 * Binds EmailInputDialog's description label and email input to fields found by id under the given
 * root, and clears them in unbind. Both lookups are required, so if either view is missing or has
 * another type, construction fails with an exception naming the field.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class EmailInputDialog_ViewBinding implements Unbinder {
  private EmailInputDialog target;

  public EmailInputDialog_ViewBinding(EmailInputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmailInputDialog_ViewBinding(EmailInputDialog target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'emailInput'", EditText.class);
  }

  @Override
  public void unbind() {
    EmailInputDialog target = this.target;
    // A second unbind hits this check because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.emailInput = null;
  }
}
