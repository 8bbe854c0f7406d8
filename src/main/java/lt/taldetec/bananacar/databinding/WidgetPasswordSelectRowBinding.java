/*
 * Binds the password select row layout to typed fields: the root LinearLayout, exposed again as
 * container, a property TextView and a value EditText. Callers either inflate through one of the
 * two overloads, both ending in bind, or call bind on an existing root. bind returns a binding
 * only when both children are found and otherwise throws with the missing view's resource name.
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

public final class WidgetPasswordSelectRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView property;

  @NonNull
  public final EditText value;

  private WidgetPasswordSelectRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView property, @NonNull EditText value) {
    this.rootView = rootView;
    this.container = container;
    this.property = property;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPasswordSelectRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to add getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPasswordSelectRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_password_select_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPasswordSelectRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Because container is the cast root, container and getRoot return the same object.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.property;
      TextView property = ViewBindings.findChildViewById(rootView, id);
      if (property == null) {
        break missingId;
      }

      id = R.id.value;
      // The value view must be an EditText; a plain TextView with id value would be found but fail
      // the inferred cast with ClassCastException.
      EditText value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new WidgetPasswordSelectRowBinding((LinearLayout) rootView, container, property,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With both children missing, property is looked up first, so the message names property.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
