/*
 * Wraps the inflated activity_phone_code_input_dialog layout, a LinearLayout, and exposes four of
 * its children as typed fields: a description text, a wrong-code error text, a request-again text
 * and a code input field. Callers get an instance from inflate, which builds the view tree and
 * passes it to bind, or they call bind directly on a tree they already have. bind resolves every
 * child before constructing, so a returned binding never holds a missing view.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class ActivityPhoneCodeInputDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView errorWrongCode;

  @NonNull
  public final TextView requestCodeAgain;

  @NonNull
  public final EditText textInput;

  /**
   * Private, so bind is the only way to create one; it stores the views bind has already checked
   * and does not check them again.
   */
  private ActivityPhoneCodeInputDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull TextView errorWrongCode,
      @NonNull TextView requestCodeAgain, @NonNull EditText textInput) {
    this.rootView = rootView;
    this.description = description;
    this.errorWrongCode = errorWrongCode;
    this.requestCodeAgain = requestCodeAgain;
    this.textInput = textInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneCodeInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneCodeInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build layout params for that
    // parent, and the attach is done separately below. If attachToParent is true, parent must not
    // be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_phone_code_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneCodeInputDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.error_wrong_code;
      TextView errorWrongCode = ViewBindings.findChildViewById(rootView, id);
      if (errorWrongCode == null) {
        break missingId;
      }

      id = R.id.request_code_again;
      TextView requestCodeAgain = ViewBindings.findChildViewById(rootView, id);
      if (requestCodeAgain == null) {
        break missingId;
      }

      id = R.id.text_input;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      // The cast comes after all the lookups, so a missing child is reported before a root of the
      // wrong type, which would throw ClassCastException here.
      return new ActivityPhoneCodeInputDialogBinding((LinearLayout) rootView, description,
          errorWrongCode, requestCodeAgain, textInput);
    }
    // getResourceName gives the full name, for example lt.taldetec.bananacar:id/text_input when
    // the text_input lookup failed, so the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
