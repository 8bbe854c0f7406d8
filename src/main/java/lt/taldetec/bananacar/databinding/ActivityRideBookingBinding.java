/*
 * Binds the ride booking layout: a LinearLayout root with a book button, a seat picker of the
 * app's InlineNumberPicker type, and two TextViews for a booking message and free seats. Either
 * inflate overload inflates the layout and hands its root to bind. bind looks up the four children
 * by ID in a fixed order and builds an instance only if all are found. Otherwise it throws a
 * NullPointerException naming the first missing ID.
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
import lt.taldetec.bananacar.widgets.InlineNumberPicker;

public final class ActivityRideBookingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bookRideButton;

  /**
   * The generic lookup casts to the declared type at assignment. So a view of another class under
   * book_seats_picker raises ClassCastException in bind.
   */
  @NonNull
  public final InlineNumberPicker bookSeatsPicker;

  @NonNull
  public final TextView bookingMessage;

  @NonNull
  public final TextView freeSeats;

  private ActivityRideBookingBinding(@NonNull LinearLayout rootView,
      @NonNull Button bookRideButton, @NonNull InlineNumberPicker bookSeatsPicker,
      @NonNull TextView bookingMessage, @NonNull TextView freeSeats) {
    this.rootView = rootView;
    this.bookRideButton = bookRideButton;
    this.bookSeatsPicker = bookSeatsPicker;
    this.bookingMessage = bookingMessage;
    this.freeSeats = freeSeats;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRideBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, only supplies layout params during inflation, and addView attaches the
   * returned root. So parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityRideBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ride_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRideBookingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A null from any lookup breaks here with id set to that ID. For example, a missing free_seats
    // means the first three lookups succeeded and the message names free_seats.
    missingId: {
      id = R.id.book_ride_button;
      Button bookRideButton = ViewBindings.findChildViewById(rootView, id);
      if (bookRideButton == null) {
        break missingId;
      }

      id = R.id.book_seats_picker;
      InlineNumberPicker bookSeatsPicker = ViewBindings.findChildViewById(rootView, id);
      if (bookSeatsPicker == null) {
        break missingId;
      }

      id = R.id.booking_message;
      TextView bookingMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookingMessage == null) {
        break missingId;
      }

      id = R.id.free_seats;
      TextView freeSeats = ViewBindings.findChildViewById(rootView, id);
      if (freeSeats == null) {
        break missingId;
      }

      // Reached only when all four children were found; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityRideBookingBinding((LinearLayout) rootView, bookRideButton, bookSeatsPicker,
          bookingMessage, freeSeats);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
