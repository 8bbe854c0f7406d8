/*
 * Holds typed references to the views of the adapter_rides_list_item layout, covering car, route,
 * price, seats, preference and user views. A caller obtains an instance through inflate, which
 * inflates and then delegates to bind, or through bind on an existing view. bind resolves twelve
 * children by id in a fixed order and uses the LinearLayout root itself as container. It
 * constructs the object only when every lookup succeeds, so all public fields are non-null
 * afterwards. Any missing child aborts with a NullPointerException that names the first absent id.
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

public final class AdapterRidesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carMakeYear;

  @NonNull
  public final TextView carName;

  /**
   * Refers to the root view itself, the same object returned by getRoot.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView freeSeats;

  @NonNull
  public final TextView pathHtml;

  @NonNull
  public final TextView pricePerPerson;

  @NonNull
  public final Preferences ridePreferences;

  @NonNull
  public final TextView userAge;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userRating;

  @NonNull
  public final TextView userRatingDetails;

  private AdapterRidesListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView carMakeYear, @NonNull TextView carName, @NonNull LinearLayout container,
      @NonNull TextView date, @NonNull TextView freeSeats, @NonNull TextView pathHtml,
      @NonNull TextView pricePerPerson, @NonNull Preferences ridePreferences,
      @NonNull TextView userAge, @NonNull ImageView userAvatar, @NonNull TextView userName,
      @NonNull TextView userRating, @NonNull TextView userRatingDetails) {
    this.rootView = rootView;
    this.carMakeYear = carMakeYear;
    this.carName = carName;
    this.container = container;
    this.date = date;
    this.freeSeats = freeSeats;
    this.pathHtml = pathHtml;
    this.pricePerPerson = pricePerPerson;
    this.ridePreferences = ridePreferences;
    this.userAge = userAge;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.userRating = userRating;
    this.userRatingDetails = userRatingDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRidesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRidesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below because an attaching inflate returns the parent instead
    // of the new view. Passing the parent here still gives the root matching layout parameters.
    View root = inflater.inflate(R.layout.adapter_rides_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRidesListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its id, so a failed lookup that breaks out of this block leaves id
    // pointing at the missing view for the message at the end.
    missingId: {
      id = R.id.car_make_year;
      TextView carMakeYear = ViewBindings.findChildViewById(rootView, id);
      if (carMakeYear == null) {
        break missingId;
      }

      id = R.id.car_name;
      TextView carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      // The container is the root itself, so no search is done. A root that is not a LinearLayout
      // gets past the car_make_year and car_name lookups and then throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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
      // The generic lookup is cast to Preferences at this assignment. A view with this id but of
      // another class throws ClassCastException instead of producing null.
      Preferences ridePreferences = ViewBindings.findChildViewById(rootView, id);
      if (ridePreferences == null) {
        break missingId;
      }

      id = R.id.user_age;
      TextView userAge = ViewBindings.findChildViewById(rootView, id);
      if (userAge == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_rating;
      TextView userRating = ViewBindings.findChildViewById(rootView, id);
      if (userRating == null) {
        break missingId;
      }

      id = R.id.user_rating_details;
      TextView userRatingDetails = ViewBindings.findChildViewById(rootView, id);
      if (userRatingDetails == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and container end up as the
      // same object.
      return new AdapterRidesListItemBinding((LinearLayout) rootView, carMakeYear, carName,
          container, date, freeSeats, pathHtml, pricePerPerson, ridePreferences, userAge,
          userAvatar, userName, userRating, userRatingDetails);
    }
    // For example, if free_seats is the first view missing, the lookups before it have passed and
    // id holds R.id.free_seats. The message then ends with a name of the form
    // package:id/free_seats.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
