/*
 * Holds typed references to the views of the adapter_user_rides_list_item layout: date, route,
 * price, seats, preferences and two image views named driver and passenger. inflate inflates the
 * layout and delegates to bind, or callers can call bind on an existing view. bind uses the
 * LinearLayout root as container and then resolves seven children by id in order. It returns an
 * instance only when all seven are found, and otherwise throws a NullPointerException naming the
 * first missing id.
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

public final class AdapterUserRidesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView driver;

  @NonNull
  public final TextView freeSeats;

  @NonNull
  public final ImageView passenger;

  @NonNull
  public final TextView pathHtml;

  @NonNull
  public final TextView pricePerPerson;

  @NonNull
  public final Preferences ridePreferences;

  private AdapterUserRidesListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView date, @NonNull ImageView driver,
      @NonNull TextView freeSeats, @NonNull ImageView passenger, @NonNull TextView pathHtml,
      @NonNull TextView pricePerPerson, @NonNull Preferences ridePreferences) {
    this.rootView = rootView;
    this.container = container;
    this.date = date;
    this.driver = driver;
    this.freeSeats = freeSeats;
    this.passenger = passenger;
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
  public static AdapterUserRidesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters are applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterUserRidesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because that would return the parent rather than the
    // new view. The parent still supplies layout parameters, and the addView below handles
    // attachment.
    View root = inflater.inflate(R.layout.adapter_user_rides_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterUserRidesListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so breaking out of this block leaves id naming the view
    // that was not found.
    missingId: {
      // This cast happens before any lookup, so a root of another type fails at once with
      // ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // Both driver and passenger are looked up as ImageView. A view with this id but of another
      // class throws ClassCastException at this assignment instead of producing null.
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

      id = R.id.passenger;
      ImageView passenger = ViewBindings.findChildViewById(rootView, id);
      if (passenger == null) {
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
      Preferences ridePreferences = ViewBindings.findChildViewById(rootView, id);
      if (ridePreferences == null) {
        break missingId;
      }

      return new AdapterUserRidesListItemBinding((LinearLayout) rootView, container, date, driver,
          freeSeats, passenger, pathHtml, pricePerPerson, ridePreferences);
    }
    // For example, if passenger is the first view missing, date, driver and free_seats have
    // already passed. id then holds R.id.passenger, and the message ends with a name of the form
    // package:id/passenger.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
