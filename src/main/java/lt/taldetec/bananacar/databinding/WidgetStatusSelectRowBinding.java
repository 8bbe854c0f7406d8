/*
 * Binds the status select row layout, a LinearLayout root with property and value TextViews, to
 * typed fields and exposes the root again as container. Both inflate overloads finish in bind.
 * bind checks property, then value, and either returns a binding holding all of them or throws
 * naming the missing view.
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

public final class WidgetStatusSelectRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView property;

  @NonNull
  public final TextView value;

  private WidgetStatusSelectRowBinding(@NonNull LinearLayout rootView,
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
  public static WidgetStatusSelectRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches nor supplies a parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStatusSelectRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it. attachToRoot false keeps the
    // returned view as this layout's root for bind.
    View root = inflater.inflate(R.layout.widget_status_select_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStatusSelectRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.property;
      // A view with id property that is not a TextView fails the inferred cast with
      // ClassCastException instead of being reported as missing.
      TextView property = ViewBindings.findChildViewById(rootView, id);
      if (property == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new WidgetStatusSelectRowBinding((LinearLayout) rootView, container, property, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only value is missing, property is found first and id then holds value at the break, so
    // the message names value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
