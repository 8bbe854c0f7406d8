/*
 * Binds the widget_inline_edit_number_picker layout, a LinearLayout holding minus and plus image
 * buttons around an editable value field. Either inflate overload creates the tree and hands it to
 * bind, which finds the three children in order and only then builds the object. Callers reach the
 * views through public final fields. A missing child ends binding with a NullPointerException
 * naming its ID.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

/**
 * bind is the only source of instances, so all three view fields are non-null.
 */
public final class WidgetInlineEditNumberPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton minusButton;

  @NonNull
  public final ImageButton plusButton;

  @NonNull
  public final EditText valueText;

  private WidgetInlineEditNumberPickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton minusButton, @NonNull ImageButton plusButton,
      @NonNull EditText valueText) {
    this.rootView = rootView;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetInlineEditNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent, LayoutInflater gives the root layout params suited to that parent even though
   * attachment happens separately.
   */
  @NonNull
  public static WidgetInlineEditNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false keeps the returned view as the LinearLayout root instead of parent,
    // which bind casts.
    View root = inflater.inflate(R.layout.widget_inline_edit_number_picker, parent, false);
    // Adding by hand requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree already inflated from this layout, provided its root is a LinearLayout.
   */
  @NonNull
  public static WidgetInlineEditNumberPickerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // The minus button is checked first, then plus, then the value field, so a layout missing
      // both buttons reports minus_button.
      id = R.id.minus_button;
      ImageButton minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.plus_button;
      ImageButton plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.value_text;
      EditText valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Reached only after all three views were found.
      return new WidgetInlineEditNumberPickerBinding((LinearLayout) rootView, minusButton,
          plusButton, valueText);
    }
    // id holds the ID that failed, because each break directly follows its assignment; the message
    // uses the name from getResourceName, such as package:id/value_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
