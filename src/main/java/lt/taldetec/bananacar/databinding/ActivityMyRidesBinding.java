/*
 * Binds the my-rides layout: a ScrollView root holding three buttons, an archive container and a
 * rides list. inflate builds the tree and hands its root to bind. bind resolves the five ids in
 * alphabetical order and either constructs the binding or throws, naming the first absent id.
 * Callers reach the views through the public final fields and the root through getRoot, which
 * returns the ScrollView type.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class ActivityMyRidesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addRideButton;

  @NonNull
  public final Button archive;

  @NonNull
  public final LinearLayout archiveContainer;

  @NonNull
  public final Button oneAddRideButton;

  @NonNull
  public final ListView ridesList;

  private ActivityMyRidesBinding(@NonNull ScrollView rootView, @NonNull Button addRideButton,
      @NonNull Button archive, @NonNull LinearLayout archiveContainer,
      @NonNull Button oneAddRideButton, @NonNull ListView ridesList) {
    this.rootView = rootView;
    this.addRideButton = addRideButton;
    this.archive = archive;
    this.archiveContainer = archiveContainer;
    this.oneAddRideButton = oneAddRideButton;
    this.ridesList = ridesList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns ScrollView rather than View, narrowing the ViewBinding contract so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivityMyRidesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRidesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout params while leaving the addView below
    // to the caller's flag. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_my_rides, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRidesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.add_ride_button;
      Button addRideButton = ViewBindings.findChildViewById(rootView, id);
      if (addRideButton == null) {
        break missingId;
      }

      // The archive id names a Button here and is separate from archive_container, which is looked
      // up next as a LinearLayout. The two must stay distinct ids in the layout.
      id = R.id.archive;
      Button archive = ViewBindings.findChildViewById(rootView, id);
      if (archive == null) {
        break missingId;
      }

      id = R.id.archive_container;
      LinearLayout archiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (archiveContainer == null) {
        break missingId;
      }

      id = R.id.one_add_ride_button;
      Button oneAddRideButton = ViewBindings.findChildViewById(rootView, id);
      if (oneAddRideButton == null) {
        break missingId;
      }

      id = R.id.rides_list;
      ListView ridesList = ViewBindings.findChildViewById(rootView, id);
      if (ridesList == null) {
        break missingId;
      }

      // Argument order must match the constructor. addRideButton, archive and oneAddRideButton are
      // all Buttons, so a swap would compile and bind the wrong view.
      return new ActivityMyRidesBinding((ScrollView) rootView, addRideButton, archive,
          archiveContainer, oneAddRideButton, ridesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
