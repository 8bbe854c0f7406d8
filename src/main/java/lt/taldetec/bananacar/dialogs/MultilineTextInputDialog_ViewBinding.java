/*
 * Binds MultilineTextInputDialog's text input and save button to fields by id, then sets both to
 * null in unbind. No click handler is attached to save here; only the field is set. The
 * constructor without a root searches the dialog window's decor view, so the content must already
 * be set.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class MultilineTextInputDialog_ViewBinding implements Unbinder {
  private MultilineTextInputDialog target;

  public MultilineTextInputDialog_ViewBinding(MultilineTextInputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public MultilineTextInputDialog_ViewBinding(MultilineTextInputDialog target, View source) {
    this.target = target;

    target.textInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'textInput'", EditText.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
  }

  @Override
  public void unbind() {
    MultilineTextInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInput = null;
    target.save = null;
  }
}
