/*
 * Binds PhoneInputDialog's description label and phone input to fields found by id, and sets them
 * to null in unbind. When no root is passed, the dialog window's decor view is searched, so the
 * content must already be set. A missing or mistyped view ends construction with an exception.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class PhoneInputDialog_ViewBinding implements Unbinder {
  private PhoneInputDialog target;

  public PhoneInputDialog_ViewBinding(PhoneInputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneInputDialog_ViewBinding(PhoneInputDialog target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", EditText.class);
  }

  @Override
  public void unbind() {
    PhoneInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.phoneInput = null;
  }
}
