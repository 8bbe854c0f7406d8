/*
 * Binds the rides archive layout, whose LinearLayout root holds a single required
 * archiveRidesList. inflate inflates the layout and passes the root to bind, which finds the list
 * by id and throws if it is absent, so a returned binding has both root and list set.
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

public final class ActivityMyRidesArchiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView archiveRidesList;

  private ActivityMyRidesArchiveBinding(@NonNull LinearLayout rootView,
      @NonNull ListView archiveRidesList) {
    this.rootView = rootView;
    this.archiveRidesList = archiveRidesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRidesArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRidesArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached below when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_rides_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRidesArchiveBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With one lookup, the error below is reached only when archive_rides_list is missing, so the
    // message always names that id.
    missingId: {
      id = R.id.archive_rides_list;
      ListView archiveRidesList = ViewBindings.findChildViewById(rootView, id);
      if (archiveRidesList == null) {
        break missingId;
      }

      return new ActivityMyRidesArchiveBinding((LinearLayout) rootView, archiveRidesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
