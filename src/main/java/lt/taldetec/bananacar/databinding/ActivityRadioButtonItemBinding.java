/*
 * Binds the activity_radio_button_item layout, a LinearLayout row that holds a radio button and a
 * title text. bind finds the two children by id and reuses the root for the rbRow field, so
 * getRoot and rbRow return the same object. inflate creates the tree and passes it to bind.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class ActivityRadioButtonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  /**
   * This is the same object as rootView. It has no lookup of its own, so it can never be the view
   * reported as missing.
   */
  @NonNull
  public final LinearLayout rbRow;

  @NonNull
  public final TextView title;

  private ActivityRadioButtonItemBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButton, @NonNull LinearLayout rbRow, @NonNull TextView title) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.rbRow = rbRow;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRadioButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRadioButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null; otherwise parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_radio_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRadioButtonItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.radioButton;
      // If this lookup fails, rbRow is never assigned and the error names radioButton.
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The row is the root layout itself.
      LinearLayout rbRow = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rbRow.
      return new ActivityRadioButtonItemBinding((LinearLayout) rootView, radioButton, rbRow, title);
    }
    // id still holds the lookup that failed, which is either radioButton or title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
