/*
 * Binds TextInputDialog's description label and text input to fields found by id, and clears them
 * in unbind. Both views are required, so a missing or mistyped one stops construction with an
 * exception naming the field. unbind sets target to null first, so calling it twice throws.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class TextInputDialog_ViewBinding implements Unbinder {
  private TextInputDialog target;

  public TextInputDialog_ViewBinding(TextInputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public TextInputDialog_ViewBinding(TextInputDialog target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'textInput'", EditText.class);
  }

  @Override
  public void unbind() {
    TextInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.textInput = null;
  }
}
