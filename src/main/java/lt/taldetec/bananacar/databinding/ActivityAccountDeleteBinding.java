/*
 * Looks up the views of the account deletion layout by id once and keeps them as final typed
 * fields. Both inflate overloads end in bind, which checks the six ids in a fixed order and stops
 * at the first one it cannot find. Only when all six are found does it call the private
 * constructor, so a binding never holds a null view. getRoot returns the LinearLayout that bind
 * received.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

/**
 * Binds R.layout.activity_account_delete: the title, the password field, the cancel/confirm row
 * in button_container and the close button shown after the request is sent. All six are required.
 */
public final class ActivityAccountDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to create an instance, and bind passes only views it has
   * already checked for null.
   */
  private ActivityAccountDeleteBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonClose, @NonNull Button buttonConfirm,
      @NonNull LinearLayout buttonContainer, @NonNull EditText passwordInput,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonClose = buttonClose;
    this.buttonConfirm = buttonConfirm;
    this.buttonContainer = buttonContainer;
    this.passwordInput = passwordInput;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent, so its own layout_width and
    // layout_height are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached, so parent only supplies layout params. With attachToParent
   * true the root is added afterwards, which needs a non-null parent.
   */
  @NonNull
  public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountDeleteBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing view is reported by its own name.
    int id;
    // A failed lookup breaks out of this labelled block to the throw below. Control cannot fall
    // off the end of the block, because its last statement returns.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. A root of any other type fails here
      // with ClassCastException, after all six lookups have passed.
      return new ActivityAccountDeleteBinding((LinearLayout) rootView, buttonCancel, buttonClose,
          buttonConfirm, buttonContainer, passwordInput, title);
    }
    // Turns the numeric id into its full resource name, for example
    // lt.taldetec.bananacar:id/password_input when that view is the first one missing, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
