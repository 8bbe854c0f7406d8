/*
 * Binds PasswordInputDialog's description label and password input to fields found by id, and
 * clears them in unbind. Each lookup is required and typed, so a layout that lacks either view, or
 * holds another type, stops construction with an exception. unbind may run once; a second call
 * throws.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class PasswordInputDialog_ViewBinding implements Unbinder {
  private PasswordInputDialog target;

  public PasswordInputDialog_ViewBinding(PasswordInputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordInputDialog_ViewBinding(PasswordInputDialog target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'passwordInput'", EditText.class);
  }

  @Override
  public void unbind() {
    PasswordInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.passwordInput = null;
  }
}
