/*
 * Binds one car list row, rooted at a LinearLayout, to fields for its color, make-year and name
 * text views. inflate creates the row and delegates to bind. bind finds each child by ID and
 * throws naming the first one absent, so every instance holds only non-null views.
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

public final class AdapterCarListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView color;

  /**
   * The same object as rootView: the row's root doubles as the container.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView makeYear;

  @NonNull
  public final TextView name;

  private AdapterCarListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView color,
      @NonNull LinearLayout container, @NonNull TextView makeYear, @NonNull TextView name) {
    this.rootView = rootView;
    this.color = color;
    this.container = container;
    this.makeYear = makeYear;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCarListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params. The row is added separately, below, when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_car_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCarListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.color;
      TextView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      // The root itself serves as the container, so it comes from a cast rather than a lookup. A
      // root that is not a LinearLayout throws ClassCastException here, after color was already
      // found.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.make_year;
      TextView makeYear = ViewBindings.findChildViewById(rootView, id);
      if (makeYear == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new AdapterCarListItemBinding((LinearLayout) rootView, color, container, makeYear,
          name);
    }
    // id still holds the ID of the lookup that failed, because assignments stop at the break. If
    // make_year is absent, for example, the message names make_year and name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
