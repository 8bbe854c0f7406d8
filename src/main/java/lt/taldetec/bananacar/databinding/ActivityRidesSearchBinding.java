/*
 * Gives typed access to six views from the activity_rides_search layout, which has a LinearLayout
 * as its root. The inflate overloads build that layout and pass its root to bind. bind looks the
 * views up by ID in a fixed order, throws for the first one absent, and otherwise builds a binding
 * with every field set.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.DateTimeDropdown;

public final class ActivityRidesSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout noRidesFound;

  @NonNull
  public final LinearLayout noRidesFoundNoPlaces;

  @NonNull
  public final Button prescriptionSaveNoRides;

  @NonNull
  public final DateTimeDropdown rideDateNoRides;

  @NonNull
  public final RecyclerView ridesList;

  @NonNull
  public final LinearLayout ridesListContainer;

  private ActivityRidesSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout noRidesFound, @NonNull LinearLayout noRidesFoundNoPlaces,
      @NonNull Button prescriptionSaveNoRides, @NonNull DateTimeDropdown rideDateNoRides,
      @NonNull RecyclerView ridesList, @NonNull LinearLayout ridesListContainer) {
    this.rootView = rootView;
    this.noRidesFound = noRidesFound;
    this.noRidesFoundNoPlaces = noRidesFoundNoPlaces;
    this.prescriptionSaveNoRides = prescriptionSaveNoRides;
    this.rideDateNoRides = rideDateNoRides;
    this.ridesList = ridesList;
    this.ridesListContainer = ridesListContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRidesSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRidesSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's root, which bind and
    // its LinearLayout cast rely on. When attaching is requested, addView does it afterwards.
    View root = inflater.inflate(R.layout.activity_rides_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRidesSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from no_rides_found to rides_list_container. A null result breaks out with id
    // still set for that lookup, so if rides_list is absent the exception names rides_list, not a
    // later ID.
    missingId: {
      id = R.id.no_rides_found;
      LinearLayout noRidesFound = ViewBindings.findChildViewById(rootView, id);
      if (noRidesFound == null) {
        break missingId;
      }

      id = R.id.no_rides_found_no_places;
      LinearLayout noRidesFoundNoPlaces = ViewBindings.findChildViewById(rootView, id);
      if (noRidesFoundNoPlaces == null) {
        break missingId;
      }

      id = R.id.prescription_save_no_rides;
      Button prescriptionSaveNoRides = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionSaveNoRides == null) {
        break missingId;
      }

      id = R.id.ride_date_no_rides;
      DateTimeDropdown rideDateNoRides = ViewBindings.findChildViewById(rootView, id);
      if (rideDateNoRides == null) {
        break missingId;
      }

      id = R.id.rides_list;
      RecyclerView ridesList = ViewBindings.findChildViewById(rootView, id);
      if (ridesList == null) {
        break missingId;
      }

      id = R.id.rides_list_container;
      LinearLayout ridesListContainer = ViewBindings.findChildViewById(rootView, id);
      if (ridesListContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a different root fails here with
      // ClassCastException even after all six IDs were found.
      return new ActivityRidesSearchBinding((LinearLayout) rootView, noRidesFound,
          noRidesFoundNoPlaces, prescriptionSaveNoRides, rideDateNoRides, ridesList,
          ridesListContainer);
    }
    // id still holds the failed lookup's value, because every break comes right after id is
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
