/*
 * Wraps the inflated fragment_add_ride_first layout, whose root is a ScrollView, and keeps direct
 * references to its thirteen named child views so callers avoid repeated lookups. Both inflate
 * overloads build the view tree and pass it to bind, which resolves each ID in a fixed order and
 * only then calls the private constructor. bind can also be called on its own for a tree inflated
 * elsewhere. Each reference is final and set once, so a view later put in place under the same ID
 * is not seen. A missing ID stops binding with a NullPointerException that names that ID.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.DateTimeDropdown;
import lt.taldetec.bananacar.widgets.SelectDestination;

/**
 * Instances come only from bind, because the constructor is private, so every public field is
 * non-null once an object exists.
 */
public final class FragmentAddRideFirstBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addIntermediatePlaceButton;

  @NonNull
  public final SelectDestination destinationFrom;

  @NonNull
  public final SelectDestination destinationTo;

  @NonNull
  public final LinearLayout intermediatePlacesContainer;

  @NonNull
  public final LinearLayout intermediatePlacesList;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout rideBackContainer;

  @NonNull
  public final DateTimeDropdown rideBackDate;

  @NonNull
  public final DateTimeDropdown rideBackTime;

  @NonNull
  public final DateTimeDropdown rideDate;

  @NonNull
  public final DateTimeDropdown rideTime;

  @NonNull
  public final CheckBox willGoBack;

  @NonNull
  public final TextView willGoBackLabel;

  /**
   * Stores the references without checking them; bind is the only caller and has already ruled out
   * nulls.
   */
  private FragmentAddRideFirstBinding(@NonNull ScrollView rootView,
      @NonNull Button addIntermediatePlaceButton, @NonNull SelectDestination destinationFrom,
      @NonNull SelectDestination destinationTo,
      @NonNull LinearLayout intermediatePlacesContainer,
      @NonNull LinearLayout intermediatePlacesList, @NonNull Button nextButton,
      @NonNull LinearLayout rideBackContainer, @NonNull DateTimeDropdown rideBackDate,
      @NonNull DateTimeDropdown rideBackTime, @NonNull DateTimeDropdown rideDate,
      @NonNull DateTimeDropdown rideTime, @NonNull CheckBox willGoBack,
      @NonNull TextView willGoBackLabel) {
    this.rootView = rootView;
    this.addIntermediatePlaceButton = addIntermediatePlaceButton;
    this.destinationFrom = destinationFrom;
    this.destinationTo = destinationTo;
    this.intermediatePlacesContainer = intermediatePlacesContainer;
    this.intermediatePlacesList = intermediatePlacesList;
    this.nextButton = nextButton;
    this.rideBackContainer = rideBackContainer;
    this.rideBackDate = rideBackDate;
    this.rideBackTime = rideBackTime;
    this.rideDate = rideDate;
    this.rideTime = rideTime;
    this.willGoBack = willGoBack;
    this.willGoBackLabel = willGoBackLabel;
  }

  /**
   * Returns the ScrollView that bind received, which is the view to attach or return when this
   * layout is shown.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is returned
   * unattached.
   */
  @NonNull
  public static FragmentAddRideFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent passed with attachToParent false still lets LayoutInflater create layout params for
   * the root that match the parent's type, without adding the root to it.
   */
  @NonNull
  public static FragmentAddRideFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root; with true it
    // would return parent, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.fragment_add_ride_first, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ScrollView at the top of this layout, or the cast before the constructor
   * throws ClassCastException.
   */
  @NonNull
  public static FragmentAddRideFirstBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // The lookups run in this order, so if several views are missing, only the first one in this
      // order is reported; for example, add_intermediate_place_button is reported ahead of
      // next_button.
      id = R.id.add_intermediate_place_button;
      // The generic return type is inferred from the variable, so a view of another class under
      // this ID fails with ClassCastException here instead of returning null.
      Button addIntermediatePlaceButton = ViewBindings.findChildViewById(rootView, id);
      if (addIntermediatePlaceButton == null) {
        break missingId;
      }

      id = R.id.destination_from;
      SelectDestination destinationFrom = ViewBindings.findChildViewById(rootView, id);
      if (destinationFrom == null) {
        break missingId;
      }

      id = R.id.destination_to;
      SelectDestination destinationTo = ViewBindings.findChildViewById(rootView, id);
      if (destinationTo == null) {
        break missingId;
      }

      id = R.id.intermediate_places_container;
      LinearLayout intermediatePlacesContainer = ViewBindings.findChildViewById(rootView, id);
      if (intermediatePlacesContainer == null) {
        break missingId;
      }

      id = R.id.intermediate_places_list;
      LinearLayout intermediatePlacesList = ViewBindings.findChildViewById(rootView, id);
      if (intermediatePlacesList == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.ride_back_container;
      LinearLayout rideBackContainer = ViewBindings.findChildViewById(rootView, id);
      if (rideBackContainer == null) {
        break missingId;
      }

      id = R.id.ride_back_date;
      DateTimeDropdown rideBackDate = ViewBindings.findChildViewById(rootView, id);
      if (rideBackDate == null) {
        break missingId;
      }

      id = R.id.ride_back_time;
      DateTimeDropdown rideBackTime = ViewBindings.findChildViewById(rootView, id);
      if (rideBackTime == null) {
        break missingId;
      }

      id = R.id.ride_date;
      DateTimeDropdown rideDate = ViewBindings.findChildViewById(rootView, id);
      if (rideDate == null) {
        break missingId;
      }

      id = R.id.ride_time;
      DateTimeDropdown rideTime = ViewBindings.findChildViewById(rootView, id);
      if (rideTime == null) {
        break missingId;
      }

      id = R.id.will_go_back;
      CheckBox willGoBack = ViewBindings.findChildViewById(rootView, id);
      if (willGoBack == null) {
        break missingId;
      }

      id = R.id.will_go_back_label;
      TextView willGoBackLabel = ViewBindings.findChildViewById(rootView, id);
      if (willGoBackLabel == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded.
      return new FragmentAddRideFirstBinding((ScrollView) rootView, addIntermediatePlaceButton,
          destinationFrom, destinationTo, intermediatePlacesContainer, intermediatePlacesList,
          nextButton, rideBackContainer, rideBackDate, rideBackTime, rideDate, rideTime, willGoBack,
          willGoBackLabel);
    }
    // id still holds the ID whose lookup failed, because each break comes right after its own
    // assignment; getResourceName turns it into a name such as package:id/next_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a mismatch between layout and binding surface when binding, not later on
    // the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
