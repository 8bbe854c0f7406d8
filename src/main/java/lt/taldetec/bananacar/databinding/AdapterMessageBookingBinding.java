/*
 * Wraps one inflated adapter_message_booking row and keeps typed references to its ten named child
 * views plus the LinearLayout root, so callers read fields instead of searching the tree again.
 * Both inflate overloads end in bind, which looks up each child by id in a fixed order and builds
 * the object only once every lookup has succeeded. A missing child stops the lookups at the first
 * gap and raises a NullPointerException naming that id. The root must be a LinearLayout, because
 * bind casts it without checking.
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

public final class AdapterMessageBookingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookingDates;

  @NonNull
  public final Button bookingDecisionAccept;

  @NonNull
  public final LinearLayout bookingDecisionContainer;

  @NonNull
  public final Button bookingDecisionDecline;

  @NonNull
  public final Button bookingDecisionDeclineReservation;

  @NonNull
  public final TextView bookingMessage;

  @NonNull
  public final TextView bookingPassengers;

  @NonNull
  public final TextView bookingRoute;

  @NonNull
  public final TextView interlocutorMessageContent;

  @NonNull
  public final TextView rideLink;

  private AdapterMessageBookingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookingDates, @NonNull Button bookingDecisionAccept,
      @NonNull LinearLayout bookingDecisionContainer, @NonNull Button bookingDecisionDecline,
      @NonNull Button bookingDecisionDeclineReservation, @NonNull TextView bookingMessage,
      @NonNull TextView bookingPassengers, @NonNull TextView bookingRoute,
      @NonNull TextView interlocutorMessageContent, @NonNull TextView rideLink) {
    this.rootView = rootView;
    this.bookingDates = bookingDates;
    this.bookingDecisionAccept = bookingDecisionAccept;
    this.bookingDecisionContainer = bookingDecisionContainer;
    this.bookingDecisionDecline = bookingDecisionDecline;
    this.bookingDecisionDeclineReservation = bookingDecisionDeclineReservation;
    this.bookingMessage = bookingMessage;
    this.bookingPassengers = bookingPassengers;
    this.bookingRoute = bookingRoute;
    this.interlocutorMessageContent = interlocutorMessageContent;
    this.rideLink = rideLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMessageBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMessageBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only resolves layout params; attaching is
    // left to addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_message_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a freshly inflated view goes through the same checks as a
    // view bound directly.
    return bind(root);
  }

  @NonNull
  public static AdapterMessageBookingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The labelled block lets each failed lookup jump past the constructor call to the shared
    // error path, with id still holding the id that failed.
    missingId: {
      // The lookup order only decides which id gets reported when several children are missing;
      // each lookup still needs its view to exist.
      id = R.id.booking_dates;
      TextView bookingDates = ViewBindings.findChildViewById(rootView, id);
      if (bookingDates == null) {
        break missingId;
      }

      id = R.id.booking_decision_accept;
      Button bookingDecisionAccept = ViewBindings.findChildViewById(rootView, id);
      if (bookingDecisionAccept == null) {
        break missingId;
      }

      id = R.id.booking_decision_container;
      LinearLayout bookingDecisionContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookingDecisionContainer == null) {
        break missingId;
      }

      id = R.id.booking_decision_decline;
      Button bookingDecisionDecline = ViewBindings.findChildViewById(rootView, id);
      if (bookingDecisionDecline == null) {
        break missingId;
      }

      id = R.id.booking_decision_decline_reservation;
      Button bookingDecisionDeclineReservation = ViewBindings.findChildViewById(rootView, id);
      if (bookingDecisionDeclineReservation == null) {
        break missingId;
      }

      id = R.id.booking_message;
      TextView bookingMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookingMessage == null) {
        break missingId;
      }

      id = R.id.booking_passengers;
      TextView bookingPassengers = ViewBindings.findChildViewById(rootView, id);
      if (bookingPassengers == null) {
        break missingId;
      }

      id = R.id.booking_route;
      TextView bookingRoute = ViewBindings.findChildViewById(rootView, id);
      if (bookingRoute == null) {
        break missingId;
      }

      id = R.id.interlocutor_message_content;
      TextView interlocutorMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorMessageContent == null) {
        break missingId;
      }

      id = R.id.ride_link;
      TextView rideLink = ViewBindings.findChildViewById(rootView, id);
      if (rideLink == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new AdapterMessageBookingBinding((LinearLayout) rootView, bookingDates,
          bookingDecisionAccept, bookingDecisionContainer, bookingDecisionDecline,
          bookingDecisionDeclineReservation, bookingMessage, bookingPassengers, bookingRoute,
          interlocutorMessageContent, rideLink);
    }
    // Example: if booking_dates is found but booking_decision_accept is not, id still holds
    // R.id.booking_decision_accept here, and the message ends with its full resource name in
    // package:id/booking_decision_accept form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
