/*
 * Binds adapter_my_rides_archive_list_item, a ride row with a date, a driver image, free seats,
 * route text, a price per person, a Preferences view and a repeat button. inflate builds the view
 * tree and passes it to bind. bind casts the root to LinearLayout, reuses that root as the
 * container field and looks up seven children by id in a fixed order. If any child is absent, bind
 * throws a NullPointerException naming the first missing id. The fields are the same as in
 * AdapterMyRidesListItemBinding, with rideRepeat added.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.Preferences;

public final class AdapterMyRidesArchiveListItemBinding implements ViewBinding {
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

  @NonNull
  public final Button rideRepeat;

  private AdapterMyRidesArchiveListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView date, @NonNull ImageView driver,
      @NonNull TextView freeSeats, @NonNull TextView pathHtml, @NonNull TextView pricePerPerson,
      @NonNull Preferences ridePreferences, @NonNull Button rideRepeat) {
    this.rootView = rootView;
    this.container = container;
    this.date = date;
    this.driver = driver;
    this.freeSeats = freeSeats;
    this.pathHtml = pathHtml;
    this.pricePerPerson = pricePerPerson;
    this.ridePreferences = ridePreferences;
    this.rideRepeat = rideRepeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyRidesArchiveListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyRidesArchiveListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only contributes layout params; addView attaches
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_my_rides_archive_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyRidesArchiveListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Cast first, so a non-LinearLayout root throws ClassCastException before any lookup can
      // report a missing child.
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

      // findChildViewById is generic, so the Preferences type comes from the variable; a view with
      // this id but another type fails with ClassCastException instead of the missing-view error.
      id = R.id.ride_preferences;
      Preferences ridePreferences = ViewBindings.findChildViewById(rootView, id);
      if (ridePreferences == null) {
        break missingId;
      }

      id = R.id.ride_repeat;
      Button rideRepeat = ViewBindings.findChildViewById(rootView, id);
      if (rideRepeat == null) {
        break missingId;
      }

      return new AdapterMyRidesArchiveListItemBinding((LinearLayout) rootView, container, date,
          driver, freeSeats, pathHtml, pricePerPerson, ridePreferences, rideRepeat);
    }
    // Example: with every other child present and ride_repeat absent, id is R.id.ride_repeat here,
    // and its package:id/ride_repeat name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
