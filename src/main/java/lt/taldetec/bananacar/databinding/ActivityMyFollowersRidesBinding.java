/*
 * Binds the followers-rides layout and gives typed access to its list and to the container held in
 * emptyViev. Instances come from inflate, which inflates the layout and passes the root to bind,
 * or from bind called on an existing tree. bind resolves both ids before it constructs anything,
 * so a missing view surfaces as an exception rather than a null field.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class ActivityMyFollowersRidesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyViev;

  @NonNull
  public final ListView followersRidesList;

  private ActivityMyFollowersRidesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyViev, @NonNull ListView followersRidesList) {
    this.rootView = rootView;
    this.emptyViev = emptyViev;
    this.followersRidesList = followersRidesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFollowersRidesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFollowersRidesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_followers_rides, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFollowersRidesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.empty_viev;
      LinearLayout emptyViev = ViewBindings.findChildViewById(rootView, id);
      if (emptyViev == null) {
        break missingId;
      }

      id = R.id.followers_rides_list;
      ListView followersRidesList = ViewBindings.findChildViewById(rootView, id);
      if (followersRidesList == null) {
        break missingId;
      }

      return new ActivityMyFollowersRidesBinding((LinearLayout) rootView, emptyViev,
          followersRidesList);
    }
    // Worked example: if empty_viev is found but followers_rides_list is not, id still holds
    // R.id.followers_rides_list here, and the message ends with that resource's name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
