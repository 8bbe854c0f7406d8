/*
 * Binds the fragment_add_ride_second layout, also rooted at a ScrollView, by holding eleven child
 * views found once by ID. Control runs from either inflate overload into bind, which checks each
 * ID in turn and builds the object only when every view is present. Callers then reach the views
 * through public final fields and the root through getRoot. The first absent ID ends binding with
 * a NullPointerException that carries its resource name.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.InlineNumberPicker;
import lt.taldetec.bananacar.widgets.MarkableSelectRow;
import lt.taldetec.bananacar.widgets.Preferences;

/**
 * The constructor is private, so bind is the only path to an instance and it guarantees that no
 * field is null.
 */
public final class FragmentAddRideSecondBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final InlineNumberPicker bookSeatsPicker;

  @NonNull
  public final MarkableSelectRow carRow;

  @NonNull
  public final Button createButton;

  @NonNull
  public final EditText description;

  @NonNull
  public final TextView edgeRouteHtml;

  @NonNull
  public final CheckBox priceFree;

  @NonNull
  public final Preferences ridePreferences;

  @NonNull
  public final LinearLayout totalPriceContainer;

  @NonNull
  public final TextView totalRidePrice;

  @NonNull
  public final LinearLayout waypointsContainer;

  @NonNull
  public final LinearLayout waypointsList;

  /**
   * Plain assignment with no validation, because bind has already confirmed that every argument is
   * non-null.
   */
  private FragmentAddRideSecondBinding(@NonNull ScrollView rootView,
      @NonNull InlineNumberPicker bookSeatsPicker, @NonNull MarkableSelectRow carRow,
      @NonNull Button createButton, @NonNull EditText description, @NonNull TextView edgeRouteHtml,
      @NonNull CheckBox priceFree, @NonNull Preferences ridePreferences,
      @NonNull LinearLayout totalPriceContainer, @NonNull TextView totalRidePrice,
      @NonNull LinearLayout waypointsContainer, @NonNull LinearLayout waypointsList) {
    this.rootView = rootView;
    this.bookSeatsPicker = bookSeatsPicker;
    this.carRow = carRow;
    this.createButton = createButton;
    this.description = description;
    this.edgeRouteHtml = edgeRouteHtml;
    this.priceFree = priceFree;
    this.ridePreferences = ridePreferences;
    this.totalPriceContainer = totalPriceContainer;
    this.totalRidePrice = totalRidePrice;
    this.waypointsContainer = waypointsContainer;
    this.waypointsList = waypointsList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment.
   */
  @NonNull
  public static FragmentAddRideSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If a parent is given, the inflater sizes the root with layout params from that parent, even
   * when attachToParent is false.
   */
  @NonNull
  public static FragmentAddRideSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root rather than
    // parent, which bind depends on.
    View root = inflater.inflate(R.layout.fragment_add_ride_second, parent, false);
    // Attaching by hand means a true attachToParent with a null parent throws when addView is
    // called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout; the root must be a ScrollView for the final cast
   * to succeed.
   */
  @NonNull
  public static FragmentAddRideSecondBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // The checks run in this order, so when car_row and create_button are both missing, only
      // car_row is named in the exception.
      id = R.id.book_seats_picker;
      // A view under this ID that is not an InlineNumberPicker causes a ClassCastException on
      // assignment rather than a null.
      InlineNumberPicker bookSeatsPicker = ViewBindings.findChildViewById(rootView, id);
      if (bookSeatsPicker == null) {
        break missingId;
      }

      id = R.id.car_row;
      MarkableSelectRow carRow = ViewBindings.findChildViewById(rootView, id);
      if (carRow == null) {
        break missingId;
      }

      id = R.id.create_button;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.edge_route_html;
      TextView edgeRouteHtml = ViewBindings.findChildViewById(rootView, id);
      if (edgeRouteHtml == null) {
        break missingId;
      }

      id = R.id.price_free;
      CheckBox priceFree = ViewBindings.findChildViewById(rootView, id);
      if (priceFree == null) {
        break missingId;
      }

      id = R.id.ride_preferences;
      Preferences ridePreferences = ViewBindings.findChildViewById(rootView, id);
      if (ridePreferences == null) {
        break missingId;
      }

      id = R.id.total_price_container;
      LinearLayout totalPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceContainer == null) {
        break missingId;
      }

      id = R.id.total_ride_price;
      TextView totalRidePrice = ViewBindings.findChildViewById(rootView, id);
      if (totalRidePrice == null) {
        break missingId;
      }

      id = R.id.waypoints_container;
      LinearLayout waypointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (waypointsContainer == null) {
        break missingId;
      }

      id = R.id.waypoints_list;
      LinearLayout waypointsList = ViewBindings.findChildViewById(rootView, id);
      if (waypointsList == null) {
        break missingId;
      }

      // Reached only when all eleven views were found.
      return new FragmentAddRideSecondBinding((ScrollView) rootView, bookSeatsPicker, carRow,
          createButton, description, edgeRouteHtml, priceFree, ridePreferences, totalPriceContainer,
          totalRidePrice, waypointsContainer, waypointsList);
    }
    // id holds the last ID tried, which is the one that was missing, because every break directly
    // follows its assignment.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the readable resource name, rather than leaving a null field to fail
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
