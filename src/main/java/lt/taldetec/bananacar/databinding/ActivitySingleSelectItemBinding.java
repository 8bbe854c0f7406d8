/*
 * Binds one row of the single-select list: a LinearLayout root with a TextView for the item's
 * value and an ImageView marking selection. inflate builds the row from
 * R.layout.activity_single_select_item and passes it to bind. bind reads the two children by id
 * and exposes the root a second time as container.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class ActivitySingleSelectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object that getRoot returns; bind takes it from rootView instead of looking it up.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView itemValue;

  @NonNull
  public final ImageView selected;

  private ActivitySingleSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView itemValue, @NonNull ImageView selected) {
    this.rootView = rootView;
    this.container = container;
    this.itemValue = itemValue;
    this.selected = selected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; the row is added to parent before bind
    // checks its children.
    View root = inflater.inflate(R.layout.activity_single_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleSelectItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The container is the root itself, so it needs no lookup and cannot trigger the missing-id
      // path; a root that is not a LinearLayout throws ClassCastException here, before any lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.item_value;
      TextView itemValue = ViewBindings.findChildViewById(rootView, id);
      if (itemValue == null) {
        break missingId;
      }

      // Checked after item_value, so a row missing both children is reported as missing
      // item_value.
      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      return new ActivitySingleSelectItemBinding((LinearLayout) rootView, container, itemValue,
          selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
