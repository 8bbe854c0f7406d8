/*
 * Binds the markable select row layout, a LinearLayout root holding property and value text views,
 * to typed fields. The inflate overloads create the layout and pass its root to bind, which finds
 * the two text views and throws if either is missing. container is not a separate child but the
 * root itself, so container and getRoot return the same view.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class WidgetMarkableSelectRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView property;

  @NonNull
  public final TextView value;

  private WidgetMarkableSelectRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView property, @NonNull TextView value) {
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
  public static WidgetMarkableSelectRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMarkableSelectRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.widget_markable_select_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMarkableSelectRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout raises
      // ClassCastException even when both children are present.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.property;
      // The lookup's result type is inferred from this variable, so a view with this id that is
      // not a TextView raises ClassCastException rather than the missing-view error.
      TextView property = ViewBindings.findChildViewById(rootView, id);
      if (property == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new WidgetMarkableSelectRowBinding((LinearLayout) rootView, container, property,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
