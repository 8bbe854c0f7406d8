/*
 * Holds typed references to the views of the adapter_rides_no_more_trips_list_item layout: a
 * container, a save button, a progress bar and a DateTimeDropdown. inflate inflates the layout and
 * hands the root to bind, and bind can also be called on a view inflated elsewhere. bind finds the
 * four children by id in order and builds the instance only when all four exist; otherwise it
 * throws, naming the first missing one.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.DateTimeDropdown;

public final class AdapterRidesNoMoreTripsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout prescriptionContainer;

  @NonNull
  public final Button prescriptionSave;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DateTimeDropdown rideDate;

  private AdapterRidesNoMoreTripsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout prescriptionContainer, @NonNull Button prescriptionSave,
      @NonNull ProgressBar progressBar, @NonNull DateTimeDropdown rideDate) {
    this.rootView = rootView;
    this.prescriptionContainer = prescriptionContainer;
    this.prescriptionSave = prescriptionSave;
    this.progressBar = progressBar;
    this.rideDate = rideDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRidesNoMoreTripsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRidesNoMoreTripsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, because attaching would make it return the parent. The
    // explicit addView below does the attaching, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.adapter_rides_no_more_trips_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRidesNoMoreTripsListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is written before its search, so a break out of this block leaves id set to the
    // missing view's id.
    missingId: {
      id = R.id.prescription_container;
      LinearLayout prescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionContainer == null) {
        break missingId;
      }

      id = R.id.prescription_save;
      Button prescriptionSave = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionSave == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ride_date;
      // The result of the generic lookup is cast to DateTimeDropdown here, so a view of a
      // different class with this id throws ClassCastException.
      DateTimeDropdown rideDate = ViewBindings.findChildViewById(rootView, id);
      if (rideDate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after all four lookups have
      // succeeded.
      return new AdapterRidesNoMoreTripsListItemBinding((LinearLayout) rootView,
          prescriptionContainer, prescriptionSave, progressBar, rideDate);
    }
    // If progress_bar is absent, id holds R.id.progress_bar and the message ends with a name of
    // the form package:id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
