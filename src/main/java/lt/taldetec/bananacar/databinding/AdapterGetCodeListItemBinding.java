/*
 * Binds one list row, rooted at a LinearLayout, to its get-code button and its trip date and route
 * text views. inflate builds the row and passes it to bind. bind fetches each child by ID and
 * throws naming the first missing one, so every binding holds all three views, and getRoot returns
 * the row itself.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class AdapterGetCodeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as Button. A view with this ID of any other class makes bind throw ClassCastException at
   * its lookup instead of reporting a missing ID.
   */
  @NonNull
  public final Button rewardGetCode;

  @NonNull
  public final TextView tripDate;

  @NonNull
  public final TextView tripRoute;

  private AdapterGetCodeListItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button rewardGetCode, @NonNull TextView tripDate, @NonNull TextView tripRoute) {
    this.rootView = rootView;
    this.rewardGetCode = rewardGetCode;
    this.tripDate = tripDate;
    this.tripRoute = tripRoute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterGetCodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to build params from, and the
    // caller must attach the row itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterGetCodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so the row is added at most once, by the explicit addView below.
    // That call requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_get_code_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterGetCodeListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored in id just before its lookup, so breaking out leaves id on the missing
    // view. A row lacking trip_date reports trip_date, and trip_route is never searched.
    missingId: {
      id = R.id.reward_get_code;
      Button rewardGetCode = ViewBindings.findChildViewById(rootView, id);
      if (rewardGetCode == null) {
        break missingId;
      }

      id = R.id.trip_date;
      TextView tripDate = ViewBindings.findChildViewById(rootView, id);
      if (tripDate == null) {
        break missingId;
      }

      id = R.id.trip_route;
      TextView tripRoute = ViewBindings.findChildViewById(rootView, id);
      if (tripRoute == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, so the new binding has no null field.
      return new AdapterGetCodeListItemBinding((LinearLayout) rootView, rewardGetCode, tripDate,
          tripRoute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
