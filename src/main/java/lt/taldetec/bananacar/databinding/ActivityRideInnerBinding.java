/*
 * Holds typed references to 29 views from the activity_ride_inner layout, so callers use fields
 * instead of repeated ID lookups. Callers get an instance in one of two ways: from an inflate
 * overload, which builds the layout and passes its root to bind, or by calling bind on a tree they
 * already inflated. bind looks up each child by ID in a fixed order. It throws at the first one it
 * cannot find; otherwise it passes them all to the private constructor, so a returned binding
 * never has a null field. The root must be a ScrollView, because bind casts it to that type and
 * getRoot returns it as one.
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

public final class ActivityRideInnerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bookingAccepted;

  @NonNull
  public final Button bookingCancelled;

  @NonNull
  public final Button bookingDeclineNoGo;

  @NonNull
  public final Button bookingDriverCancel;

  /**
   * The six booking_result_* containers are found the same way as every other field. Nothing in
   * this class shows or hides them, so which one is visible is left to the caller.
   */
  @NonNull
  public final LinearLayout bookingResultAccepted;

  @NonNull
  public final LinearLayout bookingResultBlock;

  @NonNull
  public final LinearLayout bookingResultCancelled;

  @NonNull
  public final LinearLayout bookingResultDriverCancel;

  @NonNull
  public final LinearLayout bookingResultIsPast;

  @NonNull
  public final LinearLayout bookingResultWait;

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
  public final TextView pathHtml;

  @NonNull
  public final LinearLayout preferencesContainer;

  @NonNull
  public final TextView pricePerPerson;

  @NonNull
  public final Button reservePlace;

  @NonNull
  public final TextView rideComment;

  @NonNull
  public final ListView ridePassengers;

  @NonNull
  public final TextView ridePassengersTitle;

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
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * The parameters follow the same order as the fields and as the lookups in bind.
   */
  private ActivityRideInnerBinding(@NonNull ScrollView rootView, @NonNull Button bookingAccepted,
      @NonNull Button bookingCancelled, @NonNull Button bookingDeclineNoGo,
      @NonNull Button bookingDriverCancel, @NonNull LinearLayout bookingResultAccepted,
      @NonNull LinearLayout bookingResultBlock, @NonNull LinearLayout bookingResultCancelled,
      @NonNull LinearLayout bookingResultDriverCancel, @NonNull LinearLayout bookingResultIsPast,
      @NonNull LinearLayout bookingResultWait, @NonNull TextView carMakeYear,
      @NonNull TextView carName, @NonNull LinearLayout commentContainer,
      @NonNull TextView dateText, @NonNull TextView freeSeats, @NonNull TextView pathHtml,
      @NonNull LinearLayout preferencesContainer, @NonNull TextView pricePerPerson,
      @NonNull Button reservePlace, @NonNull TextView rideComment, @NonNull ListView ridePassengers,
      @NonNull TextView ridePassengersTitle, @NonNull Preferences ridePreferences,
      @NonNull TextView userAge, @NonNull ImageView userAvatar,
      @NonNull LinearLayout userContainer, @NonNull TextView userName,
      @NonNull TextView userRating, @NonNull TextView userRatingDetails) {
    this.rootView = rootView;
    this.bookingAccepted = bookingAccepted;
    this.bookingCancelled = bookingCancelled;
    this.bookingDeclineNoGo = bookingDeclineNoGo;
    this.bookingDriverCancel = bookingDriverCancel;
    this.bookingResultAccepted = bookingResultAccepted;
    this.bookingResultBlock = bookingResultBlock;
    this.bookingResultCancelled = bookingResultCancelled;
    this.bookingResultDriverCancel = bookingResultDriverCancel;
    this.bookingResultIsPast = bookingResultIsPast;
    this.bookingResultWait = bookingResultWait;
    this.carMakeYear = carMakeYear;
    this.carName = carName;
    this.commentContainer = commentContainer;
    this.dateText = dateText;
    this.freeSeats = freeSeats;
    this.pathHtml = pathHtml;
    this.preferencesContainer = preferencesContainer;
    this.pricePerPerson = pricePerPerson;
    this.reservePlace = reservePlace;
    this.rideComment = rideComment;
    this.ridePassengers = ridePassengers;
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
    return rootView;
  }

  @NonNull
  public static ActivityRideInnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attaches nothing, so the root gets no layout parameters from a
    // container and the caller must place it in a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRideInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards. The parent only
    // supplies layout parameters, and inflate returns the layout's own root rather than the
    // parent, which is the view bind has to start from.
    View root = inflater.inflate(R.layout.activity_ride_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout. The view passed in must be the ScrollView
   * at its top, or the cast in the return statement throws ClassCastException even when every ID
   * is found.
   */
  @NonNull
  public static ActivityRideInnerBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // A null lookup breaks out of this block to the error path below. The block can only be left
    // that way or through its final return. Because the order is fixed, if both car_name and
    // user_age are absent, only car_name is reported, since it is checked first.
    missingId: {
      id = R.id.booking_accepted;
      // findChildViewById searches the root's descendants for the ID and returns null when nothing
      // matches. The result is assigned to Button with no type check, so a view of another type
      // carrying this ID fails with ClassCastException rather than the missing-view error.
      Button bookingAccepted = ViewBindings.findChildViewById(rootView, id);
      if (bookingAccepted == null) {
        break missingId;
      }

      id = R.id.booking_cancelled;
      Button bookingCancelled = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancelled == null) {
        break missingId;
      }

      id = R.id.booking_decline_no_go;
      Button bookingDeclineNoGo = ViewBindings.findChildViewById(rootView, id);
      if (bookingDeclineNoGo == null) {
        break missingId;
      }

      id = R.id.booking_driver_cancel;
      Button bookingDriverCancel = ViewBindings.findChildViewById(rootView, id);
      if (bookingDriverCancel == null) {
        break missingId;
      }

      id = R.id.booking_result_accepted;
      LinearLayout bookingResultAccepted = ViewBindings.findChildViewById(rootView, id);
      if (bookingResultAccepted == null) {
        break missingId;
      }

      id = R.id.booking_result_block;
      LinearLayout bookingResultBlock = ViewBindings.findChildViewById(rootView, id);
      if (bookingResultBlock == null) {
        break missingId;
      }

      id = R.id.booking_result_cancelled;
      LinearLayout bookingResultCancelled = ViewBindings.findChildViewById(rootView, id);
      if (bookingResultCancelled == null) {
        break missingId;
      }

      id = R.id.booking_result_driver_cancel;
      LinearLayout bookingResultDriverCancel = ViewBindings.findChildViewById(rootView, id);
      if (bookingResultDriverCancel == null) {
        break missingId;
      }

      id = R.id.booking_result_is_past;
      LinearLayout bookingResultIsPast = ViewBindings.findChildViewById(rootView, id);
      if (bookingResultIsPast == null) {
        break missingId;
      }

      id = R.id.booking_result_wait;
      LinearLayout bookingResultWait = ViewBindings.findChildViewById(rootView, id);
      if (bookingResultWait == null) {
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

      id = R.id.reserve_place;
      Button reservePlace = ViewBindings.findChildViewById(rootView, id);
      if (reservePlace == null) {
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

      id = R.id.ride_passengers_title;
      TextView ridePassengersTitle = ViewBindings.findChildViewById(rootView, id);
      if (ridePassengersTitle == null) {
        break missingId;
      }

      id = R.id.ride_preferences;
      // Preferences is a custom widget class, yet it is looked up and checked exactly like the
      // framework views.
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

      // Reached only when all 29 lookups returned a view, which is what lets every field be marked
      // NonNull.
      return new ActivityRideInnerBinding((ScrollView) rootView, bookingAccepted, bookingCancelled,
          bookingDeclineNoGo, bookingDriverCancel, bookingResultAccepted, bookingResultBlock,
          bookingResultCancelled, bookingResultDriverCancel, bookingResultIsPast,
          bookingResultWait, carMakeYear, carName, commentContainer, dateText, freeSeats, pathHtml,
          preferencesContainer, pricePerPerson, reservePlace, rideComment, ridePassengers,
          ridePassengersTitle, ridePreferences, userAge, userAvatar, userContainer, userName,
          userRating, userRatingDetails);
    }
    // Turns the numeric ID into its full resource name. For example, a missing user_avatar is
    // reported as "lt.taldetec.bananacar:id/user_avatar" rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets this exception instead of a partly built binding, and the message names the
    // first absent ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
