/*
 * Binds adapter_my_rides_list_item, a ride row with a date, a driver image, free seats, route
 * text, a price per person and a Preferences view. inflate creates the view tree and bind
 * assembles the object. bind casts the root to LinearLayout, uses that root as container and looks
 * up six children by id in order. The first absent child stops the lookups and raises a
 * NullPointerException naming its id.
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
import lt.taldetec.bananacar.widgets.Preferences;

public final class AdapterMyRidesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView driver;

  @NonNull
  public final TextView freeSeats;

  @NonNull
  public final TextView pathHtml;

  @NonNull
  public final TextView pricePerPerson;

  @NonNull
  public final Preferences ridePreferences;

  private AdapterMyRidesListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView date, @NonNull ImageView driver,
      @NonNull TextView freeSeats, @NonNull TextView pathHtml, @NonNull TextView pricePerPerson,
      @NonNull Preferences ridePreferences) {
    this.rootView = rootView;
    this.container = container;
    this.date = date;
    this.driver = driver;
    this.freeSeats = freeSeats;
    this.pathHtml = pathHtml;
    this.pricePerPerson = pricePerPerson;
    this.ridePreferences = ridePreferences;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyRidesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyRidesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params here; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_my_rides_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyRidesListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Cast before the lookups, so a root of another type throws ClassCastException before any
      // missing child could be reported.
      LinearLayout container = (LinearLayout) rootView;
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.driver;
      ImageView driver = ViewBindings.findChildViewById(rootView, id);
      if (driver == null) {
        break missingId;
      }

      id = R.id.free_seats;
      TextView freeSeats = ViewBindings.findChildViewById(rootView, id);
      if (freeSeats == null) {
        break missingId;
      }

      id = R.id.path_html;
      TextView pathHtml = ViewBindings.findChildViewById(rootView, id);
      if (pathHtml == null) {
        break missingId;
      }

      id = R.id.price_per_person;
      TextView pricePerPerson = ViewBindings.findChildViewById(rootView, id);
      if (pricePerPerson == null) {
        break missingId;
      }

      id = R.id.ride_preferences;
      // The Preferences type is inferred from the variable, so a view with this id but a different
      // class fails with ClassCastException rather than the missing-view error.
      Preferences ridePreferences = ViewBindings.findChildViewById(rootView, id);
      if (ridePreferences == null) {
        break missingId;
      }

      return new AdapterMyRidesListItemBinding((LinearLayout) rootView, container, date, driver,
          freeSeats, pathHtml, pricePerPerson, ridePreferences);
    }
    // Example: if date and driver exist but free_seats does not, id stays R.id.free_seats, and the
    // message ends with package:id/free_seats.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
