/*
 * Binds the adapter_my_followers_list_item row, exposing its avatar, name, age and ride-count
 * views and two LinearLayouts. inflate produces the view tree and bind assembles the object from
 * it, checking the avatar, name, age and ride-count children and right_massege_container by id in
 * a fixed order. followersContainer is not looked up: it is the root itself, so that field and
 * getRoot return the same object. Any missing child aborts with a NullPointerException carrying
 * its resource name.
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

public final class AdapterMyFollowersListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout followersContainer;

  @NonNull
  public final TextView followersUserAge;

  @NonNull
  public final ImageView followersUserAvatar;

  @NonNull
  public final TextView followersUserName;

  @NonNull
  public final TextView rideCount;

  @NonNull
  public final LinearLayout rightMassegeContainer;

  private AdapterMyFollowersListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout followersContainer, @NonNull TextView followersUserAge,
      @NonNull ImageView followersUserAvatar, @NonNull TextView followersUserName,
      @NonNull TextView rideCount, @NonNull LinearLayout rightMassegeContainer) {
    this.rootView = rootView;
    this.followersContainer = followersContainer;
    this.followersUserAge = followersUserAge;
    this.followersUserAvatar = followersUserAvatar;
    this.followersUserName = followersUserName;
    this.rideCount = rideCount;
    this.rightMassegeContainer = rightMassegeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyFollowersListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyFollowersListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_my_followers_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyFollowersListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing child could be reported.
      LinearLayout followersContainer = (LinearLayout) rootView;
      // Example: with followers_user_age present and followers_user_avatar absent, the block
      // breaks with id = R.id.followers_user_avatar, and that name goes into the exception.
      id = R.id.followers_user_age;
      TextView followersUserAge = ViewBindings.findChildViewById(rootView, id);
      if (followersUserAge == null) {
        break missingId;
      }

      id = R.id.followers_user_avatar;
      ImageView followersUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (followersUserAvatar == null) {
        break missingId;
      }

      id = R.id.followers_user_name;
      TextView followersUserName = ViewBindings.findChildViewById(rootView, id);
      if (followersUserName == null) {
        break missingId;
      }

      id = R.id.ride_count;
      TextView rideCount = ViewBindings.findChildViewById(rootView, id);
      if (rideCount == null) {
        break missingId;
      }

      id = R.id.right_massege_container;
      LinearLayout rightMassegeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightMassegeContainer == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as followersContainer.
      return new AdapterMyFollowersListItemBinding((LinearLayout) rootView, followersContainer,
          followersUserAge, followersUserAvatar, followersUserName, rideCount,
          rightMassegeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
