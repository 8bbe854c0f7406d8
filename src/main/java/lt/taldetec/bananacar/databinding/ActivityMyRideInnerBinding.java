/*
 * Binds the ride detail layout, whose ScrollView root holds the driver, car, route, price,
 * passenger and booking views that a screen fills in. inflate inflates the layout and passes the
 * root to bind; bind can also be used directly on an existing tree. bind resolves 25 child ids one
 * after another and builds the binding only after all of them are found. If any lookup fails it
 * throws, naming the first missing id, so a constructed binding has every field set. The fields
 * are public and final, so callers read views straight off the instance.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.Preferences;

public final class ActivityMyRideInnerBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots bound in the other layouts here, this root is a ScrollView, so
   * getRoot returns ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed only as View, because bind asks for no more specific class for blank_space.
   */
  @NonNull
  public final View blankSpace;

  @NonNull
  public final Button bookingCancelled;

  @NonNull
  public final LinearLayout bookingResultBlock;

  @NonNull
  public final Button cancelRide;

  @NonNull
  public final TextView carMakeYear;

  @NonNull
  public final TextView carName;

  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView freeSeats;

  @NonNull
  public final Button messageAll;

  @NonNull
  public final Button messageDriver;

  @NonNull
  public final TextView pathHtml;

  @NonNull
  public final LinearLayout preferencesContainer;

  @NonNull
  public final TextView pricePerPerson;

  @NonNull
  public final TextView rideComment;

  @NonNull
  public final ListView ridePassengers;

  @NonNull
  public final TextView ridePassengersNo;

  @NonNull
  public final TextView ridePassengersTitle;

  /**
   * Preferences is a project widget class; bind casts the found view to it, so the layout must use
   * that class for ride_preferences.
   */
  @NonNull
  public final Preferences ridePreferences;

  @NonNull
  public final TextView userAge;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final LinearLayout userContainer;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userRating;

  @NonNull
  public final TextView userRatingDetails;

  /**
   * Takes the root and 25 child views in the same order as the fields, and bind passes them by
   * position. Many parameters share the TextView type, so a swapped argument still compiles and
   * binds the wrong view. Adding a view means updating the field, this parameter list and the call
   * in bind together.
   */
  private ActivityMyRideInnerBinding(@NonNull ScrollView rootView, @NonNull View blankSpace,
      @NonNull Button bookingCancelled, @NonNull LinearLayout bookingResultBlock,
      @NonNull Button cancelRide, @NonNull TextView carMakeYear, @NonNull TextView carName,
      @NonNull LinearLayout commentContainer, @NonNull TextView dateText,
      @NonNull TextView freeSeats, @NonNull Button messageAll, @NonNull Button messageDriver,
      @NonNull TextView pathHtml, @NonNull LinearLayout preferencesContainer,
      @NonNull TextView pricePerPerson, @NonNull TextView rideComment,
      @NonNull ListView ridePassengers, @NonNull TextView ridePassengersNo,
      @NonNull TextView ridePassengersTitle, @NonNull Preferences ridePreferences,
      @NonNull TextView userAge, @NonNull ImageView userAvatar,
      @NonNull LinearLayout userContainer, @NonNull TextView userName,
      @NonNull TextView userRating, @NonNull TextView userRatingDetails) {
    this.rootView = rootView;
    this.blankSpace = blankSpace;
    this.bookingCancelled = bookingCancelled;
    this.bookingResultBlock = bookingResultBlock;
    this.cancelRide = cancelRide;
    this.carMakeYear = carMakeYear;
    this.carName = carName;
    this.commentContainer = commentContainer;
    this.dateText = dateText;
    this.freeSeats = freeSeats;
    this.messageAll = messageAll;
    this.messageDriver = messageDriver;
    this.pathHtml = pathHtml;
    this.preferencesContainer = preferencesContainer;
    this.pricePerPerson = pricePerPerson;
    this.rideComment = rideComment;
    this.ridePassengers = ridePassengers;
    this.ridePassengersNo = ridePassengersNo;
    this.ridePassengersTitle = ridePassengersTitle;
    this.ridePreferences = ridePreferences;
    this.userAge = userAge;
    this.userAvatar = userAvatar;
    this.userContainer = userContainer;
    this.userName = userName;
    this.userRating = userRating;
    this.userRatingDetails = userRatingDetails;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Covariant override of ViewBinding.getRoot, so callers get the ScrollView without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityMyRideInnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRideInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent shape the layout params without adding the root.
    // Attachment happens below only on request, and attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.activity_my_ride_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRideInnerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The 25 lookups run in alphabetical id order, blank_space first and user_rating_details last.
    // A break at any of them leaves id set to that view's id.
    missingId: {
      id = R.id.blank_space;
      // blank_space is accepted as any View, so this step checks only that it is present, not its
      // class.
      View blankSpace = ViewBindings.findChildViewById(rootView, id);
      if (blankSpace == null) {
        break missingId;
      }

      id = R.id.booking_cancelled;
      Button bookingCancelled = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancelled == null) {
        break missingId;
      }

      id = R.id.booking_result_block;
      LinearLayout bookingResultBlock = ViewBindings.findChildViewById(rootView, id);
      if (bookingResultBlock == null) {
        break missingId;
      }

      id = R.id.cancel_ride;
      Button cancelRide = ViewBindings.findChildViewById(rootView, id);
      if (cancelRide == null) {
        break missingId;
      }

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

      id = R.id.comment_container;
      LinearLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.free_seats;
      TextView freeSeats = ViewBindings.findChildViewById(rootView, id);
      if (freeSeats == null) {
        break missingId;
      }

      id = R.id.message_all;
      Button messageAll = ViewBindings.findChildViewById(rootView, id);
      if (messageAll == null) {
        break missingId;
      }

      id = R.id.message_driver;
      Button messageDriver = ViewBindings.findChildViewById(rootView, id);
      if (messageDriver == null) {
        break missingId;
      }

      id = R.id.path_html;
      TextView pathHtml = ViewBindings.findChildViewById(rootView, id);
      if (pathHtml == null) {
        break missingId;
      }

      id = R.id.preferences_container;
      LinearLayout preferencesContainer = ViewBindings.findChildViewById(rootView, id);
      if (preferencesContainer == null) {
        break missingId;
      }

      id = R.id.price_per_person;
      TextView pricePerPerson = ViewBindings.findChildViewById(rootView, id);
      if (pricePerPerson == null) {
        break missingId;
      }

      id = R.id.ride_comment;
      TextView rideComment = ViewBindings.findChildViewById(rootView, id);
      if (rideComment == null) {
        break missingId;
      }

      id = R.id.ride_passengers;
      ListView ridePassengers = ViewBindings.findChildViewById(rootView, id);
      if (ridePassengers == null) {
        break missingId;
      }

      id = R.id.ride_passengers_no;
      TextView ridePassengersNo = ViewBindings.findChildViewById(rootView, id);
      if (ridePassengersNo == null) {
        break missingId;
      }

      id = R.id.ride_passengers_title;
      TextView ridePassengersTitle = ViewBindings.findChildViewById(rootView, id);
      if (ridePassengersTitle == null) {
        break missingId;
      }

      id = R.id.ride_preferences;
      // The generic result is cast to Preferences on assignment, and this throws
      // ClassCastException if ride_preferences is some other view class.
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

      id = R.id.user_container;
      LinearLayout userContainer = ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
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

      // Reached only after all 25 lookups succeed. The root cast throws ClassCastException if the
      // layout's top view is not a ScrollView.
      return new ActivityMyRideInnerBinding((ScrollView) rootView, blankSpace, bookingCancelled,
          bookingResultBlock, cancelRide, carMakeYear, carName, commentContainer, dateText,
          freeSeats, messageAll, messageDriver, pathHtml, preferencesContainer, pricePerPerson,
          rideComment, ridePassengers, ridePassengersNo, ridePassengersTitle, ridePreferences,
          userAge, userAvatar, userContainer, userName, userRating, userRatingDetails);
    }
    // Example: if the layout lacks cancel_ride, the lookups stop at the fourth step with id equal
    // to R.id.cancel_ride. The message names that entry even if later ids such as car_name are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller gets either a binding with every field set or an exception, and
    // never a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
