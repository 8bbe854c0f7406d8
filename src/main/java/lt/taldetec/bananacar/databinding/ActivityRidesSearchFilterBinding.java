/*
 * Gives typed access to twelve views from the activity_rides_search_filter layout, under a
 * ScrollView root. Several of them are custom widgets: SelectDestination, DateTimeDropdown,
 * Preferences and TimeInlinePicker. Callers obtain it through inflate, which inflates the layout
 * detached and hands its root to bind, or by calling bind directly on a tree they already have.
 * bind checks each ID in turn. It either throws for the first absent view or returns a binding
 * whose fields are all non-null.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.DateTimeDropdown;
import lt.taldetec.bananacar.widgets.Preferences;
import lt.taldetec.bananacar.widgets.SelectDestination;
import lt.taldetec.bananacar.widgets.TimeInlinePicker;

public final class ActivityRidesSearchFilterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SelectDestination destinationFrom;

  /**
   * Looked up by its own ID from the root, like destinationFrom. The binding does not depend on
   * whether one view sits inside the other.
   */
  @NonNull
  public final FrameLayout destinationFromContainer;

  @NonNull
  public final SelectDestination destinationTo;

  @NonNull
  public final FrameLayout destinationToContainer;

  @NonNull
  public final Button filterButton;

  @NonNull
  public final CheckBox onlyWithPhoto;

  @NonNull
  public final ImageView reverseRoutes;

  @NonNull
  public final DateTimeDropdown rideDate;

  @NonNull
  public final Preferences ridePreferences;

  /**
   * The free and paid options are two independent CheckBox fields, so both, one or neither may be
   * checked. Nothing in this class links them.
   */
  @NonNull
  public final CheckBox ridePriceFree;

  @NonNull
  public final CheckBox ridePricePaid;

  @NonNull
  public final TimeInlinePicker rideTimeRange;

  /**
   * Private; bind is the only caller and passes views already checked for null, in field order.
   */
  private ActivityRidesSearchFilterBinding(@NonNull ScrollView rootView,
      @NonNull SelectDestination destinationFrom,
      @NonNull FrameLayout destinationFromContainer, @NonNull SelectDestination destinationTo,
      @NonNull FrameLayout destinationToContainer, @NonNull Button filterButton,
      @NonNull CheckBox onlyWithPhoto, @NonNull ImageView reverseRoutes,
      @NonNull DateTimeDropdown rideDate, @NonNull Preferences ridePreferences,
      @NonNull CheckBox ridePriceFree, @NonNull CheckBox ridePricePaid,
      @NonNull TimeInlinePicker rideTimeRange) {
    this.rootView = rootView;
    this.destinationFrom = destinationFrom;
    this.destinationFromContainer = destinationFromContainer;
    this.destinationTo = destinationTo;
    this.destinationToContainer = destinationToContainer;
    this.filterButton = filterButton;
    this.onlyWithPhoto = onlyWithPhoto;
    this.reverseRoutes = reverseRoutes;
    this.rideDate = rideDate;
    this.ridePreferences = ridePreferences;
    this.ridePriceFree = ridePriceFree;
    this.ridePricePaid = ridePricePaid;
    this.rideTimeRange = rideTimeRange;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRidesSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root carries no parent layout parameters until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRidesSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout root itself for bind rather than the
    // parent. Attaching, if asked for, happens through addView afterwards.
    View root = inflater.inflate(R.layout.activity_rides_search_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing ID throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRidesSearchFilterBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was absent.
    int id;
    missingId: {
      id = R.id.destination_from;
      // The target type comes from the variable, so a view of another class with this ID throws
      // ClassCastException here instead of reaching the missing-view message.
      SelectDestination destinationFrom = ViewBindings.findChildViewById(rootView, id);
      if (destinationFrom == null) {
        break missingId;
      }

      id = R.id.destination_from_container;
      FrameLayout destinationFromContainer = ViewBindings.findChildViewById(rootView, id);
      if (destinationFromContainer == null) {
        break missingId;
      }

      id = R.id.destination_to;
      SelectDestination destinationTo = ViewBindings.findChildViewById(rootView, id);
      if (destinationTo == null) {
        break missingId;
      }

      id = R.id.destination_to_container;
      FrameLayout destinationToContainer = ViewBindings.findChildViewById(rootView, id);
      if (destinationToContainer == null) {
        break missingId;
      }

      id = R.id.filter_button;
      Button filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.only_with_photo;
      CheckBox onlyWithPhoto = ViewBindings.findChildViewById(rootView, id);
      if (onlyWithPhoto == null) {
        break missingId;
      }

      id = R.id.reverse_routes;
      ImageView reverseRoutes = ViewBindings.findChildViewById(rootView, id);
      if (reverseRoutes == null) {
        break missingId;
      }

      id = R.id.ride_date;
      DateTimeDropdown rideDate = ViewBindings.findChildViewById(rootView, id);
      if (rideDate == null) {
        break missingId;
      }

      id = R.id.ride_preferences;
      Preferences ridePreferences = ViewBindings.findChildViewById(rootView, id);
      if (ridePreferences == null) {
        break missingId;
      }

      id = R.id.ride_price_free;
      CheckBox ridePriceFree = ViewBindings.findChildViewById(rootView, id);
      if (ridePriceFree == null) {
        break missingId;
      }

      id = R.id.ride_price_paid;
      CheckBox ridePricePaid = ViewBindings.findChildViewById(rootView, id);
      if (ridePricePaid == null) {
        break missingId;
      }

      // rideTimeRange is checked last, so its absence is reported only when all eleven earlier IDs
      // were found.
      id = R.id.ride_time_range;
      TimeInlinePicker rideTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (rideTimeRange == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all twelve lookups succeed; a different root
      // type fails here.
      return new ActivityRidesSearchFilterBinding((ScrollView) rootView, destinationFrom,
          destinationFromContainer, destinationTo, destinationToContainer, filterButton,
          onlyWithPhoto, reverseRoutes, rideDate, ridePreferences, ridePriceFree, ridePricePaid,
          rideTimeRange);
    }
    // For example, a missing filter_button is reported as "Missing required view with ID:
    // lt.taldetec.bananacar:id/filter_button".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller ever receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
