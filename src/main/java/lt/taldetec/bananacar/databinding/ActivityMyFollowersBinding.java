/*
 * Binds the my-followers layout and exposes its followers list and the emptyView container beside
 * it. inflate creates the view tree and hands it to bind, which looks up both children by id and
 * throws if either is absent, so a returned binding has every field set. getRoot narrows the
 * ViewBinding root to LinearLayout.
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

public final class ActivityMyFollowersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ListView followersList;

  private ActivityMyFollowersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull ListView followersList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.followersList = followersList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFollowersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the parent's layout params while
    // leaving attachment to the caller's flag.
    View root = inflater.inflate(R.layout.activity_my_followers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFollowersBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Views are checked in this order, so when several are missing the error names the first one:
    // empty_view before followers_list.
    missingId: {
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.followers_list;
      ListView followersList = ViewBindings.findChildViewById(rootView, id);
      if (followersList == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, and this throws ClassCastException if the
      // layout's top view has another type.
      return new ActivityMyFollowersBinding((LinearLayout) rootView, emptyView, followersList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
