/*
 * Binds the activity_phone_input_dialog layout, whose LinearLayout root holds a description text
 * and a phone number input, to typed fields. inflate creates the tree and passes it to bind. bind
 * finds both children by id and throws a NullPointerException naming the first one that is absent.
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

public final class ActivityPhoneInputDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText phoneInput;

  private ActivityPhoneInputDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull EditText phoneInput) {
    this.rootView = rootView;
    this.description = description;
    this.phoneInput = phoneInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root that takes no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and it is attached below only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_phone_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneInputDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.phone_input;
      // findChildViewById is generic, so a view under phone_input that is not an EditText fails
      // with ClassCastException on this assignment instead of returning null.
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children have been found.
      return new ActivityPhoneInputDialogBinding((LinearLayout) rootView, description, phoneInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
