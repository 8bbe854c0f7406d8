/*
 * Binds PhoneCodeInputDialog's description, code input, resend label and wrong-code error label to
 * fields by id. Clicks on the resend label are routed to the dialog's requestCode method. The
 * resend view is also kept in a field of this binding, so unbind can detach its click listener
 * after the dialog's own fields are set to null.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class PhoneCodeInputDialog_ViewBinding implements Unbinder {
  private PhoneCodeInputDialog target;

  /**
   * Held separately because unbind clears target.requestCodeAgain, yet the listener still has to
   * be removed from this view.
   */
  private View requestCodeAgainView;

  public PhoneCodeInputDialog_ViewBinding(PhoneCodeInputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneCodeInputDialog_ViewBinding(final PhoneCodeInputDialog target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'textInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.request_code_again, "field 'requestCodeAgain' and method 'requestCode'");
    target.requestCodeAgain = Utils.castView(view, R.id.request_code_again, "field 'requestCodeAgain'", TextView.class);
    requestCodeAgainView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so
    // rapid taps do not each call requestCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestCode();
      }
    });
    target.errorWrongCode = Utils.findRequiredViewAsType(source, R.id.error_wrong_code, "field 'errorWrongCode'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneCodeInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.textInput = null;
    target.requestCodeAgain = null;
    target.errorWrongCode = null;

    // Removing the listener drops its captured reference to the dialog.
    requestCodeAgainView.setOnClickListener(null);
    requestCodeAgainView = null;
  }
}
